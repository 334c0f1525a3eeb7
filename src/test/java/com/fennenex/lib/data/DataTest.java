/*
 * Checks the Data wrapper over org.json replies on a fixed reply built by reply(). Each getter
 * returns another Data, so lookups chain, and the to... methods unwrap the value. A missing key, a
 * JSON null, a null source or a value of the wrong type gives the default (0, false, empty text,
 * an empty object or array) rather than null or an exception. Numbers and numeric text convert
 * into each other, and toJSONObject hands out the wrapped object itself.
 */
package com.fennenex.lib.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataTest {

    /**
     * Built fresh on each call, so a test that edits it leaves the others unchanged; presupuesto
     * exceeds the int range, escudos is numeric text and reputacion is a JSON null.
     */
    private static JSONObject reply() throws Exception {
        return new JSONObject("{\"status\":0,"
                + "\"usuario\":{\"nivel\":12,\"presupuesto\":123456789012,\"power_attack\":55.5,"
                + "\"pagador\":true,\"nombre\":\"Bears\",\"escudos\":\"40\",\"reputacion\":null,"
                + "\"botones\":{\"inicio\":{\"draft\":1}}},"
                + "\"notificaciones\":[{\"tipo\":3},{\"tipo\":8}]}");
    }

    @Test
    public void presentKeysAreReadWithTheirTypesThroughAChain() throws Exception {
        Data usuario = Data.getInstance(reply()).getJSONObject("usuario");

        assertEquals(12, usuario.getInt("nivel").toInt());
        // 123456789012 is above Integer.MAX_VALUE, so getLong must keep it whole.
        assertEquals(123456789012L, usuario.getLong("presupuesto").toLong());
        assertEquals(55.5, usuario.getDouble("power_attack").toDouble(), 0.0001);
        assertTrue(usuario.getBoolean("pagador", false).toBoolean());
        assertEquals("Bears", usuario.getString("nombre").toString());
        // Four levels deep; the -1 default is not used because draft exists.
        assertEquals(1, usuario.getJSONObject("botones").getJSONObject("inicio").getInt("draft", -1).toInt());
        assertEquals(8, Data.getInstance(reply()).getJSONArray("notificaciones").getJSONObject(1).getInt("tipo").toInt());
        assertEquals(2, Data.getInstance(reply()).getJSONArray("notificaciones").toJSONArray().length());
    }

    @Test
    public void missingKeysGiveDefaultsAndEmptyJsonNeverNull() throws Exception {
        Data root = Data.getInstance(reply());

        assertEquals(0, root.getJSONObject("usuario").getInt("energia").toInt());
        assertEquals(-1, root.getJSONObject("usuario").getJSONObject("botones").getJSONObject("fichajes").getInt("subastas", -1).toInt());
        // A missing object wraps an empty one, so a chain through it still ends in the default.
        assertEquals(0L, root.getJSONObject("nada").getLong("presupuesto").toLong());
        assertEquals(0.0, root.getDouble("power_attack").toDouble(), 0);
        assertFalse(root.getBoolean("pagador", false).toBoolean());
        assertEquals("", root.getString("mensaje").toString());
        // A JSON null with an explicit default gives that default.
        assertEquals("false", root.getJSONObject("usuario").getString("reputacion", "false").toString());
        assertEquals(0, root.getJSONObject("sube_nivel").toJSONObject().length());
        assertEquals(0, root.getJSONArray("hito").toJSONArray().length());
        // Index 5 lies past the two-item array and yields an empty object.
        assertEquals(0, root.getJSONArray("notificaciones").getJSONObject(5).toJSONObject().length());

        // Declared as JSONObject so the call resolves to the JSONObject form of getInstance; a
        // null source still gives an empty object and 0.
        JSONObject nothing = null;
        assertEquals(0, Data.getInstance(nothing).getJSONObject("usuario").toJSONObject().length());
        assertEquals(0, Data.getInstance(nothing).getInt("status").toInt());
    }

    @Test
    public void wronglyTypedValuesAreConvertedWhenTheyCanBeAndOtherwiseGiveTheDefault() throws Exception {
        Data usuario = Data.getInstance(reply()).getJSONObject("usuario");

        // Numeric text is read as a number and numbers as text.
        assertEquals(40, usuario.getInt("escudos").toInt());
        // escudos, stored as "40", reads as 40 above; nivel, stored as 12, reads back as "12".
        assertEquals("12", usuario.getString("nivel").toString());
        // Text that is no number, an object read as a number, a number read as an object or array.
        assertEquals(7, usuario.getInt("nombre", 7).toInt());
        // botones is an object, so as an int it gives 0; nivel read as an object and botones read
        // as an array give empty containers.
        assertEquals(0, usuario.getInt("botones").toInt());
        assertEquals(0, usuario.getJSONObject("nivel").toJSONObject().length());
        assertEquals(0, usuario.getJSONArray("botones").toJSONArray().length());
        // Asking an object for index 0, as if it were an array, also gives an empty object.
        assertEquals(0, Data.getInstance(reply()).getJSONObject("usuario").getJSONObject(0).toJSONObject().length());
        // A JSON null counts as missing.
        assertEquals("", usuario.getString("reputacion").toString());
    }

    @Test
    public void theObjectHandedOutIsTheLiveOneSoRemovingAKeyChangesTheSource() throws Exception {
        JSONObject usuario = reply().getJSONObject("usuario");

        // toJSONObject returns the very instance it was given, not a copy.
        assertSame(usuario, Data.getInstance(usuario).toJSONObject());
        Data.getInstance(usuario).toJSONObject().remove("botones");
        // Editing the handed-out object changes the source, so a caller that needs the original
        // intact must copy it first.
        assertFalse(usuario.has("botones"));
    }
}
