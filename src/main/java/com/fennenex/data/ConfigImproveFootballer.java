package com.fennenex.data;

import java.util.ArrayList;

/**
 * Seconds of the player level-up countdown by level, read from config_player_level_up_countdown.
 * Levels past the table are worked out by Jugador from the last entry.
 */
public class ConfigImproveFootballer extends ArrayList<Integer> {
	private static final long serialVersionUID = -5531468702335829165L;

	/**
	 * Used when the server sends no table: level 0 takes no time, so every later level follows
	 * Jugador's formula over config_mejora_base_tiempos.
	 */
	public void fillDefaultValues() {
		clear();
		add(0);
	}
}
