/*
 * Looks up the viewer layout's web view, progress bar, title and close button once, so the
 * fragment reaches them through fields; a field is null if its id is absent from the inflated
 * view.
 */
package com.fennenex.core.events.dailyeventviewer;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.nfl.R;

class DailyEventViewerFragmentViewHolder {
    WebView webView;
    ProgressBar progressBar;
    AppCompatTextView tvTitle;
    ImageView ivClose;

    DailyEventViewerFragmentViewHolder(View view) {
        webView = view.findViewById(R.id.daily_event_viewer_webview);
        progressBar = view.findViewById(R.id.daily_event_viewer_progressbar);
        ivClose = view.findViewById(R.id.daily_event_viewer_iv_close);
        tvTitle = view.findViewById(R.id.daily_event_viewer_tv_title);
    }
}
