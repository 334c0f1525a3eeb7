/*
 * Looks up the views of the ranking_fragment layout once and holds them in package-private fields,
 * so RankingFragment reads them directly instead of searching on each update.
 */
package com.fennenex.core.ranking.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennenex.core.ranking.main.customviews.RankingRewardsButton;
import com.fennenex.nfl.R;
import com.fennenex.view.toggletab.ToggleTab;

class RankingFragmentViewHolder {

    ToggleTab ttRankingType;
    ToggleTab ttFilterRankingType;
    /**
     * RankingFragment sets the text, the enabled state and the alpha of this button.
     */
    RankingRewardsButton rankingRewardsButton;
    TextView tvTableHeaderPos;
    TextView tvTableHeaderGeneralManager;
    TextView tvTableHeaderPoints;
    View vTableHeaderBorder;
    RecyclerView recyclerView;
    /**
     * Also serves as the loading indicator: showLoading and hideLoading toggle its refreshing
     * state.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    TextView tvTimer;
    /**
     * A tap on this area asks the presenter to open the points info screen.
     */
    LinearLayout llTablePoints;
    TextView tvSectionTitle;
    ImageView ivBackground;

    /**
     * The passed view must contain every id below, because findViewById returns null for a missing
     * id and the fragment uses these fields without checks. tvSectionTitle is the one id without
     * the ranking_fragment_ prefix.
     */
    RankingFragmentViewHolder(@NonNull View view) {
        ttRankingType = view.findViewById(R.id.ranking_fragment_ranking_type_tt);
        ttFilterRankingType = view.findViewById(R.id.ranking_fragment_ranking_filter_tt);
        rankingRewardsButton = view.findViewById(R.id.ranking_fragment_bt_rewards);
        tvTableHeaderPos = view.findViewById(R.id.ranking_fragment_tv_table_pos);
        tvTableHeaderGeneralManager = view.findViewById(R.id.ranking_fragment_tv_table_title);
        tvTableHeaderPoints = view.findViewById(R.id.ranking_fragment_tv_table_points);
        vTableHeaderBorder = view.findViewById(R.id.ranking_fragment_v_border);
        recyclerView = view.findViewById(R.id.ranking_fragment_recyclerview);
        swipeRefreshLayout = view.findViewById(R.id.ranking_fragment_srl);
        tvTimer = view.findViewById(R.id.ranking_fragment_tv_timer);
        llTablePoints = view.findViewById(R.id.ranking_fragment_ll_table_points);
        tvSectionTitle = view.findViewById(R.id.cabecera_02_tv_titulo);
        ivBackground = view.findViewById(R.id.ranking_fragment_iv_background);
    }

}
