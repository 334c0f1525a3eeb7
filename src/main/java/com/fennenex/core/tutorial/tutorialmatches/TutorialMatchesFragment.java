package com.fennenex.core.tutorial.tutorialmatches;

import com.fennenex.core.tutorial.TutorialFragment;

/**
 * Tutorial of the rivals list (playing a match).
 */
public class TutorialMatchesFragment extends TutorialFragment {

    public static TutorialMatchesFragment newInstance() {
        return new TutorialMatchesFragment();
    }

    @Override
    protected String getTutorialKey() {
        return "matches";
    }
}
