/*
 * Custom view showing a booster's title, description, progress bar, countdown and unlock cost. A
 * BoosterButtonPresenter holds the logic, and this class is its passive view. Every constructor
 * inflates the layout, wires the presenter and hooks the button click. loadBooster hands new data
 * to the presenter, which calls back into the setters here. A Timer ticks once a second and moves
 * each tick onto the UI thread, where the presenter refreshes the countdown. Dialogs, loading,
 * toasts and level-up screens go to the fragment that was current in MainActivity when the view
 * was built.
 */
package com.fennenex.core.events.eventdetails.customviews.boosterbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.events.eventdetails.customviews.boosterbutton.presenter.BoosterButtonPresenter;
import com.fennenex.core.events.eventdetails.customviews.boosterbutton.presenter.BoosterButtonPresenterImpl;
import com.fennenex.core.events.eventdetails.customviews.boosterbutton.presenter.BoosterButtonView;
import com.fennenex.core.events.model.EventBooster;
import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;

import java.util.Timer;
import java.util.TimerTask;

public class BoosterButton extends ConstraintLayout implements BoosterButtonView {
    //region WIDGETS
    private BoosterButtonViewHolder viewHolder;
    //endregion

    //region PROPERTIES
    private CommonFragment hostFragment;
    private BoosterButtonPresenter presenter;
    /**
     * Only one Timer is held at a time; startTimer cancels the old one before replacing it.
     */
    private Timer timer;
    //endregion

    //region INITIALIZE METHODS
    public BoosterButton(Context context) {
        super(context);
        initializeView();
    }

    public BoosterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public BoosterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    private void initializeView() {
        // Inflation comes first so viewHolder is set before the presenter receives this view.
        inflateViews();

        // The layout editor has no MainActivity, so the host lookup is skipped there and
        // hostFragment stays null. Elsewhere the context must be a MainActivity whose current
        // fragment is a CommonFragment, or the casts throw.
        if(!this.isInEditMode()){
            hostFragment = (CommonFragment) ((MainActivity) this.getContext()).getCurrentFragment();
        }

        presenter = new BoosterButtonPresenterImpl();
        presenter.setView(this);
        // The click listener is hooked only after initialize, so taps cannot reach the presenter
        // before it is set up.
        presenter.initialize();
        hookListeners();
    }

    public void loadBooster(EventBooster eventBooster){
        presenter.onBoosterUpdated(eventBooster);
    }

    @Override
    public void startTimer(){
        // Cancelling first keeps two timers from ticking at once when startTimer is called again.
        stopTimer();
        timer = new Timer();
        // First tick runs at once, then one every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread; post moves the presenter call onto the UI
                // thread, where views may be changed.
                post(() -> presenter.onTimerUpdate());
            }
        }, 0, 1000);
    }

    @Override
    public void showTimer() {
        viewHolder.groupTimer.setVisibility(VISIBLE);
    }

    @Override
    public void stopTimer(){
        // Does nothing if no timer was started; the cancelled Timer stays referenced, but the next
        // startTimer replaces it.
        if(null != timer)
            timer.cancel();
    }
    //endregion

    //region PRIVATE METHODS
    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks when the view leaves the window, so no further updates are posted for a
        // detached view.
        this.stopTimer();
        super.onDetachedFromWindow();
    }

    private void hookListeners() {
        this.viewHolder.vButton.setOnClickListener(view -> presenter.onBoosterButtonClick());
    }

    private void inflateViews(){
        View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.boosterbutton,this, true);
        this.viewHolder = new BoosterButtonViewHolder(rootView);
    }
    //endregion

    //region OVERRIDE METHODS
    @Override
    public void setProgress(int progress) {
        // progress becomes the bar's layout weight, so its size relative to its siblings scales
        // with it; the cast requires the bar's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) viewHolder.vBar.getLayoutParams());
        params.weight = progress;
        this.viewHolder.vBar.setLayoutParams(params);
    }

    @Override
    public void launchPlanetLevelUp() {
        // This and the other host calls go through hostFragment, which is null when built in edit
        // mode.
        hostFragment.launchPlanetLevelUp();
    }

    @Override
    public void launchPlayerPlanetUp(Jugador jugador) {
        hostFragment.launchPlayerPlanetUp(jugador);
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
    public void showNoConnectionDialog(String message) {
        hostFragment.showNoConnectionDialog(message);
    }

    @Override
    public void processServerError(Integer code, String msg, String debug) {
        hostFragment.processServerError(code, msg, debug);
    }

    @Override
    public void showLevelUp() {
        hostFragment.showLevelUp();
    }

    @Override
    public void setTitleText(String text) {
        this.viewHolder.tvTitle.setText(text);
    }

    @Override
    public void setDescriptionText(String text) {
        this.viewHolder.tvDescription.setText(text);
    }

    @Override
    public void hideTimer() {
        this.viewHolder.groupTimer.setVisibility(GONE);
    }

    @Override
    public void setTimerText(String text) {
        this.viewHolder.tvTimer.setText(text);
    }

    @Override
    public void setUnlockDescription(String text) {
        this.viewHolder.tvUnlockDesc.setText(text);
    }

    @Override
    public void setUnlockCost(String text) {
        this.viewHolder.tvUnlockCost.setText(text);
    }

    @Override
    public void showUnlock() {
        this.viewHolder.groupUnlock.setVisibility(VISIBLE);
    }

    @Override
    public void hideUnlock() {
        this.viewHolder.groupUnlock.setVisibility(GONE);
    }

    @Override
    public void showToast(String text) {
        hostFragment.showToast(text);
    }
    //endregion
}
