package com.fennenex.core.shop.shopsection.presenter;

import com.fennenex.data.Equipamiento;
import com.fennenex.presenter.BasePresenter;

import java.util.List;

/**
 * Actions the shop section forwards to its presenter; both pass the section's full item list.
 */
public interface ShopSectionPresenter extends BasePresenter {
    void onBuyItem(Equipamiento item, List<Equipamiento> items);

    void suitUpJersey(int sectorId, List<Equipamiento> items);
}
