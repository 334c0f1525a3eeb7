/*
 * Marker presenter type for the Road to Ring prize fragment, adding nothing beyond BasePresenter.
 */
package com.fennenex.core.roadtoring.roadtoringprize.presenter;

import com.fennenex.presenter.BasePresenter;

public interface RoadToRingPrizeFragmentPresenter extends BasePresenter {

}
