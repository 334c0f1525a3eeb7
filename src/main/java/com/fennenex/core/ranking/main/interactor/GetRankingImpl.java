/*
 * Fetches one ranking page: execute stores the tab, filter and callback and queues this object. On
 * the worker thread, run posts them to Ranking/getRanking and lets updateData see the raw reply.
 * It stops if ErrorManager finds an error; otherwise it maps the whole reply with Gson and posts
 * the result to the main thread.
 */
package com.fennenex.core.ranking.main.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.ranking.main.model.RankingResponseEntity;
import com.fennenex.core.ranking.main.model.TabRankingType;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetRankingImpl extends InteractorImpl implements GetRanking {
    private GetRanking.Callback callback;
    private TabRankingType tabRankingType;
    private boolean aroundUser;

    @Override
    public void execute(TabRankingType tabRankingType, boolean aroundUser, GetRanking.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.tabRankingType = tabRankingType;
        this.aroundUser = aroundUser;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("tipo", String.valueOf(tabRankingType.getId()));
            // "1" asks for the rows around the user, "0" for the top of the table.
            params.put("filtro", aroundUser ? "1" : "0");
            String response = Connect.getInstance().execute("Ranking/getRanking", params);
            updateData(response);

            JSONObject json = new JSONObject(response);
            notifyStatusServerError(json);
            if (ErrorManager.getInstance().check(json)) return;

            RankingResponseEntity rankingResponse = gson.fromJson(response, RankingResponseEntity.class);
            mainThread.post(() -> callback.onGetRankingSuccess(rankingResponse));
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }
}
