/*
 * Holds the widgets of the next-event-prizes layout and runs the two-stage slide that swaps one
 * page of prizes for the next. The fragment reads the package-visible fields directly. The grid,
 * the next-event label and the grid background slide out left while fading. When the grid's
 * animation ends, the presenter loads the next page and all three slide back in from the right.
 */
package com.fennenex.core.events.nexteventprizes;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.commons.AnimListener;
import com.fennenex.core.events.nexteventprizes.presenter.NextEventPrizesFragmentPresenter;
import com.fennenex.nfl.R;

class NextEventPrizesFragmentViewHolder {

    private View vRecyclerViewBackground;

    /**
     * Root of the inflated layout; its width is the start offset for sliding views back in.
     */
    private View itemView;
    RecyclerView recyclerView;
    AppCompatTextView tvTitle;
    AppCompatTextView tvDescription;
    AppCompatTextView tvNextEvent;
    View vContinueButtonBackground;
    AppCompatTextView tvContinueButton;
    View vContinueButton;

    NextEventPrizesFragmentViewHolder(View itemView) {
        this.itemView = itemView;
        tvTitle = itemView.findViewById(R.id.next_event_prizes_tv_title);
        tvDescription = itemView.findViewById(R.id.next_event_prizes_tv_description);
        tvNextEvent = itemView.findViewById(R.id.next_event_prizes_tv_next_event_prizes);
        recyclerView = itemView.findViewById(R.id.next_event_prizes_recyclerview);
        vContinueButtonBackground = itemView.findViewById(R.id.next_event_prizes_v_continue_background);
        tvContinueButton = itemView.findViewById(R.id.next_event_prizes_tv_continue);
        vContinueButton = itemView.findViewById(R.id.next_event_prizes_v_continue_button);
        vRecyclerViewBackground = itemView.findViewById(R.id.next_event_prizes_v_next_event_prizes_background);
    }

    void startNewPrizesAnimation(NextEventPrizesFragmentPresenter presenter) {
        ObjectAnimator startNewPrizesAnimationObjectAnimator = getStartNewPrizesAnimationObjectAnimator(recyclerView);
        // Only the grid's animator has the listener; the other two share its 200 ms duration and
        // end with it. The presenter renders the next page before the slide-in starts, so the new
        // items appear as they enter.
        startNewPrizesAnimationObjectAnimator.addListener(new AnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                presenter.onHalfNewPrizesAnimation();
                NextEventPrizesFragmentViewHolder.this.onHalfNewPrizesAnimation();
            }
        });
        startNewPrizesAnimationObjectAnimator.start();

        getStartNewPrizesAnimationObjectAnimator(tvNextEvent).start();
        getStartNewPrizesAnimationObjectAnimator(vRecyclerViewBackground).start();
    }

    /**
     * 200 ms accelerating slide-out. translationX goes from 0 to minus the view's screen x minus
     * its width, so its right edge ends at the screen's left edge; a view at x=40 that is 300 wide
     * ends at -340. Alpha keyframes 1,0,0 fade it out in the first half and keep it hidden.
     */
    private ObjectAnimator getStartNewPrizesAnimationObjectAnimator(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("translationX", 0, -location[0] - view.getWidth()),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 0f)
        );

        objectAnimator.setDuration(200);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        return objectAnimator;
    }

    private void onHalfNewPrizesAnimation() {
        getHalfNewPrizesAnimation(recyclerView).start();
        getHalfNewPrizesAnimation(tvNextEvent).start();
        getHalfNewPrizesAnimation(vRecyclerViewBackground).start();
    }

    /**
     * Reverse move: starts shifted right by the root's width and decelerates to 0 over 200 ms,
     * while alpha keyframes 0,0,1 keep it hidden for the first half and fade it in during the
     * second.
     */
    private ObjectAnimator getHalfNewPrizesAnimation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("translationX", itemView.getWidth(), 0),
                PropertyValuesHolder.ofFloat("alpha", 0f, 0f, 1f)
        );

        objectAnimator.setDuration(200);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        return objectAnimator;
    }
}
