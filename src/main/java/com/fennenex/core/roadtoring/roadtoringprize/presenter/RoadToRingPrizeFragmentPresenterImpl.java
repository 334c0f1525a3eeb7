/*
 * Presenter for the Road to Ring prize fragment: it hands the Ronda given at construction to its
 * view, or closes the fragment when that Ronda is null.
 */
package com.fennenex.core.roadtoring.roadtoringprize.presenter;

import com.fennenex.data.sprints.Ronda;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

public class RoadToRingPrizeFragmentPresenterImpl extends BasePresenterImpl implements RoadToRingPrizeFragmentPresenter {

    private RoadToRingPrizeFragmentView view;
    private Ronda sprintRound;

    public RoadToRingPrizeFragmentPresenterImpl(Ronda sprintRound){
        super();
        this.sprintRound = sprintRound;
    }

    @Override
    public void setView(BaseView view){
        super.setView(view);
        // The cast throws ClassCastException unless the view implements
        // RoadToRingPrizeFragmentView, and setView must run before initialize, which dereferences
        // this field.
        this.view = (RoadToRingPrizeFragmentView) view;
    }

    @Override
    public void initialize(){
        if(this.sprintRound == null){
            this.view.closeFragment();
            return;
        }
        this.view.loadData(sprintRound);
    }
}
