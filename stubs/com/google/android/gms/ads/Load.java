/*
 * Stand-in for Google Mobile Ads (not served here): answers a load on the main thread, as the SDK
 * does, loaded when an ad unit id is set and a network is connected, failed otherwise.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

final class Load {
    static void answer(Context context, final String adUnitId, final Runnable loaded, final Runnable failed) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (adUnitId != null && !adUnitId.isEmpty() && online) loaded.run();
                else failed.run();
            }
        });
    }
}
