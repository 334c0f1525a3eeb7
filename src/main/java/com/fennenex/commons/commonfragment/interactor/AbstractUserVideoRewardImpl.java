/*
 * Claims a rewarded-video reward from the server and delivers the parsed result on the main
 * thread. execute stores its arguments in fields, then hands this object to threadExecutor, which
 * calls run. run signs the amount and timestamp, posts them with the provider and ad metric
 * fields, and reports server errors. Otherwise it deserializes Advertisements/datos into the
 * subclass's type argument. IO and JSON failures both go to the connection-error notification.
 * Subclasses fix T and may add post parameters.
 */
package com.fennenex.commons.commonfragment.interactor;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.connect.Connect;
import com.fennenex.data.Config;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.tools.Functions;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractUserVideoRewardImpl<T> extends InteractorImpl implements UserVideoReward<T> {

    private VideoLocation videoLocation;
    private UserVideoReward.Callback<T> callback;
    private String provider;
    private int amount;
    private String securityToken;
    private MetricAdInfo metricAdInfo;
    private Class<T> entityBeanType;

    /**
     * Works only when the direct superclass is a parameterized AbstractUserVideoRewardImpl. A
     * subclass of a concrete subclass would make the ParameterizedType cast throw.
     */
    public AbstractUserVideoRewardImpl() {
        // Resolves T from the concrete subclass declaration
        entityBeanType = (Class<T>)((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }

    @Override
    public void execute(VideoLocation videoLocation, int amount, String securityToken, String provider, MetricAdInfo metricAdInfo, UserVideoReward.Callback<T> callback) {
        // The inherited field lets the base class's error notifications reach the caller; the
        // typed copy is used for the success notification.
        super.callback = callback;
        this.callback = callback;
        this.amount = amount;
        this.securityToken = securityToken;
        this.provider = provider;
        this.metricAdInfo = metricAdInfo;
        this.videoLocation = videoLocation;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        // Seconds, not milliseconds.
        long timestamp = System.currentTimeMillis() / 1000L;
        // Signs "amount_timestamp"; for example, amount 50 at timestamp 1000 hashes "50_1000" with
        // the configured private key.
        String hash = Functions.encriptar_chorizo(String.format("%s_%s", amount, timestamp),
                Config.config_private_key_chorizo);
        // The signature is the SHA-1 of the hash joined to the security token with '#'.
        String hashable = String.format("%s#%s", hash, securityToken);
        Map<String, String> postParams = new HashMap<>();
        postParams.put("hash", hash);
        postParams.put("signature", Functions.sha1Hash(hashable));
        postParams.put("provider", provider);
        // The hook runs before the ad metrics are merged, so a metric key with the same name
        // overwrites an extra parameter.
        addExtraParamsToPost(postParams);
        Type adInfo = new TypeToken<HashMap<String, String>>() {}.getType();
        // metricAdInfo.toString() must yield a JSON object whose values map to strings; each entry
        // becomes a post parameter.
        Map<String, String> data = gson.fromJson(metricAdInfo.toString(), adInfo);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            postParams.put(entry.getKey(), entry.getValue());
        }
        String result;
        try {
            result = Connect.getInstance().execute(videoLocation.getVideoRewardData().getEndpoint(), postParams);
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }
        try {
            updateData(result);
            JSONObject jsonObject = new JSONObject(result);
            // A true check means the response carries an error, which is reported instead of
            // parsing the payload.
            if (ErrorManager.getInstance().check(jsonObject)) {
                notifyStatusServerError(jsonObject);
                return;
            }

            // Uses the class resolved in the constructor, so the payload parses into the
            // subclass's declared type.
            Type type = TypeToken.get(entityBeanType).getType();
            T entity = gson.fromJson(Data.getInstance(jsonObject).getJSONObject("Advertisements")
                    .getJSONObject("datos").toJSONObject().toString(), type);
            notifyOnUserVideoRewarded(entity);
        } catch (JSONException e) {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnUserVideoRewarded(final T entity) {
        // Switches to the main thread before calling back, so the callback may touch views.
        mainThread.post(() -> callback.onUserVideoRewarded(videoLocation, entity, amount));
    }

    /**
     * Default adds nothing; subclasses override to add fields to the POST body.
     */
    protected void addExtraParamsToPost(Map<String, String> postParams) {
        //do nothing
    }

}
