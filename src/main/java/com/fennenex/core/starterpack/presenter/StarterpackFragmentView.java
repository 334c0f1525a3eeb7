/*
 * Declares what the starter pack presenter needs from its screen: the purchase outcome, bundle
 * buying, the chosen player ids as one string, and player selection.
 */
package com.fennenex.core.starterpack.presenter;

import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

import java.util.ArrayList;

import org.json.JSONObject;

public interface StarterpackFragmentView extends BaseView {

    void onPurchaseSuccess(JSONObject jsonObject);

    void buyBundle();

    String getStringPlayerIds();

    void setPlayerList(ArrayList<Jugador> players);

    void launchPlayerSelect();
}
