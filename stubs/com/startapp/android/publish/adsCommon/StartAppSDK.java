/*
 * Stand-in for the StartApp SDK (not served here): init keeps the ids; an ad or banner answers on
 * the main thread, received when an app id was given and a network is connected, failed otherwise.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class StartAppSDK {
    private static String appId;

    public static void init(Context context, String developerId, String appId) {
        StartAppSDK.appId = appId;
    }

    public static void init(Context context, String developerId, String appId, boolean returnAds) {
        init(context, developerId, appId);
    }

    public static void answer(Context context, final Runnable received, final Runnable failed) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean ready = appId != null && !appId.isEmpty() && network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (ready) received.run();
                else failed.run();
            }
        });
    }
}
