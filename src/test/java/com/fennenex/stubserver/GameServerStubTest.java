package com.fennenex.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stand-in's own rules that the start chain relies on, posted as the app posts them. */
public class GameServerStubTest {

	private GameServerStub server;

	@Before
	public void setUp() {
		server = GameServerStub.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void startChainCreatesUserAndSetsFranchise() throws IOException {
		JsonObject boot = post(server.bootstrapUrl(), "deviceuid=dev1&llaveroUUID=dev1&version=1.0&lic=NFL18&no_alta=1");
		assertEquals(0, boot.get("status").getAsInt());
		String gameUrl = boot.getAsJsonObject("FTBConfig").get("url").getAsString() + "android/";
		String servicesUrl = boot.getAsJsonObject("FTBConfig").get("url_services").getAsString();

		assertEquals(0, post(servicesUrl + "FTBConfig/registerDeviceToken", "deviceuid=dev1&devicetoken=tok").get("status").getAsInt());

		JsonObject first = post(gameUrl + "FTBConfig/getData", "updatesTextos=\"\"&updatesImagenes=-1&devicelang=en_US&deviceuid=dev1");
		assertEquals(0, first.get("status").getAsInt());
		assertEquals(0, first.getAsJsonObject("Users").size());
		JsonObject datos = first.getAsJsonObject("FTBConfig").getAsJsonObject("datos");
		assertTrue(datos.getAsJsonArray("config_paises").size() > 0);
		assertTrue(datos.getAsJsonObject("config_todos_equipos").has("1"));
		assertFalse(datos.getAsJsonObject("textos").getAsJsonObject("login").get("sel_equipo").getAsString().isEmpty());

		JsonObject registered = post(gameUrl + "Users/register", "deviceuid=dev1&tipo_login=1&access_token=&idioma=en&store=0&nombre=Coach Carter&pais=us&alta_usuario=1");
		assertEquals(0, registered.get("status").getAsInt());
		String ticket = registered.getAsJsonObject("Users").get("ticket").getAsString();
		assertEquals(0, registered.getAsJsonObject("usuario").get("id_franquicia").getAsInt());
		assertEquals("Coach Carter", registered.getAsJsonObject("usuario").get("nombre").getAsString());

		JsonObject selected = post(gameUrl + "Users/SelectFranchise", "id_franchise=3&ticket=" + ticket + "&debug=1");
		assertEquals(0, selected.get("status").getAsInt());
		assertEquals(3, selected.getAsJsonObject("Users").get("id_franquicia").getAsInt());

		JsonObject again = post(gameUrl + "FTBConfig/getData", "updatesTextos=\"\"&updatesImagenes=-1&ticket=" + ticket);
		assertEquals(3, again.getAsJsonObject("Users").get("id_franquicia").getAsInt());
		assertEquals(3, again.getAsJsonObject("usuario").get("id_franquicia").getAsInt());
		assertFalse(again.getAsJsonObject("usuario").getAsJsonObject("personalizacion").get("color_primario").getAsString().isEmpty());
	}

	@Test
	public void wrongInputsGetAnErrorStatus() throws IOException {
		String gameUrl = server.baseUrl() + "/android/";

		JsonObject emptyName = post(gameUrl + "Users/register", "deviceuid=dev2&tipo_login=1&nombre=&pais=us&alta_usuario=1&id_franchise=2");
		assertTrue(emptyName.get("status").getAsInt() != 0);
		assertFalse(emptyName.get("mensaje").getAsString().isEmpty());

		JsonObject noFranchise = post(gameUrl + "Users/register", "deviceuid=dev2&tipo_login=1&nombre=Coach&pais=us&alta_usuario=1&id_franchise=0");
		assertTrue(noFranchise.get("status").getAsInt() != 0);

		JsonObject unknownTicket = post(gameUrl + "Users/SelectFranchise", "id_franchise=2&ticket=nobody");
		assertTrue(unknownTicket.get("status").getAsInt() != 0);
		assertFalse(unknownTicket.get("titulo").getAsString().isEmpty());
	}

	/** As NetUtils.doConnect sends it: a raw form body in a POST. */
	private static JsonObject post(String url, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, connection.getResponseCode());
		String reply = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return JsonParser.parseString(reply).getAsJsonObject();
	}
}
