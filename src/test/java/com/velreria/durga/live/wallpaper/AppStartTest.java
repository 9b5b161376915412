/*
 * Starts the app as the launcher does, then checks the application class, the start screen and its
 * banner slot. It also checks that a tap on taptostart opens the menu and finishes the start
 * screen. With the system property "adpps.server" set, it closes the promo and captures the
 * dialog; without it, the first banner must be AdMob. Screens.show writes the screenshots under
 * target.
 */
package com.velreria.durga.live.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;

import com.solvefen.adpps.ad.task.InterstitialView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics make Screens.show draw real pixels into its bitmap.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensStartScreenAndTapOpensMenu() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity start = Screens.launch(launch);
        assertTrue(RuntimeEnvironment.getApplication() instanceof Aplicacion);
        assertTrue(start instanceof Principal_Activity);
        LinearLayout slot = start.findViewById(R.id.hueco_banner);
        // The banner arrives through a posted load answer, so waitFor idles the main looper until
        // the slot has a child.
        Screens.waitFor(() -> slot.getChildCount() > 0);
        // the default mediation's first banner, unless a backend sends another configuration
        if (System.getProperty("adpps.server") == null) assertEquals("AdMob", Screens.text(slot.getChildAt(0)));
        Screens.show(start, "target/start-screen.png");
        if (System.getProperty("adpps.server") != null) {
            // against the backend's stand-in: its promo, closed after it shows, then its dialog
            ActivityController<InterstitialView> promo = Screens.promo(start);
            if (promo != null) {
                Screens.show(promo.get(), "target/promo-screen.png");
                // Taking the promo through pause, stop and destroy closes it before the dialog is
                // looked for.
                promo.pause().stop().destroy();
            }
            AlertDialog dialog = Screens.dialog();
            if (dialog != null) Screens.show(dialog.getWindow().getDecorView(), "target/dialog.png");
        }

        start.findViewById(R.id.taptostart).performClick();
        assertTrue(Screens.next(start) instanceof MenuPrincipal_Activity);
        // The start screen finishes itself when it opens the menu.
        assertTrue(start.isFinishing());
    }
}
