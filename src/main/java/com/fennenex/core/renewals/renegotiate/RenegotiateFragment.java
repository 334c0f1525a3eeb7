/*
 * Shows the renegotiation of one player as a passive view. The fragment reads the player from its
 * arguments, builds the presenter with it, wires the four buttons to it and calls initialize. The
 * presenter then picks which panels show and fills every text and image through the
 * RenegotiateFragmentView methods. The screen ends in one of three ways: it closes, it shows a
 * not-enough-cash or not-enough-coins error layer, or it opens the renewal show for the player.
 */
package com.fennenex.core.renewals.renegotiate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.renewals.renegotiate.presenter.RenegotiateFragmentPresenter;
import com.fennenex.core.renewals.renegotiate.presenter.RenegotiateFragmentPresenterImpl;
import com.fennenex.core.renewals.renegotiate.presenter.RenegotiateFragmentView;
import com.fennenex.core.renewals.renewalshow.RenewalShowFragment;
import com.fennenex.data.Jugador;
import com.fennenex.data.agents.Agent;
import com.fennenex.data.agents.AgentsManager;
import com.fennenex.error.ErrorHandler;
import com.fennenex.nfl.R;
import com.fennenex.view.PlayerView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Renegotiation of a player's contract: premium players are renewed outright, the others are bid
 * on; an outbid player shows the improved offer.
 */
public class RenegotiateFragment extends CommonFragment implements RenegotiateFragmentView {

    /**
     * Used by both newInstance and onActivityCreated, so the player is written and read under the
     * same key.
     */
    private static final String ARG_PLAYER = "player";

    private RenegotiateFragmentPresenter presenter;

