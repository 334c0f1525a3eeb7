/*
 * A five-star rating row that inflates the star_rate layout into itself and keeps the filled star
 * images. setStars shows the first N of them and hides the rest.
 */
package com.fennenex.core.events.eventinscription.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.nfl.R;

public class StarRateView extends ConstraintLayout {

    private ImageView[] ivStars;

    public StarRateView(Context context) {
        super(context);
        initializeView();
    }

    public StarRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public StarRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    private void bindViews(){
        // Fixed at five to match the five ids below; the upper bound in setStars depends on that.
        this.ivStars = new ImageView[5];
        this.ivStars[0] = (ImageView) findViewById(R.id.star_rate_1_filled);
        this.ivStars[1] = (ImageView) findViewById(R.id.star_rate_2_filled);
        this.ivStars[2] = (ImageView) findViewById(R.id.star_rate_3_filled);
        this.ivStars[3] = (ImageView) findViewById(R.id.star_rate_4_filled);
        this.ivStars[4] = (ImageView) findViewById(R.id.star_rate_5_filled);
    }

    private void initializeView(){
        inflateViews();
        bindViews();
    }

    private void inflateViews(){
        // attachToRoot true adds the layout's children directly to this view, so findViewById in
        // bindViews can find them; inflate must therefore run before bindViews.
        LayoutInflater.from(getContext()).inflate(R.layout.star_rate, this, true);
    }

    public void setStars(int numStars){
        // Values outside 0 to 5 are ignored and the previous display stays. For example, 3 shows
        // indices 0 to 2 and hides 3 and 4, while 0 hides all five.
        if(numStars >= 0 && numStars <= 5){
            for (int i = 0; i < this.ivStars.length; i++)
                this.ivStars[i].setVisibility(numStars <= 0 || i >= numStars ? View.GONE : View.VISIBLE);
        }
    }
}
