/*
 * Label operations the presenter calls: description text, image group visibility and text, and
 * mask and background colors.
 */
package com.fennenex.core.events.eventdetails.customviews.boosterlabel.presenter;

import com.fennenex.presenter.BaseView;

public interface BoosterLabelView extends BaseView
{
    void setDescriptionText(String text);
    void hideImage();
    void showImage();
    void setImageDescriptionText(String text);
    void setImageBackgroundColor(int color);
    void setDescriptionBackgroundColor(int color);
}
