/*
 * Marker presenter contract for match details, adding nothing to BasePresenter.
 */
package com.fennenex.core.matchdetails.presenter;

import com.fennenex.presenter.BasePresenter;

public interface MatchDetailsFragmentPresenter extends BasePresenter {

}
