package com.fennenex.data.SummerLeague;

import java.text.ParseException;
import java.util.Date;

/**
 * A game day of the Summer League calendar: its number, date and first start time, its round (0
 * regular season, other values playoffs) and whether the user's franchise plays that day.
 */
public class Scores {

	private final int game;
	private final String game_date;
	private final String game_time;
	private final long game_mktime;
	private final boolean plays;
	private final int round;

	public Scores(int game, String game_date, String game_time, long game_mktime, boolean plays, int round) {
		this.game = game;
		this.game_date = game_date;
		this.game_time = game_time;
		this.game_mktime = game_mktime;
		this.plays = plays;
		this.round = round;
	}

	public int getGame() {
		return game;
	}

	public long getGame_mktime() {
		return game_mktime;
	}

	public boolean isPlays() {
		return plays;
	}

	public int getRound() {
		return round;
	}

	/**
	 * The day and time as a Date; from game_mktime when the texts cannot be parsed.
	 */
	public Date getGame_date_time() {
		try {
			return CalendarioLiga.DATE_TIME_FORMAT.parse(game_date + " " + game_time);
		} catch (ParseException | NullPointerException e) {
			return new Date(game_mktime * 1000);
		}
	}
}
