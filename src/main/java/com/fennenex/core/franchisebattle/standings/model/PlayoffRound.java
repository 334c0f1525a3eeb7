package com.fennenex.core.franchisebattle.standings.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The series of one playoff round, by the key the server gives them ("p1", "p2"…).
 */
public class PlayoffRound implements Serializable {
    private static final long serialVersionUID = 3012644738720391057L;

    private Map<String, PlayoffMatch> matches = new HashMap<>();

    public Map<String, PlayoffMatch> getMatches() {
        return matches;
    }
}
