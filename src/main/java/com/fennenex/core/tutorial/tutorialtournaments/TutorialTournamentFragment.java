package com.fennenex.core.tutorial.tutorialtournaments;

import android.os.Bundle;

import com.fennenex.core.tutorial.TutorialFragment;

/**
 * Tutorial of the tournaments, in two parts: 0 on the tournament packs screen, 1 on a pack's
 * tournament map.
 */
public class TutorialTournamentFragment extends TutorialFragment {

    private static final String PARAM_PART = "part";

    public static TutorialTournamentFragment newInstance(int part) {
        TutorialTournamentFragment fragment = new TutorialTournamentFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_PART, part);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTutorialKey() {
        int part = getArguments() != null ? getArguments().getInt(PARAM_PART) : 0;
        return "tournaments_" + part;
    }
}
