/*
 * View contract for match details, with no methods beyond BaseView.
 */
package com.fennenex.core.matchdetails.presenter;

import com.fennenex.presenter.BaseView;

public interface MatchDetailsFragmentView extends BaseView {

}
