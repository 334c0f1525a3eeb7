/*
 * Supplies the lineup key, so the base tutorial overlay steps through the Lang tutorial texts
 * lineup_1, lineup_2 and so on.
 */
package com.fennenex.core.tutorial.tutoriallineup;

import com.fennenex.core.tutorial.TutorialFragment;

/**
 * Tutorial of the lineup editor.
 */
public class TutorialLineUpFragment extends TutorialFragment {

    public static TutorialLineUpFragment newInstance() {
        return new TutorialLineUpFragment();
    }

    @Override
    protected String getTutorialKey() {
        return "lineup";
    }
}
