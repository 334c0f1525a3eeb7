/*
 * Part of the stand-in for the game server (which can't be had here): the shop and the
 * registration of in-app purchases, over each user's copy of stubs/server/data/shop.json.
 *
 *   android/Shop/getData                 Shop.{slider, boosters, energies, jerseys, slotsextra}
 *   android/Shop/buyItem                 id, type (boosters|energies|slotsextra): pays and applies it
 *   android/Jerseys/buy                  id: pays the jersey, owns it and wears it
 *   android/Jerseys/suitUp               id: wears an owned jersey
 *   android/InAPPPurchases/insertTemp    data = chorizo(purchase json#ticket#signature): a referencia
 *   android/InAPPPurchases/insertPago    data = chorizo(json with referencia#ticket#signature): credits the pack
 *   android/Offers/getSelectableOfferPlayers   the players the user's open offer may give instead of its own (Offers)
 *   android/Offers/setSelectableOfferPlayer    player_ids: the offer's players become those (one per player item)
 *   android/Offers/buy                   id: an offer sold for coins/cash (tipo 3): pays it and gives its items
 *   android/Users/setVipVisibility       vip_visibility (0 nobody .. 3 everybody): who sees a VIP user's status
 *   android/Subscriptions/update         purchases (the store's subscriptions): the user's subscriptions become the
 *                                        config's "suscripciones" whose product_id the purchases hold (usuario.suscripciones)
 *
 * An offer granted to a user (grantOffer, from shop.json "offers") shows in its Home carousel as a
 * notification of tipo 5 until it is bought or its time runs out.
 *
 * Coins are the user's "escudos" (currency 1), cash its "presupuesto" (currency 2).
 */
package com.fennenex.stubserver;

