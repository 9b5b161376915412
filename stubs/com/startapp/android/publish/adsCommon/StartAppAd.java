/*
 * Stand-in for the StartApp SDK (not served here): a received interstitial's show opens no ad, it
 * shows the words "StartApp interstitial" in a toast; the splash shows the app's name the same way.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    private final Context context;
    private boolean ready;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void loadAd(final AdEventListener listener) {
        StartAppSDK.answer(context, new Runnable() {
            public void run() { ready = true; listener.onReceiveAd(StartAppAd.this); }
        }, new Runnable() {
            public void run() { errorMessage = "no app id or no network"; listener.onFailedToReceiveAd(StartAppAd.this); }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean showAd() {
        if (!ready) return false;
        ready = false;
        Toast.makeText(context, "StartApp interstitial", Toast.LENGTH_SHORT).show();
        return true;
    }

    public static void disableSplash() {}

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
        Toast.makeText(activity, config.appName, Toast.LENGTH_SHORT).show();
    }
}
