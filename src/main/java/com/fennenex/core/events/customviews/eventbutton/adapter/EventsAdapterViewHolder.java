/*
 * Binds one macro event button. It shows the macro event's chosen event, sizes the item from the
 * carousel width and loads the background image in color or grayscale. It then either wires the
 * click or shows a locked message with the minimum level. Through TimerViewHolder it refreshes the
 * countdown text and reports when the event has ended, comparing epoch seconds with the current
 * clock.
 */
package com.fennenex.core.events.customviews.eventbutton.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.adapters.timerrecyclerview.TimerViewHolder;
import com.fennenex.core.events.customviews.eventbutton.model.EventButtonRatio;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.MacroEvent;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.GrayscaleBitmapDisplayer;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

class EventsAdapterViewHolder extends RecyclerView.ViewHolder implements TimerViewHolder {

    private AppCompatTextView tvDate;
    private AppCompatTextView tvName;
    private ImageView ivNew;
    private ImageView ivBackground;
    private ConstraintLayout clContainer;
    private Event event;
    private boolean isLocked;

    EventsAdapterViewHolder(@NonNull View itemView) {
        super(itemView);
        clContainer = itemView.findViewById(R.id.event_button_item_cl_container);
        ivBackground = itemView.findViewById(R.id.event_button_item_iv_background);
        tvDate = itemView.findViewById(R.id.event_button_item_tv_date);
        tvName = itemView.findViewById(R.id.event_button_item_tv_name);
        ivNew = itemView.findViewById(R.id.event_button_item_iv_new);
    }

    void fillDataInViews(EventsAdapter.Callback callback, MacroEvent macroEvent, boolean isLocked) {
        // Kept in fields because redrawCountdown and isTimeFinished run later without arguments
        // and need the last bound event and lock state.
        event = macroEvent.getEventToShow();
        this.isLocked = isLocked;
        setHeight(callback);
        // Grey fill sits behind the image while it downloads.
        ivBackground.setBackgroundColor(0xffaaaaaa);
        tvName.setText(event.getName());
        loadEventImage();
        ivNew.setVisibility(event.isNewEvent() ? View.VISIBLE : View.GONE);

        if (isLocked) {
            loadLockedButton();
        } else {
            loadUnlockedButton(macroEvent, callback);
        }
    }

    private void loadUnlockedButton(MacroEvent macroEvent, EventsAdapter.Callback callback) {
        clContainer.setEnabled(true);
        // Captures this bind's macroEvent, so a recycled holder reports the event it now shows.
        clContainer.setOnClickListener(view -> callback.onMacroEventButtonClick(macroEvent));
        setTimerText();
    }

    private void loadLockedButton() {
        clContainer.setEnabled(false);
        // The listener is removed as well as disabled, so a recycled holder that was unlocked
        // stops forwarding clicks.
        clContainer.setOnClickListener(null);
        String buttonText = Lang.get("events", "event_locked_level", Functions.formatearNumero(Config.configMacroEventsMinLevel));
        tvDate.setText(buttonText);
    }

    private void setHeight(EventsAdapter.Callback callback) {
        int parentWidth = callback.getParentWidth();
        float ratio = event.isNewEvent() ? EventButtonRatio.getNewEventRatio() : EventButtonRatio.getRegularEventRatio();
        // Height is width divided by the ratio, truncated: a 1080 px parent with a ratio of 3.0
        // gives 360 px, and zero width gives zero height.
        int newHeight = (int) (parentWidth / ratio);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) clContainer.getLayoutParams();
        layoutParams.height = newHeight;
        clContainer.setLayoutParams(layoutParams);
    }

    private void loadEventImage() {
        String imageName = event.isNewEvent() ? event.getImageNew() : event.getImage();
        // The image name is turned into a full download address through the CDN config.
        String imageTodownload = Config.cdn.getFullName(imageName);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(getDisplayer())
                .build();

        ImageLoader.getInstance().displayImage(imageTodownload, ivBackground, options);
    }

    private BitmapDisplayer getDisplayer() {
        // Locked buttons draw their image in grayscale; a new displayer is built on each bind.
        return isLocked ? new GrayscaleBitmapDisplayer() : new SimpleBitmapDisplayer();
    }

    private void setTimerText() {
        // 0: upcoming, 1: live, 2: finished
        switch (event.getStatus()) {
            case 0:
                // Seconds to start are the start date minus current epoch seconds: a start 90
                // seconds ahead formats 90.
                String time = Functions.getFormattedTextFromSecs(event.getStartDate() - (System.currentTimeMillis() / 1000));
                String preText = Lang.get("liga", "se_juega_en");
                tvDate.setText(String.format("%s %s", preText, time));
                break;
            case 1:
                tvDate.setText(Lang.get("liga", "live_now"));
                break;
            case 2:
                tvDate.setText("");
                break;
        }
    }

    @Override
    public void redrawCountdown() {
        // Locked buttons keep their level message instead of a countdown.
        if (isLocked) return;
        setTimerText();
    }

    @Override
    public boolean isTimeFinished() {
        // A holder with no bound event counts as finished.
        if (event == null) {
            return true;
        }

        long secsToFinish = event.getEndDate() - (System.currentTimeMillis() / 1000);
        // Finished once the end date is now or past: an end date equal to the current second gives
        // 0, which counts as finished.
        return secsToFinish <= 0;
    }
}
