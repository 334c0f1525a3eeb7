/*
 * Resolves, once per inflated recovery_video_reward layout, the views the video reward popup
 * updates, so the fragment works through these fields.
 */
package com.fennenex.core.events.popups.recoveryvideoreward;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.nfl.R;

class RecoveryVideoRewardFragmentViewHolder {

    ImageView ivClose;
    AppCompatTextView tvTitle;
    AppCompatTextView tvDescription;
    AppCompatTextView tvVideoButton;
    /**
     * The tap image receives the click and is the view that gets enabled or disabled. The text,
     * icon and background are only dimmed along with it.
     */
    ImageView ivVideoButton;
    ImageView ivVideoIcon;
    View vVideoBackground;

    RecoveryVideoRewardFragmentViewHolder(View view){
        ivClose = view.findViewById(R.id.recovery_video_reward_iv_close);
        tvTitle = view.findViewById(R.id.recovery_video_reward_tv_title);
        tvDescription = view.findViewById(R.id.recovery_video_reward_tv_description);
        tvVideoButton = view.findViewById(R.id.recovery_video_reward_tv_video);
        ivVideoButton = view.findViewById(R.id.recovery_video_reward_iv_video_tap);
        ivVideoIcon = view.findViewById(R.id.recovery_video_reward_iv_video_icon);
        vVideoBackground = view.findViewById(R.id.recovery_video_reward_v_video_background);
    }

}
