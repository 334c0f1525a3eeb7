package com.fennenex.core.shop.shopsection.presenter;

import com.fennenex.data.Equipamiento;
import com.fennenex.presenter.BaseView;

import java.util.List;

/**
 * Screen operations the shop section presenter drives.
 */
public interface ShopSectionView extends BaseView {
    void refreshItems(List<Equipamiento> listaCompleta);
    void launchTutorial();
}
