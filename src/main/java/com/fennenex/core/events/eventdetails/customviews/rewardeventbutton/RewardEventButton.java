/*
 * Builds a rewards button for an event screen. It inflates the rewardeventbutton layout into
 * itself, sets its title from Lang, loads a reward image chosen by the latest macro event id, and
 * forwards clicks to an optional RewardEventButtonCallback. All three constructors run this setup
 * once, so the image matches the event id at construction time.
 */
package com.fennenex.core.events.eventdetails.customviews.rewardeventbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;

public class RewardEventButton extends ConstraintLayout {

    private RewardEventButtonViewHolder viewHolder;
    private RewardEventButtonCallback callback;

    private CommonFragment hostFragment;

    public RewardEventButton(Context context) {
        super(context);
        initializeView();
    }

    public RewardEventButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public RewardEventButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    //region UI methods
    private void initializeView() {
        // Host lookup is skipped in the layout editor; at run time the context must be a
        // MainActivity or the cast fails.
        if (!isInEditMode())
            hostFragment = (CommonFragment) ((MainActivity) getContext()).getCurrentFragment();

        // Inflation goes first, since every later step reads viewHolder.
        inflateViews();
        loadTexts();
        loadResources();
        hookListeners();
    }

    private void loadTexts() {
        viewHolder.tvTitle.setText(Lang.get("events", "event_rewards"));
    }

    private void loadResources() {
        // The file name comes from the latest macro event id, e.g. id 12 gives
        // premios_evento_12.png. Config.cdn turns it into a full name, and the image loads into
        // ivImage. It is not reloaded if the id later changes.
        ImageDownloader.getInstance().setImageCache(
                Config.cdn.getFullName(
                        String.format("premios_evento_%s.png",
                                EventManagerSingleton.getInstance().getLatestMacroEventId())),
                viewHolder.ivImage
        );
    }

    private void hookListeners() {
        viewHolder.vButton.setOnClickListener(v -> {
            // Clicks before setCallback are ignored.
            if (callback == null) return;
            callback.onRewardEventButtonClick();
        });
    }

    private void inflateViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View view = inflater.inflate(R.layout.rewardeventbutton, this, true);

        viewHolder = new RewardEventButtonViewHolder(view);
    }
    //endregion

    //region Setters
    public void setCallback(RewardEventButtonCallback callback) {
        this.callback = callback;
    }

    //endregion

    // region callback to notify the host fragment
    public interface RewardEventButtonCallback {
        void onRewardEventButtonClick();
    }
    // endregion

}
