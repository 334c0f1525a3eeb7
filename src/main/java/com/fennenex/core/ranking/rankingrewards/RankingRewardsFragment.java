/*
 * Shows the season's ranking prizes in a vertical list. onCreateView binds the title, description
 * and list. onActivityCreated sets the localized texts, attaches a fresh RankingRewardsAdapter,
 * shows the loading indicator and starts GetRankingRewardsImpl with this fragment as its callback.
 * On success the rows go to the adapter; the error callbacks hide the loading and pass the status,
 * title and message to the shared error handling. Every callback first checks getView(), since the
 * reply can come after the view is gone.
 */
package com.fennenex.core.ranking.rankingrewards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.ServerResponse;
import com.fennenex.core.ranking.rankingrewards.adapter.RankingRewardsAdapter;
import com.fennenex.core.ranking.rankingrewards.interactor.GetRankingRewards;
import com.fennenex.core.ranking.rankingrewards.interactor.GetRankingRewardsImpl;
import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.RankingRewardData;
import com.fennenex.data.Lang;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;

import org.json.JSONObject;

import java.util.List;

/**
 * Lists the prizes of the ranking season, one row per position range or top percentage, as
 * Ranking/getPrizes returns them.
 */
public class RankingRewardsFragment extends CommonFragment implements GetRankingRewards.Callback {

    private RankingRewardsAdapter adapter;
    private TextView tvTitle;
    private TextView tvDescription;
    private RecyclerView recyclerView;

    public static RankingRewardsFragment newInstance() {
        return new RankingRewardsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ranking_rewards_fragment, container, false);
        tvTitle = view.findViewById(R.id.ranking_rewards_fragment_tv_title);
        tvDescription = view.findViewById(R.id.ranking_rewards_fragment_tv_description);
        recyclerView = view.findViewById(R.id.ranking_rewards_fragment_recyclerview);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvTitle.setText(Lang.get("ranking", "rewards"));
        tvDescription.setText(Lang.get("ranking", "rewards_desc"));

        adapter = new RankingRewardsAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // The loading stays on until one of the callbacks below hides it.
        showLoading();
        new GetRankingRewardsImpl().execute(this);
    }

    @Override
    public void onGetRankingRewardsSuccess(List<RankingRewardData> rankingRewardData) {
        if (getView() == null) return;
        hideLoading();
        adapter.renderItems(rankingRewardData);
    }

    @Override
    public void onConnectionError(boolean showDialog, String message) {
        if (getView() == null) return;
        hideLoading();
        if (showDialog)
            showNoConnectionDialog(message);
    }

    @Override
    public void onStatusServerError(ServerResponse serverResponse) {
        // A missing response or a status of 0 is ignored, and in that case the loading is left
        // showing.
        if (getView() == null || serverResponse == null || serverResponse.getStatus() == 0) return;
        hideLoading();
        processServerError(serverResponse.getStatus(), serverResponse.getTitle(), serverResponse.getMessage());
    }

    @Override
    public void onStatusServerError(JSONObject data) {
        // Only data that ErrorManager.check accepts is handled; otherwise the call returns and
        // leaves the loading showing.
        if (getView() == null || data == null || !ErrorManager.getInstance().check(data)) return;
        hideLoading();
        // optInt and optString give 0 and an empty string when status, titulo or mensaje is
        // missing.
        processServerError(data.optInt("status"), data.optString("titulo"), data.optString("mensaje"));
    }

    @Override
    public void updateLevelUp() {
        // Unlike the other callbacks, this one does not touch the loading indicator.
        if (getView() == null) return;
        showLevelUp();
    }
}
