/*
 * Holds the inflated prize view and makes it visible when created.
 */
package com.fennenex.core.roadtoring.roadtoringprize;

import android.view.View;

class RoadToRingPrizeFragmentViewHolder {

    RoadToRingPrizeFragmentViewHolder(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
