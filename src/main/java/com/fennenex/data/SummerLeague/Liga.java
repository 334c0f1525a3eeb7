/*
 * Process-wide singleton for summer-league state. It reads the schedule and standings from the
 * local database through the static db helper, and writes JSON arrays from the server into those
 * tables. It also keeps in-memory live matches, the season ranking, conference and division
 * leaders, the collaborative booster, playoff rounds and reward flags. updateLiga records the
 * server time together with the local clock; getServer_time and the schedule queries that depend
 * on it rely on that pair. Storing franchise standings recomputes the leaders right after the rows
 * are written.
 */
package com.fennenex.data.SummerLeague;

import static com.fennenex.db.Database.db;
import static com.fennenex.tools.Functions.myLog;

import android.database.Cursor;

import com.fennenex.core.franchisebattle.standings.model.PlayoffFranchise;
import com.fennenex.core.franchisebattle.standings.model.PlayoffMatch;
import com.fennenex.core.franchisebattle.standings.model.PlayoffRound;
import com.fennenex.core.franchisebattle.standings.model.PlayoffRounds;
import com.fennenex.data.Config;
import com.fennenex.lib.data.Data;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Liga {
    private static Liga instancia;

    /**
     * Returns the first row of db.getMiUltimoPartido as a CalendarioLiga. It returns null when the
     * cursor is null or empty, and closes the cursor first in both cases.
     */
    public CalendarioLiga getMiUltimoPartidoDisputado() {
        Cursor c = db.getMiUltimoPartido();
        if (c == null)
            return null;

        CalendarioLiga liga = null;
        if (c.moveToFirst())
            liga = new CalendarioLiga(c);

        c.close();

        return liga;
    }

    /**
     * Tries three sources in turn: the in-memory live matches, then pending calendar rows, then
     * the most recent calendar row. The map is not created here, so updatePartidosLive or
     * setPartidos_live must have run first.
     */
    public CalendarioLiga getMiProximoPartido() {
        CalendarioLiga liga = null;
        LinkedHashMap<Integer, CalendarioLiga> lista = getInstance().getPartidos_live();
        for (int partido_id : lista.keySet()) {
            CalendarioLiga c = lista.get(partido_id);
            if ((c.getId_team_home() == Config.id_franquicia) || (c.getId_team_visitor() == Config.id_franquicia)) {
                // Matches with state 1 are skipped. The loop never breaks, so among the rest the
                // last own match in map order wins.
                if (c.getEstadoPartido() != 1) {
                    liga = c;
                }
            }
        }

        //si no hay proximo partido, cogemos el primer partido pendiente de disputar que tengamos en el calendario
        if (liga == null) {
            // Own matches with no scores and a game_mktime later than the extrapolated server time
            // in seconds, earliest id first. LIMIT 1 makes the do-while run at most once.
            String sSql = "SELECT * FROM calendario_liga where (id_team_home=? or id_team_visitor=?) AND home_pts IS NULL AND visitor_pts IS NULL AND game_mktime>? ORDER BY id ASC LIMIT 1;";
            String[] args = {"" + Config.id_franquicia, "" + Config.id_franquicia, "" + getInstance().getServer_time()};

            Cursor c = db.execSQL(sSql, args);
            if (c.moveToFirst()) {
                do {
                    liga = new CalendarioLiga(c);

                } while (c.moveToNext());
            }
            c.close();
        }

        //si no hay proximo partido, cogemos el ultimo disputado
        if (liga == null) {
            // Last resort: the own match with the latest game_mktime, played or not. The result
            // stays null only when the calendar has no row for this franchise.
            String sSql = "SELECT * FROM calendario_liga where (id_team_home=? or id_team_visitor=?) ORDER BY game_mktime DESC LIMIT 1;";
            String[] args = {"" + Config.id_franquicia, "" + Config.id_franquicia};

            Cursor c = db.execSQL(sSql, args);
            if (c.moveToFirst()) {
                do {
                    liga = new CalendarioLiga(c);

                } while (c.moveToNext());
            }
            c.close();
        }
        return liga;
    }

    /**
     * Rows with conference equal to num, sorted by wins descending. conference_order goes to
     * db.queryRanking unchanged.
     */
    public ArrayList<RankingLiga> getTopRankingFranquicia(String conference_order, int num) {
        Cursor c = db.queryRanking("conference=" + num, "wins DESC", conference_order);
        ArrayList<RankingLiga> lista_top = new ArrayList<RankingLiga>();
        if (c.moveToFirst()) {
            do {
                RankingLiga r = new RankingLiga(c);
                lista_top.add(r);
            } while (c.moveToNext());
        }
        c.close();
        return lista_top;
    }

    /**
     * Null entries in the array are skipped. Leaders are recomputed only when the array has at
     * least one element, after every row has been written.
     */
    public void updateRankingFranquicia(JSONArray lista_jugadores) {
        if ((lista_jugadores != null) && (lista_jugadores.length() != 0)) {
            for (int i = 0; i < lista_jugadores.length(); i++) {
                JSONObject new_l = lista_jugadores.optJSONObject(i);
                if (new_l != null) {
                    RankingLiga rk = new RankingLiga(new_l);
                    db.UpdateRankingFranquicias(rk);
                }
            }
            updateLideres();
        }
    }

    public static final String LIGA_NO_RANK = "-";

    String my_rank;
    /**
     * Server clock in seconds as reported by the last "ahora"; it pairs with local_time.
     */
    long server_time;

    public LinkedHashMap<Integer, CalendarioLiga> getPartidos_live() {
        return partidos_live;
    }

    public void setPartidos_live(LinkedHashMap<Integer, CalendarioLiga> partidos_live) {
        this.partidos_live = partidos_live;
    }

    private LinkedHashMap<Integer, CalendarioLiga> partidos_live;


    public String getMy_rank() {
        return my_rank;
    }

    public void setMy_rank(String my_rank) {
        this.my_rank = my_rank;
    }

    /**
     * Extrapolates the server time by the whole seconds elapsed locally since local_time was
     * taken. For example, server_time 1000 and a local_time 5,500 ms ago give 5500 / 1000 = 5, so
     * the result is 1005.
     */
    public long getServer_time() {
        long diff = System.currentTimeMillis() - local_time;
        diff = diff / 1000;
        return server_time + diff;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    /**
     * Returns calendar rows whose game_date lies from one day before to one day after the
     * extrapolated server time, bounds included, in ascending id order.
     */
    public ArrayList<CalendarioLiga> getCalendarioHome() {
        ArrayList<CalendarioLiga> lista_top = new ArrayList<CalendarioLiga>();
        long server = getInstance().getServer_time() * 1000;

        String ma = "";
        String ay = "";

        // The server time is converted to milliseconds above. 24 * 60 * 60 * 1000 = 86,400,000 ms,
        // which still fits in an int.
        Date manana_s = new Date(server + 24 * 60 * 60 * 1000);
        Date ayer_s = new Date(server - 24 * 60 * 60 * 1000);


        ay = CalendarioLiga.DATE_FORMAT.format(ayer_s);
        ma = CalendarioLiga.DATE_FORMAT.format(manana_s);
        myLog("andres", "ayer: " + ay + "  mañana:" + ma);


        Cursor c = db.queryCalendario("game_date>='" + ay + "' and game_date<='" + ma + "'", "id ASC", "16");
        if (c.moveToFirst()) {
            do {
                CalendarioLiga r = new CalendarioLiga(c);
                lista_top.add(r);
            } while (c.moveToNext());
        }
        c.close();
        return lista_top;
    }

    /**
     * Collects every non-null object first, then hands the whole list to db.UpdateCalendario in a
     * single call. A null or empty array writes nothing.
     */
    public void updateCalendario(JSONArray lista_jugadores) {
        if ((lista_jugadores != null) && (lista_jugadores.length() != 0)) {
            ArrayList<CalendarioLiga> mi_lista = new ArrayList<CalendarioLiga>();
            for (int i = 0; i < lista_jugadores.length(); i++) {
                JSONObject new_l = lista_jugadores.optJSONObject(i);
                if (new_l != null) {
                    CalendarioLiga rk = new CalendarioLiga(new_l);
                    mi_lista.add(rk);
                }
            }
            db.UpdateCalendario(mi_lista);
        }
    }

    /**
     * Merges into the live map instead of replacing it: entries not in the array are kept. Matches
     * are keyed by "id", which becomes 0 when missing. A repeated id overwrites the value but
     * keeps its first insertion position, because the map is a LinkedHashMap.
     */
    public void updatePartidosLive(JSONArray lista_jugadores) {
        if (partidos_live == null) {
            // The map is created even when the array is empty, so getPartidos_live is non-null
            // after any call.
            partidos_live = new LinkedHashMap<Integer, CalendarioLiga>();
        }
        if ((lista_jugadores == null) || (lista_jugadores.length() == 0)) {
            return;
        }
        for (int i = 0; i < lista_jugadores.length(); i++) {
            JSONObject new_l = lista_jugadores.optJSONObject(i);
            if (new_l != null) {
                CalendarioLiga rk = new CalendarioLiga(new_l);
                partidos_live.put(new_l.optInt("id"), rk);
            }
        }
    }

    /**
     * Each non-null object becomes a PremioSummerLeague and is written with db.UpdatePremiosLiga.
     * A null or empty array does nothing.
     */
    public void updatePremios(JSONArray lista_jugadores) {
        if ((lista_jugadores == null) || (lista_jugadores.length() == 0)) {
            return;
        }
        for (int i = 0; i < lista_jugadores.length(); i++) {
            JSONObject new_l = lista_jugadores.optJSONObject(i);
            if (new_l != null) {
                PremioSummerLeague rk = new PremioSummerLeague(new_l);
                db.UpdatePremiosLiga(rk);
            }
        }
    }

    /**
     * Same pattern as updatePremios, but each object becomes a RankingLiga written with
     * db.UpdateRankingLastSeason.
     */
    public void updateRankingLastSeason(JSONArray lista_jugadores) {
        if ((lista_jugadores == null) || (lista_jugadores.length() == 0)) {
            return;
        }
        for (int i = 0; i < lista_jugadores.length(); i++) {
            JSONObject new_l = lista_jugadores.optJSONObject(i);
            if (new_l != null) {
                RankingLiga rk = new RankingLiga(new_l);
                db.UpdateRankingLastSeason(rk);
            }
        }
    }

    /**
     * Keyed by position; as a TreeMap it iterates in ascending position order.
     */
    private TreeMap<Integer, RankingSeason> ranking_season;
    public TreeMap<Integer, RankingSeason> getRanking_season() {
        return ranking_season;
    }

    public void setRanking_season(TreeMap<Integer, RankingSeason> ranking_season) {
        this.ranking_season = ranking_season;
    }

    /**
     * A null array leaves the previous ranking untouched, while an empty array clears it. Entries
     * with the same "posicion" overwrite each other, so the last one wins. A missing "soy_yo"
     * defaults to 0, which means false.
     */
    public void updateRankingSeason(JSONArray lista_jugadores) {
        if (lista_jugadores == null) {
            return;
        }
        if (ranking_season == null)
            ranking_season = new TreeMap<Integer, RankingSeason>();

        ranking_season.clear();

        for (int i = 0; i < lista_jugadores.length(); i++) {
            JSONObject new_l = lista_jugadores.optJSONObject(i);
            ranking_season.put(new_l.optInt("posicion"), new RankingSeason(new_l.optString("nombre"),
                    new_l.optInt("posicion"), new_l.optInt("puntos"), new_l.optInt("soy_yo", 0) == 1));
        }
    }

    /**
     * Franchise ids of the leaders, filled by updateLideres in conference or division order. Each
     * slot stays -1 until a query fills it.
     */
    int[] lideresConferencia = {-1, -1};
    int[] lideresDivision = {-1, -1, -1, -1, -1, -1};

    public int[] getLideresConferencia() {
        return lideresConferencia;
    }

    public void setLideresConferencia(int[] lideresConferencia) {
        this.lideresConferencia = lideresConferencia;
    }

    public int[] getLideresDivision() {
        return lideresDivision;
    }

    public void setLideresDivision(int[] lideresDivision) {
        this.lideresDivision = lideresDivision;
    }

    private boolean updateHome = false;
    public boolean isUpdateHome() {
        return updateHome;
    }

    /**
     * The flag can only become true when Config.config_summer_recargar_home is set; otherwise it
     * is forced to false.
     */
    public void setUpdateHome(boolean updateHome) {
        if (Config.config_summer_recargar_home)
            this.updateHome = updateHome;
        else
            this.updateHome = false;
    }

    /**
     * Returns early, leaving both arrays unchanged, if the database cannot be opened or the table
     * is missing. When the conference query returns no rows, the division part is skipped too.
     */
    public void updateLideres() {
        if (!db.open(true))
            return;
        if (!db.tableExist("ranking_franquicias"))
            return;
        // conferencia
        Cursor c = db.execSQL("select id, max(pct) from ranking_franquicias group by conference order by conference;", null);
        if (c == null)
            return;
        if (!c.moveToFirst()) {
            c.close();
            return;
        }

        int i = 0;
        do {
            lideresConferencia[i] = c.getInt(0);
            i++;
        } while (c.moveToNext());
        c.close();

        //division
        c = db.execSQL(String.format("select id, max(pct),division from ranking_franquicias group by division order by division limit %s;", lideresDivision.length), null);
        if (c == null)
            return;
        if (!c.moveToFirst()) {
            c.close();
            return;
        }
        i = 0;
        do {
            lideresDivision[i] = c.getInt(0);
            i++;
        } while (c.moveToNext());
        c.close();
    }

    /**
     * Local System.currentTimeMillis taken when the server time was last recorded; getServer_time
     * measures elapsed time from it.
     */
    long local_time;

    public long getLocal_time() {
        return local_time;
    }

    public void setLocal_time(long local_time) {
        this.local_time = local_time;
    }

    /**
     * Created lazily on the first call; every caller shares this one object afterwards.
     */
    public static Liga getInstance() {
        if (instancia == null) instancia = new Liga();
        return instancia;
    }

    private CalendarioLiga miPartido;

    public CalendarioLiga getMiPartido() {
        return miPartido;
    }

    public void setMiPartido(CalendarioLiga miPartido) {
        this.miPartido = miPartido;
    }

    /**
     * optString never returns null (it gives "" when the key is missing), so my_rank is always
     * overwritten. The server time changes only when "ahora" is non-empty, but local_time is reset
     * on every call.
     */
    public void updateLiga(JSONObject jsonLiga) {
        if (jsonLiga.optString("my_rank") != null) {
            setMy_rank(jsonLiga.optString("my_rank"));
        }
        if (!jsonLiga.optString("ahora").isEmpty()) {
            setServer_time(Integer.parseInt(jsonLiga.optString("ahora")));
        }
        setLocal_time(System.currentTimeMillis());

        // newInstance reads the booster currently stored here to carry over its old percentage, so
        // it must run before this field is replaced.
        collaborativeBooster = CollaborativeBooster.newInstance(Data.getInstance(jsonLiga).getJSONObject("equipamiento").toJSONObject().toString());
        // Each reward button flag is true only when the server sends 1.
        isRegularRewardAvailable = Data.getInstance(jsonLiga).getInt("boton_premio_final").toInt() == 1;
        isPlayoffsRewardAvailable = Data.getInstance(jsonLiga).getInt("boton_premio_playoffs").toInt() == 1;
    }

    private CollaborativeBooster collaborativeBooster;

    public CollaborativeBooster getCollaborativeBooster() {
        return collaborativeBooster;
    }

    public void setCollaborativeBooster(CollaborativeBooster collaborativeBooster) {
        this.collaborativeBooster = collaborativeBooster;
    }

    // Almacena todo el objeto playoffRounds devuelto por el servidor
    private PlayoffRounds playoffRounds;

    public PlayoffRounds getPlayoffRounds() {
        return playoffRounds;
    }

    /**
     * Builds the whole playoff tree with custom adapters. The top-level object's keys name rounds,
     * and each round's keys name matches. The result replaces playoffRounds entirely.
     */
    public void updatePlayoffsRounds(JSONObject json) {
        GsonBuilder builder = new GsonBuilder()
                .registerTypeAdapter(PlayoffFranchise.class, new JsonDeserializer<PlayoffFranchise>() {
                    @Override
                    public PlayoffFranchise deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        // An empty object {} becomes null rather than a franchise with default
                        // fields. The inner plain Gson does not use these adapters.
                        if (json == null || json.getAsJsonObject() == null || json.getAsJsonObject().size() == 0) {
                            return null;
                        }

                        Gson gson = new Gson();

                        PlayoffFranchise franchise = gson.fromJson(json, PlayoffFranchise.class);

                        return franchise;
                    }
                })
                .registerTypeAdapter(PlayoffRound.class, new JsonDeserializer<PlayoffRound>() {
                    @Override
                    public PlayoffRound deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        PlayoffRound round = new PlayoffRound();
                        //Matches dentro de la ronda
                        for (String key : json.getAsJsonObject().keySet()) {
                            // Deserializing through the context lets nested types inside each
                            // match use this builder's adapters.
                            PlayoffMatch match = (PlayoffMatch) context.deserialize((json.getAsJsonObject().getAsJsonObject(key)), PlayoffMatch.class);
                            round.getMatches().put(key, match);
                        }
                        return round;
                    }
                })
                .registerTypeAdapter(PlayoffRounds.class, new JsonDeserializer<PlayoffRounds>() {
                    @Override
                    public PlayoffRounds deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        PlayoffRounds rounds = new PlayoffRounds();
                        //Ronda dentro de playoffRounds
                        for (String key : json.getAsJsonObject().keySet()) {
                            PlayoffRound round = (PlayoffRound) context.deserialize((json.getAsJsonObject().getAsJsonObject(key)), PlayoffRound.class);
                            rounds.getRounds().put(key, round);
                        }
                        return rounds;
                    }
                });

        playoffRounds = builder.create().fromJson(json.toString(), PlayoffRounds.class);
    }

    private boolean isRegularRewardAvailable;

    public boolean isRegularRewardAvailable() {
        return isRegularRewardAvailable;
    }

    public void setRegularRewardAvailable(boolean isRegularRewardAvailable) {
        this.isRegularRewardAvailable = isRegularRewardAvailable;
    }

    private boolean isPlayoffsRewardAvailable;

    public boolean isPlayoffsRewardAvailable() {
        return isPlayoffsRewardAvailable;
    }

    public void setPlayoffsRewardAvailable(boolean isPlayoffsRewardAvailable) {
        this.isPlayoffsRewardAvailable = isPlayoffsRewardAvailable;
    }

    public int getPosDivisionEquipo( int division)
    {
        return 0;
    }

    /**
     * Position (1 = best pct) of a franchise within its conference in the franchise standings, or 0
     * when it is not in them.
     */
    public int getPosicionRankingFranquicias(int id_franquicia) {
        String[] args = {"" + id_franquicia};
        // Self-join: t selects the given franchise, and r lists every franchise in its conference
        // by pct, then wins. The loop stops at the first row with the given id, so if it is the
        // third row, getPosition 2 gives position 3.
        Cursor c = db.execSQL("select r.id from ranking_franquicias r, ranking_franquicias t where t.id=? and r.conference=t.conference order by r.pct desc, r.wins desc", args);
        int pos = 0;
        if (c.moveToFirst()) {
            do {
                if (c.getInt(0) == id_franquicia) pos = c.getPosition() + 1;
            } while (pos == 0 && c.moveToNext());
        }
        c.close();
        return pos;
    }

    /**
     * Position of this client's own franchise, Config.id_franquicia.
     */
    public int getMiPosicionRankingFranquicias() {
        return getPosicionRankingFranquicias(Config.id_franquicia);
    }

    /**
     * Rows of one division, sorted by conference, then pct descending, then gb_division
     * descending.
     */
    public ArrayList<RankingLiga> getRankingDivisionOrdenado(int division) {

        ArrayList<RankingLiga> lista_top = new ArrayList<RankingLiga>();
        String args[] = {division+""};
        String sql ="select * from ranking_franquicias where division=? order by conference asc, pct desc, gb_division desc";
        myLog("sql",sql);
        Cursor c = db.execSQL(sql, args);
        if (c.moveToFirst()) {
            do {
                RankingLiga r = new RankingLiga(c);
                lista_top.add(r);
            } while (c.moveToNext());
        }
        c.close();
        return lista_top;
    }

    /**
     * Distinct division numbers found in the standings, in ascending order.
     */
    public List<Integer> getRankingDivisionsIds(){

        String sql = String.format("select distinct(division) from %s order by division", "ranking_franquicias");
        List<Integer> lista = new ArrayList<Integer>();
        Cursor cursor = db.execSQL(sql, new String[]{});

        if(cursor.moveToFirst()){
            do{
                lista.add(cursor.getInt(cursor.getColumnIndex("division")));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return lista;
    }
}
