/*
 * Game state of the stand-in for the game server (which can't be had here): the configuration,
 * texts and franchises it hands out, and the users it has created, seeded from the JSON files in
 * stubs/server/data. Held in memory only; a new stand-in starts from the files again.
 */
package com.fennenex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class GameState {

	/** Written in the data files where this server's base URL goes. */
	static final String BASE_TOKEN = "${base}";

	/** One user of the game. */
	public static final class User {
		public final String ticket;
		public final String deviceuid;
		/** The user's state as sent in every reply's "usuario". */
		final JsonObject usuario;

		User(String ticket, String deviceuid, JsonObject usuario) {
			this.ticket = ticket;
			this.deviceuid = deviceuid;
			this.usuario = usuario;
		}

		public int id() {
			return usuario.get("id").getAsInt();
		}

		public int franchiseId() {
			return usuario.get("id_franquicia").getAsInt();
		}
	}

	private final JsonObject config;
	private final JsonObject encodedConfig;
	private final String chorizoKey;
	/** The newest version of the app; an older one is told to update (server only, not sent as config). */
	private String latestVersion;
	/** The images of the CDN with the time each last changed, and those the cache fetches first (server only). */
	private final JsonObject images;
	private final JsonArray priorityImages;
	private final JsonObject texts;
	private final JsonObject franchises;
	private final JsonObject userTemplate;
	private final JsonObject publicidad;
	private final JsonObject empleados;
	/** The returning player of users.json: a user as it is after some days of play (see GameServerStub.createReturningUser). */
	private final JsonObject returning;

	private final Map<String, User> usersByTicket = new LinkedHashMap<>();
	private final Map<String, User> usersByDevice = new LinkedHashMap<>();
	private final Map<String, String> deviceTokens = new LinkedHashMap<>();
	private int nextUserId = 1;
	private Path dataDir;
	private String baseUrl;

	private GameState(JsonObject config, JsonObject texts, JsonObject franchises, JsonObject users) {
		this.encodedConfig = config.remove("encoded").getAsJsonObject();
		this.chorizoKey = config.remove("chorizo_key").getAsString();
		this.latestVersion = config.remove("ultima_version").getAsString();
		this.images = config.remove("imagenes").getAsJsonObject();
		this.priorityImages = config.remove("imagenes_prioridad").getAsJsonArray();
		this.config = config;
		this.texts = texts;
		this.franchises = franchises;
		this.userTemplate = users.getAsJsonObject("usuario");
		this.publicidad = users.getAsJsonObject("publicidad");
		this.empleados = users.has("empleados") ? users.getAsJsonObject("empleados") : new JsonObject();
		this.returning = users.getAsJsonObject("returning");
	}

	static GameState load(Path dataDir, String baseUrl) throws IOException {
		GameState state = new GameState(
				read(dataDir.resolve("config.json"), baseUrl),
				readTexts(dataDir, baseUrl),
				read(dataDir.resolve("franchises.json"), baseUrl),
				read(dataDir.resolve("users.json"), baseUrl));
		state.dataDir = dataDir;
		state.baseUrl = baseUrl;
		return state;
	}

	/** texts.json, with the sections of each texts-*.json (one per part of the game) added to it. */
	private static JsonObject readTexts(Path dataDir, String baseUrl) throws IOException {
		JsonObject texts = read(dataDir.resolve("texts.json"), baseUrl);
		try (java.util.stream.Stream<Path> files = Files.list(dataDir)) {
			for (Path file : (Iterable<Path>) files.sorted()::iterator) {
				if (!file.getFileName().toString().matches("texts-.+\\.json")) continue;
				for (Map.Entry<String, JsonElement> section : read(file, baseUrl).entrySet()) {
					if (!texts.has(section.getKey())) texts.add(section.getKey(), new JsonObject());
					for (Map.Entry<String, JsonElement> text : section.getValue().getAsJsonObject().entrySet())
						texts.getAsJsonObject(section.getKey()).add(text.getKey(), text.getValue());
				}
			}
		}
		return texts;
	}

	/** The named data file of the data folder (e.g. "team.json"), with the base URL in place of ${base}. */
	public JsonObject data(String fileName) {
		try {
			return read(dataDir.resolve(fileName), baseUrl);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in data " + fileName + ": " + e.getMessage(), e);
		}
	}

	private static JsonObject read(Path file, String baseUrl) throws IOException {
		try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			return withBase(JsonParser.parseReader(reader), baseUrl).getAsJsonObject();
		}
	}

	/** Puts the base URL in place of ${base} in every string. */
	private static JsonElement withBase(JsonElement element, String baseUrl) {
		if (element.isJsonObject()) {
			JsonObject copy = new JsonObject();
			for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet())
				copy.add(e.getKey(), withBase(e.getValue(), baseUrl));
			return copy;
		}
		if (element.isJsonArray()) {
			JsonArray copy = new JsonArray();
			for (JsonElement e : element.getAsJsonArray()) copy.add(withBase(e, baseUrl));
			return copy;
		}
		if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString())
			return new JsonPrimitive(element.getAsString().replace(BASE_TOKEN, baseUrl));
		return element;
	}

	// ---- configuration ---------------------------------------------------------------------

	/**
	 * FTBConfig.datos: the config_* keys, the franchises (config_todos_equipos), the texts for
	 * Lang (textos) and the listing of the images changed since the app's last listing.
	 */
	public synchronized JsonObject configDatos(String since) {
		JsonObject datos = config.deepCopy();
		for (Map.Entry<String, JsonElement> e : encodedConfig.entrySet()) {
			String encoded = Chorizo.encode(e.getValue().getAsString(), chorizoKey);
			if (encoded != null) datos.addProperty(e.getKey(), encoded);
		}
		JsonObject equipos = new JsonObject();
		for (Map.Entry<String, JsonElement> e : franchises.entrySet()) {
			JsonObject f = e.getValue().getAsJsonObject();
			JsonObject equipo = new JsonObject();
			equipo.addProperty("id", Integer.parseInt(e.getKey()));
			for (String key : new String[]{"nombre", "apodo", "siglas", "conferencia", "division", "no_confeccion"})
				if (f.has(key)) equipo.add(key, f.get(key));
			equipos.add(e.getKey(), equipo);
		}
		datos.add("config_todos_equipos", equipos);
		datos.add("textos", texts.deepCopy());
		datos.add("listado_imagenes", imageListing(since));
		return datos;
	}

	/**
	 * The images changed after the given timestamp (-1: all), for the image cache: {listado, prioridad, fecha};
	 * {} when none changed. The images and their change times are the server-only "imagenes" of config.json.
	 */
	private JsonObject imageListing(String since) {
		long after;
		try {
			after = Long.parseLong(since.trim());
		} catch (NumberFormatException e) {
			after = -1;
		}
		JsonArray listado = new JsonArray(), prioridad = new JsonArray();
		long fecha = after;
		for (Map.Entry<String, JsonElement> image : images.entrySet()) {
			long changed = image.getValue().getAsLong();
			if (changed <= after) continue;
			listado.add(image.getKey());
			if (priorityImages.contains(new JsonPrimitive(image.getKey()))) prioridad.add(image.getKey());
			fecha = Math.max(fecha, changed);
		}
		JsonObject listing = new JsonObject();
		if (listado.size() == 0) return listing;
		listing.addProperty("listado", listado.toString());
		listing.addProperty("prioridad", prioridad.toString());
		listing.addProperty("fecha", String.valueOf(fecha));
		return listing;
	}

	/** A config value as text ("" when absent). */
	public synchronized String configString(String key) {
		JsonElement value = config.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	/** A text of the Lang table (texts.json), "" when absent. */
	public synchronized String text(String section, String key) {
		JsonObject s = texts.getAsJsonObject(section);
		return s == null || !s.has(key) ? "" : s.get(key).getAsString();
	}

	/** True when a country of config_paises has this abbreviation. */
	public synchronized boolean isCountry(String abreviatura) {
		for (JsonElement p : config.getAsJsonArray("config_paises"))
			if (p.getAsJsonObject().get("abreviatura").getAsString().equals(abreviatura)) return true;
		return false;
	}

	/** True for a language of the config's "idiomas" list ([{"en":"English"},...]). */
	public synchronized boolean isLanguage(String locale) {
		for (JsonElement l : config.getAsJsonArray("idiomas"))
			if (l.getAsJsonObject().has(locale)) return true;
		return false;
	}

	/** Sets one field of the user's state ("pais", "idioma", "time_to_enter1", "plantilla"...). */
	public synchronized void setUserField(User user, String field, Object value) {
		if (value instanceof JsonElement) user.usuario.add(field, (JsonElement) value);
		else if (value instanceof Number) user.usuario.addProperty(field, (Number) value);
		else user.usuario.addProperty(field, String.valueOf(value));
	}

	/** The user's device leaves the account; the account and its ticket stay. */
	public synchronized void logout(User user) {
		usersByDevice.remove(user.deviceuid, user);
	}

	/** The user whose "connect" node links the account of that login type (key: its id's key), or null. */
	public synchronized User userByAccount(String tipoLogin, String key, String id) {
		for (User user : usersByTicket.values())
			if (id.equals(user.usuario.getAsJsonObject("connect").getAsJsonObject(tipoLogin).get(key).getAsString())) return user;
		return null;
	}

	/** The device signs in to the user's account (a linked account used on it). */
	public synchronized void signIn(String deviceuid, User user) {
		usersByDevice.put(deviceuid, user);
	}

	/** Deletes the account: neither its ticket nor its device finds it again. */
	public synchronized void delete(User user) {
		usersByTicket.remove(user.ticket);
		usersByDevice.remove(user.deviceuid, user);
	}

	/** The franchise a user may pick, or null (unknown id, or one kept out of the picker). */
	public synchronized JsonObject pickableFranchise(String id) {
		JsonElement f = franchises.get(id.trim());
		if (f == null) return null;
		JsonObject franchise = f.getAsJsonObject();
		if (franchise.has("no_confeccion") && franchise.get("no_confeccion").getAsInt() == 1) return null;
		return franchise;
	}

	/** Publishes a newer version of the app: older ones are told to update at their bootstrap call. */
	public synchronized void publishVersion(String version) {
		latestVersion = version;
	}

	/** True when the given version ("1.00") is older than the newest one; numbers compare part by part. */
	public synchronized boolean isOutdated(String version) {
		String[] mine = version.split("\\."), latest = latestVersion.split("\\.");
		for (int i = 0; i < Math.max(mine.length, latest.length); i++) {
			int a = i < mine.length && mine[i].matches("\\d+") ? Integer.parseInt(mine[i]) : 0;
			int b = i < latest.length && latest[i].matches("\\d+") ? Integer.parseInt(latest[i]) : 0;
			if (a != b) return a < b;
		}
		return false;
	}

	// ---- users -----------------------------------------------------------------------------

	public synchronized User userByTicket(String ticket) {
		return usersByTicket.get(ticket);
	}

	public synchronized User userByDevice(String deviceuid) {
		return usersByDevice.get(deviceuid);
	}

	/** users.json's returning player: its name, franchise and what it holds after some days of play. */
	public synchronized JsonObject returning() {
		return returning.deepCopy();
	}

	/** Creates a user from the template of users.json and gives it a ticket. */
	public synchronized User createUser(String deviceuid, String nombre, String pais, String idioma, String franchiseId) {
		int id = nextUserId++;
		JsonObject usuario = userTemplate.deepCopy();
		usuario.addProperty("id", id);
		usuario.addProperty("nombre", nombre);
		usuario.addProperty("pais", pais);
		usuario.addProperty("idioma", idioma);
		usuario.addProperty("fan_code", String.format("FAN%05d", id));
		usuario.addProperty("id_franquicia", 0);
		usuario.add("personalizacion", new JsonObject());

		User user = new User(UUID.randomUUID().toString().replace("-", ""), deviceuid, usuario);
		usersByTicket.put(user.ticket, user);
		if (!deviceuid.isEmpty()) usersByDevice.put(deviceuid, user);
		if (!franchiseId.isEmpty()) selectFranchise(user, franchiseId);
		return user;
	}

	/** Sets the user's franchise and its colours; false when it is not a franchise one may pick. */
	public synchronized boolean selectFranchise(User user, String franchiseId) {
		JsonObject franchise = pickableFranchise(franchiseId);
		if (franchise == null) return false;
		user.usuario.addProperty("id_franquicia", Integer.parseInt(franchiseId.trim()));
		JsonObject personalizacion = new JsonObject();
		for (String key : new String[]{"color_primario", "color_primario_contraste", "color_secundario", "color_secundario_contraste"})
			if (franchise.has(key)) personalizacion.add(key, franchise.get(key));
		user.usuario.add("personalizacion", personalizacion);
		for (java.util.function.Consumer<User> setUp : franchiseSetUps) setUp.accept(user);
		return true;
	}

	public synchronized void registerDeviceToken(String deviceuid, String token) {
		deviceTokens.put(deviceuid, token);
	}

	public synchronized String deviceToken(String deviceuid) {
		return deviceTokens.get(deviceuid);
	}

	/** A copy of the user's state, for "usuario"; {} without a user. */
	public synchronized JsonObject usuario(User user) {
		if (user != null) TeamEndpoints.countDownTrainings(user, this);
		return user == null ? new JsonObject() : user.usuario.deepCopy();
	}

	/**
	 * The "Users" node: franchise, ticket, the ads set-up ("publicidad", no ads) and the user's events;
	 * {} without a user.
	 */
	public synchronized JsonObject users(User user) {
		JsonObject node = new JsonObject();
		if (user == null) return node;
		node.addProperty("id_franquicia", user.franchiseId());
		node.addProperty("ticket", user.ticket);
		node.add("publicidad", publicidad.deepCopy());
		node.add("empleados", empleados.deepCopy());
		node.add("events", eventsOfUser.apply(user));
		node.add("ads_capping", AdsEndpoints.capping(this, user));
		for (java.util.function.BiConsumer<User, JsonObject> part : usersParts) part.accept(user, node);
		return node;
	}

	// ---- set-up of a user's new franchise by the parts of the game -------------------------

	private final java.util.List<java.util.function.Consumer<User>> franchiseSetUps = new java.util.ArrayList<>();

	/** Runs the given set-up (e.g. the starting roster) on each user when it gets its franchise. */
	public synchronized void onFranchiseSelected(java.util.function.Consumer<User> setUp) {
		franchiseSetUps.add(setUp);
	}

	// ---- parts of the "Users" node added by the parts of the game --------------------------

	private final java.util.List<java.util.function.BiConsumer<User, JsonObject>> usersParts = new java.util.ArrayList<>();

	/** Adds a part (e.g. the hired employees) to the "Users" node of each reply that carries it. */
	public synchronized void onUsersNode(java.util.function.BiConsumer<User, JsonObject> part) {
		usersParts.add(part);
	}

	/** The "events" array of the Users node for a user (EventsEndpoints sets it); none by default. */
	java.util.function.Function<User, JsonArray> eventsOfUser = user -> new JsonArray();
}
