package com.fennenex.core.events.eventsdashboard.adapter.eventsadapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.adapters.timerrecyclerview.TimerViewHolder;
import com.fennenex.core.events.model.Event;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * {@link RecyclerView.ViewHolder} class for {@link EventsAdapter} class
 *
 */
class EventsAdapterViewHolder extends RecyclerView.ViewHolder implements TimerViewHolder {

    private AppCompatTextView tvTitle, tvLive, tvTimer, tvInfo;
    private View vBorder, vEvent, vInfo, vProgressBar;
    private ImageView ivEventImage, ivTimerMask, ivLockedIcon;
    private Group gLocked;
    private Event event;
    /**
     * lastStatus is the event status the views were last drawn for; redrawCountdown compares
     * against it to detect a state change.
     */
    private int lastStatus, franchiseColor;

    EventsAdapterViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.event_item_tv_title);
        vBorder = itemView.findViewById(R.id.event_item_border);
        vEvent = itemView.findViewById(R.id.event_item_v_event);
        vInfo = itemView.findViewById(R.id.event_item_v_info);
        ivEventImage = itemView.findViewById(R.id.event_item_iv_event_image);
        ivTimerMask = itemView.findViewById(R.id.event_item_iv_timer_mask);
        tvLive = itemView.findViewById(R.id.event_item_tv_live);
        tvTimer = itemView.findViewById(R.id.event_item_tv_timer);
        gLocked = itemView.findViewById(R.id.event_item_group_locked);
        ivLockedIcon = itemView.findViewById(R.id.event_item_iv_locked_icon);
        tvInfo = itemView.findViewById(R.id.event_item_tv_info);
        vProgressBar = itemView.findViewById(R.id.event_item_v_progressbar);
        //Get main team color
        franchiseColor = Functions.getColorPrincipalTeam();
    }

    /**
     * Saves a local instance of the data and fill the data in Views
     *
     * @param event the instance of the {@link Event} data to show
     * @param callback the instance of the {@link EventsAdapter.EventCallback} from {@link EventsAdapter}
     */
    void fillDataInViews(Event event, EventsAdapter.EventCallback callback) {
        // The status is recorded so redrawCountdown reloads views only when it differs. Colours
        // are reset to active before loadStatus because a recycled holder may still carry the
        // dimmed colours of a not-started event.
        this.event = event;
        this.lastStatus = event.getStatus();
        //Colorize the views with selected color. This by default is active color
        setActiveColors();
        //Fill the data in Views
        tvTitle.setText(event.getName());
        tvLive.setText(Lang.get("road_ring", "live"));
        // With an empty image name the ImageView is cleared so it does not keep what it showed
        // before.
        if (!TextUtils.isEmpty(event.getImageNew())) {
            String url = Config.cdn.getFullName(event.getImageNew());
            ImageLoader.getInstance().displayImage(url, ivEventImage);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(ivEventImage);
            ivEventImage.setImageDrawable(null);
        }
        //Loads timer data
        setTimerText();
        //Loads Views depending the states of the event
        loadStatus();
        //Set the clickListener for the border
        vBorder.setOnClickListener(view -> callback.onButtonEventClick(event));
        //Set the clickListener for event info
        vInfo.setOnClickListener(view -> callback.onInfoButtonClick(event));
        vProgressBar.setBackgroundColor(franchiseColor);
    }

    /**
     * Executes methods depending on the event state
     */
    private void loadStatus() {
        final int status = event.getStatus();
        // 0 maps to not started, 1 to live, 2 to finished; any other value leaves the views as
        // they were last bound.
        switch (status) {
            case 0:
                loadNotStartedStatus();
                break;
            case 1:
                loadLiveStatus();
                break;
            case 2:
                loadFinishedStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Loads the Views to show the event as not started
     */
    private void loadNotStartedStatus() {
        tvInfo.setVisibility(View.VISIBLE);
        tvLive.setVisibility(View.INVISIBLE);
        ImageDownloader.getInstance().setImageCache(R.drawable.jobs_display_locked, ivLockedIcon);
        gLocked.setVisibility(View.VISIBLE);
        setDesactiveColors();
        tvInfo.setText(Lang.get("events", "event_locked"));
        // A not-started event always shows an empty bar, whatever its stored progress.
        setProgressBarProgress(0f);
    }

    /**
     * Loads the Views to show the event as started and on going
     */
    private void loadLiveStatus() {
        tvInfo.setVisibility(View.GONE);
        tvLive.setVisibility(View.VISIBLE);
        gLocked.setVisibility(View.GONE);
        setActiveColors();
        float progress = event.getProgress();
        setProgressBarProgress(progress);
    }

    private void setProgressBarProgress(float progress) {
        // Values outside 0..1 are ignored, so the bar keeps its previous weight.
        if (progress < 0 || progress > 1) {
            return;
        }
        // Progress becomes a percentage weight, e.g. 0.375 gives Math.round(37.5) = 38.
        int weight = Math.round(progress * 100);
        // The cast requires the bar's layout params to be LinearLayout ones, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vProgressBar.getLayoutParams();
        params.weight = weight;
        vProgressBar.setLayoutParams(params);
    }

    /**
     * Loads the Views to show the event as finished
     */
    private void loadFinishedStatus() {
        tvInfo.setVisibility(View.VISIBLE);
        tvLive.setVisibility(View.INVISIBLE);
        ImageDownloader.getInstance().setImageCache(R.drawable.icon_ok, ivLockedIcon);
        gLocked.setVisibility(View.VISIBLE);
        setActiveColors();
        // This overrides the countdown written by setTimerText, which is why setTimerText runs
        // before loadStatus in fillDataInViews.
        tvTimer.setText(Lang.get("comun", "finalizado"));
        setProgressBarProgress(event.getProgress());
    }

    /**
     * Colorize the disactive colors
     */
    private void setDesactiveColors() {
        // colorToHSL fills hue, saturation and lightness. Forcing saturation to 0.1 keeps the team
        // hue and lightness but nearly greys it out.
        float[] hsv = new float[3];
        ColorUtils.colorToHSL(franchiseColor, hsv);
        hsv[1] = 0.1f;
        int color = ColorUtils.HSLToColor(hsv);
        setBorderColor(color);
        vEvent.setBackgroundColor(color);
        ivTimerMask.setColorFilter(color);
    }

    /**
     * Colorize the active colors
     */
    private void setActiveColors() {
        setBorderColor(franchiseColor);
        vEvent.setBackgroundColor(franchiseColor);
        ivTimerMask.setColorFilter(franchiseColor);
        // Only the active path tints the live label; the dimmed path is used while that label is
        // hidden.
        tvLive.setBackgroundColor(franchiseColor);
    }

    /**
     * Colorize the border
     * @param color the color to paint
     */
    private void setBorderColor(@ColorInt final int color){
        // getDimension returns pixels as a float, truncated to int for the stroke width.
        float borderSize = itemView.getResources().getDimension(R.dimen._2dp);
        // mutate() keeps the stroke change on this view's drawable instead of the state shared
        // with other views using the same resource.
        GradientDrawable gradientDrawable = (GradientDrawable) vBorder.getBackground().mutate();
        gradientDrawable.setStroke((int) borderSize, color);
    }

    @Override
    public void redrawCountdown() {
        // The countdown text is refreshed while the event is not started or live; the finished
        // state shows fixed text.
        final int status = event.getStatus();
        if (status == 0 || status == 1) {
            setTimerText();
        }
        // The event object can change status between ticks; the views are then reloaded once for
        // the new state.
        if (lastStatus != status) {
            lastStatus = status;
            loadStatus();
        }
    }

    /**
     * Updates the countdown
     */
    private void setTimerText() {
        final String formatedTime = Functions.getFormattedTextFromSecs(calculateRemainingSecs(), true);
        tvTimer.setText(formatedTime);
    }

    @Override
    public boolean isTimeFinished() {
        // True once the target moment is reached, since the remaining time is clamped at 0.
        return calculateRemainingSecs() <= 0L;
    }

    /**
     * Calculates the remaining seconds between the time taken from the user's device and the
     * information included in the instance of the {@link Event} to fill the data in Views
     *
     * @return the seconds in long type
     */
    private long calculateRemainingSecs() {
        // Live events count down to their end, all others to their start. Dates are in epoch
        // seconds, compared with the device clock in seconds.
        final long finishDate = (1 == event.getStatus()) ? event.getEndDate() : event.getStartDate();
        long calculatedTime = finishDate - (System.currentTimeMillis() / 1000);
        // Negative results become 0; e.g. an end 30 s in the past yields 0, one 3600 s ahead
        // yields 3600.
        return calculatedTime < 0 ? 0 : calculatedTime;
    }
}
