/*
 * Fragment that plays a celebration after a shirt purchase, on a layer added through miInterfaz,
 * and then offers to continue or to go to the lineup. The shirt name arrives in the argument
 * bundle from newInstance. LockerPostBuyPresenterImpl receives the continue and lineup taps, and
 * is given this fragment as the view that implements showAnimation, close and goToLineup. Back
 * navigation is disabled from onResume until onDestroyView re-enables it. showAnimation starts a
 * frame animation and, two seconds later, a zoom followed by a chain of slide and fade animations.
 */
package com.fennenex.core.locker;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.audio.AudioManager;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.lineup.LineUpFragment;
import com.fennenex.core.locker.presenter.LockerPostBuyPresenter;
import com.fennenex.core.locker.presenter.LockerPostBuyPresenterImpl;
import com.fennenex.core.locker.presenter.LockerPostBuyView;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

public class LockerPostBuy extends CommonFragment implements LockerPostBuyView {
    /**
     * Bundle key shared by newInstance and getBundleArguments.
     */
    private static String PARAM_SHIRTNAME = "shirtname";
    private String shirtName;

    private Views vw;
    private LockerPostBuyPresenter lockerPBPresenter;

    public static LockerPostBuy newInstance(String shirtName) {
        LockerPostBuy frgLockerPB = new LockerPostBuy();
        Bundle args = new Bundle();
        args.putString(PARAM_SHIRTNAME, shirtName);
        frgLockerPB.setArguments(args);
        return frgLockerPB;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vacio, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The layer must exist first, because setListeners and loadTexts look up views through vw;
        // getBundleArguments must also run before loadTexts, which displays shirtName.
        createPopup();
        lockerPBPresenter = new LockerPostBuyPresenterImpl();
        lockerPBPresenter.setView(this);
        lockerPBPresenter.initialize();
        getBundleArguments();
        setListeners();
        loadTexts();
    }

    @Override
    public void onResume() {
        super.onResume();
        miInterfaz.setBackEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        miInterfaz.setBackEnabled(true);
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.locker_buy_anim));
        vw = null;
        lockerPBPresenter = null;
    }

    @Override
    public void showAnimation(Jugador player) {
        // Nothing is loaded or animated unless the fragment's view exists and is shown.
        if(getView() == null || !getView().isShown()) return;

        PlayerView pvPlayer = (PlayerView) vw.get(R.id.locker_buy_anim_pv_player);
        pvPlayer.load(
            player.getId(),
            ImageDownloader.getInstance().getDownloaderShirt().getUrl(player),
            ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(player),
            true
        );

        ImageView ivBg = (ImageView) vw.get(R.id.locker_buy_anim_iv_bg);
        ivBg.setImageResource(R.drawable.locker_buy);
        // The cast requires R.drawable.locker_buy to be an AnimationDrawable; setOneShot(true)
        // keeps it from looping once run has started it.
        final AnimationDrawable anim = (AnimationDrawable) ivBg.getDrawable();
        anim.run();
        anim.setOneShot(true);

        // A final copy, so that the anonymous Runnable and the listener can capture the image
        // view.
        final ImageView fIvBg = ivBg;
        ivBg.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the screen is no longer shown after the delay, the fragment is finished
                // instead of animating.
                if(getView() == null || !getView().isShown()) {
                    miInterfaz.finishFragment();
                    return;
                }

                Animation zoomIn = AnimationUtils.loadAnimation(getContext(), R.anim.locker_buy_zoomin);
                fIvBg.startAnimation(zoomIn);

                // The white panel's translationY goes from the background's height to 0. The
                // lockers background fades from alpha 0 to 1 with a 500 ms default duration and a
                // 400 ms start delay, chained by playWithLast. The player is chained the same way,
                // and the content is chained by playAfterLast.
                new SimpleAnimation()
                        .newAnimation(vw.get(R.id.locker_buy_anim_rl_white), "translationY", fIvBg.getHeight(), 0f)
                        .newAnimation(vw.get(R.id.locker_buy_anim_iv_lockersbg), "alpha", 0f, 1f).setVisibilityInitial(View.INVISIBLE).setDurationDefault(500).setStartDelay(400).playWithLast()
                        .newAnimation(vw.get(R.id.locker_buy_anim_pv_player), "alpha", 0f, 1f).setVisibilityInitial(View.INVISIBLE).playWithLast().addListener(new Runnable() {
                            @Override
                            public void run() {
                                // Attached to the player's fade: it plays R.raw.aplausos as an
                                // effect and hides the background image if that image is still
                                // shown.
                                AudioManager.getInstance().playSound(getContext(), R.raw.aplausos, AudioManager.SoundType.Effects);

                                if (fIvBg != null && fIvBg.isShown())
                                    fIvBg.setVisibility(View.INVISIBLE);
                            }
                        }, true)
                        .newAnimation(vw.get(R.id.locker_buy_anim_ll_content), "alpha", 0f, 1f).setVisibilityInitial(View.INVISIBLE).playAfterLast().start();

            }
        }, 2000);
    }

    @Override
    public void close() {
        miInterfaz.finishFragment();
    }

    @Override
    public void goToLineup() {
        // Switches to a new LineUpFragment without finishing this one first, unlike close.
        miInterfaz.cambiarDeFragment(LineUpFragment.newInstance());
    }

    private void getBundleArguments() {
        // Falls back to an empty name when the bundle lacks the key.
        shirtName = getArguments().getString(PARAM_SHIRTNAME, "");
    }

    private void createPopup() {
        View v = Layer.inflar(getContext(), R.layout.locker_buy_anim, (ViewGroup) getView(), false);
        // If inflation returns null, the method returns before setting vw, the id or the colors.
        if (v == null) return;

        // The safe id lets onDestroyView remove exactly this layer.
        v.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.locker_buy_anim));
        vw = new Views(v);
        miInterfaz.setLayer(v);
        // Runs after vw is set, since it looks up the congratulations text through vw.
        setCustomColors();
    }

    private void setCustomColors() {
        TextView tvCongrats = (TextView) vw.get(R.id.locker_buy_anim_tv_congrats);
        tvCongrats.setTextColor(Functions.getColorPrincipalTeam());
    }

    private void setListeners() {
        vw.get(R.id.locker_buy_anim_tv_btncontinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lockerPBPresenter.onContinue();
            }
        });
        vw.get(R.id.locker_buy_anim_tv_btnlineup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lockerPBPresenter.onLineup();
            }
        });
    }

    /**
     * Shows shirtName as read from the arguments, so it depends on getBundleArguments having run
     * first.
     */
    private void loadTexts() {
        ((TextView)vw.get(R.id.locker_buy_anim_tv_btncontinue)).setText(Lang.get(R.string.lockerbuy_btnContinue));
        ((TextView)vw.get(R.id.locker_buy_anim_tv_btnlineup)).setText(Lang.get(R.string.lockerbuy_btnLineup));
        ((TextView)vw.get(R.id.locker_buy_anim_tv_shirtname)).setText(shirtName);
        ((TextView)vw.get(R.id.locker_buy_anim_tv_congrats)).setText(Lang.get(R.string.lockerbuy_congrats));
        ((TextView)vw.get(R.id.locker_buy_anim_tv_obtained)).setText(Lang.get(R.string.lockerbuy_youObtained));
    }
}
