package com.miui.calendar.web;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.android.calendar.common.BaseActivity;
import com.miui.calendar.global.util.PanchangDetailsConfig;

/** Shows the panchang details page kept on the device (PanchangDetailsConfig). */
public class PanchangWebView extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Both settings are applied before loadUrl, so the local page opens with scripts running
        // and file access allowed.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        setContentView(webView);
        webView.loadUrl(Uri.fromFile(PanchangDetailsConfig.getInstance(this).getLocalFile(this)).toString());
    }
}
