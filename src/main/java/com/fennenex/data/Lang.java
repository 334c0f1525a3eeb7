/*
 * Looks up localized texts in a JSON object keyed first by section and then by key, with
 * placeholder substitution. The constructor stores the JSON and the Android Resources in static
 * fields, so one construction makes the static get methods usable everywhere. With no texts
 * loaded, each lookup logs and returns an empty string. Resource-id lookups read a string resource
 * of the form "section:key" and resolve it through the same JSON.
 */
package com.fennenex.data;

import android.content.res.Resources;

import com.fennenex.tools.Functions;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Lang
{
	private final static String SPLITTER = ":";
	private final static String REPLACE_TOKEN = "$$$";
	
	private static JSONObject jLang;
	private static Resources res;

	public Lang(JSONObject jLang, Resources res)
	{
		// A null or empty object is replaced by an empty one, which the get methods treat as not
		// loaded.
		if (jLang != null && jLang.length() > 0) Lang.jLang = jLang;
		else Lang.jLang = new JSONObject();
		Lang.res = res;
	}

	public static String get(String seccion, String texto)
	{
		String res = "";
		if (jLang == null || jLang.length() == 0)
		{
			Functions.myLog("Error", "jLang es null o vacío");
			return res;
		}

		try
		{
			// A missing section or key throws JSONException, which is caught here, so the method
			// returns an empty string.
			res = jLang.getJSONObject(seccion).getString(texto).intern();
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return res;
	}

	public static String get(String seccion, String texto,
			String... replaceWord)
	{
		String res = "";
		if (jLang == null || jLang.length() == 0)
		{
			Functions.myLog("Error", "jLang es null o vacío");
			return res;
		}

		try
		{
			JSONObject appTexts = jLang.getJSONObject(seccion);
			res = appTexts.getString(texto).intern();

			// Two or more words fill &PARAM1&, &PARAM2& and so on, in order; exactly one word
			// replaces the $$$ token instead.
			if (replaceWord.length>1){
				for (int i = 0; i<replaceWord.length;i++){
					res = res.replace("&PARAM"+(i+1)+"&", replaceWord[i]);
				}
			} else res = res.replace(REPLACE_TOKEN, replaceWord[0]);


		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return res;
	}
	
	public static String get(int id)
	{
		if(res == null) return "" ;
		String valores = res.getString(id);
		// Example: a resource "menu:titulo" looks up section "menu", key "titulo"; a resource
		// without ":" is looked up with an empty key.
		String[] aValores = valores.split(SPLITTER);
		
		return get(aValores[0], (aValores.length > 1)? aValores[1] : "");
	}

	public static String get(int id, String replaceWord)
	{
		return get(id).replace(REPLACE_TOKEN, replaceWord);
	}
	
	public static String get(int id, String[] replaceArray)
	{
		String texto = get(id);
		// Example: {"3", "10"} replaces &PARAM1& with 3 and &PARAM2& with 10.
		for(int i=0; i < replaceArray.length; i++)
		{
			texto = texto.replace("&PARAM" + (i+1) + "&", replaceArray[i]);
		}
		return texto;
	}
	
	public static String get(int id, int replaceWord)
	{
		return get(id, replaceWord+"");
	}
	
	public static void setResources(Resources res)
	{
		Lang.res = res;
	}

	public static String[] getIncidenciasZendesk()
	{
		if (jLang == null || jLang.length() == 0)
		{
			Functions.myLog("Error", "jLang es null o vacío");
			return new String[]{""};
		}

		// optJSONObject returns null when the section is absent, which gives a single "".
		JSONObject items = jLang.optJSONObject("incidencia_zendesk");

		// Returns the section's values in the order the JSONObject key iterator yields them,
		// logging each one.
		if(items != null && items.length()>0) {
			String[] res = new String[items.length()];
			int i = 0;
			Iterator<String> iter = items.keys();
			while (iter.hasNext()) {
				String key = iter.next();
				res[i] = items.optString(key);
				Functions.myLog("Lang", res[i]);
				i++;
			}
			return res;
		}else{
			return new String[]{""};
		}
	}
	
	public static JSONObject getJSONTexts(){
		return jLang;
	}
	
	
}
