/*
 * Part of the stand-in for the game server (which can't be had here): the Transfers tab's calls,
 * answered from each user's transfers state (seeded from transfers.json) and the user's own state.
 *
 *   android/FreeAgents/getBuyables   FreeAgents.{subastas_actuales, feed_subastas}: players to buy now for coins
 *   android/FreeAgents/getBidables   FreeAgents.{subastas_actuales, feed_subastas}: players at auction
 *   android/FreeAgents/buy           (id) pays the player's coins, adds him to the roster, tells the feed
 *   android/Contracts/getData        Contracts.{subastas_actuales, feed_subastas}: players whose contracts are up for renewal
 *   android/Contracts/bid            (id, tipo_pago, cantidad) bids cash for a renewal; the bid costs coins
 *   android/Contracts/buy            (id) renews a premium player at once for his coins
 *   android/Contracts/addDays        (id, dias) spends the user's renewal days on a roster player's contract
 *   android/{TopPlayers,Draft}/getData         {countdown, jugadores}: the stars (or draft picks) one may negotiate for
 *   android/{TopPlayers,Draft}/getNegotiation  (id) opens a negotiation (its cost in coins is paid once)
 *   android/{TopPlayers,Draft}/saveSelected    (id, jugadores) the roster players offered in exchange
 *   android/{TopPlayers,Draft}/negotiate       (id) closes an accepted deal: pays, swaps the players
 *   android/PlayersMarket/getData    PlayersMarket.{config, players, my_offers, on_sale}
 *   android/PlayersMarket/doNewUserOffer (id, quantity) bids cash on another manager's sale offer; the bid costs coins
 *   android/PlayersMarket/sellPlayer (slot, id, amount) puts a roster player on sale in a free slot
 */
package com.fennenex.stubserver;

