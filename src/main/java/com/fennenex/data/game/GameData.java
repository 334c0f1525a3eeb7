/*
 * Wraps a raw match response and picks the match object from one of several layouts. The layout is
 * detected in the constructor: tournament, sprint, summer league, league, or a fallback under
 * "Matches". From the chosen object it builds both Rival teams and their sorted lineups. Getters
 * then read these fields, and release empties the lineups.
 */
package com.fennenex.data.game;

import com.fennenex.data.Jugador;
import com.fennenex.data.Plantilla;
import com.fennenex.data.Rival;
import com.fennenex.lib.data.Data;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameData {

    private JSONObject jRaw;
    private JSONObject gameData;
    private JSONObject JSONlocal, JSONaway;
    private Rival teamlocal, teamaway;
    private List<Jugador> lineupLocal = new ArrayList<>();
    private List<Jugador> lineupAway = new ArrayList<>();
    private boolean isLeague = false;
    private boolean isTournament = false;
    private boolean isSprint = false;
    private JSONObject jRewards;
    private boolean isSummerLeague;

    public GameData(JSONObject jRaw) {
        this.jRaw = jRaw;
        if (jRaw != null) {
            // A tournament response nests the match under datos.mi_partido.
            isTournament = jRaw.has("datos") && jRaw.optJSONObject("datos").has("mi_partido");
            // A sprint response must contain the whole chain Sprints.sprint.partido.datos.
            isSprint = jRaw.has("Sprints") && jRaw.optJSONObject("Sprints").has("sprint") && jRaw.optJSONObject("Sprints").optJSONObject("sprint").has("partido") && jRaw.optJSONObject("Sprints").optJSONObject("sprint").optJSONObject("partido").has("datos");
            // Summer league is detected when datos.resultado.datos exists and is non-empty, read
            // through the Data wrapper.
            isSummerLeague = Data.getInstance(jRaw).getJSONObject("datos").getJSONObject("resultado").getJSONObject("datos").toJSONObject().length() > 0;
            // League is the remaining case where "datos" exists but none of the other layouts
            // matched. The tournament check comes first, so a response matching several layouts is
            // treated as a tournament.
            isLeague = jRaw.has("datos") && !isTournament && !isSprint && !isSummerLeague;
            if (isTournament){
                jRewards = jRaw.optJSONObject("datos").optJSONObject("recompensa");
                gameData = jRaw.optJSONObject("datos").optJSONObject("mi_partido");
            } else if (isLeague){
                gameData = Data.getInstance(jRaw).getJSONObject("datos").toJSONObject();
            } else if (isSummerLeague){
                gameData = Data.getInstance(jRaw).getJSONObject("datos").getJSONObject("resultado").getJSONObject("datos").toJSONObject();
            } else if (isSprint) {
                gameData = jRaw.optJSONObject("Sprints").optJSONObject("sprint").optJSONObject("partido").optJSONObject("datos");
            } else {
                // When no known layout matches, a copy of the payload without "usuario" is logged
                // to Crashlytics before gameData becomes null.
                if(jRaw.optJSONObject("Matches") == null) {
                    JSONObject debug = new JSONObject();
                    try {
                        debug = new JSONObject(jRaw.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    debug.remove("usuario");
                    // A payload longer than 5001 characters is cut to its first 5000; anything up
                    // to 5001 is logged whole.
                    FirebaseCrashlytics.getInstance().log(String.format("I/TAG: %s", debug.toString().substring(0, 5001 < debug.toString().length() ? 5000 : debug.toString().length())));
                }
                gameData = jRaw.optJSONObject("Matches") != null ? jRaw.optJSONObject("Matches").optJSONObject("datos") : null;
            }
            // Without a match object, teams and lineups stay unset: team getters return null and
            // lineups stay empty.
            if (gameData == null) return;

            JSONlocal = gameData.optJSONObject("local");
            JSONaway = gameData.optJSONObject("visitante");
            teamlocal = new Rival(JSONlocal);
            teamaway = new Rival(JSONaway);
            loadLineups();
        }
    }

    public boolean isTorneo() {
        return isTournament;
    }

    public JSONObject getGameData() {
        return gameData;
    }

    /**
     * Any value other than Away, null included, selects the local team.
     */
    public Rival getTeam(TeamType teamtype) {
        if(teamtype == TeamType.Away) return teamaway;
        else return teamlocal;
    }

    public Double getTeamValue(TeamType teamtype) {
        if(teamtype == TeamType.Away) return teamaway.getTeamValue();
        else return teamlocal.getTeamValue();
    }

    /**
     * Returns 0 when the team could not be built.
     */
    public int getIdFranchise(TeamType teamtype)
    {
        if (teamtype==TeamType.Away)
        {
            return teamaway!=null?this.teamaway.getFranchiseId():0;
        }    
        else
        {
            return teamlocal!=null?this.teamlocal.getFranchiseId():0; 
        }
    }

    public JSONObject getPersonalizacion(TeamType team) {
        if (team == TeamType.Away) {
            // Falls back to a new empty object, so callers never receive null here.
            return this.teamaway != null && this.teamaway.getPersonalizacion() != null ? this.teamaway.getPersonalizacion() : new JSONObject();
        } else {
            return this.teamlocal != null && this.teamlocal.getPersonalizacion() != null ? this.teamlocal.getPersonalizacion() : new JSONObject();
        }
    }

    public JSONObject getInfoVisitante()
    {
        return JSONaway;
    }

    public JSONObject getInfoLocal()
    {
        return JSONlocal;
    }

    public JSONObject getInfoRecompensa()
    {
        // Reads rewards from the match object first. If those are empty, it falls back to
        // jRewards, which is set only for tournaments and is otherwise null.
        JSONObject data = Data.getInstance(gameData).getJSONObject("recompensa").toJSONObject();
        if(data.length() > 0){
            Iterator<String> iterator = data.keys();
            boolean tieneRecompensas = false;
            while(iterator.hasNext()){
                String key = iterator.next();
                // True once any reward value is above zero. For example, values 0 and 0 leave it
                // false, and for a summer league the result is then replaced with an empty object.
                tieneRecompensas = tieneRecompensas || Data.getInstance(gameData).getJSONObject("recompensa").getInt(key).toInt() > 0;
            }

            if(!tieneRecompensas && isSummerLeague){
                data = new JSONObject();
            }
        } else {
            data = jRewards;
        }

        return data;
    }

    public JSONObject getInfoResumen()
    {
        return gameData.optJSONObject("resumen");
    }

    public List<Jugador> getLineup(TeamType teamtype) {
        if(teamtype == TeamType.Away) return lineupAway;
        else return lineupLocal;
    }

    public enum TeamType {Local, Away}

    /**
     * Each side is rebuilt from its "plantilla" array and sorted with
     * Jugador.ComparadorIdPosCampo. A missing side keeps its empty initial list.
     */
    private void loadLineups() {
        if(JSONaway != null) {
            lineupAway = new Plantilla(JSONaway.optJSONArray("plantilla"));
            Collections.sort(lineupAway, new Jugador.ComparadorIdPosCampo());
        }

        if(JSONlocal != null) {
            lineupLocal = new Plantilla(JSONlocal.optJSONArray("plantilla"));
            Collections.sort(lineupLocal, new Jugador.ComparadorIdPosCampo());
        }
    }

    /**
     * After release, getLineup returns null for both sides, so callers must not use lineups
     * afterwards.
     */
    public void release() {
        if(lineupLocal != null) lineupLocal.clear();
        if(lineupAway != null) lineupAway.clear();
        lineupLocal = null;
        lineupAway = null;
    }
}
