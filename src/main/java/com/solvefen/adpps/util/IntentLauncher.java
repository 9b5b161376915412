/*
 * Builds VIEW intents from store and plain URIs and starts them only when the package manager
 * finds an activity that handles them.
 */
package com.solvefen.adpps.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens store pages and links; the store methods return whether an activity took the intent.
 */
public class IntentLauncher {

    public static boolean openMarketDetails(Context context, String packageName) {
        return open(context, "market://details?id=" + packageName);
    }

    public static boolean openMarketSearch(Context context, String query) {
        return open(context, "market://search?q=" + query);
    }

    public static boolean openNineApps(Context context, String packageName) {
        return open(context, "nineapps://AppDetail?id=" + packageName);
    }

    public static void openUrl(Context context, String url) {
        open(context, url);
    }

    private static boolean open(Context context, String uri) {
        // NEW_TASK lets a context that is not an activity, such as the Application, start the
        // activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without this check, startActivity would throw ActivityNotFoundException when nothing
        // handles the scheme, for example a market link on a device without a store app.
        if (intent.resolveActivity(context.getPackageManager()) == null) return false;
        context.startActivity(intent);
        return true;
    }
}
