/*
 * Draft-status widget that hands its logic to a presenter and forwards loading, dialogs, toasts
 * and errors to the hosting activity's current fragment. On attach it registers on the EventBus,
 * creates and initializes a new presenter and wires the click; on detach it unregisters, cancels
 * the timer and releases the presenter. While a countdown runs, a one-second Timer posts ticks to
 * the UI thread, and each UpdateButtons event makes the presenter re-evaluate the whole widget.
 */
package com.fennenex.core.draft.customviews.draftbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.ColorRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.fennenex.busevents.UpdateButtons;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.draft.customviews.draftbutton.presenter.DraftButtonPresenter;
import com.fennenex.core.draft.customviews.draftbutton.presenter.DraftButtonPresenterImpl;
import com.fennenex.core.draft.customviews.draftbutton.presenter.DraftButtonView;
import com.fennenex.core.draft.main.DraftMainFragment;
import com.fennenex.data.Jugador;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class DraftButton extends ConstraintLayout implements DraftButtonView {

    private DraftButtonViewHolder viewHolder;
    private DraftButtonPresenter presenter;
    /**
     * Captured once at construction, so every forwarding method below targets the fragment that
     * was current at that moment, which must be a CommonFragment.
     */
    private CommonFragment hostFragment;
    /**
     * Only one Timer is kept at a time; startTimer cancels the previous one before replacing it.
     */
    private Timer timer;

    public DraftButton(Context context) {
        super(context);
        initializeView();
    }

    public DraftButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public DraftButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    /**
     * Layout preview has no MainActivity, so the cast is skipped in edit mode; at runtime the
     * context must be a MainActivity or the cast throws.
     */
    private void initializeView() {
        if(!isInEditMode())
            hostFragment = (CommonFragment) ((MainActivity)getContext()).getCurrentFragment();
        inflateViews();
    }

    private void inflateViews() {
        // Guards against inflating the layout a second time when the children and holder already
        // exist.
        if(getChildCount() > 0 && viewHolder != null) return;
        LayoutInflater.from(getContext()).inflate(R.layout.draft_button, this, true);
        viewHolder = new DraftButtonViewHolder(this);
    }

    /* View Methods */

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
    public void showNoConnectionDialog(String message) {
        hostFragment.showNoConnectionDialog(message);
    }

    @Override
    public void processServerError(Integer resultado, String title, String message) {
        hostFragment.processServerError(resultado, title, message);
    }

    @Override
    public void showLevelUp() {
        hostFragment.showLevelUp();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(isInEditMode()) return;
        // Checking first avoids EventBus's error on registering the same subscriber twice if the
        // view is attached again.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // A new presenter on each attach means the widget re-reads the draft data every time it
        // returns to the window.
        presenter = new DraftButtonPresenterImpl();
        presenter.setView(this);
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        viewHolder.vDraftButton.setOnClickListener(view -> presenter.onDraftButtonClick());
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Cancelling here keeps the timer from scheduling further ticks once the presenter has
        // been torn down.
        stopTimer();
        presenter.onDestroyView();
        super.onDetachedFromWindow();
    }

    @Override
    public void setStatusTextBackgroundColor(@ColorRes int colorRes) {
        // Takes a color resource id and resolves it to a color before tinting the mask image.
        viewHolder.ivBackground.getDrawable().setTint(ContextCompat.getColor(getContext(), colorRes));
    }

    @Override
    public void setStatusText(String status) {
        viewHolder.tvStatus.setText(status);
    }

    @Override
    public void loadShieldImage(String pictureUrl) {
        ImageDownloader.getInstance().setImageCache(pictureUrl, viewHolder.ivShield);
    }

    @Override
    public void startTimer() {
        // The presenter calls this on every refresh in the waiting state, so cancelling first
        // keeps timers from stacking.
        stopTimer();
        timer = new Timer();
        // Fires at once and then every 1000 ms on a background thread; each tick moves to the UI
        // thread because the presenter updates views.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((MainActivity)getContext()).runOnUiThread(() -> {
                    presenter.onTimerUpdate();
                });
            }
        }, 0, 1000);
    }

    @Override
    public void stopTimer() {
        // The cancelled Timer stays referenced; the next startTimer replaces it with a new one.
        if(timer != null)   timer.cancel();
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
    public void setStatusTimerText(String timerText) {
        viewHolder.tvStatusTimer.setText(timerText);
    }

    @Override
    public void launchDraft() {
        ((MainActivity) getContext()).cambiarDeFragment(DraftMainFragment.newInstance());
    }

    /**
     * EventBus delivers each posted UpdateButtons event here on the main thread, and the presenter
     * reruns its full initialization with the user's current data.
     */
    public void onEventMainThread(UpdateButtons widgets) {
        presenter.onButtonUpdate();
    }

    @Override
    public void activeWidget() {
        setVisibility(VISIBLE);
    }

    @Override
    public void disableWidget() {
        setVisibility(GONE);
    }

    @Override
    public void showToast(String message) {
        hostFragment.showToast(message);
    }
}
