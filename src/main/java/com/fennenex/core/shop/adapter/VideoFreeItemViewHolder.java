/*
 * Row for rewarded-video items. The row shows only while the shared rewarded-ad state reports an
 * ad as loaded. Each bind sets an icon for coins, cash or energy. A countdown overlay appears
 * whenever ad capping blocks a video for that type. For types 1 to 3 the base click listener is
 * replaced by one that first asks AdsCappingManager whether a video may be shown, and runs the
 * callback only if it may.
 */
package com.fennenex.core.shop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.fennenex.ads.RewardedLoadedSingleton;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.core.shop.adapter.callback.ItemCallback;
import com.fennenex.nfl.R;

import java.util.Objects;

class VideoFreeItemViewHolder extends AdsFreeItemAdapterViewHolder {

    /**
     * Overlay shown while capping blocks the video for this row's type.
     */
    private ImageView ivCountdown;
    private TextView tvCountdown;

    VideoFreeItemViewHolder(View itemView) {
        super(itemView);
        ivCountdown = itemView.findViewById(R.id.free_items_item_iv_countdown);
        tvCountdown = itemView.findViewById(R.id.free_items_item_tv_countdown);

       // The row's context must be a LifecycleOwner, or the cast throws; one observer is
       // registered per holder at creation and lasts for that owner's lifecycle, hiding the whole
       // row (keeping its space) while no ad is loaded.
       Objects.requireNonNull(RewardedLoadedSingleton.Companion.getInstance()).getLoaded().
               observe(((LifecycleOwner) itemView.getContext()), isLoaded -> setVisibilityRewardedButton(isLoaded, itemView));
    }

    void setVisibilityRewardedButton(Boolean isLoaded, View view) {
        if(view != null) {
            view.setVisibility(isLoaded ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void fillDataInViews(FreeItemEntity freeItem, final ItemCallback execution) {
        // The listener installed by super is kept only for adapter types outside 1 to 3; the
        // branches below replace it.
        super.fillDataInViews(freeItem, execution);
        ivIcon.setImageResource(obtainVideoImageResId(execution.getAdapterType()));
        ivCountdown.setImageResource(R.drawable.icon_video_blocked);
        setCountdownStatus(execution.getAdapterType());

        // Adapter type: 1 = coins, 2 = cash, 3 = energy
        if (execution.getAdapterType() == 1) {
            // The overlay is refreshed on each tap, so a row that became blocked since it was
            // bound shows the countdown instead of starting a video.
            itemView.setOnClickListener(v -> {
                setCountdownStatus(execution.getAdapterType());
                if (AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.FREE_COINS)) {
                    execution.execute(freeItem);
                }
            });
        } else if (execution.getAdapterType() == 2) {
            itemView.setOnClickListener(v -> {
                setCountdownStatus(execution.getAdapterType());
                if (AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.FREE_CASH)) {
                    execution.execute(freeItem);
                }
            });
        } else if (execution.getAdapterType() == 3) {
            itemView.setOnClickListener(v -> {
                setCountdownStatus(execution.getAdapterType());
                if (AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.FREE_ENERGY)) {
                    execution.execute(freeItem);
                }
            });
        }
    }

    private void setCountdownStatus(final int adapterType) {
        final AdsCappingManager manager = AdsCappingManager.getInstance();
        // The countdown hides only when capping allows a video for this type; any type outside 1
        // to 3 always shows it.
        if ((adapterType == 1 && manager.hasToShowVideo(VideoLocation.FREE_COINS))
                || (adapterType == 2 && manager.hasToShowVideo(VideoLocation.FREE_CASH))
                || (adapterType == 3 && manager.hasToShowVideo(VideoLocation.FREE_ENERGY))) {
            setVisibilityCountdown(View.GONE);
        } else {
            setVisibilityCountdown(View.VISIBLE);
        }
    }

    private void setVisibilityCountdown(final int visibility) {
        tvCountdown.setVisibility(visibility);
        ivCountdown.setVisibility(visibility);
    }

    /**
     * Unknown adapter types fall back to the coins video icon, the same as type 1.
     */
    private int obtainVideoImageResId(final int adapterType) {
        int videoImage;
        switch (adapterType) {
            case 2:
                videoImage = R.drawable.icon_cash_video;
                break;
            case 3:
                videoImage = R.drawable.icon_energy_video;
                break;
            default:
                videoImage = R.drawable.icon_coins_video;
                break;
        }
        return videoImage;
    }

}
