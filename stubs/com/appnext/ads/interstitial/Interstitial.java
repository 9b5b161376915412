/*
 * Stand-in for the Appnext SDK (not served here): a load answers on the main thread, loaded when
 * a placement id is set and a network is connected; a loaded ad's show opens no ad, it shows the
 * words "Appnext interstitial" in a toast.
 */
package com.appnext.ads.interstitial;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {
    private final Context context;
    private final String placementId;
    private OnAdLoaded onLoaded;
    private OnAdError onError;
    private boolean loaded;

    public Interstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded onLoaded) {
        this.onLoaded = onLoaded;
    }

    public void setOnAdErrorCallback(OnAdError onError) {
        this.onError = onError;
    }

    public void loadAd() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean ready = placementId != null && !placementId.isEmpty() && network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loaded = ready;
                if (ready && onLoaded != null) onLoaded.adLoaded();
                if (!ready && onError != null) onError.adError("no placement id or no network");
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        if (!loaded) return;
        loaded = false;
        Toast.makeText(context, "Appnext interstitial", Toast.LENGTH_SHORT).show();
    }
}
