/*
 * Shows a preview of levelling up one squad player. The fragment reads a slot position and player
 * id from its arguments, looks the player up in Usuario, and hands it to an
 * ImprovePlayerPreviewPresenterImpl that fills texts, colours and backgrounds through the view
 * setters below. The fragment itself loads the shirt and level images, plays the entry animation
 * and wires the buttons: improve sends a level-up request to the server, while close and the
 * opt-in button defer to the presenter. The opt-in button's visibility follows the rewarded-ad
 * loaded state observed from RewardedLoadedSingleton.
 */
package com.fennenex.core.improveplayer.improveplayerpreview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennenex.ads.RewardedLoadedSingleton;
import com.fennenex.ads.model.AdAction;
import com.fennenex.busevents.ads.OnAdAction;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.MainActivity;
import com.fennenex.core.improveplayer.improveplayerpreview.presenter.ImprovePlayerPreviewPresenter;
import com.fennenex.core.improveplayer.improveplayerpreview.presenter.ImprovePlayerPreviewPresenterImpl;
import com.fennenex.core.improveplayer.improveplayerpreview.presenter.ImprovePlayerPreviewView;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Mision;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import de.greenrobot.event.EventBus;

import java.util.Objects;

public class ImprovePlayerPreview extends CommonFragment implements ImprovePlayerPreviewView {

    private final static String POSITION_STRING = "position";
    private final static String ID_PLAYER_STRING = "idPlayer";
    private final static int PADDING_SIZE = 24;
    private Jugador player;
    private int pos;
    private int idPlayer;

    private ImprovePlayerPreviewPresenter presenter;

