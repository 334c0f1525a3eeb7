package com.fennenex.core.franchisebattle.standings.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The playoff rounds, by the round code the server gives them ("-7" round of 16 … down to the final).
 */
public class PlayoffRounds implements Serializable {
    private static final long serialVersionUID = -8876920342193573362L;

    private Map<String, PlayoffRound> rounds = new HashMap<>();

    public Map<String, PlayoffRound> getRounds() {
        return rounds;
    }
}
