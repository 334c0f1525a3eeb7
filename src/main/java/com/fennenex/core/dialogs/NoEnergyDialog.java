/*
 * Out-of-energy dialog offering three ways forward: ask friends, go to the shop, or watch a
 * rewarded video for a free recharge. NoEnergyDialogBuilder builds it, and each getDialog call
 * decides from config, ad capping and the video location whether the video option is shown.
 * Tapping that option attaches the dialog as the ads callback and requests a video, and the dialog
 * then follows the ad's events. When the video finishes, the dialog detaches, registers the reward
 * with the server and closes on success. The watch-video label's visibility follows a shared
 * rewarded-loaded LiveData observed on the activity's lifecycle.
 */
package com.fennenex.core.dialogs;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.fennenex.ads.RewardedLoadedSingleton;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interactor.EnergyRegisterOptinVideoReward;
import com.fennenex.ads.interactor.EnergyRegisterOptinVideoRewardImpl;
import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.ads.mainads.OptinVideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionEnergy;
import com.fennenex.busevents.tapjoy.OnTapjoyEvent;
import com.fennenex.busevents.tapjoy.TapjoyEvent;
import com.fennenex.commons.CommonActivity;
import com.fennenex.connect.ServerResponse;
import com.fennenex.core.Jobs.OptinViewHolder;
import com.fennenex.core.MainActivity;
import com.fennenex.core.Tienda;
import com.fennenex.core.connect.ConnectWithFacebook;
import com.fennenex.core.levelup.LevelUpFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.error.ErrorHandler;
import com.fennenex.facebook.FacebookEvents;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.views.FontTextView;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.nfl.R;
import com.gameanalytics.sdk.GAErrorSeverity;
import com.gameanalytics.sdk.GameAnalytics;

