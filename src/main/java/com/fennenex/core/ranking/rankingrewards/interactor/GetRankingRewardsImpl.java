/*
 * Fetches ranking prize data on the thread executor and posts the parsed reward list to the caller
 * on the main thread. execute stores the callback and runs this object. run calls
 * Ranking/getPrizes with no parameters and hands the raw response to updateData. It then parses
 * the response with a Gson that picks the RankingRewardData subclass from the tipo field and
 * reports server status through notifyStatusServerError. Any exception, from the call, the parsing
 * or a missing field, goes to notifyOnConnectionError with its message.
 */
package com.fennenex.core.ranking.rankingrewards.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.ranking.rankingrewards.model.RankingRewardsEntityResponse;
import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.PercentageRankingRewardData;
import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.PositionRankingRewardData;
import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.RankingRewardData;
import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.RankingRewardDataType;
import com.fennenex.data.GiftBonusDataGson;
import com.fennenex.data.Jugador;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRankingRewardsImpl extends InteractorImpl implements GetRankingRewards {
    private GetRankingRewards.Callback callback;

    @Override
    public void run() {
        try {
            String response = Connect.getInstance().execute("Ranking/getPrizes", new HashMap<String, String>());
            updateData(response);

            // Parsing comes before the error check, so a malformed body throws here and lands in
            // the catch.
            RankingRewardsEntityResponse rankingRewardsEntityResponse = createGson().fromJson(response, RankingRewardsEntityResponse.class);
            notifyStatusServerError(rankingRewardsEntityResponse);

            // Success is posted only when check returns false for the response.
            if (!ErrorManager.getInstance().check(new JSONObject(response)))
                notifyOnGetRankingSuccess(rankingRewardsEntityResponse.getRankingRewardsEntity().getRewards());
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private Gson createGson() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(RankingRewardData.class, (JsonDeserializer<RankingRewardData>) (json, typeOfT, context) -> {
                    JsonObject jsonObject = json.getAsJsonObject();
                    // A missing tipo throws, and a type other than POSITION or PERCENTAGE makes
                    // this deserializer return null for that entry.
                    RankingRewardDataType rankingRewardDataType = RankingRewardDataType.getType(jsonObject.get("tipo").getAsInt());

                    switch (rankingRewardDataType) {
                        case POSITION:
                            return (RankingRewardData) context.deserialize(json, PositionRankingRewardData.class);
                        case PERCENTAGE:
                            return (RankingRewardData) context.deserialize(json, PercentageRankingRewardData.class);
                    }

                    return null;
                })
                .registerTypeAdapter(Jugador.class, (JsonDeserializer<Jugador>) (json, typeOfT, context) -> {
                    JsonObject jsonObject = json.getAsJsonObject();
                    try {
                        // Jugador is built from an org.json copy of the element; a JSONException
                        // is printed and yields null.
                        JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                        return new Jugador(jsonObject1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                })
                .create();

        // GiftBonusDataGson receives this Gson and supplies the instance actually used for
        // parsing.
        return new GiftBonusDataGson(gson).getGson();
    }

    private void notifyOnGetRankingSuccess(List<RankingRewardData> rankingRewardData) {
        mainThread.post(() -> callback.onGetRankingRewardsSuccess(rankingRewardData));
    }

    @Override
    public void execute(GetRankingRewards.Callback callback) {
        // Set before the executor runs this object, so run can report through it.
        super.callback = callback;
        this.callback = callback;
        threadExecutor.run(this);
    }
}