import com.fennenex.stubserver.GameServerStub.StubError;
import com.fennenex.stubserver.GameState.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class TransfersEndpoints {

	/** Player state "on sale" (convocado), as the app reads it. */
	private static final int VENDIENDO = 7;

	/** The markets where players are won by negotiation; each is also its reply's node. */
	private static final String[] NEGOTIATION_MARKETS = {"TopPlayers", "Draft"};

	/** One user's view of the transfer market. */
	static final class TransfersState {
		final JsonArray buyables;
		final JsonArray bidables;
		final JsonArray marketPlayers;
		final JsonArray renewals;
		final int renewalDays;
		/** Players one may negotiate for, by market ("TopPlayers", "Draft"). */
		final Map<String, JsonArray> negotiable = new LinkedHashMap<>();
		/** Open negotiations: market + "#" + player id -> ids of the roster players offered. */
		final Map<String, JsonArray> negotiations = new LinkedHashMap<>();
		final JsonArray onSale = new JsonArray();
		final JsonArray myOffers = new JsonArray();

		TransfersState(JsonObject seed) {
			buyables = seed.getAsJsonArray("free_agents_buy").deepCopy();
			bidables = seed.getAsJsonArray("free_agents_bid").deepCopy();
			marketPlayers = seed.getAsJsonArray("market_players").deepCopy();
			renewals = seed.getAsJsonArray("renewals").deepCopy();
			renewalDays = seed.get("renewal_days").getAsInt();
			for (String market : NEGOTIATION_MARKETS)
				negotiable.put(market, seed.getAsJsonObject("negotiations").getAsJsonArray(market).deepCopy());
		}
	}

	private TransfersEndpoints() {
	}

	static void register(GameServerStub server) {
		GameState state = server.state();
		// Each user's transfers state, by user id.
		Map<Integer, TransfersState> states = new LinkedHashMap<>();
		JsonObject seed = state.data("transfers.json");
		// Signings of every manager on this server, newest first.
		JsonArray feed = seed.getAsJsonArray("feed").deepCopy();

		server.route("android/FreeAgents/getBuyables", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (states) {
				return freeAgents(user, state, stateOf(states, user, seed).buyables, feed);
			}
		});

		server.route("android/FreeAgents/getBidables", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (states) {
				return freeAgents(user, state, stateOf(states, user, seed).bidables, feed);
			}
		});

		server.route("android/FreeAgents/buy", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (states) {
				TransfersState transfers = stateOf(states, user, seed);
				JsonObject player = buyForCoins(user, state, transfers.buyables, request.param("id"));
				JsonObject signing = new JsonObject();
				signing.addProperty("nombre_usuario", user.usuario.get("nombre").getAsString());
				signing.addProperty("nombre_jugador", player.get("nombre").getAsString() + " " + player.get("apellidos").getAsString());
				signing.addProperty("tiempo", "0 min");
				signing.addProperty("cantidad", player.get("escudos").getAsInt());
				signing.addProperty("tipo", 0);
				JsonArray newest = new JsonArray();
				newest.add(signing);
				newest.addAll(feed);
				while (feed.size() > 0) feed.remove(0);
				feed.addAll(newest);
				return freeAgents(user, state, transfers.buyables, feed);
			}
		});

		server.route("android/Contracts/getData", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (states) {
				return contracts(user, state, stateOf(states, user, seed), feed, null);
			}
		});

		server.route("android/Contracts/bid", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (states) {
				TransfersState transfers = stateOf(states, user, seed);
				JsonObject player = take(transfers.renewals, request.param("id"), false);
				if (player == null)
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "jugador_no_disponible");
				int amount = intParam(request.param("cantidad"));
				if (amount < player.get("precio_siguiente").getAsInt())
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "mercado", "oferta_inferior_minimo");
				int fee = Integer.parseInt(state.configString("config_coste_puja_subastas"));
				synchronized (state) {
					int coins = user.usuario.get("escudos").getAsInt();
					if (coins < fee)
						throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "no_coins");
					if (user.usuario.get("presupuesto").getAsLong() < amount)
						throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "no_cash");
					user.usuario.addProperty("escudos", coins - fee);
				}
				// The user's bid leads until another manager bids more.
				player.addProperty("estado_puja", 1);
				player.addProperty("precio_actual", amount);
				player.addProperty("precio_siguiente", (int) Math.ceil(amount * (1 + seed.get("bid_step").getAsDouble())));
				return contracts(user, state, transfers, feed, player);
			}
		});

		server.route("android/Contracts/addDays", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (states) {
				TransfersState transfers = stateOf(states, user, seed);
				int days = intParam(request.param("dias"));
				int maxContract = Integer.parseInt(state.configString("config_max_contract"));
				synchronized (state) {
					if (!user.usuario.has("dias_renovaciones"))
						user.usuario.addProperty("dias_renovaciones", transfers.renewalDays);
					JsonObject player = find(user.usuario.getAsJsonArray("plantilla"), request.param("id"));
					if (player == null || isOnSale(transfers, request.param("id")))
						throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "jugador_no_disponible");
					int left = player.has("dias_restantes") ? player.get("dias_restantes").getAsInt() : 0;
					int available = user.usuario.get("dias_renovaciones").getAsInt();
					if (days < 1 || days > available || left + days > maxContract)
						throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "contracts", "dias_no_validos");
					player.addProperty("dias_restantes", left + days);
					user.usuario.addProperty("dias_renovaciones", available - days);
				}
				return StartEndpoints.ok(user, state);
			}
		});

		server.route("android/Contracts/buy", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (states) {
				TransfersState transfers = stateOf(states, user, seed);
				JsonObject player = buyForCoins(user, state, transfers.renewals, request.param("id"));
				return contracts(user, state, transfers, feed, player);
			}
		});

		for (String market : NEGOTIATION_MARKETS) registerNegotiations(server, state, seed, states, market);

		server.route("android/PlayersMarket/getData", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (states) {
				return market(user, state, seed, stateOf(states, user, seed));
			}
		});

		server.route("android/PlayersMarket/doNewUserOffer", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (states) {
				TransfersState transfers = stateOf(states, user, seed);
				JsonObject config = seed.getAsJsonObject("market_config");
				int offerId = intParam(request.param("id"));
				int quantity = intParam(request.param("quantity"));
				JsonObject player = null, offer = null;
				for (JsonElement p : transfers.marketPlayers)
					for (JsonElement o : p.getAsJsonObject().getAsJsonArray("offers"))
						if (o.getAsJsonObject().get("id").getAsInt() == offerId) {
							player = p.getAsJsonObject();
							offer = o.getAsJsonObject();
						}
				if (offer == null)
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "jugador_no_disponible");
				if (quantity < offer.get("initial_cost").getAsInt())
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "mercado", "oferta_inferior_minimo");
				int fee = config.get("coins_buy").getAsInt();
				synchronized (state) {
					int coins = user.usuario.get("escudos").getAsInt();
					if (user.usuario.get("presupuesto").getAsLong() < quantity)
						throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "no_cash");
					if (coins < fee)
						throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "no_coins");
					user.usuario.addProperty("escudos", coins - fee);
				}
				// One bid per offer: a new bid replaces the user's last one.
				for (int i = transfers.myOffers.size() - 1; i >= 0; i--)
					if (transfers.myOffers.get(i).getAsJsonObject().get("id_oferta").getAsInt() == offerId)
						transfers.myOffers.remove(i);
				JsonObject bid = player.deepCopy();
				bid.remove("offers");
				bid.addProperty("id_oferta", offerId);
				bid.addProperty("offer_amount", quantity);
				bid.addProperty("nombre_vendedor", offer.get("seller_name").getAsString());
				bid.addProperty("countdown_venta", offer.get("cooldown").getAsInt());
				transfers.myOffers.add(bid);
				offer.addProperty("count", offer.get("count").getAsInt() + 1);
				return market(user, state, seed, transfers);
			}
		});

		server.route("android/PlayersMarket/sellPlayer", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (states) {
				TransfersState transfers = stateOf(states, user, seed);
				JsonObject config = seed.getAsJsonObject("market_config");
				int slot = intParam(request.param("slot"));
				int amount = intParam(request.param("amount"));
				if (slot < 1 || slot > config.get("slots").getAsInt() || slotTaken(transfers, slot))
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "slot_ocupado");
				JsonObject sale;
				synchronized (state) {
					JsonObject player = find(user.usuario.getAsJsonArray("plantilla"), request.param("id"));
					if (player == null || isOnSale(transfers, request.param("id")))
						throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "jugador_no_disponible");
					// The asking price may not go below the market's share of the player's value.
					if (amount < (int) (marketValue(player) * config.get("min_range").getAsFloat()))
						throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "mercado", "oferta_inferior_minimo");
					player.addProperty("convocado", VENDIENDO);
					sale = player.deepCopy();
				}
				sale.addProperty("posicion_venta", slot);
				sale.addProperty("precio_salida", amount);
				sale.addProperty("countdown_venta", config.get("sale_seconds").getAsInt());
				transfers.onSale.add(sale);
				JsonObject reply = market(user, state, seed, transfers);
				reply.getAsJsonObject("PlayersMarket").add("player", sale.deepCopy());
				return reply;
			}
		});
	}

	/** A player's market value: his release clause times his level's multiplier (as the app works it out). */
	private static int marketValue(JsonObject player) {
		int level = player.has("nivel") ? player.get("nivel").getAsInt() : 0;
		float multiplier = level / 10 + 1 < 3 ? 0.05f * level - 0.05f : 0.1f * level - 1;
		return (int) ((1 + multiplier) * (player.has("clausula") ? player.get("clausula").getAsInt() : 0));
	}

	private static TransfersState stateOf(Map<Integer, TransfersState> states, User user, JsonObject seed) {
		return states.computeIfAbsent(user.id(), id -> new TransfersState(seed));
	}

	private static JsonObject freeAgents(User user, GameState state, JsonArray players, JsonArray feed) {
		JsonObject node = new JsonObject();
		node.add("subastas_actuales", players.deepCopy());
		node.add("feed_subastas", feed.deepCopy());
		JsonObject reply = StartEndpoints.ok(user, state);
		reply.add("FreeAgents", node);
		return reply;
	}

	private static void registerNegotiations(GameServerStub server, GameState state, JsonObject seed,
			Map<Integer, TransfersState> states, String market) {
		JsonObject rules = seed.getAsJsonObject("negotiations");

		server.route("android/" + market + "/getData", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (states) {
				JsonObject node = new JsonObject();
				node.addProperty("countdown", rules.get("countdown").getAsInt());
				node.add("jugadores", stateOf(states, user, seed).negotiable.get(market).deepCopy());
				JsonObject reply = StartEndpoints.ok(user, state);
				reply.add(market, node);
				return reply;
			}
		});

		server.route("android/" + market + "/getNegotiation", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (states) {
				TransfersState transfers = stateOf(states, user, seed);
				JsonObject target = take(transfers.negotiable.get(market), request.param("id"), false);
				if (target == null)
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "jugador_no_disponible");
				String key = market + "#" + target.get("id").getAsInt();
				if (!transfers.negotiations.containsKey(key)) {
					// Opening the negotiation costs its coins, once.
					int cost = target.get("coste_negociacion").getAsInt();
					synchronized (state) {
						int coins = user.usuario.get("escudos").getAsInt();
						if (coins < cost)
							throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "no_coins");
						user.usuario.addProperty("escudos", coins - cost);
					}
					transfers.negotiations.put(key, new JsonArray());
				}
				return negotiation(user, state, rules, market, target, transfers.negotiations.get(key), null);
			}
		});

		server.route("android/" + market + "/saveSelected", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (states) {
				TransfersState transfers = stateOf(states, user, seed);
				JsonObject target = take(transfers.negotiable.get(market), request.param("id"), false);
				JsonArray offered = target == null ? null : transfers.negotiations.get(market + "#" + target.get("id").getAsInt());
				if (offered == null)
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "jugador_no_disponible");
				JsonArray ids;
				try {
					ids = com.google.gson.JsonParser.parseString(request.param("jugadores")).getAsJsonArray();
				} catch (RuntimeException e) {
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "jugador_no_disponible");
				}
				JsonArray kept = new JsonArray();
				synchronized (state) {
					// Only players of the user's roster who are not on sale can be offered.
					for (JsonElement id : ids) {
						JsonObject player = find(user.usuario.getAsJsonArray("plantilla"), id.getAsString());
						if (player == null || isOnSale(transfers, id.getAsString()))
							throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "jugador_no_disponible");
						kept.add(player.get("id").getAsInt());
					}
				}
				while (offered.size() > 0) offered.remove(0);
				offered.addAll(kept);
				return negotiation(user, state, rules, market, target, offered, null);
			}
		});

		server.route("android/" + market + "/negotiate", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (states) {
				TransfersState transfers = stateOf(states, user, seed);
				JsonObject target = take(transfers.negotiable.get(market), request.param("id"), false);
				String key = target == null ? "" : market + "#" + target.get("id").getAsInt();
				JsonArray offered = transfers.negotiations.get(key);
				if (offered == null)
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "jugador_no_disponible");
				synchronized (state) {
					JsonArray roster = user.usuario.getAsJsonArray("plantilla");
					int[] deal = deal(rules, target, offered, roster);
					if (deal[0] < 100)
						throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "top_players", "oferta_insuficiente");
					int coins = user.usuario.get("escudos").getAsInt();
					long cash = user.usuario.get("presupuesto").getAsLong();
					if (coins < deal[1])
						throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "no_coins");
					if (cash < deal[2])
						throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "no_cash");
					user.usuario.addProperty("escudos", coins - deal[1]);
					user.usuario.addProperty("presupuesto", cash - deal[2]);
					for (JsonElement id : offered) take(roster, id.getAsString(), true);
					addToRoster(user, target);
				}
				JsonObject reply = negotiation(user, state, rules, market, target, offered,
						state.text("top_players", "negociacion_cerrada").replace("$$$", target.get("nombre").getAsString()));
				take(transfers.negotiable.get(market), request.param("id"), true);
				transfers.negotiations.remove(key);
				return reply;
			}
		});
	}

	/**
	 * The deal for a player as it stands: {progress 0-100, coins, cash}. The team accepts once the
	 * offered players are worth accept_share of the player's market value; the cash asked (the
	 * player's price) falls by the share of his value the offered players make up.
	 */
	private static int[] deal(JsonObject rules, JsonObject target, JsonArray offered, JsonArray roster) {
		int value = Math.max(1, marketValue(target));
		long offeredValue = 0;
		for (JsonElement id : offered) {
			JsonObject player = find(roster, id.getAsString());
			if (player != null) offeredValue += marketValue(player);
		}
		int progress = (int) Math.min(100, offeredValue * 100 / (value * rules.get("accept_share").getAsDouble()));
		int cash = (int) (target.get("precio").getAsInt() * Math.max(0, 1 - (double) offeredValue / value));
		return new int[]{progress, target.get("escudos").getAsInt(), cash};
	}

	private static JsonObject negotiation(User user, GameState state, JsonObject rules, String market, JsonObject target,
			JsonArray offered, String closeMessage) {
		JsonObject node = new JsonObject();
		JsonArray selected = new JsonArray();
		int[] deal;
		synchronized (state) {
			JsonArray roster = user.usuario.has("plantilla") ? user.usuario.getAsJsonArray("plantilla") : new JsonArray();
			deal = deal(rules, target, offered, roster);
			for (JsonElement id : offered) {
				JsonObject player = find(roster, id.getAsString());
				if (player != null) selected.add(player.deepCopy());
			}
		}
		node.add("jugador", target.deepCopy());
		node.addProperty("porcentaje", deal[0]);
		node.addProperty("escudos", deal[1]);
		node.addProperty("cash", deal[2]);
		node.addProperty("liga", target.has("liga") ? target.get("liga").getAsInt() : 0);
		node.add("jugadores_seleccionados", selected);
		if (closeMessage != null) node.addProperty("mensaje_cierre", closeMessage);
		JsonObject reply = StartEndpoints.ok(user, state);
		reply.add(market, node);
		return reply;
	}

	/** Contracts.{subastas_actuales, feed_subastas[, jugador]}; the renewals badge follows the list. */
	private static JsonObject contracts(User user, GameState state, TransfersState transfers, JsonArray feed, JsonObject player) {
		synchronized (state) {
			// The renewal days a manager may spend on his own players' contracts.
			if (!user.usuario.has("dias_renovaciones"))
				user.usuario.addProperty("dias_renovaciones", transfers.renewalDays);
			JsonObject botones = user.usuario.getAsJsonObject("botones");
			if (botones != null && botones.has("fichajes"))
				botones.getAsJsonObject("fichajes").addProperty("available_renewal", transfers.renewals.size());
		}
		JsonObject node = new JsonObject();
		node.add("subastas_actuales", transfers.renewals.deepCopy());
		node.add("feed_subastas", feed.deepCopy());
		if (player != null) node.add("jugador", player.deepCopy());
		JsonObject reply = StartEndpoints.ok(user, state);
		reply.add("Contracts", node);
		return reply;
	}

	private static JsonObject market(User user, GameState state, JsonObject seed, TransfersState transfers) {
		JsonObject node = new JsonObject();
		node.add("config", seed.getAsJsonObject("market_config").deepCopy());
		node.add("players", transfers.marketPlayers.deepCopy());
		node.add("my_offers", transfers.myOffers.deepCopy());
		node.add("on_sale", transfers.onSale.deepCopy());
		JsonObject reply = StartEndpoints.ok(user, state);
		reply.add("PlayersMarket", node);
		return reply;
	}

	/** The player of that id in the list (removed from it when remove is set), or null. */
	/** The player of that list with that id joins the user's roster for his price in coins; he leaves the list. */
	private static JsonObject buyForCoins(User user, GameState state, JsonArray players, String id) throws StubError {
		JsonObject player = take(players, id, false);
		if (player == null)
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "jugador_no_disponible");
		int price = player.get("escudos").getAsInt();
		synchronized (state) {
			int coins = user.usuario.get("escudos").getAsInt();
			if (coins < price)
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "no_coins");
			take(players, id, true);
			user.usuario.addProperty("escudos", coins - price);
			addToRoster(user, player);
		}
		return player;
	}

	private static JsonObject take(JsonArray players, String id, boolean remove) {
		for (int i = 0; i < players.size(); i++) {
			JsonObject p = players.get(i).getAsJsonObject();
			if (String.valueOf(p.get("id").getAsInt()).equals(id.trim())) {
				if (remove) players.remove(i);
				return p;
			}
		}
		return null;
	}

	private static JsonObject find(JsonArray players, String id) {
		return players == null ? null : take(players, id, false);
	}

	private static boolean isOnSale(TransfersState transfers, String id) {
		return take(transfers.onSale, id, false) != null;
	}

	private static boolean slotTaken(TransfersState transfers, int slot) {
		for (JsonElement e : transfers.onSale)
			if (e.getAsJsonObject().get("posicion_venta").getAsInt() == slot) return true;
		return false;
	}

	/** A signed player joins the user's roster, unlined-up. */
	private static void addToRoster(User user, JsonObject player) {
		JsonObject signed = player.deepCopy();
		signed.remove("escudos");
		signed.remove("fin_subasta");
		signed.addProperty("convocado", 0);
		if (!user.usuario.has("plantilla")) user.usuario.add("plantilla", new JsonArray());
		user.usuario.getAsJsonArray("plantilla").add(signed);
	}

	private static int intParam(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
