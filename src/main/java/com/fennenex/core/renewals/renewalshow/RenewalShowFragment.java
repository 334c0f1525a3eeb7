/*
 * Plays the signing show as a passive view for a presenter built from the arguments: the player,
 * optional negotiation data and a type that defaults to TYPE_RENEWAL. The scenes are chained by
 * animation callbacks. Scene A fades in over SCENE_DURATION and then calls onSceneAEntered. The
 * signature fades in over SIGNATURE_DURATION and then starts scene B itself. Scene B fades in and
 * then calls onSceneBEntered. The remaining methods fill texts, colours and images on request. URL
 * images load through Universal Image Loader, agent images are found by drawable name, and the
 * event flow ends by posting OnGoToLineupEvent on the default EventBus.
 */
package com.fennenex.core.renewals.renewalshow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.renewals.renewalshow.model.eventbus.OnGoToLineupEvent;
import com.fennenex.core.renewals.renewalshow.presenter.RenewalShowFragmentPresenter;
import com.fennenex.core.renewals.renewalshow.presenter.RenewalShowFragmentPresenterImpl;
import com.fennenex.core.renewals.renewalshow.presenter.RenewalShowFragmentView;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.agents.Agent;
import com.fennenex.data.agents.AgentsManager;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.view.PlayerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * Signing show of a player in two scenes: scene A, the contract being signed, and scene B, the
 * signed player. The type picks the texts and the flow (see RenewalShowFragmentPresenterImpl).
 */
public class RenewalShowFragment extends CommonFragment implements RenewalShowFragmentView {

    /** Renewal of one of the user's players. */
    public static final int TYPE_RENEWAL = 0;
    /** Player bought or won. */
    public static final int TYPE_PURCHASE = 1;
    /** Player signed in a top players or draft negotiation. */
    public static final int TYPE_PLAYER_TRANSACTION = 2;
    /** Player signed for an event; continue opens the event line-up. */
    public static final int TYPE_EVENT = 3;

    /**
     * Written by the first factory and read back in onActivityCreated.
     */
    private static final String ARG_PLAYER = "player";
    private static final String ARG_TYPE = "type";
    /**
     * Set only by the negotiation factory; when it is absent the presenter gets null.
     */
    private static final String ARG_NEGOTIATION_DATA = "negotiation_data";

    /**
     * Fade-in time, in milliseconds, of each of the two scenes.
     */
    private static final long SCENE_DURATION = 500;
    /**
     * After this fade scene B starts at once, so from the start of the signature to
     * onSceneBEntered takes 1500 + 500 = 2000 ms.
     */
    private static final long SIGNATURE_DURATION = 1500;

    /**
     * Null after onDestroyView; animation end callbacks test it because they can fire after the
     * view is destroyed.
     */
    private RenewalShowFragmentPresenter presenter;

