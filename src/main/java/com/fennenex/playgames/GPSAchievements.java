/*
 * Reports game progress to Play Games achievements, looking up every achievement id by key in
 * Config.config_gms_logros_map. Threshold methods read the user level, the signing count or the
 * best roster level and unlock each achievement whose threshold is met, so calling them again only
 * re-sends unlocks. Incremental methods add steps instead: missions and match victories add one
 * per call, and tournament golds add only the growth over the static LastTournamentGolds count, so
 * the per-event methods must run exactly once per event.
 */
package com.fennenex.playgames;

import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Usuario;
import com.fennenex.lib.playservices.PlayGames;

import org.json.JSONArray;
import org.json.JSONObject;

public class GPSAchievements {

    /**
     * Golds counted by the last syncTornamentGoldAchievements call that found growth. It starts at
     * 0 and lives only in memory, so the first call after the class loads treats every gold it
     * finds as new.
     */
    public static int LastTournamentGolds = 0;

    public static boolean IsSignedIn()
    {
        return PlayGames.getInstance().isSignedIn();
    }

    public static void syncUserLevelAchievements()
    {
        PlayGames gps = PlayGames.getInstance();
        int level = Usuario.getInstance().getNivel();
        // Each check is independent, so a level of 20 unlocks the level 5, 10 and 20 achievements
        // in one call.
        if (level >= 5)gps.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_nivel5"));
        if (level >= 10)gps.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_nivel10"));
        if (level >= 20)gps.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_nivel20"));
        if (level >= 50)gps.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_nivel50"));
        if (level >= 75)gps.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_nivel75"));

    }

    public static void syncPlayersSignedAchievements(int numPlayersSigned)
    {
        PlayGames gps = PlayGames.getInstance();
        if (numPlayersSigned >= 12)gps.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_fichajes12"));
        if (numPlayersSigned >= 14)gps.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_fichajes14"));
        if (numPlayersSigned >= 16)gps.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_fichajes16"));
        if (numPlayersSigned >= 18)gps.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_fichajes18"));

        Usuario user = Usuario.getInstance();
        // The all-signed achievement needs the count to reach the offensive and defensive roster
        // maximums combined; limits of 12 and 10, for example, need 22 signings.
        if (numPlayersSigned >= (user.getMaxPlayersOffensiveRoster() + user.getMaxPlayersDefensiveRoster()))
            gps.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_fichajes_todos"));

    }

    public static void syncPlayerLevelAchievements()
    {
        PlayGames gps = PlayGames.getInstance();
        int maxLvl = 0;
        // Keeps the highest player level; an empty roster leaves 0 and unlocks nothing.
        for (Jugador j : Usuario.getInstance().getPlantilla())
            maxLvl = (j.getLevel() > maxLvl)? j.getLevel(): maxLvl;

        if (maxLvl >= 5)gps.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_jugadorn5"));
        if (maxLvl >= 15)gps.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_jugadorn15"));
        if (maxLvl >= 30)gps.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_jugadorn30"));
        if (maxLvl >= 50)gps.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_jugadorn50"));
    }

    public static void syncTornamentGoldAchievements(JSONObject torneoWind)
    {
        // Walks mundos, then each world's packs, and counts every entry equal to "1" in the
        // comma-separated trofeos string. A missing mundos array ends the call.
        JSONArray mundos = torneoWind.optJSONArray("mundos");
        if (mundos == null) return;
        int numOros = 0;

        for (int ww=0; ww<mundos.length(); ww++){
            JSONObject mundo = mundos.optJSONObject(ww);
            JSONArray packs = mundo.optJSONArray("packs");
            if (packs == null || packs.length() == 0) continue;
            for (int pp=0; pp<packs.length(); pp++){
                JSONObject pack = packs.optJSONObject(pp);
                String trophies = pack.optString("trofeos");
                String []tros = trophies.split(",");
                if (tros.length == 0)continue;
                for (String tr : tros){ // Buscamos los oros
                    numOros = tr.equals("1") ? numOros+1 : numOros;
                }
            }
        }

        // Only growth is reported. With 3 golds stored and 5 counted, growth is 2, the stored
        // count becomes 5 and each gold tier advances by 2; an equal or lower count changes
        // nothing.
        if (numOros <= LastTournamentGolds)return;

        PlayGames gps = PlayGames.getInstance();
        int growth = numOros - LastTournamentGolds;
        LastTournamentGolds = numOros;
        if (LastTournamentGolds >= 1)
            gps.unlockAchievement(Config.config_gms_logros_map.get("config_gms_logros_torneosoro1"));
        // The value passed is the growth since the previous call.
        gps.incrementAchievement(growth, Config.config_gms_logros_map.get("config_gms_logros_torneosoro5"));
        gps.incrementAchievement(growth, Config.config_gms_logros_map.get("config_gms_logros_torneosoro15"));
        gps.incrementAchievement(growth, Config.config_gms_logros_map.get("config_gms_logros_torneosoro25"));
    }

    public static void syncMissionAchievements()
    {
        PlayGames gps = PlayGames.getInstance();
        // Each call adds one step to all four mission tiers, so it must run once per completed
        // mission.
        gps.incrementAchievement(1, Config.config_gms_logros_map.get("config_gms_logros_tareas5"));
        gps.incrementAchievement(1, Config.config_gms_logros_map.get("config_gms_logros_tareas25"));
        gps.incrementAchievement(1, Config.config_gms_logros_map.get("config_gms_logros_tareas50"));
        gps.incrementAchievement(1, Config.config_gms_logros_map.get("config_gms_logros_tareas100"));
    }

    public static void syncMatchVictoryArchievements()
    {
        PlayGames gps = PlayGames.getInstance();
        // One step per won match on each of the four victory tiers, following the same pattern as
        // missions.
        gps.incrementAchievement(1, Config.config_gms_logros_map.get("config_gms_logros_partidos10"));
        gps.incrementAchievement(1, Config.config_gms_logros_map.get("config_gms_logros_partidos100"));
        gps.incrementAchievement(1, Config.config_gms_logros_map.get("config_gms_logros_partidos250"));
        gps.incrementAchievement(1, Config.config_gms_logros_map.get("config_gms_logros_partidos500"));
    }

}
