package com.fennenex.core.freeagents.feed;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of FreeAgents.feed_subastas: who signed which free agent, how long ago, and for how
 * much. The amount is shown as cash only for cash auction signings.
 */
public class FreeAgentsFeedData {

	/** Player signed in an auction paid with coins. */
	public static final int E_PLAYER_AUCTION_SIGNING_COINS = 0;
	/** Player signed in an auction paid with cash. */
	public static final int E_PLAYER_AUCTION_SIGNING_CASH = 1;

	@SerializedName(value = "nombre_usuario", alternate = "usuario")
	private String userName = "";

	@SerializedName(value = "nombre_jugador", alternate = "jugador")
	private String playerName = "";

	@SerializedName(value = "tiempo", alternate = "timer")
	private String timer = "";

	@SerializedName(value = "cantidad", alternate = "puja")
	private long ammount;

	@SerializedName("tipo")
	private int playerType;

	public String getUserName() {
		return userName;
	}

	public String getPlayerName() {
		return playerName;
	}

	public String getTimer() {
		return timer;
	}

	public long getAmmount() {
		return ammount;
	}

	public int getPlayerType() {
		return playerType;
	}
}
