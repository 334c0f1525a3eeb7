/*
 * Home-screen button that opens the franchise battle mode. It is a passive view: on each attach it
 * creates a presenter, registers on the EventBus and wires the click. The presenter then drives
 * the title, status text, lock icon and a once-per-second countdown through the view interface.
 * Dialogs, loading indicators, errors and toasts go to the host fragment, which is taken from
 * MainActivity when the view is built. On detach it unregisters from the bus, stops the timer and
 * animations, and releases the presenter in that order.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.busevents.UpdateButtons;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonPresenter;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonPresenterImpl;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonView;
import com.fennenex.core.franchisebattle.home.SummerLeagueHome;
import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class FranchiseBattleButton extends ConstraintLayout implements FranchiseBattleButtonView {

    /* --- Vars --- */

    private CommonFragment hostFragment;
    private FranchiseBattleButtonViewHolder viewHolder;
    private FranchiseBattleButtonPresenter presenter;
    private Timer timer;


    /* --- Constructors --- */

    public FranchiseBattleButton(Context context) {
        super(context);

        initializeView();
    }

    public FranchiseBattleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initializeView();
    }

    public FranchiseBattleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initializeView();
    }


    /* --- Initialization --- */

    private void initializeView() {
        if (!isInEditMode()) {
            // Outside the layout editor the context must be a MainActivity whose current fragment
            // is a CommonFragment, or this cast throws; in edit mode hostFragment stays null.
            hostFragment = (CommonFragment) ((MainActivity) getContext()).getCurrentFragment();
        }

        inflateViews();
    }

    private void inflateViews() {
        // Skips inflating again when children and the holder already exist, so the layout is never
        // added twice.
        if (getChildCount() > 0 && viewHolder != null) {
            return;
        }

        // Attaching to this layout puts the inflated views directly inside the button, and the
        // holder looks them up from here.
        LayoutInflater.from(getContext()).inflate(R.layout.franchise_battle_button, this, true);
        viewHolder = new FranchiseBattleButtonViewHolder(this);
    }


    /* --- Lifecycle --- */

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isInEditMode()) {
            return;
        }

        // The check keeps a second attach from registering twice, since this EventBus rejects
        // duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A fresh presenter on every attach pairs with onDestroyView on detach, so each attach
        // cycle has its own presenter.
        presenter = new FranchiseBattleButtonPresenterImpl();
        presenter.setView(this);
        presenter.initialize();

        hookListeners();
    }

    private void hookListeners() {
        viewHolder.vButton.setOnClickListener(v -> presenter.onFranchiseBattleButtonClick());
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // The timer is stopped before the presenter is destroyed, so no tick reaches a released
        // presenter.
        stopTimer();
        viewHolder.stopAnimations();
        presenter.onDestroyView();

        super.onDetachedFromWindow();
    }


    /* --- Interface implementation --- */

    @Override
    public void setTitleText(String titleText) {
        viewHolder.tvTitle.setText(titleText);
    }

    @Override
    public void setStatusTextBackgroundColor(int color) {
        viewHolder.ivDescriptionBackground.getDrawable().setTint(color);
    }

    @Override
    public void setStatusText(String statusText) {
        viewHolder.tvStatus.setText(statusText);
    }

    @Override
    public void setStatusLockIcon() {
        // Posted so the text view has been laid out and has a real height to size the icon
        // against.
        viewHolder.tvStatus.post(() -> {
            Drawable lockIcon = getResources().getDrawable(R.drawable.jobs_display_locked, null);

            int statusTextViewHeight = Math.round(viewHolder.tvStatus.getHeight());

            // The icon is scaled to the text height with its aspect ratio kept: a 40x60 drawable
            // in a 30 px high view becomes 20x30.
            lockIcon.setBounds(0, 0, (lockIcon.getIntrinsicWidth() * viewHolder.tvStatus.getHeight()) / lockIcon.getIntrinsicHeight(), statusTextViewHeight);
            viewHolder.tvStatus.setCompoundDrawables(lockIcon, null, null, null);
        });
    }

    @Override
    public void startTimer() {
        // A cancelled Timer cannot be reused, so any old timer is stopped and a new one is
        // created; only one countdown runs at a time.
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((MainActivity) getContext()).runOnUiThread(presenter::onTimerUpdate);
            }
        }, 0, 1000);
    }

    @Override
    public void stopTimer() {
        if(timer != null) timer.cancel();
    }

    @Override
    public void showStatusTimer() {
        viewHolder.tvStatusTimer.setVisibility(VISIBLE);
    }

    @Override
    public void hideStatusTimer() {
        viewHolder.tvStatusTimer.setVisibility(GONE);
    }

    @Override
    public void setStatusTimerText(String statusTimerText) {
        viewHolder.tvStatusTimer.setText(statusTimerText);
    }

    @Override
    public void launchFranchiseBattle() {
        ((MainActivity) getContext()).cambiarDeFragment(new SummerLeagueHome());
    }

    @Override
    public void startHelmetAnimation() {
    }


    /* --- Event listeners --- */

    public void onEventMainThread(UpdateButtons updateButtons) {
        presenter.onButtonUpdate();
    }


    /* ---Encapsulated Methods--- */

    @Override
    public void activeWidget() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void disableWidget() {
        setVisibility(View.GONE);
    }

    @Override
    public void removeStatusIcon() {
        viewHolder.tvStatus.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void showToast(String message) {
        // Delegates to the fragment captured at build time, which is null in edit mode.
        hostFragment.showToast(message);
    }


    /* ---Encapsulated fragment Methods--- */

    @Override
    public void launchPlanetLevelUp() {
        hostFragment.launchPlanetLevelUp();
    }

    @Override
    public void launchPlayerPlanetUp(Jugador player) {
        hostFragment.launchPlayerPlanetUp(player);
    }

    @Override
    public void showLoading() {
        hostFragment.showLoading();
    }

    @Override
    public void hideLoading() {
        hostFragment.hideLoading();
    }

    @Override
    public void showNoConnectionDialog(String errorDescription) {
        hostFragment.showNoConnectionDialog(errorDescription);
    }

    @Override
    public void processServerError(Integer error, String errorDescription, String controller) {
        // Server errors are handled by the host fragment, so this button behaves like any other
        // screen on failures.
        hostFragment.processServerError(error, errorDescription, controller);
    }

    @Override
    public void showLevelUp() {
        hostFragment.showLevelUp();
    }

}
