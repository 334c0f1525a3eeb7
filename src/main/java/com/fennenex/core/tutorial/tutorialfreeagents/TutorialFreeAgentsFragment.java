package com.fennenex.core.tutorial.tutorialfreeagents;

import com.fennenex.core.tutorial.TutorialFragment;

/**
 * Tutorial of the free agents screen (direct buy and auctions).
 */
public class TutorialFreeAgentsFragment extends TutorialFragment {

    public static TutorialFreeAgentsFragment newInstance() {
        return new TutorialFreeAgentsFragment();
    }

    @Override
    protected String getTutorialKey() {
        return "free_agents";
    }
}
