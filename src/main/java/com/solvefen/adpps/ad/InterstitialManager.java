/*
 * Keeps one shared instance that owns a hidden WebView with JavaScript enabled, and turns a named
 * ad into a page ready to show. loadInterstitial asks AdLoader for the ad, stores the returned
 * AdItem, gives its package name to the JavaScript bridge and loads its URL. The page-finished
 * hook then reports onLoaded. showInterstitial starts InterstitialView with that URL and reports
 * onShown, or reports onFailed if no ad was loaded. The bridge lets page script open a store page
 * or URL, retrying with an alternate target on failure, and then clears the listener. The listener
 * is a public field shared by every call, so whoever set it last receives every event.
 */
package com.solvefen.adpps.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.ad.loader.AdLoader;
import com.solvefen.adpps.ad.model.AdItem;
import com.solvefen.adpps.ad.task.InterstitialView;
import com.solvefen.adpps.exception.AdError;
import com.solvefen.adpps.config.loader.Callback;
import com.solvefen.adpps.util.IntentLauncher;

/**
 * Loads an ad page into a WebView and opens it in {@link InterstitialView} when shown.
 */

public class InterstitialManager {

    /**
     * Created on the first getInstance call and never cleared, so the first context and WebView
     * live for the rest of the process.
     */
    private static InterstitialManager instance = null;
    public AdCallback listener = null;

    private String packageName = null;
    private AdItem currentAd = null;
    private Context context;

    private WebView webView;

    /**
     * The WebView is built here once. Each later load reuses it, with its JavaScript bridge
     * registered under the name JSInterface.
     */
    private InterstitialManager(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        try {
            webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            jsInterface = new StoreJsBridge(context);
            webView.addJavascriptInterface(jsInterface, "JSInterface");
        } catch (Exception ex) {
            if (listener != null)
                listener.onFailed();
        }
    }

    /**
     * Only the first call uses its context; later calls keep the existing WebView and context and
     * only replace packageName, which the next loadInterstitial sends to AdLoader.
     */
    public static InterstitialManager getInstance(Context context, String packageName) {
        if (instance == null)
            instance = new InterstitialManager(context, packageName);
        else {
            instance.packageName = packageName;
        }
        return instance;
    }

    public static InterstitialManager getCurrent() {
        return instance;
    }


    /**
     * The WebViewClient is replaced on every call. Its hook reads the listener field when the page
     * finishes, not when the load starts, so a listener set later still gets onLoaded.
     */
    public void loadInterstitial(final String name) {


        // Notify the listener once the ad page has finished loading
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null)
                    listener.onLoaded();
            }
        });

        // With no package set, nothing is requested and the failure is reported at once.
        if (packageName != null) {



            new AdLoader().loadAd(context, name, packageName, new Callback() {
                @Override
                public void onSuccess(Object object) {
                    // The cast relies on AdLoader passing an AdItem. The stored ad is what
                    // showInterstitial later opens.
                    currentAd = (AdItem) object;
                    jsInterface.setUrl(currentAd.getPackageName());
                    // With no URL nothing is loaded, so no page-finished event and no onLoaded
                    // follow from this request.
                    if (currentAd.getUrl() != null)
                        webView.loadUrl(currentAd.getUrl());

                }

                @Override
                public void onError(AdError error) {
                    if (listener != null)
                        listener.onFailed();
                }
            });

        } else {
            Logger.e("Error en loadInterstitial() NO se especifico el paquete de aplicacion");
            if (listener != null) listener.onFailed();
        }
    }

    /**
     * Needs a successful load first. currentAd is kept after showing, so calling this again opens
     * the same ad again.
     */
    public void showInterstitial() {
        if (currentAd != null) {
            Intent intent = new Intent(context, InterstitialView.class);
            // The URL travels to InterstitialView under the extra key extra.url. It is omitted
            // when the ad has none.
            if (currentAd.getUrl() != null)
                intent.putExtra("extra.url", currentAd.getUrl());
            context.startActivity(intent);
            if (listener != null)
                listener.onShown();
        } else {
            if (listener != null)
                listener.onFailed();
        }
    }

    /**
     * Inner class, so its methods reach the outer manager's context and listener fields.
     */
    public class StoreJsBridge {


        Context context;
        Activity activity;

        String url;

        public StoreJsBridge(Context context) {
            this.context = context;
        }

        /**
         * Lets the bridge finish the hosting activity after a store jump. With no activity set,
         * the jump happens but nothing is closed.
         */
        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @JavascriptInterface
        public void goStoreWithAlt(String appPackage, String altPackage) {

            // An empty target does nothing, not even the listener reset or the activity finish.
            if (!appPackage.isEmpty()) {
                String [] url = appPackage.split("=");
                if (url[0].startsWith("market://details")) {
                    boolean result = IntentLauncher.openMarketDetails(InterstitialManager.this.context, url [1]);
                    if (!result)
                        goStoreWithAlt(altPackage, appPackage);
                }
                else if (url[0].startsWith("market://search")) {
                    boolean result = IntentLauncher.openMarketSearch(InterstitialManager.this.context, url [1]);
                    if (!result)
                        goStoreWithAlt(altPackage, appPackage);
                }
                else if (url[0].startsWith("nineapps://")) {
                    boolean result = IntentLauncher.openNineApps(InterstitialManager.this.context, url [1]);
                    if (!result)
                        goStoreWithAlt(altPackage, appPackage);
                }
                else
                    IntentLauncher.openUrl(InterstitialManager.this.context, appPackage);

                // Clearing the listener drops all later events from this manager until setListener
                // is called again.
                listener = null;
                if (activity != null)
                    activity.finish();
            }
        }
    }

    /**
     * Assigned in the constructor. It stays null if building the WebView threw, before this
     * assignment ran.
     */
    public StoreJsBridge jsInterface;

    public void setListener(AdCallback listener) {
        this.listener = listener;
    }
}
