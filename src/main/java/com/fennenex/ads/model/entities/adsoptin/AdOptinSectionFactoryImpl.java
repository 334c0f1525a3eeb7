/*
 * Turns a JSON object of named sections into a map from AdOptinType to a parsed AdOptinSection.
 * getSections walks the keys and maps each name to a type with AdOptinType.getType. It then hands
 * the section body to one private obtain method per type, which parses it with a shared Gson
 * instance into the matching concrete section class. Names that match no type resolve to UNKNOWN
 * and are left out of the result. Apart from the Gson instance, the factory keeps no state between
 * calls.
 */
package com.fennenex.ads.model.entities.adsoptin;

import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionCash;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionCoins;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionDailyBonus;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionDailyEventsTickets;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionDraft;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionEnergy;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionFreeEventPackPlayers;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionImprovePlayer;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionJobs;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionLevelUp;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionMilestones;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionTournaments;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class AdOptinSectionFactoryImpl implements AdOptinSectionFactory {
    /**
     * Created once in the constructor and reused for every section of every call.
     */
    private Gson gson;

    public AdOptinSectionFactoryImpl() {
        this.gson = new Gson();
    }

    /**
     * Builds a new map on each call, and an empty input object gives an empty map. Example:
     * {"jobs":{...},"foo":{...}} yields one entry, JOBS, because "foo" resolves to UNKNOWN and is
     * skipped.
     */
    @Override
    public HashMap<AdOptinType, AdOptinSection> getSections(JSONObject sectionsObject) {
        HashMap<AdOptinType, AdOptinSection> sections = new HashMap<>();
        String name;
        JSONObject section;
        AdOptinType sectionType;

        // JSONObject key order is not fixed, but the result is keyed by type, so order does not
        // change it. Keys are unique and each id maps to a distinct type, so no entry overwrites
        // another.
        for (Iterator<String> iterator = sectionsObject.keys(); iterator.hasNext(); ) {
            name = iterator.next();
            // Precondition: each section value must be a JSON object. For any other value
            // optJSONObject gives null, and the obtain method then throws NullPointerException
            // when it calls toString.
            section = sectionsObject.optJSONObject(name);
            sectionType = AdOptinType.getType(name);

            // UNKNOWN has no case, so the switch does nothing for it and that key adds no entry.
            switch (sectionType) {
                case DAILY_BONUS:
                    sections.put(AdOptinType.DAILY_BONUS, obtainDailyBonus(section));
                    break;
                case JOBS:
                    sections.put(AdOptinType.JOBS, obtainJobs(section));
                    break;
                case ENERGY:
                    sections.put(AdOptinType.ENERGY, obtainEnergy(section));
                    break;
                case TOURNAMENTS:
                    sections.put(AdOptinType.TOURNAMENTS, obtainTournaments(section));
                    break;
                case MILESTONES:
                    sections.put(AdOptinType.MILESTONES, obtainMilestones(section));
                    break;
                case LEVEL_UP:
                    sections.put(AdOptinType.LEVEL_UP, obtainLevelUp(section));
                    break;
                case DRAFT:
                    sections.put(AdOptinType.DRAFT, obtainDraft(section));
                    break;
                // The playerLevelUp section is parsed as AdOptinSectionImprovePlayer, the only
                // case whose class name differs from its type name.
                case PLAYER_LEVEL_UP:
                    sections.put(AdOptinType.PLAYER_LEVEL_UP, obtainPlayerLevelUp(section));
                    break;
                case DAILY_EVENTS_TICKETS:
                    sections.put(AdOptinType.DAILY_EVENTS_TICKETS, obtainDailyEventsTickets(section));
                    break;
                case FREE_EVENT_PACK_PLAYERS:
                    sections.put(AdOptinType.FREE_EVENT_PACK_PLAYERS, obtainFreeEventPackPlayers(section));
                    break;
                case COINS:
                    sections.put(AdOptinType.COINS, obtainCoins(section));
                    break;
                case CASH:
                    sections.put(AdOptinType.CASH, obtainCash(section));
                    break;
            }
        }

        return sections;
    }

    /**
     * Each obtain method turns the org.json object back into text and lets Gson build the concrete
     * section from that string, so the two JSON libraries meet only through the string form.
     */
    private AdOptinSection obtainFreeEventPackPlayers(JSONObject jsonResponse) {
        return gson.fromJson(jsonResponse.toString(), AdOptinSectionFreeEventPackPlayers.class);
    }

    private AdOptinSection obtainDailyEventsTickets(JSONObject jsonResponse) {
        return gson.fromJson(jsonResponse.toString(), AdOptinSectionDailyEventsTickets.class);
    }

    private AdOptinSection obtainDraft(JSONObject jsonResponse){
        return gson.fromJson(jsonResponse.toString(), AdOptinSectionDraft.class);
    }

    private AdOptinSection obtainLevelUp(JSONObject jsonResponse){
        return gson.fromJson(jsonResponse.toString(), AdOptinSectionLevelUp.class);
    }

    /**
     * Some obtain methods declare the concrete class as their return type and others declare
     * AdOptinSection; getSections stores all of them as AdOptinSection.
     */
    private AdOptinSectionTournaments obtainTournaments(JSONObject jsonResponse){
        return gson.fromJson(jsonResponse.toString(), AdOptinSectionTournaments.class);
    }

    private AdOptinSectionEnergy obtainEnergy(JSONObject jsonResponse){
        return gson.fromJson(jsonResponse.toString(), AdOptinSectionEnergy.class);
    }

    private AdOptinSectionJobs obtainJobs(JSONObject jsonResponse){
        return gson.fromJson(jsonResponse.toString(), AdOptinSectionJobs.class);
    }

    private AdOptinSectionDailyBonus obtainDailyBonus(JSONObject jsonResponse){
        return gson.fromJson(jsonResponse.toString(), AdOptinSectionDailyBonus.class);
    }

    private AdOptinSectionMilestones obtainMilestones(JSONObject jsonResponse){
        return gson.fromJson(jsonResponse.toString(), AdOptinSectionMilestones.class);
    }

    private AdOptinSection obtainPlayerLevelUp(JSONObject jsonResponse){
        return gson.fromJson(jsonResponse.toString(), AdOptinSectionImprovePlayer.class);
    }

    private AdOptinSection obtainCoins(JSONObject jsonResponse){
        return gson.fromJson(jsonResponse.toString(), AdOptinSectionCoins.class);
    }

    private AdOptinSection obtainCash(JSONObject jsonResponse){
        return gson.fromJson(jsonResponse.toString(), AdOptinSectionCash.class);
    }
}
