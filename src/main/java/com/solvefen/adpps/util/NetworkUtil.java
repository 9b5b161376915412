/*
 * Reports whether the device has an active network by reading the ConnectivityManager's active
 * NetworkInfo; a missing service or no active network both count as offline.
 */
package com.solvefen.adpps.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * @return whether a network is connected or connecting
     */
    public static boolean isOnline(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * @return whether a network is connected
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and both checks turn that
        // null into false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
