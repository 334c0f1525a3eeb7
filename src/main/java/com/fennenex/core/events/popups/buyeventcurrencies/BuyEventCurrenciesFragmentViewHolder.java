/*
 * Binds the buy_event_currency layout's widgets once by id, so BuyEventCurrenciesFragment can set
 * texts, images, visibility and listeners without searching the view again. The fragment creates
 * it in onCreateView from the inflated view, and every view-handler and listener method depends on
 * that having happened. Fields are package-private for direct access from the fragment in the same
 * package.
 */
package com.fennenex.core.events.popups.buyeventcurrencies;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.nfl.R;
import com.fennenex.view.button.buybutton.BuyButton;

class BuyEventCurrenciesFragmentViewHolder {
    AppCompatTextView tvTitle;
    AppCompatTextView tvDescription;
    ImageView ivClose;
    ImageView ivEmployee;
    AppCompatTextView tvTopDescription;
    AppCompatTextView tvBottomDescription;
    /**
     * Custom BuyButton rather than a plain view: the fragment sets its text and coin cost and
     * hooks the buy click on it.
     */
    BuyButton buyButtonTop;
    /**
     * Plain View for the video tap area, used only for its click listener. tvSeeVideo and
     * ivVideoIcon are what the bottom-panel methods hide and show.
     */
    View videoButton;
    ImageView ivImage1;
    ImageView ivImage2;
    ImageView ivImage3;
    ImageView ivImage4;
    AppCompatTextView tvSeeVideo;
    ImageView ivVideoIcon;

    /**
     * Each cast must match the widget type in the layout, or construction throws
     * ClassCastException; an id absent from the layout leaves its field null.
     */
    BuyEventCurrenciesFragmentViewHolder(View view) {
        tvTitle = (AppCompatTextView) view.findViewById(R.id.buy_event_currency_tv_title);
        tvDescription = (AppCompatTextView) view.findViewById(R.id.buy_event_currency_tv_description);
        ivClose = (ImageView) view.findViewById(R.id.buy_event_currency_iv_close);
        ivEmployee = (ImageView) view.findViewById(R.id.buy_event_currency_iv_employee);
        tvTopDescription = (AppCompatTextView) view.findViewById(R.id.buy_event_currency_tv_top_description);
        tvBottomDescription = (AppCompatTextView) view.findViewById(R.id.buy_event_currency_tv_bottom_description);
        buyButtonTop = (BuyButton) view.findViewById(R.id.buy_event_currency_buybutton_top);
        videoButton = view.findViewById(R.id.buy_event_currency_iv_video_tap);
        ivImage1 = (ImageView) view.findViewById(R.id.buy_event_currency_iv_image_1);
        ivImage2 = (ImageView) view.findViewById(R.id.buy_event_currency_iv_image_2);
        ivImage3 = (ImageView) view.findViewById(R.id.buy_event_currency_iv_image_3);
        ivImage4 = (ImageView) view.findViewById(R.id.buy_event_currency_iv_image_4);
        tvSeeVideo = (AppCompatTextView) view.findViewById(R.id.buy_event_currency_tv_video);
        ivVideoIcon = (ImageView) view.findViewById(R.id.buy_event_currency_iv_video_icon);
    }
}
