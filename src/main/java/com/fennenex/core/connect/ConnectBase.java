/*
 * Sends the account sign-up or connect request for the hosting CommonActivity and applies the
 * server reply. signUpAccount builds the form body through configureParams, and sendRequest posts
 * it to the endpoint from getTargetFilePHP through a ConnectToServerAsyncTask, together with a
 * completion runnable. That runnable checks the reply in commonActivity.receivedData. On success
 * it loads the user, the employees and the linked account ids, then runs the local callbacks
 * before the shared ones. The class of the host activity decides both the endpoint and whether
 * conversion data or op=conectar is added to the body.
 */
package com.fennenex.core.connect;

import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.fennenex.commons.CommonActivity;
import com.fennenex.compat.Compatibility;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.MainActivity;
import com.fennenex.core.login.Login;
import com.fennenex.data.Empleados;
import com.fennenex.data.Usuario;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.tools.Functions;

public class ConnectBase {
    static final String LOG_TAG = "ConnectBase";

    protected CommonActivity commonActivity;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * this object, and that thread must have one. Subclasses use it to move script callbacks back
     * onto that thread.
     */
    protected Handler handler = new Handler();

    private String      onConversionData;   // AppsFlyer conversion data sent along when connecting from the login screen
    public Runnable onConnectSuccessCallback; // Executed once after a successful connect
    public Runnable onConnectFailCallback; // Executed when the connect is cancelled or fails
    public Runnable onConnectEndCallback;

    public ConnectBase (CommonActivity commonActivity) {
        this.commonActivity = commonActivity;

    }

    public void setConversionData(String onConversionData) {
        this.onConversionData = onConversionData;
    }

    /**
     * dataSource is sent as tipo_login. A non-null holder is executed as a second request only
     * after a reply that passes the error check.
     */
    protected  void signUpAccount(final String jsonUserData, final int dataSource, final Connect_Holder holder, final Runnable localFailCallback, final Runnable localSuccessCallback){
        Runnable globalSuccessCallback = new Runnable() {
            // Runs when the request completes. If ErrorManager flags the reply, only
            // localFailCallback and then onConnectFailCallback run, and neither success callback fires.
            @Override
            public void run() {
                // Host Activity's success connect action
                if (ErrorManager.getInstance().check(commonActivity.receivedData)) {
                    // connect fail action
                    if (localFailCallback != null)
                        localFailCallback.run();
                    if (onConnectFailCallback != null)
                        onConnectFailCallback.run();

                    return;
                }

                // connect success action
                // Parse usuario y empleados
                if (commonActivity != null) {
                    // The reply must contain usuario, Users.empleados and usuario.connect. All
                    // three come from the same receivedData, in this order: user, employees,
                    // account ids.
                    Usuario.getInstance().updateUsuario(Data.getInstance(commonActivity.receivedData).getJSONObject("usuario").toJSONObject());
                    Empleados.loadEmpleados(Data.getInstance(commonActivity.receivedData).getJSONObject("Users").getJSONObject("empleados").toJSONObject());
                    Usuario.getInstance().getAccounts().setIds(Data.getInstance(commonActivity.receivedData).getJSONObject("usuario").getJSONObject("connect").toJSONObject());
                }

                if (localSuccessCallback != null)
                    localSuccessCallback.run();

                // Cleared after it runs, so a later reply handled by this instance does not repeat
                // the host's success action. The fail callback is never cleared.
                if (onConnectSuccessCallback != null) {
                    onConnectSuccessCallback.run();
                    onConnectSuccessCallback = null;
                }

                // Without a follow-up holder the flow ends here. Otherwise a new task runs it
                // against the same activity.
                if (holder == null)
                    return;

                CommonActivity.ConnectToServerAsyncTask task = new CommonActivity.ConnectToServerAsyncTask(commonActivity);
                task.execute(holder);
            }
        };


        String params = configureParams(jsonUserData, dataSource);
        sendRequest(params, globalSuccessCallback);
    }

    /**
     * Only datos and appsflyer_data are URL-encoded; deviceuid and idioma are appended raw. For
     * example, {"a":1} with requestSource 3 from Login, with no conversion data, gives
     * deviceuid=…&idioma=…&datos=%7B%22a%22%3A1%7D&tipo_login=3&store=0.
     */
    protected String configureParams(String jsonString, int requestSource) {
        // return format: deviceuid=BLA&idioma=BLA&datos=BLA&tipo_login=BLA[&appsflyer_data=BLA | &op=conectar]&store=0

        jsonString = urlEncode(jsonString);

        String params = "deviceuid=" + Compatibility.getUniqueUserID(commonActivity);
        params += "&idioma=" + Functions.getDefaultLanguage();
        params += "&datos=" + jsonString;
        params += "&tipo_login=" + requestSource;

        if (isRequestDoneFromLogin()) {
            // Null or empty conversion data adds no key at all.
            params += (onConversionData != null && onConversionData.length() > 0) ? "&appsflyer_data=" + urlEncode(onConversionData) : "";
        } else {
            params += "&op=conectar";
        }

        params += "&store=0";

        return params;
    }

    private static String urlEncode(String value) {
        // The Java platform always supports UTF-8, so the checked exception is rewrapped as
        // unchecked and callers need no throws clause. Spaces come out as plus signs.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    protected void sendRequest(String params, Runnable successCallback) {
        String targetPHP = getTargetFilePHP();

        CommonActivity.ConnectToServerAsyncTask task = new CommonActivity.ConnectToServerAsyncTask(commonActivity);
        task.execute(new Connect_Holder(targetPHP, params, 2, null, successCallback));
    }

    // Custom getters (GET)

    protected String getTargetFilePHP() {
        Functions.myLog(LOG_TAG, "entra");
        // A MainActivity host posts to mi_cuenta.php. Every other host, Login included, posts to
        // Users/register.
        return isRequestDoneFromMyAccount() ? "mi_cuenta.php" : "Users/register";
    }

    // Logic getters (GET)
    protected boolean isRequestDoneFromLogin () {
        // These two checks pick the request variant by the runtime class of the host, so a
        // subclass of Login or MainActivity counts as one.
        return (commonActivity instanceof Login);
    }

    protected boolean isRequestDoneFromMyAccount () {
        return (commonActivity instanceof MainActivity);
    }
}
