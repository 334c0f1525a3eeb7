/*
 * Binds one draft pick row. The base holder fills the shared transaction views, then this class
 * recolours them, labels the action as a pick and decides whether to show the watch-video discount
 * opt-in. The opt-in button's visibility follows a shared rewarded-ad loaded flag, observed with
 * the row's context as lifecycle owner. Tapping that button passes the transaction to the adapter
 * callback.
 */
package com.fennenex.core.draft.main.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.fennenex.ads.RewardedLoadedSingleton;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionDraft;
import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapter;
import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapterViewHolder;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.Objects;

class DraftMainAdapterViewHolder extends PlayerTransactionMainAdapterViewHolder {

    /**
     * One observer instance per holder, so repeated binds hand LiveData the same object, and
     * LiveData ignores a second registration with the same owner.
     */
    private final Observer<Boolean> rewardedLoadedObserver = this::setVisibilityRewardedButton;

    DraftMainAdapterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void fillDataInViews(PlayerTransaction playerTransaction, PlayerTransactionMainAdapter.Callback callback) {
        super.fillDataInViews(playerTransaction, callback);
        tvName.setTextColor(Color.WHITE);
        tvCountdown.setTextColor(0xFFACE6F9);
        ivCountdownClock.getDrawable().setTint(0xFFACE6F9);
        tvNegotiate.setText(Lang.get("top_draft", "pick"));

        loadDraftWatchVideo(playerTransaction, callback);
        // The item view's context must be a LifecycleOwner or the cast throws; observation then
        // lasts only as long as that owner's lifecycle.
        Objects.requireNonNull(RewardedLoadedSingleton.Companion
                .getInstance()).getLoaded().observe((LifecycleOwner) itemView.getContext(), rewardedLoadedObserver);
    }

    void setVisibilityRewardedButton(Boolean visibility) {
        if (draftWatchVideoViewHolder.getIvBackground() != null) {
            // INVISIBLE rather than GONE keeps the button's space, so the opt-in layout does not
            // shift when the flag toggles.
            draftWatchVideoViewHolder.getIvBackground().setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void loadDraftWatchVideo(PlayerTransaction playerTransaction, PlayerTransactionMainAdapter.Callback callback) {
        boolean showVideo = AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.DRAFT);
        boolean showDiscount = playerTransaction.getNegotiationCost() > 0;
        // Both conditions must hold: a negotiation cost of 0, for example, hides the opt-in even
        // when a draft video may be shown.
        if (showVideo && showDiscount) {
            groupOptin.setVisibility(View.VISIBLE);

            draftWatchVideoViewHolder.getTvWatchVideo().setText(Lang.get("video_reward", "ver_video"));
            AdOptinSectionDraft draft = (AdOptinSectionDraft) AdsManagerSingleton.getInstance().getAdsOptinConfig().getSections().get(AdOptinType.DRAFT);
            if (draft != null) {
                // Negated so the discount reads as a reduction: a coins discount of 50 is
                // formatted from -50. With no draft section, the previous text stays.
                draftWatchVideoViewHolder.getTvDiscount().setText(Functions.formatearNumero(-draft.getCoinsDiscount()));
            }

            // Set on every bind so a recycled row reports its current transaction, not the one it
            // showed before.
            draftWatchVideoViewHolder.getIvBackground().setOnClickListener(view -> {
                callback.onPlayerTransactionOptinButtonClick(playerTransaction);
            });

        } else {
            groupOptin.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadPlayer() {
        playerView.setVisibility(View.VISIBLE);
        ivTopPlayer.setVisibility(View.GONE);
        playerView.drawPlayer(playerTransaction);
    }

    @Override
    protected int obtainBackgroundResId() {
        return Config.configLicensedImages ? R.drawable.top_draft_grid : R.drawable.top_draft_grid_nflpa;
    }
}
