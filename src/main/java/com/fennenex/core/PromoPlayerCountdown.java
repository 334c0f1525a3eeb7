/*
 * Shows a promotion card with a countdown inside the home screen's notification frame, hiding
 * whatever else that frame holds. The constructor swaps in a freshly inflated card and registers
 * an attach listener, so attaching the frame runs load and detaching it stops the timer and
 * animations. load fills the title and starts a one-second Timer whose ticks post refreshTimer to
 * the main thread. It also replays the box animations and sets or cancels a device alarm for when
 * the countdown ends. The button replays the animations and, once the countdown is zero or below,
 * plays a sound and hands the promotion to NotificationsController.
 */
package com.fennenex.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.audio.AudioManager;
import com.fennenex.data.AlarmController;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.notification.NotificationPromotion;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PromoPlayerCountdown {
    private PromoPlayerCountdownViewHolder viewHolder;
    private NotificationPromotion notificationPromotion;
    /**
     * Every animator started by startAnimations, including the delayed rotation created when the
     * top box's lift ends, so clearAllAnimations can stop them all.
     */
    private List<ObjectAnimator> animations;
    /**
     * Timer ticks run on a background thread, so view updates are posted through this handler to
     * the main looper.
     */
    private Handler mainThreadHandler;
    /**
     * Null until the first startTimer; a cancelled Timer stays referenced here until the next
     * startTimer replaces it.
     */
    private Timer timer;

    PromoPlayerCountdown(View vFrameInner, NotificationPromotion notificationPromotion) {
        this.notificationPromotion = notificationPromotion;
        ViewGroup homeFrameItem = vFrameInner.findViewById(R.id.home_frame_item_notif);

        inflateViews(homeFrameItem);
        addLayoutListener(homeFrameItem);
        animations = new ArrayList<>();
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    private void addLayoutListener(View homeFrameItem) {
        // The listener is stored as a tag on the frame so a later instance built on the same frame
        // finds it; running its detach callback stops the earlier instance's timer and animations
        // before this one takes over.
        Object previous = homeFrameItem.getTag(R.id.promo_player_countdown_cl_root);
        if(previous instanceof View.OnAttachStateChangeListener) {
            View.OnAttachStateChangeListener oldListener = (View.OnAttachStateChangeListener) previous;
            homeFrameItem.removeOnAttachStateChangeListener(oldListener);
            oldListener.onViewDetachedFromWindow(homeFrameItem);
        }
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                load();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                onDestroy();
            }
        };
        homeFrameItem.addOnAttachStateChangeListener(listener);
        homeFrameItem.setTag(R.id.promo_player_countdown_cl_root, listener);
    }

    private void onDestroy() {
        stopTimer();
        clearAllAnimations();
    }

    private void stopTimer() {
        if(timer != null) {
            timer.cancel();
        }
    }

    private void inflateViews(ViewGroup homeFrameItem) {
        LayoutInflater inflater = LayoutInflater.from(homeFrameItem.getContext());

        // Every child is hidden, including a card left by an earlier instance, which the next line
        // removes if present so only one card lives in the frame.
        hideAllUnusedViews(homeFrameItem);
        homeFrameItem.removeView(homeFrameItem.findViewById(R.id.promo_player_countdown_cl_root));

        View viewInflated = inflater.inflate(R.layout.promo_player_countdown, homeFrameItem, false);

        homeFrameItem.addView(viewInflated);
        viewHolder = new PromoPlayerCountdownViewHolder(viewInflated);
    }

    private void hideAllUnusedViews(ViewGroup homeFrameItem) {
        for(int i = 0; i < homeFrameItem.getChildCount(); i++) {
            homeFrameItem.getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void load() {
        // Without a promotion nothing is drawn, timed or scheduled.
        if(notificationPromotion == null) return;

        loadResources();
        // The timer's first tick fires at once on its own thread; the direct refreshTimer call
        // below fills the timer text on this thread without waiting for that post.
        startTimer();
        viewHolder.tvTitle.setText(notificationPromotion.getTitulo());
        refreshTimer();
        hookListener();
        startAnimations();
        scheduleNotification();
    }

    private void loadResources() {
        if(Config.configLicensedImages) {
            viewHolder.ivBoxBottom.setImageResource(R.drawable.box_1);
        }
    }

    /**
     * We schedule a notification in case the player is out of the app, the notification will popup at the right moment.
     */
    private void scheduleNotification() {
        long countdown = notificationPromotion.getCountdown();
        final int alarmIdPlayerCountdown = 10;
        AlarmController alarmController = AlarmController.getInstance();
        // All instances share this one key; the earlier alarm under it is cancelled first, so an
        // ended countdown sets no new alarm.
        String alarmKey = String.format("%s#", alarmIdPlayerCountdown);

        alarmController.cancelAlarm(alarmKey);

        if (countdown > 0) {
            Calendar calendar = Calendar.getInstance();
            // Example: a countdown of 90 schedules the alarm 90 seconds from now.
            calendar.add(Calendar.SECOND, (int)countdown);

            String alarmTitle =  Lang.get("notif_push", "new_player_title");
            String alarmMessage = Lang.get("notif_push", "new_player");
            alarmController.setAlarm(alarmKey, calendar, alarmTitle, alarmMessage);
        }
    }

    private void startAnimations() {
        // Clearing first lets a button tap restart the sequence instead of stacking animators on
        // the same properties.
        clearAllAnimations();
        // Negative so translationY moves the boxes up; if 20 dp were 60 px, the bottom box would
        // pass 0, -60, -40, -20, 0.
        final float deltaY = -Functions.convertDpToPixel(20);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewHolder.ivBoxBottom,"translationY",0, deltaY, (deltaY*2)/3, deltaY/3,0);
        objectAnimator.setDuration(1000);
        animations.add(objectAnimator);
        objectAnimator.start();
        objectAnimator = ObjectAnimator.ofFloat(viewHolder.ivBoxTop, "translationY",0, deltaY, deltaY*0.9f, deltaY*0.8f,0);
        objectAnimator.setDuration(1000);
        // When the lift ends, the top box waits one second, then tilts to 25 degrees and back
        // around the vertical middle of its right edge.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewHolder.ivBoxTop,"rotation",0, 25, 0);
                objectAnimator.setDuration(500);
                viewHolder.ivBoxTop.setPivotX(viewHolder.ivBoxTop.getWidth());
                viewHolder.ivBoxTop.setPivotY(viewHolder.ivBoxTop.getHeight() / 2.0f);
                objectAnimator.setStartDelay(1000);
                animations.add(objectAnimator);
                objectAnimator.start();
            }
        });
        animations.add(objectAnimator);
        objectAnimator.start();
        // Runs alongside the lift: the top box stays at 0 for the first quarter, swings 10, -10,
        // 10 degrees around the middle, and rests at 0 from 750 ms.
        objectAnimator =ObjectAnimator.ofFloat(viewHolder.ivBoxTop, "rotation",0, 0, 0, 10,-10,10, 0,0,0);
        objectAnimator.setDuration(1000);
        animations.add(objectAnimator);
        objectAnimator.start();
        objectAnimator = ObjectAnimator.ofFloat(viewHolder.ivBoxBottom, "rotation",0, 5,-5, 0);
        // A 300 ms shake of the bottom box starting 400 ms in.
        objectAnimator.setDuration((long)(1000*0.3));
        objectAnimator.setStartDelay((long)(1000*0.4));
        animations.add(objectAnimator);
        objectAnimator.start();
    }

    private void clearAllAnimations() {
        for(ObjectAnimator animator : animations) {
            // Listeners go first so end() does not fire the top box's end listener, which would
            // add a new rotation to the list while this loop iterates it.
            animator.removeAllListeners();
            animator.end();
            animator.cancel();
        }
        animations.clear();
    }

    private void hookListener() {
        viewHolder.vButton.setOnClickListener(v -> onPromotionButtonClick());
    }

    private void onPromotionButtonClick() {
        startAnimations();
        // Animations replay on every tap; the sound and promotion load happen only once the
        // countdown is zero or below.
        if (notificationPromotion.getCountdown() <= 0) {
            AudioManager.getInstance().playSound(viewHolder.ivBoxBottom.getContext(), R.raw.accept, AudioManager.SoundType.Effects);
            NotificationsController.getInstance().loadPromotion(notificationPromotion);
        }
    }

    private void startTimer() {
        // Cancels any earlier timer so repeated load calls leave only one timer ticking.
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // At zero the timer is cancelled, yet this tick still posts one last refresh so
                // the timer text gets hidden.
                if(notificationPromotion.getCountdown() <= 0) {
                    stopTimer();
                }
                mainThreadHandler.post(() -> refreshTimer());
            }

        }, 0, 1000);
    }

    private void refreshTimer() {
        long countdown = notificationPromotion.getCountdown();
        viewHolder.tvTimer.setText(Functions.getFormattedTextFromSecs(countdown));
        // A zero or negative count hides the timer text; nothing in this class shows it again.
        if(countdown <= 0) viewHolder.tvTimer.setVisibility(View.GONE);
    }

    class PromoPlayerCountdownViewHolder {
        AppCompatTextView tvTitle, tvTimer;
        ImageView ivBoxBottom, ivBoxTop;
        View vButton;

        PromoPlayerCountdownViewHolder(View view) {
            tvTitle = view.findViewById(R.id.promo_player_countdown_tv_title);
            tvTimer = view.findViewById(R.id.promo_player_countdown_tv_timer);
            ivBoxBottom = view.findViewById(R.id.promo_player_countdown_iv_box_bottom);
            ivBoxTop = view.findViewById(R.id.promo_player_countdown_iv_box_top);
            vButton = view.findViewById(R.id.promo_player_countdown_v_button);
        }
    }
}
