/*
 * Shows the planet-up screen for a player in two frames. Frame A compares an old and a normal stat
 * block with two player views; frame B presents the new planet, stats and player with a line-up
 * button. The fragment reads the player from its arguments, inflates its real layout as a layer
 * through miInterfaz and hands itself to a PlayerPlanetUpPresenterImpl, which fills the frames
 * through the setters below and calls startAnimations. Clicks go back to the presenter, which may
 * answer with launchLineUp or finish. Destroying the view removes the layer and posts
 * OnPlanetUpClose on the default EventBus.
 */
package com.fennenex.core.playerplanetup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.busevents.usernotifications.OnPlanetUpClose;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.lineup.LineUpFragment;
import com.fennenex.core.playerplanetup.model.AnimationValues;
import com.fennenex.core.playerplanetup.presenter.PlayerPlanetUpPresenter;
import com.fennenex.core.playerplanetup.presenter.PlayerPlanetUpPresenterImpl;
import com.fennenex.core.playerplanetup.presenter.PlayerPlanetUpView;
import com.fennenex.data.Jugador;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class PlayerPlanetUp extends CommonFragment implements PlayerPlanetUpView {
    /**
     * Bundle key under which newInstance stores the player and obtainPlayer reads it back.
     */
    private static final String PARAM_FOOTBALLER = "param_footballer";
    private PlayerPlanetUpPresenter presenter;
    private PlayerPlanetUpViewHolder viewHolder;
    /**
     * Id given to the inflated layer, so that isFullScreenFragment and onDestroyView can recognise
     * it and remove it.
     */
    private int safeLayoutId;

    /**
     * The player travels as a Serializable argument, and onActivityCreated takes it back from the
     * arguments.
     */
    public static PlayerPlanetUp newInstance(Jugador footballer) {
        final PlayerPlanetUp fragment = new PlayerPlanetUp();
        final Bundle arguments = new Bundle();
        arguments.putSerializable(PARAM_FOOTBALLER, footballer);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public boolean isFullScreenFragment() {
        // True when there is no layer at all, or when the topmost layer is the one this fragment
        // added; any other layer on top makes it false.
        final View lastLayer = miInterfaz.getLastLayer();
        return lastLayer == null || lastLayer.getId() == safeLayoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only R.layout.vacio becomes the fragment's own view; the visible content is inflated in
        // inflateView and added as a separate layer.
        return inflater.inflate(R.layout.vacio, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: inflateView creates viewHolder, which every view method the presenter
        // calls and hookListeners use dereferences, so it must run before initialize and before
        // the listeners are hooked.
        inflateView();
        final Jugador oldPlayer = obtainPlayer();
        presenter = new PlayerPlanetUpPresenterImpl(oldPlayer);
        presenter.setView(this);
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        hookLineUpListener();
        hookCloseListener();
    }

    private void hookCloseListener() {
        final View parent = (View) viewHolder.ivClose.getParent();
        // 40 dp converted to pixels, passed as the same extra amount for all four sides of the
        // close button.
        int increasePadding = (int) Functions.convertDpToPixel(40);
        // Posted on the button, so the runnable runs later on the UI thread rather than inside
        // onActivityCreated.
        viewHolder.ivClose.post(Functions.getTouchDelegateRun(parent,
                viewHolder.ivClose,
                increasePadding,
                increasePadding,
                increasePadding,
                increasePadding));
        // Both buttons only forward to the presenter; what follows, such as closing or switching
        // to the line-up, is decided there.
        viewHolder.ivClose.setOnClickListener(view -> presenter.onCloseButtonClick());
    }

    private void hookLineUpListener() {
        viewHolder.btLineUp.setOnClickListener(view -> presenter.onLineUpButtonClick());
    }

    private Jugador obtainPlayer() {
        final Bundle arguments = getArguments();
        // Reads back the player that newInstance stored; the cast matches the Serializable put
        // there.
        return (Jugador) arguments.getSerializable(PARAM_FOOTBALLER);
    }

    private void inflateView() {
        // LayoutIds maps the layout resource to an id, which is set on the inflated root so this
        // layer can later be found by that id.
        safeLayoutId = LayoutIds.getInstance().getSafeLayoutId(R.layout.player_planet_up);
        // Inflated against the parent container without attaching it, then handed to setLayer.
        final View view = Layer.inflar(getContext(), R.layout.player_planet_up, miInterfaz.getParentViewContainer(), false);
        view.setId(safeLayoutId);
        viewHolder = new PlayerPlanetUpViewHolder(view);
        miInterfaz.setLayer(view);
    }

    @Override
    public void onDestroyView() {
        // Removes the layer before super so the content from inflateView does not outlive the
        // fragment's view, then announces the close through OnPlanetUpClose.
        miInterfaz.removeLayerById(safeLayoutId);
        EventBus.getDefault().post(new OnPlanetUpClose());
        super.onDestroyView();
    }

    @Override
    public void finish() {
        miInterfaz.finishFragment();
    }

    /**
     * Frame A text setters: the old and normal stat blocks each have a planet label, player-value
     * and level captions with their values, plus the new-player caption.
     */
    @Override
    public void setFrameANameText(String placeholderString) {
        viewHolder.tvName.setText(placeholderString);
    }

    @Override
    public void setFrameAOldPlanet(String planetName) {
        viewHolder.tvOldPlanet.setText(planetName);
    }

    @Override
    public void setFrameAOldPlayerValue(String playerValueText) {
        viewHolder.tvOldPlayerValue.setText(playerValueText);
    }

    @Override
    public void setFrameAOldLevel(String levelText) {
        viewHolder.tvOldLevel.setText(levelText);
    }

    @Override
    public void setFrameAOldPlayerValueValue(String oldPlayerValue) {
        viewHolder.tvOldPlayerValueValue.setText(oldPlayerValue);
    }

    @Override
    public void setFrameAOldLevelValue(String oldLevelString) {
        viewHolder.tvOldLevelValue.setText(oldLevelString);
    }

    @Override
    public void setFrameANormalPlayerValue(String playerValueText) {
        viewHolder.tvNormalPlayerValue.setText(playerValueText);
    }

    @Override
    public void setFrameANormalPlayerValueValue(String normalPlayerValueString) {
        viewHolder.tvNormalPlayerValueValue.setText(normalPlayerValueString);
    }

    @Override
    public void setFrameANormalLevel(String normalLevelText) {
        viewHolder.tvNormalLevel.setText(normalLevelText);
    }

    @Override
    public void setFrameANormalLevelValue(String normalLevelValueString) {
        viewHolder.tvNormalLevelValue.setText(normalLevelValueString);
    }

    @Override
    public void setFrameANormalPlanet(String normalPlanetText) {
        viewHolder.tvNormalPlanet.setText(normalPlanetText);
    }

    @Override
    public void setFrameANewPlayer(String newPlayerText) {
        viewHolder.tvNewPlayer.setText(newPlayerText);
    }

    /**
     * Frame A has two player views: pvPlayerA draws the old player and pvPlayerB the normal one,
     * each next to its planet image.
     */
    @Override
    public void loadOldPlayer(Jugador oldPlayer) {
        viewHolder.pvPlayerA.drawPlayer(oldPlayer);
    }

    @Override
    public void loadNormalPlayer(Jugador newPlayer) {
        viewHolder.pvPlayerB.drawPlayer(newPlayer);
    }

    @Override
    public void loadOldPlayerPlanet(int planetDrawableId) {
        viewHolder.ivPlayerAPlanet.setImageResource(planetDrawableId);
    }

    @Override
    public void loadNormalPlayerPlanet(int planetDrawableId) {
        viewHolder.ivPlayerBPlanet.setImageResource(planetDrawableId);
    }

    /**
     * Planet labels are coloured through their background drawable, not their text colour.
     */
    @Override
    public void setFrameAOldPlanetColor(int planetColor) {
        setPlanetColor(viewHolder.tvOldPlanet, planetColor);
    }

    @Override
    public void setFrameANormalPlanetColor(int planetColor) {
        setPlanetColor(viewHolder.tvNormalPlanet, planetColor);
    }

    private void setPlanetColor(TextView imageViewPlanet, int planetColor) {
        // The cast requires the label's background to be a GradientDrawable; another drawable type
        // throws ClassCastException.
        final GradientDrawable background = (GradientDrawable) imageViewPlanet.getBackground();

        // A label without a background keeps its look and the colour is dropped.
        if (background == null) {
            return;
        }

        // mutate gives this view its own drawable state, so setColor does not recolour other views
        // that share the same drawable.
        final GradientDrawable currentBackground = (GradientDrawable) background.mutate();
        currentBackground.setColor(planetColor);
    }

    /**
     * Captions are coloured through their text colour, while the anchor views are coloured through
     * their background.
     */
    @Override
    public void setFrameAOldPlayerValueColor(int frameAOldPlayerValueColor) {
        viewHolder.tvOldPlayerValue.setTextColor(frameAOldPlayerValueColor);
    }

    @Override
    public void setFrameAOldLevelColor(int frameAOldLevelColor) {
        viewHolder.tvOldLevel.setTextColor(frameAOldLevelColor);
    }

    @Override
    public void setFrameAOldAnchorColor(int frameAOldAnchorColor) {
        viewHolder.oldAnchor.setBackgroundColor(frameAOldAnchorColor);
    }

    @Override
    public void setFrameANormalPlayerValueColor(int frameANormalPlayerValueColor) {
        viewHolder.tvNormalPlayerValue.setTextColor(frameANormalPlayerValueColor);
    }

    @Override
    public void setFrameANormalLevelColor(int frameANormalLevelColor) {
        viewHolder.tvNormalLevel.setTextColor(frameANormalLevelColor);
    }

    @Override
    public void setFrameANormalAnchorColor(int frameANormalAnchorColor) {
        viewHolder.normalAnchor.setBackgroundColor(frameANormalAnchorColor);
    }

    /**
     * Frame B setters fill in the new planet's name, captions and values, and reuse setPlanetColor
     * for its planet label.
     */
    @Override
    public void setFrameBNameText(String userName) {
        viewHolder.tvNewName.setText(userName);
    }

    @Override
    public void setFrameBPlanetText(String frameBPlanetText) {
        viewHolder.tvNewPlanet.setText(frameBPlanetText);
    }

    @Override
    public void setFrameBPlayerValueText(String playerValueText) {
        viewHolder.tvNewPlayerValue.setText(playerValueText);
    }

    @Override
    public void setFrameBLevelText(String levelText) {
        viewHolder.tvNewLevel.setText(levelText);
    }

    @Override
    public void setFrameBPlayerValueValue(String newPlayerValue) {
        viewHolder.tvNewPlayerValueValue.setText(newPlayerValue);
    }

    @Override
    public void setFrameBLevelValue(String newLevelText) {
        viewHolder.tvNewLevelValue.setText(newLevelText);
    }

    @Override
    public void loadNewPlanet(int planetId) {
        viewHolder.ivNewPlanet.setImageResource(planetId);
    }

    @Override
    public void setFrameBNewLevelColor(int frameBNewLevelColor) {
        viewHolder.tvNewLevel.setTextColor(frameBNewLevelColor);
    }

    @Override
    public void setFrameBNewAnchorColor(int frameBNewAnchorColor) {
        viewHolder.newAnchor.setBackgroundColor(frameBNewAnchorColor);
    }

    @Override
    public void setFrameBNewPlayerValueColor(int frameBNewPlayerValueColor) {
        viewHolder.tvNewPlayerValue.setTextColor(frameBNewPlayerValueColor);
    }

    @Override
    public void setFrameBNewPlanetColor(int frameBNewPlanetColor) {
        setPlanetColor(viewHolder.tvNewPlanet, frameBNewPlanetColor);
    }

    @Override
    public void loadNewPlayer(Jugador newPlayer) {
        viewHolder.pvNewPlayer.drawPlayer(newPlayer);
    }

    @Override
    public void setFrameBPlayerNewPlayerColor(int frameBPlayerNewPlayerColor) {
        viewHolder.tvPlayerNewPlayer.setBackgroundColor(frameBPlayerNewPlayerColor);
    }

    @Override
    public void setFrameBPlayerNewPlayerText(String frameBPlayerNewPlayerText) {
        viewHolder.tvPlayerNewPlayer.setText(frameBPlayerNewPlayerText);
    }

    @Override
    public void loadNewPlayerLevel(String playerLevelImageUrl) {
        // Loaded with ImageLoader's default options, unlike the tinted icons below.
        ImageLoader.getInstance().displayImage(playerLevelImageUrl, viewHolder.ivNewPlayerLevel);
    }

    @Override
    public void setFrameBPlayerValueTint(int frameBPlayerValueTint) {
        // Same options that obtainDisplayImageOptions builds: no caching, and a post-processor
        // that tints the decoded bitmap.
        final DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .postProcessor(bitmap -> tintBitmap(bitmap, frameBPlayerValueTint))
                .build();

        // Every frame's player-value icon comes from this same drawable URI and every level icon
        // from the other fixed URI; only the tint differs.
        ImageLoader.getInstance().displayImage("drawable://2131232111", viewHolder.ivNewPlayerValue, displayImageOptions);
    }

    /**
     * Returns a new bitmap of the same size in which every pixel has the tint's colour and the
     * source pixel's alpha, that is, a one-colour silhouette.
     */
    private Bitmap tintBitmap(Bitmap bitmap, int color) {
        final Rect rectangleBitmap = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // ARGB_8888 keeps an alpha channel, which the silhouette needs.
        final Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas mCanvas = new Canvas();
        mCanvas.setBitmap(resultBitmap);
        final Paint paint = new Paint();
        paint.setFilterBitmap(false);
        // The first pass copies the source unchanged into the result.
        mCanvas.drawBitmap(bitmap, null, rectangleBitmap, paint);
        // SRC replaces the first pass's pixels instead of blending over them. SRC_IN with the tint
        // keeps the tint's colour scaled by each pixel's alpha: an opaque red tint on a pixel of
        // alpha 128 gives red at alpha 128, and fully transparent pixels stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        mCanvas.drawBitmap(bitmap, null, rectangleBitmap, paint);
        return resultBitmap;
    }

    @Override
    public void setFrameBLevelTint(int frameBLevelTint) {
        ImageLoader.getInstance().displayImage("drawable://2131232110", viewHolder.ivNewLevel, obtainDisplayImageOptions(frameBLevelTint));
    }

    @Override
    public void setFrameAOldPlayerValueTint(int frameAOldPlayerValueTint) {
        ImageLoader.getInstance().displayImage("drawable://2131232111", viewHolder.ivOldPlayerValue, obtainDisplayImageOptions(frameAOldPlayerValueTint));
    }

    @Override
    public void setFrameAOldLevelTint(int frameAOldLevelTint) {
        ImageLoader.getInstance().displayImage("drawable://2131232110", viewHolder.ivOldLevel, obtainDisplayImageOptions(frameAOldLevelTint));
    }

    @Override
    public void setFrameANormalPlayerValueTint(int frameANormalPlayerValueTint) {
        ImageLoader.getInstance().displayImage("drawable://2131232111", viewHolder.ivNormalPlayerValue, obtainDisplayImageOptions(frameANormalPlayerValueTint));
    }

    @Override
    public void setFrameANormalLevelTint(int frameANormalLevelTint) {
        ImageLoader.getInstance().displayImage("drawable://2131232110", viewHolder.ivNormalLevel, obtainDisplayImageOptions(frameANormalLevelTint));
    }

    /**
     * Caching is off, so each display decodes the drawable again and runs the tint post-processor
     * with this call's colour.
     */
    private DisplayImageOptions obtainDisplayImageOptions(int levelsTint) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .postProcessor(bitmap -> tintBitmap(bitmap, levelsTint))
                .build();
    }

    @Override
    public void setFrameBLineUpButtonText(String frameBLineUpText) {
        viewHolder.btLineUp.setText(frameBLineUpText);
    }

    @Override
    public void launchLineUp() {
        // Replaces this screen with a new LineUpFragment through miInterfaz.
        miInterfaz.cambiarDeFragment(LineUpFragment.newInstance());
    }

    @Override
    public void startAnimations(AnimationValues animationValues) {
        // The animator is put on the view's message queue instead of being started inline; the
        // check skips it if viewHolder is null when the runnable runs.
        viewHolder.view.post(() -> {
            if (viewHolder == null) {
                return;
            }
            // Each call builds a fresh animator from the whole view holder and the presenter's
            // AnimationValues.
            new PlayerPlanetUpAnimator(viewHolder, animationValues).startAnimations();
        });
    }

    @Override
    public void loadBackgroundImage(String backgroundImageUrl) {
        ImageLoader.getInstance().displayImage(backgroundImageUrl, viewHolder.ivBackground);
    }

    @Override
    public boolean isBackLocked() {
        // Back is always reported as locked; the shown ways out are the close and line-up buttons
        // handled by the presenter.
        return true;
    }
}