import de.greenrobot.event.EventBus;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class NoEnergyDialog extends AbstractDialog implements Dialog, OptinVideoCallback {

    private ViewHolder viewHolder;
    private VideoLocation videoLocation = VideoLocation.NOT_ENOUGH_ENERGY;
    private MainActivity mainActivity;
    private EnergyRegisterOptinVideoReward energyRegisterOptinVideoReward;
    /**
     * Set by onRewardedVideoShown and reset by each optin click, so a loaded event after the video
     * has started does not request another one.
     */
    private boolean isVideoShown;

    private NoEnergyDialog(MiInterfaz miInterfaz, ViewHolder viewHolder, int visibleId) {
        super(miInterfaz, viewHolder.itemView, visibleId);
        this.viewHolder = viewHolder;
        // The MiInterfaz must be a MainActivity, since the ads and the loading indicator are
        // reached through it.
        this.mainActivity = (MainActivity) miInterfaz;
        try {
            // This throws if the singleton is null or miInterfaz is not a LifecycleOwner. Either
            // way the error goes to GameAnalytics, and the dialog still works, only without live
            // updates to the button.
            Objects.requireNonNull(RewardedLoadedSingleton.Companion.getInstance()).getLoaded()
                    .observe((LifecycleOwner) miInterfaz, this::setVisibilityRewardedButton);
        } catch (Exception ex) {
            GameAnalytics.addErrorEvent(GAErrorSeverity.Error, "no_energy_exception_casting");
        }
        // Created after the try block, so the reward registrar exists even when observing failed.
        this.energyRegisterOptinVideoReward = new EnergyRegisterOptinVideoRewardImpl();
    }

    void setVisibilityRewardedButton(Boolean isLoaded) {
        try {
            // When not loaded the label uses INVISIBLE rather than GONE, so the optin box keeps
            // its size. A null Boolean would throw on unboxing and end in the catch.
            if (viewHolder.optinViewHolder.getTvOptinVideo() != null)
                viewHolder.optinViewHolder.getTvOptinVideo().setVisibility(isLoaded ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception ignored) {
            GameAnalytics.addErrorEvent(GAErrorSeverity.Error, "no_energy_exception");
        }
    }

    /**
     * No ad network reports onRewardedVideoClosed, so the optin callback is detached here.
     */
    @Override
    public void dismiss() {
        mainActivity.getMainAds().deattachOptinVideoCallback(this);
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Both events fire on every show.
        FacebookEvents.trackEvent("not_enough_energy");
        EventBus.getDefault().post(new OnTapjoyEvent(TapjoyEvent.NO_ENERGY_TO_PAY));
    }

    @Override
    public void onRewardedVideoLoaded() {
        // Uses the dialog's videoLocation, which defaults to NOT_ENOUGH_ENERGY and changes only
        // through the builder's setVideoLocation.
        mainActivity.hideLoading();
        // Once the video has been shown, further loaded events only hide the loading indicator.
        if(!isVideoShown) {
            mainActivity.getMainAds().loadOptinVideo(videoLocation, this);
        }
    }

    @Override
    public void onRewardedVideoFailedToLoadOrShow() {
        mainActivity.hideLoading();
        // After a failure the callback is detached, so a later optin click must attach it again,
        // which onOptinButtonClick does.
        mainActivity.getMainAds().deattachOptinVideoCallback(this);
    }

    @Override
    public void onRewardedVideoShown() {
        mainActivity.hideLoading();
        isVideoShown = true;
    }

    @Override
    public void onRewardedVideoFinished(MetricAdInfo metricAdInfo) {
        // The callback is detached first so no further ad events reach this dialog while the
        // reward is registered. The loading indicator stays up until the registrar answers through
        // the callback.
        mainActivity.getMainAds().deattachOptinVideoCallback(this);
        mainActivity.showLoading();
        RegisterOptinVideoReward.Callback callback = new RegisterOptinVideoReward.Callback() {
            @Override
            public void onRegisteredOptinVideoReward() {
                mainActivity.hideLoading();
                // Once the reward is stored, the video offer is hidden and the dialog closes.
                viewHolder.optinViewHolder.getClOptin().setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onConnectionError(boolean show, String message) {
                mainActivity.hideLoading();
                // The connection error is shown only when the registrar asks for it; otherwise the
                // failure only hides the loading indicator.
                if (show) {
                    ErrorHandler.loadErrorConnection(mainActivity, message);
                }
            }

            @Override
            public void onStatusServerError(ServerResponse response) {
                mainActivity.hideLoading();
                // The ServerResponse is rebuilt as JSON under the keys status, titulo and mensaje,
                // so it goes to the same ErrorHandler.handler as the JSONObject overload below. A
                // failed put is only printed, and the partial object is still handled.
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("status", response.getStatus());
                    jsonObject.put("titulo", response.getTitle());
                    jsonObject.put("mensaje", response.getMessage());
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                ErrorHandler.handler(jsonObject, mainActivity);
            }

            @Override
            public void onStatusServerError(JSONObject response) {
                mainActivity.hideLoading();
                ErrorHandler.handler(response, mainActivity);
            }

            @Override
            public void updateLevelUp() {
                JSONObject lvpJSON = Usuario.getInstance().getLevelUp();
                int nivel = Usuario.getInstance().getNivel();
                // Opens the level-up screen only when a level-up record exists and the level is
                // nonzero; an empty JSON object or level 0 skips it.
                if(lvpJSON.length()!=0 && nivel!=0) {
                    miInterfaz.cambiarDeFragment(LevelUpFragment.newInstance(lvpJSON, nivel));
                }
            }
        };

        // Every outcome of the registration comes back through the callback above.
        energyRegisterOptinVideoReward.execute(metricAdInfo, callback);
    }

    @Override
    public void onRewardedVideoClosed() {
        mainActivity.hideLoading();
    }

    @Override
    public void videoIsLoaded() {

    }

    private static class ViewHolder {
        View itemView;
        ImageView ivClose;
        FontTextView tvMessage, tvAskForHelp, tvAccept;
        OptinViewHolder optinViewHolder;

        public ViewHolder(View view) {
            this.itemView = view;
            ivClose = view.findViewById(R.id.inc_alerta_energia_iv_cerrar);
            tvMessage = view.findViewById(R.id.inc_alerta_energia_tv_msg);
            tvAskForHelp = view.findViewById(R.id.inc_alerta_energia_tv_pedir);
            tvAccept = view.findViewById(R.id.inc_alerta_energia_tv_aceptar);
            // The optin container in inc_alerta_energia must be a ConstraintLayout, or this cast
            // fails when the builder is created.
            optinViewHolder = new OptinViewHolder((ConstraintLayout) view.findViewById(R.id.inc_alerta_energia_cl_optin));
        }
    }

    public static class NoEnergyDialogBuilder extends DialogBuilder {
        private NoEnergyDialog noEnergyDialog;
        /**
         * The dialog's own copy starts with the same default and changes only through
         * setVideoLocation.
         */
        private VideoLocation videoLocation = VideoLocation.NOT_ENOUGH_ENERGY;

        public NoEnergyDialogBuilder(MiInterfaz miInterfaz) {
            super(miInterfaz);
            // Unlike texts and listeners, the optin state is not set here but in getDialog, so a
            // later setVideoLocation still affects it.
            this.noEnergyDialog = new NoEnergyDialog(miInterfaz, new ViewHolder(view), getLayoutId());
            loadTexts();
            hookListeners();
        }

        private void loadOptin() {
            AdsCappingManager capping = AdsCappingManager.getInstance();
            // This is null when the ads config has no ENERGY section, which hides the video option
            // below. The cast assumes that section is an AdOptinSectionEnergy.
            AdOptinSectionEnergy adoptin = (AdOptinSectionEnergy) AdsManagerSingleton.getInstance()
                    .getAdsOptinConfig().getSections().get(AdOptinType.ENERGY);

            // Each flag is true only when its config switch is nonzero and videoLocation matches.
            // For example, config_low_energy_button 1 with LOW_ENERGY gives isLowVideo true and
            // isNoEnergyVideo false, so show is true. Any location other than these two gives both
            // false.
            boolean isLowVideo = (Config.config_low_energy_button == 0 || videoLocation != VideoLocation.LOW_ENERGY)
                    ? false : true;
            boolean isNoEnergyVideo = (Config.config_not_enough_energy_button == 0 || videoLocation != VideoLocation.NOT_ENOUGH_ENERGY)
                    ? false : true;
            boolean show = isLowVideo || isNoEnergyVideo;

            if(adoptin!=null && capping.hasToShowVideo(videoLocation)
                    && show) {
                // Inside the optin box only the title and the watch-video label stay visible; the
                // image and subtitle are hidden.
                noEnergyDialog.viewHolder.optinViewHolder.getClOptin().setVisibility(View.VISIBLE);
                noEnergyDialog.viewHolder.optinViewHolder.getIvOptinImage().setVisibility(View.GONE);
                noEnergyDialog.viewHolder.optinViewHolder.getTvOptinSubtitle().setVisibility(View.GONE);
                noEnergyDialog.viewHolder.optinViewHolder.getTvOptinTitle()
                        .setText(Lang.get("video_reward", "recarga_gratis"));
            } else {
                noEnergyDialog.viewHolder.optinViewHolder.getClOptin().setVisibility(View.GONE);
            }
        }

        private void loadTexts() {
            noEnergyDialog.viewHolder.tvMessage.setText(Lang.get(R.string.error_lowEnergy));
            noEnergyDialog.viewHolder.tvAskForHelp.setText(Lang.get(R.string.social_askYourFriends));
            noEnergyDialog.viewHolder.tvAccept.setText(Lang.get(R.string.common_yes));
            noEnergyDialog.viewHolder.optinViewHolder.getTvOptinVideo().setText(Lang.get("video_reward", "ver_video"));
        }

        private void hookListeners() {
            noEnergyDialog.viewHolder.ivClose.setOnClickListener(view -> noEnergyDialog.dismiss());
            noEnergyDialog.viewHolder.tvAskForHelp.setOnClickListener(view -> {
                // When isLoggedWith(2) holds, friends are requested and the dialog closes;
                // otherwise a Facebook connect starts and the dialog stays open.
                if(Usuario.getInstance().getAccounts().isLoggedWith(2)) {
                    ConnectWithFacebook.getInstance().requestFriends(null, 6, 0);
                    noEnergyDialog.dismiss();
                } else {
                    Usuario.getInstance().getAccounts().connectWithFacebook((CommonActivity)miInterfaz,
                            null,null, "");
                }
            });
            noEnergyDialog.viewHolder.tvAccept.setOnClickListener(view -> {
                // Dismissing also detaches this dialog from the ads callbacks before the shop
                // fragment opens.
                noEnergyDialog.dismiss();
                miInterfaz.cambiarDeFragment(Tienda.newInstance(4));
            });
            noEnergyDialog.viewHolder.optinViewHolder.getClOptin().setOnClickListener(view -> onOptinButtonClick());
        }

        private void onOptinButtonClick() {
            MainActivity context = (MainActivity) miInterfaz;
            context.showLoading();
            // Reset so the next loaded event may request the video. The callback is attached
            // before loadOptinVideo so that the load's events reach the dialog.
            noEnergyDialog.isVideoShown = false;
            context.getMainAds().attachOptinVideoCallback(noEnergyDialog);
            context.getMainAds().loadOptinVideo(videoLocation, noEnergyDialog);
        }

        @Override
        protected Dialog getDialog() {
            // loadOptin runs on every getDialog call, so the optin visibility reflects the capping
            // state and the video location at that moment rather than at construction.
            loadOptin();
            return noEnergyDialog;
        }

        public NoEnergyDialogBuilder setMessage(String message) {
            noEnergyDialog.viewHolder.tvMessage.setText(message);
            return this;
        }

        public NoEnergyDialogBuilder setOnCloseButtonClickListener(View.OnClickListener listener) {
            // Replaces the close listener set in hookListeners; the dialog is dismissed first and
            // the caller's listener then runs with the same view.
            noEnergyDialog.viewHolder.ivClose.setOnClickListener(view -> {
                noEnergyDialog.dismiss();
                listener.onClick(view);
            });
            return this;
        }

        public NoEnergyDialogBuilder setVideoLocation(VideoLocation videoLocation) {
            // Updates both copies: the builder's copy is used by loadOptin and the optin click,
            // and the dialog's copy by onRewardedVideoLoaded. Call it before getDialog so the
            // optin visibility uses the new location.
            this.videoLocation = videoLocation;
            noEnergyDialog.videoLocation = videoLocation;
            return this;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.inc_alerta_energia;
        }
    }
}
