/*
 * Accumulates raw attack and defense sums, routing each player by isOffensivePosition, and reports
 * each sum divided by 12.0; getTeamValue adds the two scaled values. Example: raw attack 54 and
 * defense 30 report 4.5 and 2.5, team value 7.0.
 */
package com.fennenex.core.lineup.model;

import com.fennenex.data.Jugador;
import com.google.gson.Gson;

import java.io.Serializable;

public class LineUpValue implements Serializable {

    private static final long serialVersionUID = 3652534824126112946L;
    private double powerAttack;
    private double powerDefense;

    LineUpValue() {
        initialize();
    }

    public double getTeamValue() {
        return getPowerAttack() + getPowerDefense();
    }

    public double getPowerAttack() {
        return powerAttack / 12.0;
    }

    public double getPowerDefense() {
        return powerDefense / 12.0;
    }

    void addValue(Jugador jugador) {
        if (jugador.isOffensivePosition()) {
            powerAttack += jugador.getPlayerValue();
        } else {
            powerDefense += jugador.getPlayerValue();
        }
    }

    void subtractValue(Jugador jugador) {
        if (jugador.isOffensivePosition()) {
            powerAttack -= jugador.getPlayerValue();
        } else {
            powerDefense -= jugador.getPlayerValue();
        }
    }

    public void clear() {
        initialize();
    }

    private void initialize() {
        powerAttack = 0;
        powerDefense = 0;
    }

    /**
     * A Gson round trip yields a separate object with the same raw sums, so later additions to one
     * never affect the other.
     */
    protected LineUpValue cloneInstance() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), LineUpValue.class);
    }

}
