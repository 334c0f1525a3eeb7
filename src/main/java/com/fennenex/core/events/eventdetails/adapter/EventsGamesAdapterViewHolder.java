/*
 * Binds one EventGame to a grid cell. It draws a white border and puts a dark grey fill behind the
 * image loaded from the CDN. It shows the power value and makes the button report the game back
 * through the adapter's Callback. The cell height comes from the RecyclerView height and the item
 * count, so all cells together split the list's height into one, two, three or four rows after
 * subtracting the separators.
 */
package com.fennenex.core.events.eventdetails.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.events.model.EventGame;
import com.fennenex.data.Config;
import com.fennenex.nfl.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

public class EventsGamesAdapterViewHolder extends RecyclerView.ViewHolder {
    //region WIDGETS
    private ImageView ivBackground;
    private View vBorder;
    private AppCompatTextView tvPower;
    private View vButton;
    //endregion

    //region PROPERTIES
    private float marginSeparator;
    //endregion

    //region INITIALIZE METHODS
    EventsGamesAdapterViewHolder(View itemView){
        super(itemView);
        initialize(itemView);
    }

    private void initialize(View itemView) {
        this.ivBackground = itemView.findViewById(R.id.event_game_item_iv_background);
        this.vBorder = itemView.findViewById(R.id.event_game_item_v_border);
        // Separator size is read once, in pixels; obtainViewHeight multiplies it by the number of
        // gaps.
        this.marginSeparator = itemView.getResources().getDimension(R.dimen.events_margin_separator);
        this.tvPower = itemView.findViewById(R.id.event_game_item_iv_power);
        this.vButton = itemView.findViewById(R.id.event_game_item_v_button);
    }

    public void fillDataInViews(EventGame eventGame, int itemsCount, EventGamesAdapter.Callback callback){
        loadBorder();
        // The grey fill sits behind the image and stays visible until the loader shows the
        // picture.
        this.ivBackground.setBackgroundColor(Color.rgb(51,51,51));
        String imageUrl = Config.cdn.getFullName(eventGame.getImageName());
        ImageLoader.getInstance().displayImage(imageUrl, this.ivBackground);
        loadItemLayout(itemsCount, callback);
        // The default locale sets the decimal separator, so 1.5 shows as "+1.50 PL" or "+1,50 PL"
        // depending on the device.
        this.tvPower.setText(String.format(Locale.getDefault(), "+%.2f PL", eventGame.getPowerLineUp()));
        // A new listener on each bind keeps the click tied to the game now bound when the holder
        // is recycled.
        this.vButton.setOnClickListener(view -> callback.onButtonEventGameClick(eventGame));
    }

    private void loadBorder(){
        float _2dp = this.itemView.getResources().getDimension(R.dimen._2dp);
        // mutate gives this cell's background its own state, so the stroke does not leak into
        // other views sharing the drawable; the cast requires a shape drawable.
        GradientDrawable drawable = ((GradientDrawable) vBorder.getBackground().mutate());
        drawable.setStroke((int)_2dp, Color.WHITE);
    }

    private void loadItemLayout(int itemsCount, EventGamesAdapter.Callback callback) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.ivBackground.getLayoutParams();
        // The computed height is truncated to whole pixels.
        params.height = (int) obtainViewHeight(itemsCount, callback.getRecyclerViewHeight());
        this.ivBackground.setLayoutParams(params);
    }

    /**
     * Picks the number of gaps and each cell's share from itemsCount. With a 1000px list, a 20px
     * separator and 4 items, the margins come to 60, and each cell gets (1000-60)*0.5 = 470.
     * Counts of 7 or more take the last branch: five gaps and a quarter each. A count of 0 falls
     * into the first branch.
     */
    private float obtainViewHeight(int itemsCount, float recyclerViewHeight) {
        boolean twoOrOneBoolean = itemsCount <= 2;
        boolean fourInBoolean = itemsCount == 4;
        boolean threeOrFiveOrSixBoolean = itemsCount == 3 || itemsCount == 5 || itemsCount == 6;
        float marginsHeight = twoOrOneBoolean ? this.marginSeparator * 2 :
                fourInBoolean ? this.marginSeparator * 3 :
                        threeOrFiveOrSixBoolean ? this.marginSeparator * 4 :
                                this.marginSeparator * 5;
        float percentage = twoOrOneBoolean ? 1f :
                fourInBoolean ? 0.5f :
                        threeOrFiveOrSixBoolean ? 0.33333334f :
                                0.25f;
        return (recyclerViewHeight - marginsHeight) * percentage;
    }
    //endregion
}
