/*
 * Checks Connect.execute against a local HTTP server started on a free port before each test. The
 * server's single handler records the method, path, Content-Type and body of the last request and
 * answers with replyStatus and reply, which a test can change first. startServer points the static
 * Config.gameURL at the server and sets a ticket; stopServer stops the server and empties the
 * ticket, since those static values are shared by every test.
 */
package com.fennenex.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fennenex.compat.Compatibility;
import com.fennenex.data.Config;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The interactors' requests: relative path under Config.gameURL, POST form body with every
 * parameter and the session ticket, reply text returned as is.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ConnectTest {

    private HttpServer server;
    /**
     * Written by the server handler for the last request received and read by the tests after
     * execute returns.
     */
    private String method, path, contentType, body;
    private int replyStatus = 200;
    private String reply = "{\"status\":0,\"usuario\":{}}";

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, which is read back below to build gameURL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            body = read(exchange.getRequestBody());
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The reply's byte length is sent as its content length, so the client receives a
            // fixed-length body.
            exchange.sendResponseHeaders(replyStatus, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        Config.gameURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/android/";
        Config.ticket = "T1CK";
        Compatibility.debuggable = false;
    }

    @After
    public void stopServer() {
        server.stop(0);
        Config.ticket = "";
    }

    @Test
    public void paramsAndTicketArePostedAsAFormToTheGamePath() throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        // '&' inside a value would split the form into a further pair unless encoded, and 'Ñ' is
        // not ASCII, so these values prove the body is escaped and UTF-8 encoded.
        params.put("players", "[1,2]&x");
        params.put("name", "Ana Ñ");

        String response = Connect.getInstance().execute("Events/saveLineUp", params);

        assertEquals(reply, response);
        assertEquals("POST", method);
        assertEquals("/android/Events/saveLineUp", path);
        assertEquals("application/x-www-form-urlencoded", contentType);
        Map<String, String> form = parseForm(body);
        // Exactly the two parameters plus the ticket, with nothing else added.
        assertEquals(3, form.size());
        assertEquals("[1,2]&x", form.get("players"));
        assertEquals("Ana Ñ", form.get("name"));
        assertEquals("T1CK", form.get("ticket"));
    }

    @Test
    public void withoutParamsOnlyTheTicketIsSent() throws IOException {
        // A null map still sends the ticket as the only form field.
        Connect.getInstance().execute("DailyBonus/collect", null);
        assertEquals("ticket=T1CK", body);

        // With neither a ticket nor parameters there is nothing to post, and the request must go
        // as a GET with an empty body.
        Config.ticket = "";
        Connect.getInstance().execute("DailyBonus/collect", new HashMap<String, String>());
        assertEquals("GET", method);
        assertEquals("", body);
    }

    @Test
    public void aFailedRequestThrowsIOException() {
        // A 500 answer must surface as an IOException whose message names the requested path.
        replyStatus = 500;
        try {
            Connect.getInstance().execute("Users/refresh", null);
            fail("no IOException");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("Users/refresh"));
        }
    }

    /**
     * Splits an x-www-form-urlencoded body into decoded names and values; it expects '=' in every
     * pair, and a repeated name keeps its last value.
     */
    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    /**
     * Copies the stream in 4 KB chunks and decodes the bytes as UTF-8, so a non-ASCII body is
     * compared intact.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
