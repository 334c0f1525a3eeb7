/*
 * Shows the deal of a negotiation and forwards the Yes and No buttons to a presenter that the
 * subclass supplies. The NegotiationData travels as a serialized argument. onActivityCreated reads
 * it, builds the presenter, attaches this fragment as its view and wires the buttons before
 * initialize fills the screen. Every view method looks its views up through getView, so they only
 * work while the view exists; onDestroyView detaches the presenter first.
 */
package com.fennenex.core.playertransaction.confirmation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.confirmation.presenter.PlayerTransactionConfirmationFragmentPresenter;
import com.fennenex.core.playertransaction.confirmation.presenter.PlayerTransactionConfirmationFragmentView;
import com.fennenex.core.renewals.renewalshow.RenewalShowFragment;
import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;
import com.fennenex.view.PlayerView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Last step of a negotiation: the deal is shown and, once confirmed, the signing show follows.
 * Subclasses give the market's presenter.
 */
public abstract class PlayerTransactionConfirmationFragment extends CommonFragment implements PlayerTransactionConfirmationFragmentView {

    protected static final String ARG_NEGOTIATION_DATA = "negotiation_data";

    private PlayerTransactionConfirmationFragmentPresenter presenter;

    /**
     * Subclass factories pass their new fragment here. The data goes into the arguments Bundle,
     * which the platform keeps when it recreates the fragment, and comes back out in
     * onActivityCreated.
     */
    protected static <T extends PlayerTransactionConfirmationFragment> T withNegotiationData(T fragment, NegotiationData negotiationData) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_NEGOTIATION_DATA, negotiationData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_transaction_confirmation, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View view = getView();
        final NegotiationData negotiationData = getArguments() == null ? null
                : (NegotiationData) getArguments().getSerializable(ARG_NEGOTIATION_DATA);
        // Without a view or negotiation data there is nothing to show, so the screen closes
        // instead of building a presenter.
        if (view == null || negotiationData == null) {
            miInterfaz.finishFragment();
            return;
        }

        presenter = obtainPresenter(negotiationData);
        // setView must come before initialize, because initialize draws through the view.
        presenter.setView(this);
        view.findViewById(R.id.player_transaction_confirmation_tv_confirm).setOnClickListener(v -> presenter.onConfirmButtonClick());
        view.findViewById(R.id.player_transaction_confirmation_tv_cancel).setOnClickListener(v -> presenter.onCancelButtonClick());
        presenter.initialize();
    }

    @Override
    public void onDestroyView() {
        // The presenter is told first so it stops using this view. presenter is then nulled, so a
        // second call does nothing.
        if (presenter != null) presenter.onDestroyView();
        presenter = null;
        super.onDestroyView();
    }

    /**
     * Casts the found view to TextView for the label setters; getView must not be null when this
     * runs.
     */
    private TextView text(int id) {
        return getView().findViewById(id);
    }

    @Override
    public void setMainColor(int color) {
        // The main color paints both the header and the confirm button.
        getView().findViewById(R.id.player_transaction_confirmation_v_header).setBackgroundColor(color);
        text(R.id.player_transaction_confirmation_tv_confirm).setBackgroundColor(color);
    }

    @Override
    public void setSecondaryColor(int color) {
        getView().findViewById(R.id.player_transaction_confirmation_v_background).setBackgroundColor(color);
    }

    @Override
    public void loadShieldImage(String url) {
        ImageLoader.getInstance().displayImage(url, (ImageView) getView().findViewById(R.id.player_transaction_confirmation_iv_shield));
    }

    @Override
    public void loadHeaderRightImage(int resId) {
        ((ImageView) getView().findViewById(R.id.player_transaction_confirmation_iv_header_right)).setImageResource(resId);
    }

    @Override
    public void loadPlayer(Jugador player) {
        ((PlayerView) getView().findViewById(R.id.player_transaction_confirmation_pv_player)).drawPlayer(player);
    }

    @Override
    public void setTitleText(String text) {
        text(R.id.player_transaction_confirmation_tv_title).setText(text);
    }

    @Override
    public void setPlayerNameText(String text) {
        text(R.id.player_transaction_confirmation_tv_player_name).setText(text);
    }

    @Override
    public void setCoinsText(String label, String value) {
        text(R.id.player_transaction_confirmation_tv_coins_label).setText(label);
        text(R.id.player_transaction_confirmation_tv_coins).setText(value);
    }

    @Override
    public void setCashText(String label, String value) {
        text(R.id.player_transaction_confirmation_tv_cash_label).setText(label);
        text(R.id.player_transaction_confirmation_tv_cash).setText(value);
    }

    @Override
    public void setExchangeText(String label, String value) {
        text(R.id.player_transaction_confirmation_tv_exchange_label).setText(label);
        text(R.id.player_transaction_confirmation_tv_exchange).setText(value);
    }

    @Override
    public void setConfirmButtonText(String text) {
        text(R.id.player_transaction_confirmation_tv_confirm).setText(text);
    }

    @Override
    public void setCancelButtonText(String text) {
        text(R.id.player_transaction_confirmation_tv_cancel).setText(text);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void launchRenewalShow(NegotiationData negotiationData) {
        // Moves on to the signing show fragment, built from the given data.
        miInterfaz.cambiarDeFragment(RenewalShowFragment.newInstance(negotiationData));
    }

    /**
     * Called once in onActivityCreated with the data taken from the arguments; each market returns
     * its own presenter.
     */
    protected abstract PlayerTransactionConfirmationFragmentPresenter obtainPresenter(NegotiationData negotiationData);
}
