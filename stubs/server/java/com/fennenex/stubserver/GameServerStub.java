/*
 * Stand-in for the game server, which can't be had here.
 *
 * A small HTTP server (the JDK's com.sun.net.httpserver) on a free port of 127.0.0.1 that answers
 * the client's calls the way the client reads them: form-encoded bodies in, JSON out, with
 * "status" (0 = OK), "usuario" (the user's state) and the module's node ("FTBConfig", "Users", ...)
 * or "datos" for the *.php pages. Its small game state (GameState) is seeded from the JSON files in
 * stubs/server/data. It is test code: it never talks to anything but its own socket.
 *
 *   GameServerStub server = GameServerStub.start();
 *   System.setProperty("game.url", server.bootstrapUrl());   // what Launcher.GAME_URL reads
 *   ...
 *   server.stop();
 *
 * Endpoints are kept in a map from path (relative to the base URL, e.g. "android/Users/register")
 * to a Handler; StartEndpoints fills in the start chain, later modules add theirs the same way.
 * Anything under /img/ is answered with a tiny solid-colour PNG.
 */
package com.fennenex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class GameServerStub {

	/** System property that Launcher reads its bootstrap URL (GAME_URL) from. */
	public static final String GAME_URL_PROPERTY = "game.url";
	/** System property naming the data folder; by default stubs/server/data is looked up from the working directory. */
	public static final String DATA_DIR_PROPERTY = "stubserver.data";
	/** Path of the bootstrap call, relative to the base URL. */
	public static final String BOOTSTRAP_PATH = "services/FTBConfig/getURL";

	/** Status of a reply the app's own checks would have refused (empty name, no franchise...). */
	public static final int STATUS_WRONG_INPUT = 1;
	/** Status of a call with an unknown ticket, or one that needs a user and has none. */
	public static final int STATUS_UNKNOWN_USER = 2;
	/** Status of a path the stand-in does not serve. */
	public static final int STATUS_NOT_SERVED = 404;

	/** Answers one call; throws StubError for an error reply. */
	public interface Handler {
		JsonObject handle(Request request) throws StubError;
	}

	/** One call: its path (relative to the base URL, no leading '/') and its form/query fields. */
	public static final class Request {
		public final String path;
		public final Map<String, String> params;

		Request(String path, Map<String, String> params) {
			this.path = path;
			this.params = Collections.unmodifiableMap(params);
		}

		/** The field's value, or "" when it was not sent. */
		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	/** An error reply: {"status":status,"titulo":...,"mensaje":...}. */
	public static final class StubError extends Exception {
		public final int status;
		public final String titulo;

		public StubError(int status, String titulo, String mensaje) {
			super(mensaje);
			this.status = status;
			this.titulo = titulo;
		}
	}

	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	private final HttpServer http;
	private final ExecutorService executor;
	private final String baseUrl;
	private final GameState state;
	private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
	private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
	private volatile long lastReplyAt;

	private GameServerStub(int port, Path dataDir) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
		state = GameState.load(dataDir, baseUrl);
		StartEndpoints.register(this);
		TransfersEndpoints.register(this);
		ShopEndpoints.register(this);
		AdsEndpoints.register(this);
		FranchiseEndpoints.register(this);
		RankingEndpoints.register(this);
		TournamentsEndpoints.register(this);
		LeagueEndpoints.register(this);
		HomeEndpoints.register(this);
		EventsEndpoints.register(this);
		AccountEndpoints.register(this);
		TeamEndpoints.register(this);

		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "game-server-stub");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext("/", this::serve);
		http.start();
	}

	/** Starts the stand-in on a free port of 127.0.0.1. */
	public static GameServerStub start() {
		return start(0);
	}

	/** Starts the stand-in on the given port of 127.0.0.1 (0 = a free one). */
	public static GameServerStub start(int port) {
		return start(port, defaultDataDir());
	}

	public static GameServerStub start(int port, Path dataDir) {
		try {
			return new GameServerStub(port, dataDir);
		} catch (IOException e) {
			throw new IllegalStateException("game server stand-in could not start: " + e.getMessage(), e);
		}
	}

	/** "http://127.0.0.1:PORT", without a trailing '/'. */
	public String baseUrl() {
		return baseUrl;
	}

	/** The URL to hand the app as its bootstrap URL (system property game.url). */
	public String bootstrapUrl() {
		return baseUrl + "/" + BOOTSTRAP_PATH;
	}

	public GameState state() {
		return state;
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** Adds (or replaces) the handler of a path relative to the base URL, e.g. "android/Users/register". */
	public void route(String path, Handler handler) {
		handlers.put(path, handler);
	}

	/** True while a call is being answered, or one was answered less than the given milliseconds ago. */
	public boolean busy(long withinMillis) {
		return inFlight.get() > 0 || System.currentTimeMillis() - lastReplyAt < withinMillis;
	}

	private void serve(HttpExchange exchange) throws IOException {
		inFlight.incrementAndGet();
		try {
			String path = exchange.getRequestURI().getPath();
			while (path.startsWith("/")) path = path.substring(1);

			if (path.startsWith("img/")) {
				reply(exchange, "image/png", Png.solid(path));
				return;
			}

			Map<String, String> params = new LinkedHashMap<>();
			parseForm(exchange.getRequestURI().getRawQuery(), params);
			parseForm(readBody(exchange.getRequestBody()), params);

			JsonObject json;
			Handler handler = handlers.get(path);
			try {
				if (handler == null)
					throw new StubError(STATUS_NOT_SERVED, "Not served", "The stand-in server does not serve " + path + ".");
				json = handler.handle(new Request(path, params));
			} catch (StubError e) {
				json = new JsonObject();
				json.addProperty("status", e.status);
				json.addProperty("titulo", e.titulo);
				json.addProperty("mensaje", e.getMessage());
				json.add("usuario", new JsonObject());
			}
			reply(exchange, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			// A fault of the stand-in itself: the app sees a failed connection.
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
			lastReplyAt = System.currentTimeMillis();
			inFlight.decrementAndGet();
		}
	}

	private static void reply(HttpExchange exchange, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String readBody(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	/**
	 * Lenient form parsing, as the app hand-builds its bodies without encoding them: split on '&',
	 * then on the first '='; a value is URL-decoded when it decodes, else kept as sent.
	 */
	static void parseForm(String body, Map<String, String> into) {
		if (body == null || body.isEmpty()) return;
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(key), decode(value));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
			return s;
		}
	}

	static Path defaultDataDir() {
		String property = System.getProperty(DATA_DIR_PROPERTY);
		if (property != null && !property.isEmpty()) return Paths.get(property);
		for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
			Path candidate = dir.resolve("stubs/server/data");
			if (Files.isDirectory(candidate)) return candidate;
		}
		throw new IllegalStateException("stubs/server/data not found; set -D" + DATA_DIR_PROPERTY + "=<folder>");
	}

	/** Tiny solid-colour PNGs; the colour follows from the image's path. */
	static final class Png {
		private static final int SIZE = 8;

		static byte[] solid(String path) throws IOException {
			int rgb = path.hashCode() & 0xFFFFFF;
			// The finances background is behind the finance director's cards, whose level is in the team's colour: a light
			// shade keeps that text readable.
			if (path.contains("finances_background_")) rgb = (rgb & 0x1F1F1F) | 0xE0E0E0;
			BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < SIZE; y++)
				for (int x = 0; x < SIZE; x++)
					image.setRGB(x, y, rgb);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		}
	}

	/** Runs the stand-in alone: optional argument = port (default: a free one). */
	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		GameServerStub server = start(port);
		System.out.println("Game server stand-in on " + server.baseUrl());
		System.out.println("Start the app with -D" + GAME_URL_PROPERTY + "=" + server.bootstrapUrl());
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		Thread.currentThread().join();
	}

	/**
	 * Creates the device's account as users.json's returning player: the user that some days of play leave, seeded
	 * by the parts of the game as play and the server's own jobs do (see the README's stand-in section): its
	 * experience (the level and what it opens), an ended franchise-battle season and the battle tickets it spent, the offers, rewarded-video
	 * tasks, a new day's bonus and news, a prize, a support notice, a reputation, a points update, a planet
	 * promotion, a training about to finish, a mission and a daily task done, an ended ranking season, an ended
	 * event and sprint round it took part in and leftover event currency.
	 */
	public GameState.User createReturningUser(String deviceuid) {
		JsonObject r = state.returning();
		GameState.User user = state.createUser(deviceuid, r.get("nombre").getAsString(), r.get("pais").getAsString(),
				r.get("idioma").getAsString(), r.get("id_franquicia").getAsString());
		HomeState home = HomeEndpoints.state(this);
		home.addExperience(user, r.get("experiencia").getAsInt());
		home.levelUpTold(user);
		LeagueEndpoints.playBattleSeason(state, user, r.get("temporada_batalla").getAsLong());
		LeagueEndpoints.openFranchiseBattle(state, user);
		LeagueEndpoints.spendTickets(state, user, r.get("tickets_gastados").getAsInt());
		for (com.google.gson.JsonElement n : r.getAsJsonArray("ofertas")) ShopEndpoints.grantOffer(this, user, n.getAsInt());
		AdsEndpoints.offerRewardedVideoTasks(this, user);
		home.newDay(user);
		home.publishNews(user);
		home.grantPromotion(user, r.get("promocion").getAsInt());
		home.postSupportNotice(user, r.get("aviso_soporte").getAsString());
		if (r.has("reputacion")) home.grantReputation(user, r.get("reputacion").getAsInt());
		Map<Integer, Double> diffs = new LinkedHashMap<>();
		for (Map.Entry<String, com.google.gson.JsonElement> d : r.getAsJsonObject("cambios_puntos").entrySet())
			diffs.put(Integer.parseInt(d.getKey()), d.getValue().getAsDouble());
		home.updatePlayerPoints(user, diffs);
		home.promotePlanet(user);
		JsonObject training = r.getAsJsonObject("entrenamiento");
		int playerId = training.get("id_jugador").getAsInt();
		try {
			synchronized (state) {
				TeamEndpoints.startTraining(user, state.data("team.json").getAsJsonObject("employees"), playerId, 1, state);
				TeamEndpoints.player(user.usuario.getAsJsonArray("plantilla"), playerId).add("countdown_mejora", training.get("segundos"));
				TeamState.trainingEnds(user).put(playerId, System.currentTimeMillis() + training.get("segundos").getAsLong() * 1000);
			}
		} catch (StubError e) {
			throw new IllegalStateException("returning player's training: " + e.getMessage(), e);
		}
		JsonObject mision = r.getAsJsonObject("mision");
		home.progressMission(user, mision.get("id_mision").getAsInt(), mision.get("progreso").getAsInt());
		JsonObject task = home.home(user).tasks.get(r.get("tarea").getAsInt());
		home.progressTask(user, task.get("daily_task_id").getAsInt(), task.get("amount").getAsInt());
		RankingEndpoints.endSeason(this, user);
		EventsEndpoints events = EventsEndpoints.of(state);
		events.signUp(user, r.get("evento_jugado").getAsInt());
		events.setSprintPoints(user, r.getAsJsonObject("sprint").get("id").getAsInt(), r.getAsJsonObject("sprint").get("puntos").getAsInt());
		events.addCurrency(user, r.getAsJsonObject("moneda_sobrante").get("id").getAsInt(), r.getAsJsonObject("moneda_sobrante").get("cantidad").getAsInt());
		return user;
	}

	/** The handler of a path, or null; lets a part of the game add its keys to another part's reply. */
	Handler handler(String path) {
		return handlers.get(path);
	}
}
