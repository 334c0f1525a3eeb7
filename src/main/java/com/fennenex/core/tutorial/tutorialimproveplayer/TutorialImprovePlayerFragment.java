/*
 * Supplies the improve_player key, so the base tutorial overlay steps through the Lang tutorial
 * texts improve_player_1, improve_player_2 and so on.
 */
package com.fennenex.core.tutorial.tutorialimproveplayer;

import com.fennenex.core.tutorial.TutorialFragment;

/**
 * Tutorial of the improve player screen.
 */
public class TutorialImprovePlayerFragment extends TutorialFragment {

    public static TutorialImprovePlayerFragment newInstance() {
        return new TutorialImprovePlayerFragment();
    }

    @Override
    protected String getTutorialKey() {
        return "improve_player";
    }
}