    public static RenegotiateFragment newInstance(Jugador player) {
        RenegotiateFragment fragment = new RenegotiateFragment();
        Bundle args = new Bundle();
        // Stored as Serializable, which is why Jugador must be Serializable.
        args.putSerializable(ARG_PLAYER, player);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.renegotiate, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View view = getView();
        // Missing arguments, or arguments without the player, give null.
        final Jugador player = getArguments() == null ? null : (Jugador) getArguments().getSerializable(ARG_PLAYER);
        // The screen cannot run without a player, so it closes instead.
        if (view == null || player == null) {
            miInterfaz.finishFragment();
            return;
        }

        // The player is fixed at construction; setView must come before the listeners and
        // initialize, which reach the view through the presenter.
        presenter = new RenegotiateFragmentPresenterImpl(player);
        presenter.setView(this);

        // Each lambda reads the presenter field at click time, not when the listener is set.
        view.findViewById(R.id.renegotiate_iv_close).setOnClickListener(v -> presenter.onCloseButtonClick());
        view.findViewById(R.id.renegotiate_ll_pay).setOnClickListener(v -> presenter.onPayButtonClick());
        view.findViewById(R.id.renegotiate_tv_cancel).setOnClickListener(v -> presenter.onCancelButtonClick());
        view.findViewById(R.id.renegotiate_tv_confirm).setOnClickListener(v -> presenter.onConfirmButtonClick());

        presenter.initialize();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) presenter.onDestroyView();
        presenter = null;
        super.onDestroyView();
    }

    /**
     * Relies on the view existing; the id must name a TextView.
     */
    private TextView text(int id) {
        return getView().findViewById(id);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden panel takes no space in the layout.
     */
    private void setVisible(int id, boolean visible) {
        getView().findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRegularViews() {
        // This method and showOutbiddenViews set the same two panels in opposite ways, so exactly
        // one of regular and outbidden is visible after either call.
        setVisible(R.id.renegotiate_ll_regular, true);
        setVisible(R.id.renegotiate_ll_outbidden, false);
    }

    @Override
    public void showOutbiddenViews() {
        setVisible(R.id.renegotiate_ll_regular, false);
        setVisible(R.id.renegotiate_ll_outbidden, true);
    }

    @Override
    public void showTwoButtonsViews() {
        // This method and showContinueButtonView swap the cancel/confirm pair with the single pay
        // button in the same way.
        setVisible(R.id.renegotiate_ll_two_buttons, true);
        setVisible(R.id.renegotiate_ll_pay, false);
    }

    @Override
    public void showContinueButtonView() {
        setVisible(R.id.renegotiate_ll_two_buttons, false);
        setVisible(R.id.renegotiate_ll_pay, true);
    }

    @Override
    public void loadOfferCurrencyImage(int resId) {
        ((ImageView) getView().findViewById(R.id.renegotiate_iv_offer_currency)).setImageResource(resId);
    }

    @Override
    public void setOfferAmountText(String text) {
        text(R.id.renegotiate_tv_offer_amount).setText(text);
    }

    @Override
    public void setPayButtonData(String cost, String text) {
        // cost and text go to two separate views inside the pay button.
        text(R.id.renegotiate_tv_pay_cost).setText(cost);
        text(R.id.renegotiate_tv_pay_text).setText(text);
    }

    @Override
    public void setDescUpper1Text(String text) {
        text(R.id.renegotiate_tv_desc_upper1).setText(text);
    }

    @Override
    public void setDescUpper2Text(String text) {
        text(R.id.renegotiate_tv_desc_upper2).setText(text);
    }

    @Override
    public void setDescLower2Text(String text) {
        text(R.id.renegotiate_tv_desc_lower2).setText(text);
    }

    /**
     * position is the agent image variant (1 bidding, 2 premium).
     */
    @Override
    public void loadAgentImage(Jugador player, int position) {
        // The agent comes from the player's agent id, and its drawable is found by name at
        // runtime; getIdentifier returns 0 when no drawable has that name.
        Agent agent = AgentsManager.getInstance().getAgent(player.getAgentId());
        ((ImageView) getView().findViewById(R.id.renegotiate_iv_agent)).setImageResource(
                getResources().getIdentifier(agent.getImageResName(position), "drawable", getContext().getPackageName()));
    }

    @Override
    public void loadAgentDaysImage(Jugador player) {
        // Same lookup by agent and resource name as loadAgentImage, using the agent's days image.
        Agent agent = AgentsManager.getInstance().getAgent(player.getAgentId());
        ((ImageView) getView().findViewById(R.id.renegotiate_iv_agent_days)).setImageResource(
                getResources().getIdentifier(agent.getDaysImagesResName(), "drawable", getContext().getPackageName()));
    }

    @Override
    public void setPlayerName(String name) {
        text(R.id.renegotiate_tv_player_name).setText(name);
    }

    @Override
    public void setTitleText(String text) {
        text(R.id.renegotiate_tv_title).setText(text);
    }

    @Override
    public void setRenovationOfferText(String text) {
        text(R.id.renegotiate_tv_renovation_offer).setText(text);
    }

    @Override
    public void setCancelButtonText(String text) {
        text(R.id.renegotiate_tv_cancel).setText(text);
    }

    @Override
    public void setConfirmButtonText(String text) {
        text(R.id.renegotiate_tv_confirm).setText(text);
    }

    @Override
    public void setImageBackgroundColor(int color) {
        getView().findViewById(R.id.renegotiate_v_image_background).setBackgroundColor(color);
    }

    @Override
    public void loadPlayer(Jugador player) {
        ((PlayerView) getView().findViewById(R.id.renegotiate_pv_player)).drawPlayer(player);
    }

    @Override
    public void loadShield(String url) {
        // Universal Image Loader fetches the URL and sets the image when it arrives.
        ImageLoader.getInstance().displayImage(url, (ImageView) getView().findViewById(R.id.renegotiate_iv_shield));
    }

    @Override
    public void showNotEnoughCashError() {
        // Errors are shown through the host interface rather than by this fragment.
        ErrorHandler.loadErrorNoCash(miInterfaz);
    }

    @Override
    public void showNotEnoughCoinsError() {
        ErrorHandler.loadErrorNoCoins(miInterfaz);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void launchRenewalShow(Jugador player) {
        // Hands the player to the signing show as a renewal, which picks the renewal texts and
        // flow.
        miInterfaz.cambiarDeFragment(RenewalShowFragment.newInstance(player, RenewalShowFragment.TYPE_RENEWAL));
    }
}
