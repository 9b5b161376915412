package com.solvefen.adpps.ad.task;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.solvefen.adpps.ad.InterstitialManager;

/**
 * Shows the ad page from the extra "extra.url"; the page's store links go through the
 * InterstitialManager's bridge, and closing the page tells its listener.
 */
public class InterstitialView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        InterstitialManager manager = InterstitialManager.getCurrent();
        if (manager != null) {
            manager.jsInterface.setActivity(this);
            webView.addJavascriptInterface(manager.jsInterface, "JSInterface");
        }
        setContentView(webView);
        if (getIntent().getStringExtra("extra.url") != null)
            webView.loadUrl(getIntent().getStringExtra("extra.url"));
    }

    @Override
    protected void onDestroy() {
        InterstitialManager manager = InterstitialManager.getCurrent();
        if (manager != null && manager.listener != null)
            manager.listener.onClosed();
        super.onDestroy();
    }
}