    public static RenewalShowFragment newInstance(Jugador player, int type) {
        RenewalShowFragment fragment = new RenewalShowFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PLAYER, player);
        // One of the TYPE_ constants.
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Show of a closed negotiation: the player comes from the negotiation data.
     */
    public static RenewalShowFragment newInstance(NegotiationData negotiationData) {
        // Reuses the first factory, which always sets the arguments Bundle, so getArguments is
        // non-null here and the negotiation data joins the same Bundle.
        RenewalShowFragment fragment = newInstance(negotiationData.getPlayerTransaction(), TYPE_PLAYER_TRANSACTION);
        fragment.getArguments().putSerializable(ARG_NEGOTIATION_DATA, negotiationData);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.renewal_show, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View view = getView();
        final Bundle args = getArguments();
        // Missing arguments, or arguments without the player, give null.
        final Jugador player = args == null ? null : (Jugador) args.getSerializable(ARG_PLAYER);
        // The show cannot run without a player, so the fragment closes instead.
        if (view == null || player == null) {
            miInterfaz.finishFragment();
            return;
        }

        // A Bundle without the type falls back to TYPE_RENEWAL, and one without negotiation data
        // passes null.
        presenter = new RenewalShowFragmentPresenterImpl(player,
                (NegotiationData) args.getSerializable(ARG_NEGOTIATION_DATA),
                args.getInt(ARG_TYPE, TYPE_RENEWAL));
        presenter.setView(this);

        // The scene B continue button is the only control wired here; everything else moves on by
        // animation callbacks.
        view.findViewById(R.id.renewal_show_tv_scene_b_continue).setOnClickListener(v -> presenter.onContinueButtonClick());
        // Called after setView and the listener, so the presenter can start scene A straight away.
        presenter.initialize();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) presenter.onDestroyView();
        presenter = null;
        super.onDestroyView();
    }

    private TextView text(int id) {
        return getView().findViewById(id);
    }

    private ImageView image(int id) {
        return getView().findViewById(id);
    }

    /**
     * Turns a drawable name into its id at runtime; the result is 0 when no drawable has that
     * name.
     */
    private int obtainDrawable(String name) {
        return getResources().getIdentifier(name, "drawable", getContext().getPackageName());
    }

    //region scenes
    @Override
    public void setSceneARenewalType() {
        // The renewal type hides the top player block that setSceneATopPlayerType shows.
        getView().findViewById(R.id.renewal_show_ll_top_player).setVisibility(View.GONE);
    }

    @Override
    public void setSceneATopPlayerType() {
        getView().findViewById(R.id.renewal_show_ll_top_player).setVisibility(View.VISIBLE);
    }

    @Override
    public void startSceneAAnimations() {
        final View sceneA = getView().findViewById(R.id.renewal_show_rl_scene_a);
        // Scene B is hidden so only scene A is on screen while it fades in.
        getView().findViewById(R.id.renewal_show_rl_scene_b).setVisibility(View.GONE);
        sceneA.setVisibility(View.VISIBLE);
        // Each run starts from fully transparent, so calling this again replays the fade.
        sceneA.setAlpha(0F);
        sceneA.animate().alpha(1F).setDuration(SCENE_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The presenter is told only once the fade has finished.
                if (presenter != null) presenter.onSceneAEntered();
            }
        });
    }

    @Override
    public void startSignatureAnimation() {
        // text() is used only to find the view; it is animated as a plain View.
        final View signature = text(R.id.renewal_show_tv_signature);
        signature.setAlpha(0F);
        // Once the contract is signed the show moves on to the signed player.
        signature.animate().alpha(1F).setDuration(SIGNATURE_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // startSceneBAnimations dereferences getView(), so the chain stops if the view was
                // destroyed during the 1500 ms fade.
                if (getView() != null) startSceneBAnimations();
            }
        });
    }

    @Override
    public void startSceneBAnimations() {
        final View sceneB = getView().findViewById(R.id.renewal_show_rl_scene_b);
        // Mirrors scene A: hiding scene A leaves scene B alone on screen.
        getView().findViewById(R.id.renewal_show_rl_scene_a).setVisibility(View.GONE);
        sceneB.setVisibility(View.VISIBLE);
        // Starts from fully transparent for a 500 ms fade to opaque.
        sceneB.setAlpha(0F);
        sceneB.animate().alpha(1F).setDuration(SCENE_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The presenter learns that scene B is fully visible only at the end of the fade.
                if (presenter != null) presenter.onSceneBEntered();
            }
        });
    }
    //endregion

    //region texts
    @Override
    public void setSceneBDisplayTitleText(String text) {
        text(R.id.renewal_show_tv_scene_b_title).setText(text);
    }

    @Override
    public void setSceneBDescriptionText(String text) {
        text(R.id.renewal_show_tv_scene_b_description).setText(text);
    }

    @Override
    public void setSceneBPlayerName(String name) {
        text(R.id.renewal_show_tv_scene_b_player_name).setText(name);
    }

    @Override
    public void setSceneBContinueButtonText(String text) {
        text(R.id.renewal_show_tv_scene_b_continue).setText(text);
    }

    @Override
    public void showDialog(String message) {
        // An alert with an empty title and one accept button; the button removes the alert layer,
        // found by the id of the inc_alerta layout.
        View dialog = Dialogs.createViewAlert(miInterfaz, "", message, 0, Lang.get("comun", "btn_aceptar"),
                v -> miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta)));
        // The alert is added as a layer through the host interface, on top of the show.
        miInterfaz.setLayer(dialog);
    }

    @Override
    public void setTeamNameText(String text) {
        text(R.id.renewal_show_tv_team_name).setText(text);
    }

    @Override
    public void setPlayerPosition(String position) {
        text(R.id.renewal_show_tv_position).setText(position);
    }

    @Override
    public void setPlayerName(String name) {
        text(R.id.renewal_show_tv_player_name).setText(name);
    }

    @Override
    public void setSignatureText(String text) {
        text(R.id.renewal_show_tv_signature).setText(text);
    }

    @Override
    public void setRenewalTitle(String text) {
        text(R.id.renewal_show_tv_renewal_title).setText(text);
    }

    @Override
    public void setTopPlayerCashText(String text) {
        text(R.id.renewal_show_tv_top_player_cash).setText(text);
    }

    @Override
    public void setTopPlayerCoinsText(String text) {
        text(R.id.renewal_show_tv_top_player_coins).setText(text);
    }

    @Override
    public void setTopPlayerExchangeText(String text) {
        text(R.id.renewal_show_tv_top_player_exchange).setText(text);
    }

    @Override
    public void setTopPlayerCashValueText(String text) {
        text(R.id.renewal_show_tv_top_player_cash_value).setText(text);
    }

    @Override
    public void setTopPlayerCoinsValueText(String text) {
        text(R.id.renewal_show_tv_top_player_coins_value).setText(text);
    }

    @Override
    public void setTopPlayerExchangeValueText(String text) {
        text(R.id.renewal_show_tv_top_player_exchange_value).setText(text);
    }
    //endregion

    //region resources
    @Override
    public void loadBackgroundColor(int color) {
        getView().findViewById(R.id.renewal_show_v_background).setBackgroundColor(color);
    }

    @Override
    public void loadShieldImage(String url) {
        ImageLoader.getInstance().displayImage(url, image(R.id.renewal_show_iv_shield));
    }

    @Override
    public void loadTeamNameBackgroundColor(int color) {
        // Colours the background of the same view whose text setTeamNameText sets.
        text(R.id.renewal_show_tv_team_name).setBackgroundColor(color);
    }

    @Override
    public void loadContractGradientColor(int color) {
        getView().findViewById(R.id.renewal_show_v_contract_gradient).setBackgroundColor(color);
    }

    @Override
    public void loadPlayerBackgroundImage(String url) {
        ImageLoader.getInstance().displayImage(url, image(R.id.renewal_show_iv_scene_b_background));
    }

    @Override
    public void loadPlayerShieldImage(String url) {
        ImageLoader.getInstance().displayImage(url, image(R.id.renewal_show_iv_scene_b_shield));
    }

    @Override
    public void loadPlayerPositionColors(int color) {
        // One colour is applied to both the position text and the scene B position marker.
        text(R.id.renewal_show_tv_position).setTextColor(color);
        getView().findViewById(R.id.renewal_show_v_scene_b_position).setBackgroundColor(color);
    }

    @Override
    public void loadAgentImage(int agentId) {
        Agent agent = AgentsManager.getInstance().getAgent(agentId);
        // Scene A uses image variant 2 of the agent, while loadSceneBAgentImage uses variant 1 of
        // the same agent.
        image(R.id.renewal_show_iv_agent).setImageResource(obtainDrawable(agent.getImageResName(2)));
    }

    @Override
    public void loadAgentDaysImage(int agentId) {
        Agent agent = AgentsManager.getInstance().getAgent(agentId);
        image(R.id.renewal_show_iv_agent_days).setImageResource(obtainDrawable(agent.getDaysImagesResName()));
    }

    @Override
    public void loadSceneBAgentImage(int agentId) {
        Agent agent = AgentsManager.getInstance().getAgent(agentId);
        image(R.id.renewal_show_iv_scene_b_agent).setImageResource(obtainDrawable(agent.getImageResName(1)));
    }

    @Override
    public void loadSceneBPlayer(Jugador player) {
        ((PlayerView) getView().findViewById(R.id.renewal_show_pv_scene_b_player)).drawPlayer(player);
    }

    @Override
    public void setClockImage() {
        // This method and setSuperstarImage swap the drawable of one ImageView; showing and hiding
        // it is separate, so the chosen image stays across show and hide.
        image(R.id.renewal_show_iv_clock).setImageResource(R.drawable.buy_grid_clock_icon);
    }

    @Override
    public void setSuperstarImage() {
        image(R.id.renewal_show_iv_clock).setImageResource(R.drawable.stars_a);
    }

    @Override
    public void showClockImage() {
        image(R.id.renewal_show_iv_clock).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideClockImage() {
        image(R.id.renewal_show_iv_clock).setVisibility(View.GONE);
    }

    @Override
    public void showTopPlayerImage() {
        image(R.id.renewal_show_iv_top_player).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTopPlayerImage() {
        image(R.id.renewal_show_iv_top_player).setVisibility(View.GONE);
    }

    /**
     * Same artwork as the top players list: "tp_<id>.png" from the CDN.
     */
    @Override
    public void loadTopPlayerImage(Jugador player) {
        // For player id 42 the format gives "tp_42.png", which getFullName turns into the full
        // URL.
        ImageLoader.getInstance().displayImage(Config.cdn.getFullName(String.format("tp_%s.png", player.getId())),
                image(R.id.renewal_show_iv_top_player));
    }

    @Override
    public void showPlayer() {
        // This toggles the scene A player view only; the scene B player is a separate view filled
        // by loadSceneBPlayer.
        getView().findViewById(R.id.renewal_show_pv_player).setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePlayer() {
        getView().findViewById(R.id.renewal_show_pv_player).setVisibility(View.GONE);
    }

    @Override
    public void loadPlayer(Jugador player) {
        ((PlayerView) getView().findViewById(R.id.renewal_show_pv_player)).drawPlayer(player);
    }
    //endregion

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void showGoToEventLineup(Jugador player) {
        // This fragment only posts the event with the player and does not close itself; opening
        // the line-up is left to whatever handles OnGoToLineupEvent.
        EventBus.getDefault().post(new OnGoToLineupEvent(player));
    }
}
