/*
 * Caches the views of one efficiency table layout: an offensive and a defensive filter button, one
 * image per child of the position-filter row, and six stat cells that each hold a points label and
 * a title. The constructor looks everything up once from the given root view, so callers reach the
 * views through fields and never search again.
 */
package com.fennenex.core.efficiency;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.lib.views.AutofitTextView;
import com.fennenex.lib.views.FontTextView;
import com.fennenex.lib.views.TextViewPulsado;
import com.fennenex.nfl.R;

class ItemEffienciencyFragmentViewHolder {

    TextViewPulsado btOffensive;
    TextView btDefensive;
    ImageView[] positionFilters;
    StatCellViewHolder[] statCells;

    /**
     * Depends on child order inside the cell layout: child 0 must be a FontTextView and child 1 an
     * AutofitTextView, otherwise the casts throw ClassCastException.
     */
    class StatCellViewHolder {

        View itemView;
        FontTextView tvPoints;
        AutofitTextView tvTitle;

        StatCellViewHolder(RelativeLayout itemView) {
            this.itemView = itemView;
            this.tvPoints = (FontTextView) itemView.getChildAt(0);
            this.tvTitle = (AutofitTextView) itemView.getChildAt(1);
        }

    }

    ItemEffienciencyFragmentViewHolder(View view) {
        btOffensive = view.findViewById(R.id.item_tabla_puntos_tv_filter_offensive);
        btDefensive = view.findViewById(R.id.item_tabla_puntos_tv_filter_defensive);

        LinearLayout llPositionFilters = view.findViewById(R.id.item_tabla_puntos_ll_position_filters);
        // Sized from the row's child count, so adding filter icons to the layout grows the array
        // with no code change; every child must be an ImageView.
        positionFilters = new ImageView[llPositionFilters.getChildCount()];
        for (int i = 0; i < llPositionFilters.getChildCount(); i++) {
            positionFilters[i] = (ImageView) llPositionFilters.getChildAt(i);
        }

        // Exactly six cells; index i holds the cell with id rl_(i+1), and each id must point to a
        // RelativeLayout.
        statCells = new StatCellViewHolder[6];
        statCells[0] = new StatCellViewHolder(view.findViewById(R.id.item_tabla_puntos_rl_1));
        statCells[1] = new StatCellViewHolder(view.findViewById(R.id.item_tabla_puntos_rl_2));
        statCells[2] = new StatCellViewHolder(view.findViewById(R.id.item_tabla_puntos_rl_3));
        statCells[3] = new StatCellViewHolder(view.findViewById(R.id.item_tabla_puntos_rl_4));
        statCells[4] = new StatCellViewHolder(view.findViewById(R.id.item_tabla_puntos_rl_5));
        statCells[5] = new StatCellViewHolder(view.findViewById(R.id.item_tabla_puntos_rl_6));
    }

}
