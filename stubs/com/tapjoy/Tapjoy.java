/*
 * Stand-in for the Tapjoy SDK (not served here): connect succeeds when an SDK key is given and a
 * network is connected, and tells the listener so; nothing else is sent anywhere.
 */
package com.tapjoy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Hashtable;

public class Tapjoy {

    public static boolean connect(Context context, String sdkKey) {
        return connect(context, sdkKey, null, null);
    }

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean connected = sdkKey != null && !sdkKey.isEmpty() && network != null && network.isConnected();
        if (listener != null) {
            if (connected) listener.onConnectSuccess();
            else listener.onConnectFailure();
        }
        return connected;
    }
}
