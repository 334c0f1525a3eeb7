/*
 * Display operations the presenter drives on the daily-tasks fragment: title and timer text, the
 * prize list, closing, and a video error dialog.
 */
package com.fennenex.core.rewardedvideodailytasks.presenter;

import com.fennenex.data.notification.RewardedVideoDailyTasksData;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface RewardedVideoDailyTasksFragmentView extends BaseView {

    void setTitleText(String title);

    void setTimerText(String countdown);

    void renderItems(List<RewardedVideoDailyTasksData.Prize> prizeList);

    void closeFragment();

    void showVideoErrorDialog();
}
