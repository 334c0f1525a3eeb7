/*
 * Full-screen fragment that shows a video reward being claimed and passes user actions to a
 * presenter, which drives the screen back through the view interface methods. newInstance stores
 * the video location, reward type and amount as arguments. onActivityCreated reads them to build
 * the presenter, initializes it and only then attaches the button listeners. The animation methods
 * run the view holder's claim animation and report its end to the presenter through a callback.
 */
package com.fennenex.core.videorewardclaimant;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.videorewardclaimant.presenter.VideoRewardClaimantFragmentPresenter;
import com.fennenex.core.videorewardclaimant.presenter.VideoRewardClaimantFragmentPresenterImpl;
import com.fennenex.core.videorewardclaimant.presenter.VideoRewardClaimantFragmentView;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VideoRewardClaimantFragment extends CommonFragment implements VideoRewardClaimantFragmentView {

    private static final String ARG_VIDEO_LOCATION = "arg_video_location";
    private static final String ARG_TYPE = "arg_type";
    private static final String ARG_AMOUNT = "arg_amount";

    private VideoRewardClaimantFragmentViewHolder viewHolder;
    private VideoRewardClaimantFragmentPresenter presenter;

    /**
     * Stores the three values as fragment arguments so they are kept if the system recreates the
     * fragment; putSerializable only compiles because VideoLocation is Serializable.
     */
    public static VideoRewardClaimantFragment newInstance(VideoLocation videoLocation, int type, long amount) {
        VideoRewardClaimantFragment closeEstadioFragment = new VideoRewardClaimantFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_VIDEO_LOCATION, videoLocation);
        args.putInt(ARG_TYPE, type);
        args.putLong(ARG_AMOUNT, amount);
        closeEstadioFragment.setArguments(args);
        return closeEstadioFragment;
    }

    /**
     * Only inflates the layout and binds the view holder; the presenter is created later in
     * onActivityCreated, which casts miInterfaz to MainActivity to get its ads object.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.videoreward_claimant, container, false);
        viewHolder = new VideoRewardClaimantFragmentViewHolder(ret);
        return ret;
    }

    /**
     * Order matters: the presenter must exist before initialize, and listeners are hooked last so
     * a click cannot reach a null presenter or one that has not set up the screen yet.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        viewHolder.tvpReclaim.setOnClickListener(view -> {
            presenter.onReclaimButtonClick();
        });
        viewHolder.tvpReclaimAndNext.setOnClickListener(view -> {
            presenter.onReclaimAndNextButtonClick();
        });
    }

    private void initializeFragment() {
        presenter = new VideoRewardClaimantFragmentPresenterImpl(((MainActivity) miInterfaz).getMainAds(), obtainVideoLocation(), obtainType(), obtainAmount());
        presenter.setView(this);
    }

    private VideoLocation obtainVideoLocation() {
        return (VideoLocation) getArguments().getSerializable(ARG_VIDEO_LOCATION);
    }

    private long obtainAmount() {
        return getArguments().getLong(ARG_AMOUNT);
    }

    private int obtainType() {
        return getArguments().getInt(ARG_TYPE);
    }

    @Override
    public void setTitleText(String text) {
        viewHolder.tvTitle.setText(text);
    }

    @Override
    public void setReclaimAndNextButtonText(String text) {
        viewHolder.tvpReclaimAndNext.setText(text);
    }

    @Override
    public void setReclaimButtonText(String text) {
        viewHolder.tvpReclaim.setText(text);
    }

    /**
     * The background is post-processed before display: a same-sized bitmap receives the source
     * scaled by 2 and shifted back by half its size, so the centre half of the image fills the
     * frame. For a 400x200 image, the pixel at (100,50) lands at (0,0) and the one at (300,150)
     * lands at (400,200).
     */
    @Override
    public void loadBackgroundImage(String backgroundImageUrl) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().postProcessor(from -> {
            Bitmap bitmap = Bitmap.createBitmap(from.getWidth(), from.getHeight(), from.getConfig());
            Canvas drawer = new Canvas(bitmap);

            Matrix scaler = new Matrix();
            final float scale = 2f;
            scaler.setScale(scale, scale);
            scaler.postTranslate(-from.getWidth() / scale, -from.getHeight() / scale);
            drawer.drawBitmap(from, scaler, new Paint(Paint.ANTI_ALIAS_FLAG));
            return bitmap;
        }).build();
        ImageLoader.getInstance().displayImage(backgroundImageUrl, viewHolder.ivBackground, options);
    }

    @Override
    public void loadShieldImage(int rivalId) {
        ImageDownloader.getInstance().getDownloaderRivalsSearchIcon().setImage(viewHolder.ivShield, rivalId, false, false);
    }

    @Override
    public void loadRewardImage(int imageId) {
        viewHolder.ivReward.setImageResource(imageId);
    }

    @Override
    public void setRewardAmount(String amount) {
        viewHolder.tvRewardAmount.setText(amount);
    }

    /**
     * The callback runs when the holder's reward amount animation ends, telling the presenter the
     * claim animation is done.
     */
    @Override
    public void startReclaimAnimation(int type) {
        viewHolder.startReclaimAnimation(type, () -> presenter.onReclaimAnimationStopped());
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void startReclaimAndNextAnimation(int type) {
        viewHolder.startReclaimAnimation(type, () -> presenter.onReclaimAndNextAnimationStopped());
    }

    /**
     * Builds an alert from localized strings with an accept button and hands it to the host as a
     * layer.
     */
    @Override
    public void showVideoErrorDialog() {
        View layer = Dialogs.createViewAlert(
                miInterfaz,
                Lang.get("shieldcash", "videos_no_disponibles"),
                "",
                0,
                Lang.get("comun", "btn_aceptar"),
                null
        );

        miInterfaz.setLayer(layer);
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }

    @Override
    public void showReclaimAndNextButton() {
        viewHolder.tvpReclaimAndNext.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden reclaim-and-next button takes no layout space.
     */
    @Override
    public void hideReclaimAndNextButton() {
        viewHolder.tvpReclaimAndNext.setVisibility(View.GONE);
    }
}
