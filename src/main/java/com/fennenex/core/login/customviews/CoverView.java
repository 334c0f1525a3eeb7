/*
 * Draws the login cover: a background, a smoke overlay and a logo from the cover layout, then
 * plays a slow upward pan on the background alongside a logo pulse. Images come from the CDN
 * configuration when one is set or can be loaded. They fall back to bundled drawables when there
 * is none, when it has no cover names, or when a download fails. Animations start on the first
 * size change and are torn down on detach. The two callbacks given to setCallbacks let a caller
 * react when the logo pulse finishes and when the pan finishes.
 */
package com.fennenex.core.login.customviews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.commons.AnimListener;
import com.fennenex.data.Config;
import com.fennenex.imagedownloader.Cdn;
import com.fennenex.imagedownloader.CdnManager;
import com.fennenex.imagedownloader.CoverImageName;
import com.fennenex.nfl.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CoverView extends ConstraintLayout {
    /**
     * Set by inflateViews; every image load and animator below reads its views, so it must exist
     * before any of them run.
     */
    private CoverViewViewHolder viewHolder;
    private Runnable middleCheckCallback;
    private Runnable endCheckCallback;
    /**
     * Running animators, kept so they can be stopped on detach; an empty list also tells
     * onSizeChanged that nothing has started yet.
     */
    private List<ObjectAnimator> animations;

    private CdnManager cdnManager;
    private Cdn cdn;


    public CoverView(Context context) {
        super(context);
        initializeView();
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public CoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    /********************************************************************************************
     * Initialization
     ********************************************************************************************/
    private void initializeView() {
        // The order matters: the CDN is resolved before inflation, and the views are inflated
        // before any image is loaded into them.
        cdnManager = new CdnManager(getContext());
        cdn = obtainCdn();
        animations = new ArrayList<>();
        inflateViews();
        loadSmokeImage();
        if(cdn == null) {
            loadDefaults();
        }else {
            loadResources();
        }
    }

    private void loadSmokeImage() {
        String uri = String.format("drawable://%s", R.drawable.players_portada);
        ImageLoader.getInstance().displayImage(uri, viewHolder.ivCover);
    }

    private void loadDefaults() {
        loadBackgroundDefault();
        loadLogoDefault();
    }

    private void loadLogoDefault() {
        // Config.configLicensedImages selects which bundled logo is used; loadLogoImage makes the
        // same choice for its failure image, so both paths agree.
        String uri = String.format("drawable://%s", Config.configLicensedImages ? R.drawable.logo : R.drawable.logo_nflpa);
        ImageLoader.getInstance().displayImage(uri, viewHolder.ivLogo);
    }

    private void loadBackgroundDefault() {
        String uri = String.format("drawable://%s", R.drawable.portada_back);
        ImageLoader.getInstance().displayImage(uri, viewHolder.ivBackground);
    }

    private Cdn obtainCdn() {
        // A CDN already held in Config wins; only when it is null does CdnManager load one, and a
        // null result from that sends initializeView to the defaults.
        if(Config.cdn != null) return Config.cdn;
        return cdnManager.loadCdn();
    }

    private void loadResources() {
        CoverImageName coverImageName = cdn.getCoverImageName();
        // A CDN without cover names falls back to both defaults; otherwise each name is checked on
        // its own, so a missing logo name still allows a remote background.
        if(coverImageName == null) {
            loadDefaults();
            return;
        }

        loadBackgroundImage(coverImageName.getBackgroundName());
        loadLogoImage(coverImageName.getLogoName());
    }

    private void loadLogoImage(String logoName) {
        if(logoName == null || logoName.length() == 0) {
            loadLogoDefault();
            return;
        }
        loadImage(logoName, viewHolder.ivLogo, Config.configLicensedImages ? R.drawable.logo : R.drawable.logo_nflpa);
    }

    private void loadBackgroundImage(String backgroundName) {
        if(backgroundName == null || backgroundName.length() == 0) {
            loadBackgroundDefault();
            return;
        }
        loadImage(backgroundName, viewHolder.ivBackground, R.drawable.portada_back);
    }

    private void loadImage(String name, ImageView target, int defaultResource) {
        String path = cdn.getFullName(name);
        // Remote covers are cached on disk but not in memory, and a failed load shows the bundled
        // default passed in, for example portada_back for the background.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(false).showImageOnFail(defaultResource).build();
        ImageLoader.getInstance().displayImage(path, target, displayImageOptions);
    }

    private void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.cover, this, true);
        viewHolder = new CoverViewViewHolder(this);
    }


    /********************************************************************************************
     * Lifecycle
     ********************************************************************************************/
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Animations start here because the pan distance depends on getHeight(), which is 0 before
        // layout. Only the first size change starts the pair; later changes keep it running.
        if(animations.isEmpty()) {
            startAnimations();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAllAnimations();
        super.onDetachedFromWindow();
    }


    /********************************************************************************************
     * Taks
     ********************************************************************************************/
    public void setCallbacks(Runnable middleCheckCallback, Runnable endCheckCallback) {
        // The fields are read only when each animator ends, so callbacks set after the animations
        // have started still run.
        this.middleCheckCallback = middleCheckCallback;
        this.endCheckCallback = endCheckCallback;
    }

    private void startAnimations() {
        // With a height of 1000 px the background moves from 0 to -70 px over 9 s at constant
        // speed.
        float translateTarget = -getHeight() * .07f;
        ObjectAnimator translationY = ObjectAnimator.ofFloat(viewHolder.ivBackground, "translationY", 0, translateTarget);
        translationY.setDuration(9000);
        translationY.setInterpolator(new LinearInterpolator());
        translationY.addListener(new AnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(endCheckCallback == null) return;
                endCheckCallback.run();
            }

        });
        animations.add(translationY);
        translationY.start();


        // Five keyframes give two grow-and-shrink pulses to 120 % and back, ending at normal size.
        PropertyValuesHolder scaleXPV = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f, 1.0f, 1.2f, 1.0f);
        PropertyValuesHolder scaleYPV = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f, 1.0f, 1.2f, 1.0f);
        ObjectAnimator scaleLogo = ObjectAnimator.ofPropertyValuesHolder(viewHolder.ivLogo, scaleXPV, scaleYPV);
        // The pulse runs from 1 s to 2 s after start, so middleCheckCallback fires around 2 s and
        // endCheckCallback around 9 s.
        scaleLogo.setStartDelay(1000);
        scaleLogo.setDuration(1000);
        scaleLogo.addListener(new AnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(middleCheckCallback == null) return;
                middleCheckCallback.run();
            }
        });
        animations.add(scaleLogo);
        scaleLogo.start();
    }

    private void clearAllAnimations() {
        for(ObjectAnimator animation : animations) {
            // Listeners are removed first because end() would otherwise report onAnimationEnd and
            // run the callbacks while the view is leaving the window.
            animation.removeAllListeners();
            animation.end();
            animation.cancel();
        }
        // Emptying the list lets a later size change start a fresh pair.
        animations.clear();
    }
}
