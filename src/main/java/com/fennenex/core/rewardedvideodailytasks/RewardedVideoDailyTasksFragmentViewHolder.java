/*
 * Looks up, once per inflated layout, the close icon, title, timer text and prize list, so the
 * fragment can reach them without repeated lookups.
 */
package com.fennenex.core.rewardedvideodailytasks;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.nfl.R;

class RewardedVideoDailyTasksFragmentViewHolder {

    ImageView ivClose;
    AppCompatTextView tvTitle;
    RecyclerView recyclerView;
    AppCompatTextView tvTimer;

    RewardedVideoDailyTasksFragmentViewHolder(View view) {
        ivClose = view.findViewById(R.id.iv_close);
        tvTitle = view.findViewById(R.id.rewarded_video_daily_tasks_tv_title);
        recyclerView = view.findViewById(R.id.rewarded_video_daily_tasks_recyclerview);
        tvTimer = view.findViewById(R.id.rewarded_video_daily_tasks_tv_timer);
    }

}
