/*
 * A collect button that inflates its own layout into this ConstraintLayout and fills its title and
 * subtitle from Lang lookups when constructed. Click listeners and the enabled state are forwarded
 * to the inner background view rather than applied to the container. Text loading runs after
 * inflation because it writes into the views the holder has just found.
 */
package com.fennenex.core.rewardedvideodailytasks.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

public class RVDailyTasksCollectButton extends ConstraintLayout {

    // region Fields

    private RVDailyTasksCollectButtonViewHolder viewHolder;


    // endregion
    // region Constructors

    public RVDailyTasksCollectButton(Context context) {
        super(context);
        initializeWidget();
    }

    public RVDailyTasksCollectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeWidget();
    }

    public RVDailyTasksCollectButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeWidget();
    }


    // endregion
    // region Lifecycle

    private void initializeWidget() {
        inflateViews();
        loadTexts();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is attached to the inner view, so clicks are handled there and not by this
        // container.
        viewHolder.vButton.setOnClickListener(l);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the inner view changes; the container's own enabled flag is left as it was, so
        // isEnabled() on this widget does not reflect the call.
        viewHolder.vButton.setEnabled(enabled);
    }

    private void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.rv_daily_tasks_collect_button, this, true);
        viewHolder = new RVDailyTasksCollectButtonViewHolder(this);
    }

    private void loadTexts() {
        viewHolder.tvTitle.setText(Lang.get("comun", "recoger"));
        viewHolder.tvSubtitle.setText(Lang.get("comun", "gratis"));
    }


    // endregion
    // region View holder

    private class RVDailyTasksCollectButtonViewHolder {

        private View vButton;
        private AppCompatTextView tvTitle;
        private AppCompatTextView tvSubtitle;

        RVDailyTasksCollectButtonViewHolder(View view) {
            this.vButton = view.findViewById(R.id.rv_daily_tasks_collect_button_v_button_background);
            this.tvTitle = view.findViewById(R.id.rv_daily_tasks_collect_button_tv_title);
            this.tvSubtitle = view.findViewById(R.id.rv_daily_tasks_collect_button_tv_subtitle);
        }
    }


    // endregion

}
