/*
 * Binds the cups bar's child views once by id, including a row of tile images found through
 * generated resource names, and lets the bar hide all tiles at once.
 */
package com.fennenex.core.events.eventdetails.customviews.cupsbarview;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.nfl.R;

import java.lang.reflect.Field;

class CupsBarViewViewHolder
{
    ImageView ivBackground;
    ImageView[] ivTiles;
    AppCompatTextView tvDescription;

    AppCompatTextView tvCupsAmount;
    ImageView ivCupIcon;

    View vButton;

    CupsBarViewViewHolder(View rootView)
    {
        ivBackground = rootView.findViewById(R.id.cupsbarview_iv_background);

        // Fixed at 15 slots, matching the ids cupsbarview_iv_tile_1 to cupsbarview_iv_tile_15 that
        // bindTiles looks for.
        ivTiles = new ImageView[15];
        bindTiles(rootView);

        tvDescription = rootView.findViewById(R.id.cupsbarview_tv_description);
        tvCupsAmount = rootView.findViewById(R.id.cupsbarview_tv_cups_amount);
        ivCupIcon = rootView.findViewById(R.id.cupsbarview_iv_cup_icon);
        vButton = rootView.findViewById(R.id.cupsbarview_v_button);
    }

    private void bindTiles(View rootView)
    {
        ivTiles[0] = rootView.findViewById(R.id.cupsbarview_iv_tile_1);

        // Tile n is found by reading the static R.id field named cupsbarview_iv_tile_n through
        // reflection and stored at index n - 1, so the first pass overwrites slot 0 set above;
        // every found tile starts GONE.
        for(int i = 1; i <= 15; i++)
        {
            String resourceVariable = String.format("cupsbarview_iv_tile_%s", i);

            try
            {
                Field field = R.id.class.getField(resourceVariable);
                int index = field.getInt(null);
                ivTiles[i - 1] = rootView.findViewById(index);
                ivTiles[i - 1].setVisibility(View.GONE);

            } catch (Exception e)
            {
                // A failure for one tile is printed and the loop moves on to the next tile.
                e.printStackTrace();
            }
        }
    }

    void hideTiles()
    {
        for(ImageView iv : ivTiles)
            iv.setVisibility(View.GONE);
    }
}
