/*
 * Binds one DailyEvent to a daily list cell: its name, countdown text, remote image, locked or
 * available state, and a click that reports the event through the adapter's Callback. As a
 * TimerViewHolder, it lets the timer list ask it to redraw its countdown and whether time has run
 * out. Both answers use the dailyEvent kept from the last bind.
 */
package com.fennenex.core.events.eventsdashboard.adapter.dailyeventsadapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.adapters.timerrecyclerview.TimerViewHolder;
import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.data.Config;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DailyEventsAdapterViewHolder extends RecyclerView.ViewHolder implements TimerViewHolder {

    private DailyEvent dailyEvent;
    private ImageView ivBorder;
    private AppCompatTextView tvName;
    private AppCompatTextView tvTimer;
    private ImageView ivImage;
    private View vTimerBackground;
    private ImageView ivClock;
    private ImageView ivLocked;
    /**
     * Resolved once per holder in the constructor and reapplied unchanged on each bind.
     */
    private @ColorInt int borderColor;

    DailyEventsAdapterViewHolder(View itemView) {
        super(itemView);

        borderColor = ResourcesCompat.getColor(itemView.getResources(), R.color.events_daily_light, null);

        ivBorder = itemView.findViewById(R.id.daily_event_item_iv_border);
        tvName = itemView.findViewById(R.id.daily_event_item_tv_name);
        tvTimer = itemView.findViewById(R.id.daily_event_item_tv_timer);
        ivImage = itemView.findViewById(R.id.daily_event_item_iv_image);
        vTimerBackground = itemView.findViewById(R.id.daily_event_item_v_clock_background);
        ivClock = itemView.findViewById(R.id.daily_event_item_iv_clock);
        ivLocked = itemView.findViewById(R.id.daily_event_item_iv_locked);
    }

    void fillDataInViews(DailyEvent dailyEvent, DailyEventsAdapter.Callback callback) {
        this.dailyEvent = dailyEvent;
        setBorderColor();
        tvName.setText(dailyEvent.getName());
        setTimerText();

        // An empty image name cancels any pending load and clears the view, so a recycled cell
        // never shows the previous event's image, even one that arrives late.
        if (!TextUtils.isEmpty(dailyEvent.getImage())) {
            String imageFullName = Config.cdn.getFullName(dailyEvent.getImage());
            ImageLoader.getInstance().displayImage(imageFullName, ivImage);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(ivImage);
            ivImage.setImageDrawable(null);
        }

        if (dailyEvent.hasBeenPlayed()) {
            loadUnavailable();
        } else {
            loadAvailable();
        }

        // The listener is replaced on every bind and captures this bind's event, so a recycled
        // cell reports the event it currently shows.
        itemView.setOnClickListener(view -> callback.onDailyEventButtonClick(dailyEvent));
    }

    private void setTimerText() {
        tvTimer.setText(Functions.getFormattedTextFromSecsChrono(dailyEvent.getCountdown()));
    }

    private void setBorderColor() {
        float borderWidth = itemView.getResources().getDimension(R.dimen._2dp);
        // mutate() gives this view its own drawable state, so the stroke does not carry over to
        // other views using the same drawable. The cast requires the border drawable to be a
        // GradientDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable) ivBorder.getDrawable().mutate();
        gradientDrawable.setStroke((int) borderWidth, borderColor);
        ivBorder.setImageDrawable(gradientDrawable);
    }

    @Override
    public void redrawCountdown() {
        setTimerText();
    }

    private void loadUnavailable() {
        ivClock.setImageResource(R.drawable.bloqued_blanco);
        ivLocked.setVisibility(View.VISIBLE);
    }

    private void loadAvailable() {
        ivClock.setImageResource(R.drawable.buy_grid_clock_icon);
        ivLocked.setVisibility(View.GONE);
    }

    @Override
    public boolean isTimeFinished() {
        // True when nothing has been bound yet or the countdown is zero or below; for example, 0
        // or -3 gives true and 1 gives false.
        return dailyEvent == null || dailyEvent.getCountdown() <= 0;
    }
}
