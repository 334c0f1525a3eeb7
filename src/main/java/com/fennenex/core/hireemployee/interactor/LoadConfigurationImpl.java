/*
 * Loads the hiring configuration of one employee type without changing anything on the server.
 * execute stores the type and callback, then hands run to the thread executor. run posts the type
 * as "tipo" to "Employees/getConfiguration" and passes the reply to updateData, and ErrorManager
 * decides between onConfigurationLoaded and notifyStatusServerError. Unlike the hire request, it
 * leaves the user's employees untouched.
 */
package com.fennenex.core.hireemployee.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.hireemployee.model.HireEmployeeConfiguration;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoadConfigurationImpl extends InteractorImpl implements LoadConfiguration {

    private LoadConfigurationCallback callback;
    private int employeeType;

    @Override
    public void execute(int employeeType, LoadConfigurationCallback callback) {
        // Setting the base class's callback too lets the inherited error notifiers report to this
        // listener.
        super.callback = this.callback = callback;
        this.employeeType = employeeType;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            final Map<String, String> params = new HashMap<>();
            params.put("tipo", String.valueOf(employeeType));

            final String data;
            try {
                // An IOException ends the run here; any other failure, such as an unparsable
                // reply, reaches the outer catch.
                data = Connect.getInstance().execute("Employees/getConfiguration", params);
            } catch (IOException e) {
                notifyOnConnectionError(callback, e.getMessage());
                return;
            }

            updateData(data);

            final JSONObject json = new JSONObject(data);

            if (!ErrorManager.getInstance().check(json)) {
                // The configuration (employees of this type, one per level) is under "Employees".
                JSONObject node = json.optJSONObject("Employees");
                // Without an "Employees" node, "{}" is parsed, and the listener gets an empty
                // employee list instead of null.
                HireEmployeeConfiguration configuration = new Gson().fromJson(
                        node == null ? "{}" : node.toString(), HireEmployeeConfiguration.class);
                notifyOnConfigurationLoaded(configuration);
            } else {
                notifyStatusServerError(json);
            }
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnConfigurationLoaded(final HireEmployeeConfiguration configuration) {
        mainThread.post(() -> callback.onConfigurationLoaded(configuration));
    }
}