import com.fennenex.stubserver.GameServerStub.StubError;
import com.fennenex.stubserver.GameState.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ShopEndpoints {

	/** One in-app purchase the server has been told of. */
	public static final class Payment {
		public final String referencia;
		public final String productId;
		public final String orderId;
		public boolean paid;

		Payment(String referencia, String productId, String orderId) {
			this.referencia = referencia;
			this.productId = productId;
			this.orderId = orderId;
		}
	}

	/** A user's shop: its copy of the items (counts, owned jerseys) and its purchases. */
	public static final class UserShop {
		final JsonObject shop;
		public final Map<String, Payment> payments = new LinkedHashMap<>();

		UserShop(JsonObject shop) {
			this.shop = shop;
		}
	}

	private static final Map<GameServerStub, Map<Integer, UserShop>> SHOPS = new HashMap<>();

	/** An offer open to a user: the offer of shop.json (its megapremio is the bundle) and when it ends. */
	public static final class Offer {
		public final JsonObject offer;
		final long endsAt;
		public boolean bought;

		Offer(JsonObject offer, long endsAt) {
			this.offer = offer;
			this.endsAt = endsAt;
		}

		JsonObject bundle() {
			return offer.getAsJsonObject("megapremio");
		}

		long remaining() {
			return Math.max(0, endsAt - System.currentTimeMillis() / 1000L);
		}

		boolean open() {
			return !bought && remaining() > 0;
		}
	}

	/** Per stand-in, each user's offers by offer id (a starter pack and another offer may be open at once). */
	private static final Map<GameState, Map<Integer, Map<String, Offer>>> OFFERS = new HashMap<>();

	private ShopEndpoints() {
	}

	/** The user's shop on that stand-in (created from shop.json on first use). */
	public static synchronized UserShop shop(GameServerStub server, User user) {
		Map<Integer, UserShop> shops = SHOPS.computeIfAbsent(server, s -> new HashMap<>());
		return shops.computeIfAbsent(user.id(), id -> new UserShop(server.state().data("shop.json")));
	}

	/** Gives the user the n-th offer of shop.json for its duration, and shows it in the user's carousel. */
	public static void grantOffer(GameServerStub server, User user, int n) {
		GameState state = server.state();
		JsonObject offer = state.data("shop.json").getAsJsonArray("offers").get(n).getAsJsonObject();
		synchronized (OFFERS) {
			OFFERS.computeIfAbsent(state, s -> new HashMap<>()).computeIfAbsent(user.id(), id -> new LinkedHashMap<>())
					.put(offer.get("id").getAsString(), new Offer(offer, System.currentTimeMillis() / 1000L + offer.get("duracion").getAsLong()));
		}
		republish(server, user);
	}

	/** The user's offer granted first, or null. */
	public static Offer offer(GameState state, User user) {
		List<Offer> offers = offers(state, user);
		return offers.isEmpty() ? null : offers.get(0);
	}

	/** The user's offers, in the order granted. */
	static List<Offer> offers(GameState state, User user) {
		synchronized (OFFERS) {
			Map<Integer, Map<String, Offer>> offers = OFFERS.get(state);
			return offers == null || !offers.containsKey(user.id()) ? new ArrayList<>() : new ArrayList<>(offers.get(user.id()).values());
		}
	}

	/**
	 * Adds the user's first open offer to its carousel (usuario.notificaciones, written by HomeState): the app
	 * holds one offer (Promo), so the next one shows once this one is bought or ends.
	 */
	static void addOffer(GameState state, User user, JsonArray notificaciones) {
		for (Offer offer : offers(state, user)) {
			if (!offer.open()) continue;
			JsonObject datos = new JsonObject();
			datos.add("id", offer.offer.get("id"));
			datos.add("tipo_promo", offer.offer.get("tipo_promo"));
			JsonObject bundle = offer.bundle().deepCopy();
			bundle.addProperty("tiempo", offer.remaining());
			datos.add("megapremio", bundle);
			JsonObject n = new JsonObject();
			n.addProperty("tipo", HomeState.NOTIF_OFFER);
			// A starter pack goes first (the app opens the first item by itself when it is an offer), another offer
			// after the messages.
			n.addProperty("prioridad", offer.offer.get("tipo_promo").getAsInt() == HomeState.OFFER_STARTER_PACK ? 0 : 2);
			n.addProperty("fecha", 0);
			n.addProperty("leido", 0);
			n.add("datos", datos);
			notificaciones.add(n);
			break;
		}
	}

	private static void republish(GameServerStub server, User user) {
		HomeState home = HomeEndpoints.state(server);
		if (home != null) home.publish(user);
	}

	/** The user's open offer whose bundle is of that type. */
	private static Offer openOffer(GameState state, User user, int type) throws StubError {
		for (Offer offer : offers(state, user))
			if (offer.open() && offer.bundle().get("tipo").getAsInt() == type) return offer;
		throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
	}

	/** The selectable players of shop.json the user has not got in its roster. */
	private static JsonArray selectablePlayers(GameState state, User user) {
		java.util.Set<Integer> owned = new java.util.HashSet<>();
		JsonElement plantilla = user.usuario.get("plantilla");
		if (plantilla != null && plantilla.isJsonArray())
			for (JsonElement p : plantilla.getAsJsonArray()) owned.add(p.getAsJsonObject().get("id").getAsInt());
		JsonArray players = new JsonArray();
		for (JsonElement p : state.data("shop.json").getAsJsonArray("selectable_players"))
			if (!owned.contains(p.getAsJsonObject().get("id").getAsInt())) players.add(p.deepCopy());
		return players;
	}

	/** Gives the items of a bundle: coins (1), cash (2) and players (9) into the roster. */
	private static void giveItems(User user, JsonObject bundle) {
		for (JsonElement e : bundle.getAsJsonArray("items")) {
			JsonObject item = e.getAsJsonObject();
			switch (item.get("tipo").getAsInt()) {
				case 1:
					add(user.usuario, "escudos", item.get("cantidad").getAsDouble());
					break;
				case 2:
					add(user.usuario, "presupuesto", item.get("cantidad").getAsDouble());
					break;
				case 9:
					if (!user.usuario.has("plantilla") || !user.usuario.get("plantilla").isJsonArray())
						user.usuario.add("plantilla", new JsonArray());
					user.usuario.getAsJsonArray("plantilla").add(item.getAsJsonObject("datos").deepCopy());
					break;
				default:
					break;
			}
		}
	}

	static void register(GameServerStub server) {
		GameState state = server.state();

		server.route("android/Users/setVipVisibility", request -> {
			User user = StartEndpoints.requireUser(request, state);
			int visibility;
			try {
				visibility = Integer.parseInt(request.param("vip_visibility").trim());
			} catch (NumberFormatException e) {
				visibility = -1;
			}
			synchronized (state) {
				// Only a VIP (a subscriber) has a status to show.
				if (number(user.usuario, "vip") < 1 || visibility < 0 || visibility > 3)
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
				user.usuario.addProperty("vip_visibility", visibility);
			}
			return StartEndpoints.ok(user, state);
		});

		server.route("android/Subscriptions/update", request -> {
			User user = StartEndpoints.requireUser(request, state);
			java.util.Set<String> products = new java.util.HashSet<>();
			try {
				for (JsonElement e : JsonParser.parseString(request.param("purchases")).getAsJsonArray()) {
					JsonObject purchase = e.getAsJsonObject();
					if (purchase.has("productId")) products.add(purchase.get("productId").getAsString());
					if (purchase.has("productIds")) for (JsonElement id : purchase.getAsJsonArray("productIds")) products.add(id.getAsString());
				}
			} catch (RuntimeException e) {
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
			}
			JsonArray mine = new JsonArray();
			for (JsonElement e : state.data("config.json").getAsJsonArray("suscripciones"))
				if (products.contains(e.getAsJsonObject().get("product_id").getAsString())) mine.add(e);
			synchronized (state) {
				user.usuario.add("suscripciones", mine);
			}
			return StartEndpoints.ok(user, state);
		});

		server.route("android/Offers/getSelectableOfferPlayers", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonArray players;
			synchronized (state) {
				openOffer(state, user, 5);
				players = selectablePlayers(state, user);
			}
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("Offers", players);
			return reply;
		});

		server.route("android/Offers/setSelectableOfferPlayer", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (state) {
				Offer offer = openOffer(state, user, 5);
				List<JsonObject> slots = new ArrayList<>();
				for (JsonElement e : offer.bundle().getAsJsonArray("items"))
					if (e.getAsJsonObject().get("tipo").getAsInt() == 9) slots.add(e.getAsJsonObject());
				String[] ids = request.param("player_ids").trim().isEmpty() ? new String[0] : request.param("player_ids").split(",");
				if (ids.length != slots.size())
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
				List<JsonObject> chosen = new ArrayList<>();
				JsonArray selectable = selectablePlayers(state, user);
				for (String id : ids) {
					JsonObject found = null;
					for (JsonElement p : selectable)
						if (p.getAsJsonObject().get("id").getAsString().equals(id.trim())) found = p.getAsJsonObject();
					if (found == null || chosen.contains(found))
						throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
					chosen.add(found);
				}
				for (int i = 0; i < slots.size(); i++) slots.get(i).add("datos", chosen.get(i));
			}
			republish(server, user);
			return StartEndpoints.ok(user, state);
		});

		server.route("android/Offers/buy", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject bundle;
			synchronized (state) {
				Offer offer = openOffer(state, user, 3);
				if (!offer.offer.get("id").getAsString().equals(request.param("id").trim()))
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
				bundle = offer.bundle();
				JsonObject price = new JsonObject();
				price.addProperty("currency", bundle.get("tipo_moneda").getAsInt() == 1 ? 1 : 2);
				price.addProperty("coste", bundle.get("cantidad").getAsInt());
				pay(state, user, price);
				giveItems(user, bundle);
				offer.bought = true;
			}
			republish(server, user);
			JsonObject reply = StartEndpoints.ok(user, state);
			JsonObject megapremio = new JsonObject();
			megapremio.add("megapremio", bundle.deepCopy());
			JsonObject offers = new JsonObject();
			offers.add("megapremio", megapremio);
			reply.add("Offers", offers);
			return reply;
		});

		server.route("android/Shop/getData", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("Shop", shopFor(server, user));
			return reply;
		});

		server.route("android/Shop/buyItem", request -> {
			User user = StartEndpoints.requireUser(request, state);
			String type = request.param("type");
			JsonObject item = item(server, user, type, request.param("id"));
			JsonObject mensaje;
			synchronized (state) {
				checkLevel(state, user, item);
				double antesOffensive = number(user.usuario, "power_attack");
				double antesDefensive = number(user.usuario, "power_defense");
				int antesEnergia = (int) number(user.usuario, "energia");
				pay(state, user, item);
				mensaje = new JsonObject();
				mensaje.addProperty("titulo", state.text("tienda", "compra_realizada"));
				mensaje.addProperty("nombre", item.has("nombre") ? item.get("nombre").getAsString() : "");
				mensaje.addProperty("imagen", item.has("imagen") ? item.get("imagen").getAsString() : "");
				mensaje.addProperty("descripcion", item.has("desc") ? item.get("desc").getAsString() : "");
				switch (type) {
					case "boosters": {
						// A power-up adds its team value to the side of its position for its matches.
						boolean defensive = item.has("posicion_defensiva") && item.get("posicion_defensiva").getAsInt() == 1;
						String power = defensive ? "power_defense" : "power_attack";
						user.usuario.addProperty(power, number(user.usuario, power) + item.get("team_value").getAsDouble());
						item.addProperty("contador", item.get("contador").getAsInt() + item.get("partidos_valido").getAsInt());
						mensaje.addProperty("tipo", 0);
						mensaje.addProperty("nuevo", 1);
						mensaje.addProperty("posicion", item.get("posicion").getAsInt());
						mensaje.addProperty("posicion_defensiva", defensive ? 1 : 0);
						mensaje.addProperty("antes_team_value", defensive ? antesDefensive : antesOffensive);
						mensaje.addProperty("antes_team_value_offensive", antesOffensive);
						mensaje.addProperty("antes_team_value_defensive", antesDefensive);
						break;
					}
					case "energies": {
						int max = (int) number(user.usuario, "energia_maxima");
						int energia = item.has("lleno") && item.get("lleno").getAsInt() == 1
								? Math.max(max, antesEnergia)
								: antesEnergia + item.get("energia").getAsInt();
						user.usuario.addProperty("energia", energia);
						break;
					}
					case "slotsextra": {
						// One more roster place on the slot's side, up to its max_allow.
						String key = item.get("defensive").getAsInt() == 1 ? "max_jugadores_defensiva" : "max_jugadores_ofensiva";
						int places = (int) number(user.usuario, key);
						if (places >= item.get("max_allow").getAsInt()) {
							refund(user, item);
							throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "shop", "slots_max");
						}
						user.usuario.addProperty(key, places + 1);
						break;
					}
					default:
						refund(user, item);
						throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
				}
			}
			JsonObject reply = StartEndpoints.ok(user, state);
			JsonObject shop = shopFor(server, user);
			shop.add("mensaje", mensaje);
			reply.add("Shop", shop);
			return reply;
		});

		server.route("android/Jerseys/buy", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject item = item(server, user, "jerseys", request.param("id"));
			synchronized (state) {
				if (flag(item, "owned"))
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "shop", "jersey_owned");
				checkLevel(state, user, item);
				pay(state, user, item);
				item.addProperty("owned", 1);
				// The bought jersey is the one the team wears (the app tells so after the purchase).
				for (JsonElement e : shop(server, user).shop.getAsJsonArray("jerseys"))
					e.getAsJsonObject().addProperty("seleccionada", e == item ? 1 : 0);
			}
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("Shop", shopFor(server, user));
			return reply;
		});

		server.route("android/Jerseys/suitUp", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject worn = item(server, user, "jerseys", request.param("id"));
			synchronized (state) {
				if (!flag(worn, "owned"))
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "shop", "jersey_not_owned");
				for (JsonElement e : shop(server, user).shop.getAsJsonArray("jerseys"))
					e.getAsJsonObject().addProperty("seleccionada", e == worn ? 1 : 0);
			}
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("Shop", shopFor(server, user));
			return reply;
		});

		server.route("android/InAPPPurchases/insertTemp", request -> {
			User user = StartEndpoints.requireUser(request, state);
			String[] parts = decode(state, request.param("data"));
			JsonObject purchase = purchaseJson(state, parts, user);
			String productId = purchase.getAsJsonArray("productIds") != null
					? purchase.getAsJsonArray("productIds").get(0).getAsString()
					: purchase.has("productId") ? purchase.get("productId").getAsString() : "";
			if (pack(state, productId) == null)
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
			Payment payment;
			synchronized (state) {
				UserShop shop = shop(server, user);
				payment = new Payment("REF" + user.id() + "-" + (shop.payments.size() + 1), productId,
						purchase.has("orderId") ? purchase.get("orderId").getAsString() : "");
				shop.payments.put(payment.referencia, payment);
			}
			JsonObject reply = StartEndpoints.ok(user, state);
			JsonObject iap = new JsonObject();
			iap.addProperty("referencia", payment.referencia);
			reply.add("InAPPPurchases", iap);
			return reply;
		});

		server.route("android/InAPPPurchases/insertPago", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject purchase = purchaseJson(state, decode(state, request.param("data")), user);
			boolean first;
			double beneficio;
			synchronized (state) {
				UserShop shop = shop(server, user);
				Payment payment = purchase.has("referencia") ? shop.payments.get(purchase.get("referencia").getAsString()) : null;
				if (payment == null || payment.paid)
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
				JsonObject pack = pack(state, payment.productId);
				first = !flag(user.usuario, "pagador");
				payment.paid = true;
				add(user.usuario, "escudos", number(pack, "escudos") + number(pack, "escudos_gratis"));
				add(user.usuario, "presupuesto", number(pack, "cash") + number(pack, "cash_gratis"));
				user.usuario.addProperty("pagador", true);
				beneficio = purchase.has("price") ? purchase.get("price").getAsDouble() : 0;
			}
			JsonObject reply = StartEndpoints.ok(user, state);
			JsonObject iap = new JsonObject();
			iap.addProperty("beneficio", beneficio);
			iap.addProperty("first_buy", first ? 1 : 0);
			reply.add("InAPPPurchases", iap);
			return reply;
		});
	}

	/** The user's shop as sent: items above the user's level are locked. */
	private static JsonObject shopFor(GameServerStub server, User user) {
		synchronized (server.state()) {
			JsonObject shop = shop(server, user).shop.deepCopy();
			int nivel = (int) number(user.usuario, "nivel");
			for (String list : new String[]{"boosters", "energies", "jerseys"})
				for (JsonElement e : shop.getAsJsonArray(list)) {
					JsonObject item = e.getAsJsonObject();
					item.addProperty("bloqueado", number(item, "min_nivel") > nivel ? 1 : 0);
				}
			return shop;
		}
	}

	private static JsonObject item(GameServerStub server, User user, String type, String id) throws StubError {
		synchronized (server.state()) {
			JsonArray items = type.isEmpty() ? null : shop(server, user).shop.getAsJsonArray(type);
			if (items != null)
				for (JsonElement e : items)
					if (e.getAsJsonObject().get("id").getAsString().equals(id.trim())) return e.getAsJsonObject();
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, server.state(), "error", "error_generico");
		}
	}

	private static void checkLevel(GameState state, User user, JsonObject item) throws StubError {
		if (number(item, "min_nivel") > number(user.usuario, "nivel"))
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "nivel_insuficiente");
	}

	/** Takes the item's price from the user's coins (currency 1) or cash (currency 2). */
	private static void pay(GameState state, User user, JsonObject item) throws StubError {
		int currency = (int) number(item, "currency");
		if (currency != 1 && currency != 2)
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
		String key = currency == 1 ? "escudos" : "presupuesto";
		double coste = number(item, "coste");
		if (number(user.usuario, key) < coste)
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", currency == 1 ? "no_coins" : "no_cash");
		add(user.usuario, key, -coste);
	}

	private static void refund(User user, JsonObject item) {
		add(user.usuario, number(item, "currency") == 1 ? "escudos" : "presupuesto", number(item, "coste"));
	}

	/** The pack of config products_pagos whose "product" is that store id, or null. */
	static JsonObject pack(GameState state, String productId) {
		for (JsonElement e : state.data("config.json").getAsJsonArray("products_pagos"))
			if (e.getAsJsonObject().get("product").getAsString().equals(productId)) return e.getAsJsonObject();
		return null;
	}

	/** The purchase json of "json#ticket#signature", checked against the caller's ticket. */
	private static JsonObject purchaseJson(GameState state, String[] parts, User user) throws StubError {
		if (parts.length < 3 || !parts[1].equals(user.ticket) || parts[2].isEmpty())
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
		try {
			return JsonParser.parseString(parts[0]).getAsJsonObject();
		} catch (RuntimeException e) {
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
		}
	}

	/**
	 * The data parameter decoded with the app's own Functions.desencriptarChorizo (the pair of the
	 * encriptar_chorizo the app sends it with) and split at '#'.
	 */
	private static String[] decode(GameState state, String data) throws StubError {
		String key = state.data("config.json").get("chorizo_key").getAsString();
		try {
			Method m = Class.forName("com.fennenex.tools.Functions").getMethod("desencriptarChorizo", String.class, String.class);
			Object plain = m.invoke(null, data, key);
			List<String> parts = new ArrayList<>();
			// The purchase json holds no '#'; the ticket and signature follow it.
			String s = plain == null ? "" : plain.toString();
			int last = s.lastIndexOf('#');
			int middle = last < 0 ? -1 : s.lastIndexOf('#', last - 1);
			if (middle < 0) return new String[0];
			parts.add(s.substring(0, middle));
			parts.add(s.substring(middle + 1, last));
			parts.add(s.substring(last + 1));
			return parts.toArray(new String[0]);
		} catch (ReflectiveOperationException | LinkageError e) {
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
		}
	}

	static boolean flag(JsonObject o, String key) {
		JsonElement e = o.get(key);
		if (e == null || e.isJsonNull()) return false;
		if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
		return e.getAsDouble() != 0;
	}

	static double number(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
	}

	/** Adds to a number of the user's state, keeping it whole when it is. */
	static void add(JsonObject usuario, String key, double amount) {
		double value = number(usuario, key) + amount;
		if (value == Math.rint(value)) usuario.addProperty(key, (long) value);
		else usuario.addProperty(key, value);
	}
}
