/*
 * Match details presenter that keeps a typed view reference and does no work in initialize.
 */
package com.fennenex.core.matchdetails.presenter;

import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

public class MatchDetailsFragmentPresenterImpl
        extends BasePresenterImpl
        implements MatchDetailsFragmentPresenter {
    
    // VIEW
    private MatchDetailsFragmentView view;
    
    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The base class receives the view first; this cast throws ClassCastException if the view
        // is not a MatchDetailsFragmentView.
        this.view = (MatchDetailsFragmentView) view;
    }
    
    @Override
    public void initialize(){
        
    }
    
}
