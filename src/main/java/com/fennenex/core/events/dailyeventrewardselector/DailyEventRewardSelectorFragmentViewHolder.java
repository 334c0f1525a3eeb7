/*
 * Binds the widgets of the daily event reward selector layout once, so the fragment can update
 * them without repeated lookups. The two video buttons reuse one nested holder type, which
 * searches within its own button root and restyles that button when it is built.
 */
package com.fennenex.core.events.dailyeventrewardselector;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.nfl.R;

class DailyEventRewardSelectorFragmentViewHolder {

    ImageView ivClose;
    AppCompatTextView tvTryAgain;
    VideoButtonViewHolder btRepeatViewHolder;
    AppCompatTextView tvOr;
    AppCompatTextView tvExtraBonus;
    AppCompatTextView tvFreeBonus;
    VideoButtonViewHolder btDoubleViewHolder;
    View vRepeatButton;
    View vDoubleButton;
    ImageView ivRepeat;

    /**
     * Any id missing from the inflated layout leaves its field null, and the failure only shows up
     * when the fragment first uses that field.
     */
    DailyEventRewardSelectorFragmentViewHolder(View rootView) {
        ivClose = rootView.findViewById(R.id.tired_player_iv_close);
        tvTryAgain = rootView.findViewById(R.id.daily_event_reward_selector_tv_repeat);
        // The nested holder receives the repeat button's own root view, so the video button ids
        // resolve inside that button and not in the other one.
        btRepeatViewHolder = new VideoButtonViewHolder(rootView.findViewById(R.id.daily_event_reward_selector_repeat_video_button));
        tvOr = rootView.findViewById(R.id.daily_event_reward_selector_tv_or);
        tvExtraBonus = rootView.findViewById(R.id.daily_event_reward_selector_tv_repeat_extra_bonus);
        tvFreeBonus = rootView.findViewById(R.id.daily_event_reward_selector_tv_repeat_free_bonus);
        btDoubleViewHolder = new VideoButtonViewHolder(rootView.findViewById(R.id.daily_event_reward_selector_double_video_button));
        vRepeatButton = rootView.findViewById(R.id.daily_event_reward_selector_v_repeat_button);
        vDoubleButton = rootView.findViewById(R.id.daily_event_reward_selector_v_double_button);
        ivRepeat = rootView.findViewById(R.id.daily_event_reward_selector_iv_repeat);
    }

    /**
     * Restyles a video button as soon as it is built: the info background and info icon are
     * hidden, and fixed colors are set for the background, the text and the play icon tint.
     */
    class VideoButtonViewHolder {

        /**
         * Fully opaque ARGB color ints, the form that setBackgroundColor, setTextColor and
         * setColorFilter take.
         */
        private static final int BACKGROUND_COLOR = 0xFFDE9B47;
        private static final int TEXT_COLOR = 0xFF342416;

        View vInfoBackground;
        AppCompatTextView tvText;
        View vButton;
        ImageView ivInfo;
        ImageView ivPlay;
        View vBackground;

        VideoButtonViewHolder(View rootView){
            vInfoBackground = rootView.findViewById(R.id.video_button_v_info_background);
            tvText = rootView.findViewById(R.id.video_button_tv_text);
            vButton = rootView.findViewById(R.id.video_button_v_border);
            ivInfo = rootView.findViewById(R.id.video_button_iv_info);
            ivPlay = rootView.findViewById(R.id.video_button_iv_play);
            vBackground = rootView.findViewById(R.id.video_button_v_background);

            vInfoBackground.setVisibility(View.GONE);
            ivInfo.setVisibility(View.GONE);
            vBackground.setBackgroundColor(BACKGROUND_COLOR);
            tvText.setTextColor(TEXT_COLOR);
            // The play icon is tinted with the text color so that it matches the label.
            ivPlay.setColorFilter(TEXT_COLOR);
        }

    }

}
