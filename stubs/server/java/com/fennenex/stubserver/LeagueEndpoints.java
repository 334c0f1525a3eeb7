/*
 * Part of the stand-in for the game server: the franchise battle ("summer league", league.php) and the
 * regular league.
 */
package com.fennenex.stubserver;

final class LeagueEndpoints {

	private LeagueEndpoints() {
	}

	static void register(GameServerStub server) {
	}
}
