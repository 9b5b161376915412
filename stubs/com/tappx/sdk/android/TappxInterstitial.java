/*
 * Stand-in for the Tappx SDK (not served here): a load answers on the main thread, loaded when a
 * key is set and a network is connected; a loaded ad's show opens no ad, it shows the words
 * "Tappx interstitial" in a toast and reports itself shown.
 */
package com.tappx.sdk.android;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class TappxInterstitial {
    private final Activity activity;
    private final String key;
    private TappxInterstitialListener listener;
    private boolean loaded;

    public TappxInterstitial(Activity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    public void setListener(TappxInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final TappxAdError error = key == null || key.isEmpty() ? TappxAdError.DEVELOPER_ERROR
                : network == null || !network.isConnected() ? TappxAdError.NO_CONNECTION : null;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                loaded = error == null;
                if (listener == null) return;
                if (loaded) listener.onInterstitialLoaded(TappxInterstitial.this);
                else listener.onInterstitialLoadFailed(TappxInterstitial.this, error);
            }
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        Toast.makeText(activity, "Tappx interstitial", Toast.LENGTH_SHORT).show();
        if (listener != null) listener.onInterstitialShown(this);
    }
}
