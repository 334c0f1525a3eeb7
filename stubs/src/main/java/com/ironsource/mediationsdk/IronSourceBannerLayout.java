// Stand-in for the ironSource mediation SDK's banner view (com.ironsource.mediationsdk): an empty
// frame, as no banner ad ever loads into it.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public class IronSourceBannerLayout extends FrameLayout {

    private final ISBannerSize size;
    private LevelPlayBannerListener levelPlayBannerListener;
    private String placementName;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) {
        this.levelPlayBannerListener = listener;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    void answerLoadFailed(IronSourceError error) {
        if (levelPlayBannerListener != null) {
            levelPlayBannerListener.onAdLoadFailed(error);
        }
    }
}
