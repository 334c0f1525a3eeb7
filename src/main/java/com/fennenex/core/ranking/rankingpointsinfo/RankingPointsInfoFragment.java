/*
 * Shows a fixed explanation of how ranking points are earned. onCreateView inflates the layout and
 * keeps its two text views, then onActivityCreated fills them with localized strings from Lang's
 * ranking section, so the views are bound before any text is set.
 */
package com.fennenex.core.ranking.rankingpointsinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

/**
 * Explains how ranking points are earned; opened from the points column of the ranking table.
 */
public class RankingPointsInfoFragment extends CommonFragment {

    private TextView tvTitle;
    private TextView tvDescription;

    public static RankingPointsInfoFragment newInstance() {
        return new RankingPointsInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ranking_points_info_fragment, container, false);
        tvTitle = view.findViewById(R.id.ranking_points_info_fragment_tv_title);
        tvDescription = view.findViewById(R.id.ranking_points_info_fragment_tv_description);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so both fields are already bound when the texts are set.
        tvTitle.setText(Lang.get("ranking", "points_info_title"));
        tvDescription.setText(Lang.get("ranking", "points_info"));
    }
}
