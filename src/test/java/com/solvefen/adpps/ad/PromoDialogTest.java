/*
 * Launches the app from its launcher activity against a local backend process started from
 * stubs/parse-server/example.json, then follows the promo. It checks the URL the InterstitialView
 * page loads, the dialog that appears once that page is destroyed, and the store intent that the
 * dialog's positive button starts.
 */
package com.solvefen.adpps.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvefen.adpps.ad.task.InterstitialView;
import com.velreria.durga.live.wallpaper.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The promo and the custom dialog, from the app's start against the backend's stand-in with the README's example. */
@RunWith(RobolectricTestRunner.class)
public class PromoDialogTest {
    private static Process backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class and shared by every test in it.
        backend = Screens.backend("stubs/parse-server/example.json");
    }

    @AfterClass
    public static void stopBackend() {
        backend.destroy();
        // Clears the adpps.server property so no later test in the same JVM keeps reading it.
        System.clearProperty("adpps.server");
    }

    @Test
    public void promoOpensThenItsDialogSendsToTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity start = Screens.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        ActivityController<InterstitialView> promo = Screens.promo(start);
        // InterstitialView sets the WebView itself as its content, so the WebView is the content
        // frame's first child.
        WebView page = (WebView) ((ViewGroup) promo.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://promo.example/com.example.promo.html", shadowOf(page).getLastLoadedUrl());

        // Destroying the promo runs InterstitialView.onDestroy, which calls the current manager's
        // listener.onClosed; the dialog is looked up only after that.
        promo.pause().stop().destroy();
        AlertDialog dialog = Screens.dialog();
        assertEquals("New app", Screens.text(dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)));
        assertEquals("Try our new wallpaper app", Screens.text(dialog.findViewById(android.R.id.message)));
        assertEquals("Later", Screens.text(dialog.getButton(DialogInterface.BUTTON_NEGATIVE)));

        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        // Registers an activity for VIEW intents with the market scheme. Without it,
        // IntentLauncher's resolveActivity check finds nothing and no activity starts.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, market);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        // The data is the market details URI with the promo's package as id, as openMarketDetails
        // builds it.
        assertEquals("market://details?id=com.example.promo", shadowOf(start).getNextStartedActivity().getDataString());
    }
}
