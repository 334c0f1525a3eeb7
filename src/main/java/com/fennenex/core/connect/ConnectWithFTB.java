/*
 * Shows a WebView layer where the user links an account, then passes the result to the sign-up
 * flow in ConnectBase. The constructor wipes cookies, inflates and loads the page, wires the close
 * buttons and stores the caller's cancel and success runnables in the inherited callback fields.
 * The page script calls creationSuccess or salir through the object registered as Android. Both
 * post to the inherited handler before touching views. A success is accepted only while the
 * expected host is loaded, and it is sent with login type 3 and no follow-up request.
 */
package com.fennenex.core.connect;

import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.Layer;
import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;

public class ConnectWithFTB extends ConnectBase {

    private WebView webView;

    /**
     * Cookies are wiped before configureWebView loads the page, so the page starts without an
     * earlier session. The extra close handler is wired only if the layer was inflated.
     */
    public ConnectWithFTB (CommonActivity commonActivity, Runnable cancelCallback, Runnable successCallback) {
        super(commonActivity);

        // Clean cookies for FTB connect
        cleanCookies();

        if (configureWebView())
            setBehaviourCloseButton();

        // Connect actions
        onConnectFailCallback = cancelCallback;
        onConnectSuccessCallback = successCallback;
    }

    // INTERFAZ

    @JavascriptInterface
    public void creationSuccess(final String jsonString) {
        // Bridge methods are called on a WebView background thread, so view changes and the
        // request are posted back to the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A call coming from any other page is ignored, and nothing is removed or sent.
                if (!isAccountPageLoaded())
                    return;

                commonActivity.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_webview));
                signUpAccount(jsonString, 3, null, null, null);
            }
        });
    }

    /**
     * Compares only scheme and host, ignoring case; path, port and query may differ. Returns false
     * when the WebView, its current URL or the configured URL is missing, or when the configured
     * URL has no host or scheme.
     */
    private boolean isAccountPageLoaded() {
        if (webView == null || webView.getUrl() == null || Config.config_url_ftbaccount == null)
            return false;

        Uri expected = Uri.parse(Config.config_url_ftbaccount);
        Uri current = Uri.parse(webView.getUrl());

        return expected.getHost() != null
                && expected.getHost().equalsIgnoreCase(current.getHost())
                && expected.getScheme() != null
                && expected.getScheme().equalsIgnoreCase(current.getScheme());
    }

    @JavascriptInterface
    public void salir() {
        // The cancel callback runs before the layer is removed. The same order is used by the
        // layer's own close button.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onConnectFailCallback != null)
                    onConnectFailCallback.run();

                commonActivity.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_webview));
            }
        });
    }

    private void cleanCookies() {
        // The sync manager instance is created before CookieManager is used, which older Android
        // releases require.
        CookieSyncManager.createInstance(commonActivity.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    private boolean configureWebView () {
        // Inflated without attaching to the parent; setLayer adds it at the end of this method.
        View layer = Layer.inflar(commonActivity, R.layout.inc_webview, commonActivity.getParentViewContainer(), false);

        if (layer == null)
            return false;

        // The layer gets the safe inc_webview id so removeLayerById and getLayerById can find it
        // from any of the close paths.
        layer.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_webview));

        View buttonClose = layer.findViewById(R.id.iv_close);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConnectFailCallback != null)
                    onConnectFailCallback.run();

                commonActivity.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_webview));
            }
        });

        webView = (WebView) layer.findViewById(R.id.inc_webview_wv);

        // Exposes this object's annotated methods, creationSuccess and salir, to page script under
        // the name Android.
        webView.addJavascriptInterface(this, "Android");
        webView.setWebViewClient(new WebViewClient());
        webView.setInitialScale(90);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Together with the cookie wipe, this makes the page load fresh each time.
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.requestFocus(View.FOCUS_DOWN|View.FOCUS_UP);
        webView.getSettings().setLightTouchEnabled(true);

        String params = "";

        // The id is appended to the configured URL with no separator added, so that URL must
        // already end where a query parameter can follow.
        if (Usuario.getInstance().getAccounts().isLoggedWith(3))
            params = "identificador=" + Usuario.getInstance().getAccounts().getFTBId();

        webView.loadUrl(Config.config_url_ftbaccount + params);

        commonActivity.setLayer(layer);

        return true;
    }

    /**
     * Looks up iv_close across the whole activity and replaces the listener of the first match.
     * That listener acts only while the web layer exists, and it removes the layer before running
     * the cancel callback.
     */
    private void setBehaviourCloseButton () {
        if (commonActivity.findViewById(R.id.iv_close) == null)
            return;

         commonActivity.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (commonActivity.getLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_webview)) != null)
                 {
                     commonActivity.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_webview));

                     if (onConnectFailCallback != null)
                         onConnectFailCallback.run();
                 }
             }
         });
    }
}
