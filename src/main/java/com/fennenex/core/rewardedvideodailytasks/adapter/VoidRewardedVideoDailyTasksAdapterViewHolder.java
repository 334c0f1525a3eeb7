/*
 * Fallback row holder for bonus types with no subclass; it adds nothing to the shared row setup.
 */
package com.fennenex.core.rewardedvideodailytasks.adapter;

import android.view.View;

import androidx.annotation.NonNull;

class VoidRewardedVideoDailyTasksAdapterViewHolder extends AbstractRewardedVideoDailyTasksAdapterViewHolder {
    VoidRewardedVideoDailyTasksAdapterViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