    private ImprovePlayerPreviewViewHolder viewHolder;
    /**
     * Both values go into the arguments bundle so onActivityCreated can read them back even when
     * the system recreates the fragment; pos is later sent to the server as slot pos + 1.
     */
    public static ImprovePlayerPreview newInstance(int pos, int idPlayer) {
        Bundle args = new Bundle();
        args.putInt(POSITION_STRING, pos);
        args.putInt(ID_PLAYER_STRING, idPlayer);
        ImprovePlayerPreview fragment = new ImprovePlayerPreview();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All view lookups happen once here in the view holder, and every later setter reads views
        // from it, so none of them may run before onCreateView.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.mejorar_jugador_preview, container, false);
        viewHolder = new ImprovePlayerPreviewViewHolder(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here, after the view exists, because initializeFragment needs both
        // the id and the view holder.
        pos = getArguments().getInt(POSITION_STRING);
        idPlayer = getArguments().getInt(ID_PLAYER_STRING);
        initializeFragment();
    }

    private void initializeFragment() {
        player = Usuario.getInstance().getJugadorPlantilla(idPlayer);

        // The cast requires the host interface to be a MainActivity; setView comes before
        // initialize so the presenter already has its view when it initializes.
        presenter = new ImprovePlayerPreviewPresenterImpl(player,((MainActivity)miInterfaz).getMainAds());
        presenter.setView(this);
        presenter.initialize();

        loadResources();
        loadAnimation();
        hookListeners();

        // The observer is bound to the view lifecycle, so updates stop once the view is destroyed;
        // requireNonNull throws if the singleton has no instance.
        Objects.requireNonNull(RewardedLoadedSingleton.Companion.getInstance()).getLoaded().observe(getViewLifecycleOwner(), this::setVisibilityRewardedButton);
    }

    void setVisibilityRewardedButton(Boolean loaded) {
        // INVISIBLE keeps the opt-in button's space in the layout, unlike hideOptin which uses
        // GONE; the null check covers a layout without that view.
        if(viewHolder.clImprovePlayerPreviewImproveOptin != null){
            viewHolder.clImprovePlayerPreviewImproveOptin.setVisibility(loaded ?  View.VISIBLE : View.INVISIBLE);
        }
    }

    private void hookListeners() {
        viewHolder.ivImprovePlayerPreviewImprove.setOnClickListener(v -> {
            // Passed with the request; it checks receivedData with ErrorManager and, when the
            // check reports an error, restores lastReceivedData and stops. Otherwise it sets
            // setForzarHome(true) on Usuario, closes this fragment, updates the header and idr,
            // and posts an IMPROVE_PLAYER ad action.
            Runnable nextStep = () -> {
                if(ErrorManager.getInstance().check(receivedData)){
                    receivedData = lastReceivedData;
                    return;
                }
                Usuario.getInstance().setForzarHome(true);
                miInterfaz.finishFragment();
                updateVisualHeader(false);
                idr.updateMejorarJugador();
                EventBus.getDefault().post(new OnAdAction(AdAction.IMPROVE_PLAYER));
            };

            new ConnectToServerAsyncTask().execute(
                    new Connect_Holder(
                            "PlayerLevelUp/levelUpPlayer",
                            "id_jugador=" + idPlayer + "&slot=" + (pos + 1) + (MissionController.getInstance().isMissionRunning(Mision.kTipoMisionTutorialMejorar) ? "&tutorial=1" : ""),
                            2,
                            null, nextStep
                    )
            );
        });
        viewHolder.ivImprovePlayerPreviewClose.setOnClickListener(v -> presenter.onImprovePlayerPreviewClose());
        viewHolder.clImprovePlayerPreviewImproveOptin.setOnClickListener(v -> presenter.onOptinButtonClick());
    }

    private void loadResources() {

        PlayerView pv = getView().findViewById(R.id.mejorar_jugador_preview_pv_player);
        pv.load(player.getId(),
                ImageDownloader.getInstance().getDownloaderShirt().getUrl(player),
                ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(player));
        // Icon URLs join the CDN base, image prefix and level: a level-3 player shows the file
        // ending _3.png now and _4.png after the upgrade.
        ImageDownloader.getInstance().setImageCache(
                Config.config_cdn_base_url + Config.img_prefix + ".icon_level_2016_" + player.getLevel() + ".png",
                viewHolder.ivImprovePlayerPreviewNowLevel);
        ImageDownloader.getInstance().setImageCache(
                Config.config_cdn_base_url + Config.img_prefix + ".icon_level_2016_" + (player.getLevel() + 1) + ".png",
                viewHolder.ivImprovePlayerPreviewAfterLevel);

        viewHolder.rlImprovePlayerPreviewImprove.setBackgroundColor(Functions.getColorPrincipalTeam());

        viewHolder.ivImprovePlayerPreviewTypeImprove.setVisibility(View.VISIBLE);
        viewHolder.tvImprovePlayerPreviewCost.setVisibility(View.VISIBLE);

    }

    private void loadAnimation() {

        // Posted to the content view so it runs after layout; before that, getWidth on the
        // after-level icon returns 0 and that icon would not slide.
        viewHolder.rlImprovePlayerPreviewContent.post(() -> {
            // The same 200dp dimension is the vertical drop distance for the panel and the
            // horizontal slide for the after-texts.
            float heightWindow = getResources().getDimension(R.dimen._200dp);
            SimpleAnimation sAnim = new SimpleAnimation();
            // As chained, the panel drops in while fading in, then the after-percent, after-text
            // and after-level icon each slide in from the left with a fade, one after another,
            // starting invisible.
            sAnim.newAnimation(viewHolder.rlImprovePlayerPreviewContent, "translationY", -heightWindow, 0f)
                    .newAnimation(viewHolder.rlImprovePlayerPreviewContent, "alpha", 0f, 1f).playWithLast()
                    .newAnimation(viewHolder.tvImprovePlayerPreviewPercentAfter, "translationX", -heightWindow, 0f).playAfterLast().setVisibilityInitial(View.INVISIBLE)
                    .addAnimation("alpha", 0f, 1f).playWithLast()
                    .newAnimation(viewHolder.tvImprovePlayerPreviewAfter, "translationX", -heightWindow, 0f).setVisibilityInitial(View.INVISIBLE).playAfterLast()
                    .addAnimation("alpha", 0f, 1f).playWithLast()
                    .newAnimation(viewHolder.ivImprovePlayerPreviewAfterLevel, "translationX", -viewHolder.ivImprovePlayerPreviewAfterLevel.getWidth(), 0f).setVisibilityInitial(View.INVISIBLE).playAfterLast()
                    .addAnimation("alpha", 0f, 1f).playWithLast()
                    .start();
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Runs on each view teardown before super, so idr is updated however the preview is left.
        idr.updateMejorarJugador();
        super.onDestroyView();
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public void setTextTime(String text) {
        viewHolder.tvImprovePlayerPreviewTime.setText(text);
    }

    @Override
    public void setTextName(String text) {
        viewHolder.tvImprovePlayerPreviewName.setText(text);
    }

    @Override
    public void setTextCost(String text) {
        viewHolder.tvImprovePlayerPreviewCost.setText(text);
    }

    @Override
    public void setTextButtonImprove(String text) {
        viewHolder.tvImprovePlayerPreviewImprove.setText(text);
    }

    @Override
    public void setTextColorButtonImprove(int color) {
        viewHolder.tvImprovePlayerPreviewImprove.setTextColor(color);
    }

    @Override
    public void setTextPercentBefore(String text) {
        viewHolder.tvImprovePlayerPreviewPercentBefore.setText(text);
    }

    @Override
    public void setTextBefore(String text) {
        viewHolder.tvImprovePlayerPreviewBefore.setText(text);
    }

    @Override
    public void setTextColorBefore(int color) {
        viewHolder.tvImprovePlayerPreviewBefore.setTextColor(color);
    }

    @Override
    public void setTextPercentAfter(String text) {
        viewHolder.tvImprovePlayerPreviewPercentAfter.setText(text);
    }

    @Override
    public void setTextAfter(String text) {
        viewHolder.tvImprovePlayerPreviewAfter.setText(text);
    }

    @Override
    public void setTextColorAfter(int color) {
        viewHolder.tvImprovePlayerPreviewAfter.setTextColor(color);
    }

    @Override
    public void hideOptin() {
        viewHolder.clImprovePlayerPreviewImproveOptin.setVisibility(View.GONE);
    }

    @Override
    public void showOptin() {
        viewHolder.clImprovePlayerPreviewImproveOptin.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOptinDescriptionButtonText(String text) {
        viewHolder.optinViewHolder.getTvOptinSubtitle().setText(text);
    }

    @Override
    public void setOptinTitleButtonText(String text) {
        viewHolder.optinViewHolder.getTvOptinTitle().setText(text);
    }

    @Override
    public void setOptinWatchVideoText(String text) {
        viewHolder.optinViewHolder.getTvOptinVideo().setText(text);
    }

    @Override
    public void loadOptinImage() {
        ImageDownloader.getInstance().setImageCache(R.drawable.improve_player_icon_clock, viewHolder.optinViewHolder.getIvOptinImage());
        // setPadding takes raw pixels, so PADDING_SIZE is 24 px whatever the screen density.
        viewHolder.optinViewHolder.getIvOptinImage().setPadding(PADDING_SIZE, PADDING_SIZE, PADDING_SIZE, PADDING_SIZE);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void setCoinsPayButtonBackground() {
        viewHolder.ivImprovePlayerPreviewTypeImprove.setImageResource(R.drawable.improve_player_improve_btn_coins);
        // The cast assumes the label's parent is a LinearLayout; weight 3 gives the coins label a
        // larger share of the row than the weight 1 set for cash.
        LinearLayout.LayoutParams layoutParams  = (LinearLayout.LayoutParams) viewHolder.tvImprovePlayerPreviewImprove.getLayoutParams();
        layoutParams.weight = 3;
        viewHolder.tvImprovePlayerPreviewImprove.setLayoutParams(layoutParams);
    }

    @Override
    public void setCashPayButtonBackground() {
        viewHolder.ivImprovePlayerPreviewTypeImprove.setImageResource(R.drawable.improve_player_improve_btn_cash);
        LinearLayout.LayoutParams layoutParams  = (LinearLayout.LayoutParams) viewHolder.tvImprovePlayerPreviewImprove.getLayoutParams();
        layoutParams.weight = 1;
        viewHolder.tvImprovePlayerPreviewImprove.setLayoutParams(layoutParams);
    }

    @Override
    public void setOffensiveBackground() {
        viewHolder.rlImprovePlayerPreviewContent.setBackgroundResource(R.drawable.improve_player_improve_field);
    }

    @Override
    public void setDefensiveBackground() {
        viewHolder.rlImprovePlayerPreviewContent.setBackgroundResource(R.drawable.improve_player_improve_field_defensive);
    }

    @Override
    public void showDialogOnRewardedVideoFailedToLoad() {
        // Builds the alert from two localized strings and hands the view to setLayer to display
        // it.
        View alert = Dialogs.createViewAlert(
                miInterfaz,
                Lang.get("shieldcash","videos_no_disponibles"),
                "",
                0,
                Lang.get("comun", "btn_aceptar"),
                null
        );
        miInterfaz.setLayer(alert);
    }
}
