/*
 * Declares the actions a starter pack screen asks its presenter for: buying, and loading
 * selectable players.
 */
package com.fennenex.core.starterpack.presenter;

import com.fennenex.presenter.BasePresenter;

public interface StarterpackFragmentPresenter extends BasePresenter {

    void onBuyListener();

    void getPlayerSelectList();
}
