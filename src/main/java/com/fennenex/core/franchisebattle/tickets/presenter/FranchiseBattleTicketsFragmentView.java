/*
 * Lists the calls the tickets presenter makes to update its screen: texts for the title,
 * description, coin purchase and video offer, switching between loadMoreTickets and
 * loadNoMoreTickets, showing or hiding the video button, an error dialog and closing.
 */
package com.fennenex.core.franchisebattle.tickets.presenter;

import com.fennenex.presenter.BaseView;

/**
 * Screen operations the franchise battle tickets presenter drives.
 */
public interface FranchiseBattleTicketsFragmentView extends BaseView {
    void loadEmployeeImage();
    void closeFragment();
    void setTitleText(String text);
    void setDescriptionText(String text);
    void loadNoMoreTickets();
    void loadMoreTickets();
    void setAvailableTicketsPerCoinsText(String text);
    void setBuyText(String text);
    void setBuyCostText(String text);
    void setVideoText(String text);
    void setAvailableTicketsPerVideoText(String text);
    void showVideoButton();
    void hideVideoButton();
    void showVideoErrorDialog(String title, String message);
}
