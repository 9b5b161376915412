/*
 * Stand-in for Google Mobile Ads (not served here): a loaded interstitial's show opens no ad,
 * it shows the words "AdMob interstitial" in a toast and reports itself opened.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Load.answer(context, adUnitId, new Runnable() {
            public void run() { loaded = true; if (listener != null) listener.onAdLoaded(); }
        }, new Runnable() {
            public void run() { if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR); }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        Toast.makeText(context, "AdMob interstitial", Toast.LENGTH_SHORT).show();
        if (listener != null) listener.onAdOpened();
    }
}
