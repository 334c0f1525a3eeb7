package com.fennenex.ads.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.metrics.model.MetricAdInfo;

import org.json.JSONObject;

import java.util.Map;

/**
 * Base of the opt-in video registrations: posts obtainPost() to obtainUrl() off the main thread,
 * applies the user data of the reply and reports onRegisteredOptinVideoReward when the status is
 * fine. Subclasses with extra arguments store them before calling execute(metricAdInfo, callback).
 */
public abstract class RegisterOptinVideoRewardImpl extends InteractorImpl implements RegisterOptinVideoReward {

    protected MetricAdInfo metricAdInfo;
    private RegisterOptinVideoReward.Callback registerCallback;

    @Override
    public void execute(MetricAdInfo metricAdInfo, RegisterOptinVideoReward.Callback callback) {
        // The base callback receives error notifications, the typed one the success.
        super.callback = callback;
        this.registerCallback = callback;
        this.metricAdInfo = metricAdInfo;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            String result = Connect.getInstance().execute(obtainUrl(), obtainPost());
            // Response data is applied before the error check, as in the other interactors.
            updateData(result);
            JSONObject json = new JSONObject(result);
            if (ErrorManager.getInstance().check(json)) {
                notifyStatusServerError(json);
                return;
            }
            notifyOnRegisteredOptinVideoReward();
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnRegisteredOptinVideoReward() {
        mainThread.post(() -> registerCallback.onRegisteredOptinVideoReward());
    }

    /**
     * Endpoint of the registration, e.g. "Advertisements/registerDailyRewardVideoWatched".
     */
    protected abstract String obtainUrl();

    /**
     * Post body of the registration; metricAdInfo is already set when this is called.
     */
    protected abstract Map<String, String> obtainPost();
}
