/*
 * Full-screen fragment that shows a daily event's page in a WebView. The event travels in the
 * arguments Bundle, built by newInstance. onActivityCreated sets up the WebView, creates the
 * presenter, wires listeners and lets the presenter load the title and URL. Back presses walk the
 * WebView history first. When the view is destroyed, an OnDailyEventViewerClose carrying the shown
 * event is posted on the default EventBus.
 */
package com.fennenex.core.events.dailyeventviewer;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.events.dailyeventviewer.model.OnDailyEventViewerClose;
import com.fennenex.core.events.dailyeventviewer.presenter.DailyEventViewerFragmentPresenter;
import com.fennenex.core.events.dailyeventviewer.presenter.DailyEventViewerFragmentPresenterImpl;
import com.fennenex.core.events.dailyeventviewer.presenter.DailyEventViewerFragmentView;
import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.nfl.R;

import de.greenrobot.event.EventBus;

public class DailyEventViewerFragment extends CommonFragment implements DailyEventViewerFragmentView {

    private static final String KEY_DAILY_EVENT_ARG = "key_daily_event_arg";

    private DailyEventViewerFragmentPresenter presenter;
    private DailyEventViewerFragmentViewHolder viewHolder;

    /**
     * The event must be Serializable to be stored in the Bundle; obtainDailyEvent reads it back.
     */
    public static DailyEventViewerFragment newInstance(DailyEvent dailyEvent) {
        DailyEventViewerFragment fragment = new DailyEventViewerFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DAILY_EVENT_ARG, dailyEvent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.daily_event_viewer, container, false);
        viewHolder = new DailyEventViewerFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initializeFragment must come before presenter.initialize, because the presenter needs
        // its view set before it calls loadUrl and setTitleText.
        initializeFragment();
        hookListeners();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        viewHolder.webView.setOnKeyListener((view, keyCode, event) -> {
            // Only a back key-down is handled, and only while the page has history: it steps back
            // and consumes the key. Otherwise it returns false, so the back press passes to the
            // host.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                if (viewHolder.webView.canGoBack()) {
                    viewHolder.webView.goBack();
                    return true;
                }
            }
            return false;
        });

        viewHolder.ivClose.setOnClickListener(v -> presenter.onCloseButtonClick());
    }

    private void initializeFragment() {
        loadWebView();
        presenter = new DailyEventViewerFragmentPresenterImpl(obtainDailyEvent());
        presenter.setView(this);
    }

    private void loadWebView() {
        // Without a context, setup stops here and the WebView keeps its default clients and
        // settings.
        if (getContext() == null) return;
        // Remote WebView debugging is turned on only in debuggable builds.
        if((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
            WebView.setWebContentsDebuggingEnabled(true);
        }
        viewHolder.webView.setWebViewClient(new WebViewClient());
        viewHolder.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // The bar shows only for progress from 1 to 69. For example, 45 shows it, while 0,
                // 70 or 100 hide it.
                if ((progress > 0) && (progress < 70)) {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.progressBar.setVisibility(View.GONE);
                }
            }
        });
        viewHolder.webView.getSettings().setJavaScriptEnabled(true);
    }

    private DailyEvent obtainDailyEvent() {
        // With no arguments the presenter receives a null event.
        if (getArguments() == null) return null;
        else
            return (DailyEvent) getArguments().getSerializable(KEY_DAILY_EVENT_ARG);
    }

    @Override
    public void onDestroyView() {
        // The post happens before super.onDestroyView, while the presenter still holds the event.
        EventBus.getDefault().post(new OnDailyEventViewerClose(presenter.getDailyEvent()));
        super.onDestroyView();
    }

    @Override
    public void loadUrl(String url) {
        viewHolder.webView.loadUrl(url);
    }

    @Override
    public void closeFragment() {
        // Closing is delegated to the host interface inherited from CommonFragment.
        miInterfaz.finishFragment();
    }

    @Override
    public void setTitleText(String title) {
        viewHolder.tvTitle.setText(title);
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }
}
