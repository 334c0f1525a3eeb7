/*
 * Models one event as parsed from JSON keys and derives values from the raw fields on demand.
 * Status and seconds to end come from epoch-second dates and the clock, player usages are also
 * offered as a SparseIntArray, and restrictions are parsed from colon-joined strings. List fields
 * start empty and the booster and loans pack start non-null, so a missing key leaves an empty
 * object rather than null. Getters return the stored lists themselves, so a change made through
 * one holder of this Event is seen by all of them.
 */
package com.fennenex.core.events.model;

import android.util.SparseIntArray;

import com.fennenex.core.events.cupsrewards.model.CupsRewardProbability;
import com.fennenex.data.Jugador;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Event implements Serializable {
    private static final long serialVersionUID = 4534833606911364754L;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("macro_id")
    private int macroId;

    /**
     * Epoch seconds, compared with System.currentTimeMillis() / 1000 in getStatus, getSecsToEnd
     * and UpdateEventNotificationsImpl.
     */
    @Expose
    @SerializedName("date_start")
    private int startDate;

    @Expose
    @SerializedName("date_end")
    private int endDate;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("image_new")
    private String imageNew;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("cost")
    private int cost;

    @Expose
    @SerializedName("enabled")
    private int enabled;

    @Expose
    @SerializedName("game_modes")
    private List<EventGame> eventGames = new ArrayList<>();

    /**
     * This list defaults to empty when the key is missing. getPlayerUsagesAsSparseIntArray and
     * setPlayerUsage then work on that empty list.
     */
    @Expose
    @SerializedName("usage_players")
    private List<PlayerUsage> playerUsages = new ArrayList<>();

    @Expose
    @SerializedName("booster")
    private EventBooster booster = new EventBooster();

    @Expose
    @SerializedName("lineup_players")
    private List<Integer> lineUpPlayers = new ArrayList<>();

    @Expose
    @SerializedName("event_players")
    private List<Jugador> eventPlayers = new ArrayList<>();

    @Expose
    @SerializedName("players_cup_categories")
    private List<CupsRewardProbability> playersCupCategories = new ArrayList<>();

    @Expose
    @SerializedName("rules_trad")
    private String rulesText;

    @Expose
    @SerializedName("stars_dificulty")
    private int starsDifficulty;

    /**
     * Each entry is two integers joined by a colon. getRestrictions parses them into key and
     * value, and EventCheckValidLineUpInteractorImpl looks the keys up by getPosicion().
     */
    @Expose
    @SerializedName("restrictions")
    private List<String> restrictions = new ArrayList<>();

    @Expose
    @SerializedName("restrictions_trad")
    private String restrictionsText;

    @Expose
    @SerializedName("trophies")
    private int trophies;

    @Expose
    @SerializedName("max_trophies")
    private int maxTrophies;

    /**
     * Epoch seconds of the last usage update; UpdateEventNotificationsImpl measures the recovered
     * usage from it.
     */
    @Expose
    @SerializedName("last_usage")
    private int lastUsageUpdate;

    @Expose
    @SerializedName("progress")
    private float progress;

    @Expose
    @SerializedName("event_type_text")
    private String typeName = "";

    @Expose
    @SerializedName("packs_cesiones")
    private LoansPack loansPack;

    /**
     * Has no Expose or SerializedName annotation, and in the code here it changes only through
     * setNewEvent.
     */
    private boolean isNewEvent;

    public Event(){
        // Created here so that getLoansPack returns an object even when the JSON has no
        // packs_cesiones key.
        loansPack = new LoansPack();
    }

    public int getId(){
        return id;
    }

    public int getMacroId(){
        return macroId;
    }

    public int getStartDate(){
        return startDate;
    }

    public int getEndDate(){
        return endDate;
    }

    public String getImage(){
        return image;
    }

    public String getImageNew(){return imageNew;}

    public String getName(){
        return name;
    }

    //0: not started yet, 1: running, 2: finished.
    public int getStatus(){
        // The boundaries count as running: at exactly startDate or exactly endDate the result is
        // 1.
        long currentTimeStamp = System.currentTimeMillis() / 1000;

        if(currentTimeStamp < startDate)
            return 0;

        if(currentTimeStamp > endDate)
            return 2;

        return 1;
    }

    public boolean isNewEvent(){ return isNewEvent; }

    public void setNewEvent(boolean isNewEvent){ this.isNewEvent = isNewEvent; }

    public long getSecsToEnd(){
        long ts = System.currentTimeMillis() / 1000;
        // Clamped at zero, so a finished event reports 0 rather than a negative count.
        long secsToFinish = getEndDate() - ts;
        return secsToFinish < 0 ? 0 : secsToFinish;
    }

    public int getCost(){
        return cost;
    }

    public boolean isEnabled(){
        return enabled == 1;
    }

    public List<EventGame> getEventGames(){
        return eventGames;
    }

    public List<Jugador> getEventPlayers(){
        return eventPlayers;
    }

    public SparseIntArray getPlayerUsagesAsSparseIntArray(){
        SparseIntArray usageArray = new SparseIntArray();
        // If two entries share an id, the later entry's usage wins.
        for(PlayerUsage player : playerUsages)
            usageArray.put(player.getId(), player.getUsage());
        return usageArray;
    }

    public List<PlayerUsage> getPlayerUsages(){
        // Returns the live list, so a caller that edits it changes this event.
        return this.playerUsages;
    }

    public void setPlayerUsage(int playerId, int playerUsage){
        boolean found = false;
        // Updates only the first entry with a matching id and appends a new entry when none
        // matches, so a repeated call for an id it already added updates that entry instead of
        // adding another.
        for(PlayerUsage player : playerUsages){
            if(player.getId() == playerId){
                found = true;
                player.setUsage(playerUsage);
                break;
            }
        }


        if(!found) {
            playerUsages.add(new PlayerUsage(playerId, playerUsage));
        }
    }

    public List<Integer> getLineUpPlayers(){
        return lineUpPlayers;
    }

    public void setLineUpPlayers(List<Integer> lineUpPlayers){
        this.lineUpPlayers = lineUpPlayers;
    }

    public List<CupsRewardProbability> getPlayersCupCategories(){
        return playersCupCategories;
    }

    public LoansPack getLoansPack(){
        return loansPack;
    }

    public EventBooster getBooster(){
        return booster;
    }

    public void setBooster(EventBooster booster){
        this.booster = booster;
    }

    public String getRulesText(){
        return rulesText;
    }

    public int getStarsDifficulty(){
        return starsDifficulty;
    }

    public SparseIntArray getRestrictions(){
        // Builds a new array on every call. For ["2:3", "4:1"] the result maps 2 to 3 and 4 to 1.
        // A repeated key keeps its last value, and an entry without a colon or with non-numeric
        // parts throws.
        SparseIntArray restrictions = new SparseIntArray();
        for(String restriction : this.restrictions){
            String parts[] = restriction.split(":");
            restrictions.put(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]));
        }

        return restrictions;
    }

    public String getRestrictionsText(){
        return restrictionsText;
    }

    public int getTrophies(){
        return trophies;
    }

    public int getMaxTrophies(){
        return maxTrophies;
    }

    public int getLastUsageUpdate(){
        return lastUsageUpdate;
    }

    public float getProgress(){
        return progress;
    }

    public String getTypeName(){
        return typeName;
    }
}
