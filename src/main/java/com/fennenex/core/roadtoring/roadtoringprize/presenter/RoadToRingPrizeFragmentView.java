/*
 * View contract the prize presenter drives: either show a round's data or close the fragment.
 */
package com.fennenex.core.roadtoring.roadtoringprize.presenter;

import com.fennenex.data.sprints.Ronda;
import com.fennenex.presenter.BaseView;

public interface RoadToRingPrizeFragmentView extends BaseView {

    void loadData(Ronda sprintRound);
    void closeFragment();
}
