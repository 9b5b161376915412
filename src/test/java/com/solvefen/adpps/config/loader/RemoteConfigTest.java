package com.solvefen.adpps.config.loader;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.LinearLayout;

import com.parse.ParseException;
import com.parse.ParseQuery;
import com.velreria.durga.live.wallpaper.MenuPrincipal_Activity;
import com.velreria.durga.live.wallpaper.R;
import com.velreria.durga.live.wallpaper.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The mediation configuration, from the app's start against the backend's stand-in with the README's example. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private static Process backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Screens.backend("stubs/parse-server/example.json");
    }

    @AfterClass
    public static void stopBackend() {
        backend.destroy();
        // Clearing "adpps.server" keeps later test classes in the same JVM from acting as if a
        // backend were running, since AppStartTest branches on this property.
        System.clearProperty("adpps.server");
    }

    private static boolean stored() {
        try {
            // CACHE_ONLY never goes to the network, so this is true only when a cached row of
            // "v3_7_9Apps" exists; a ParseException, as when nothing is cached, counts as not
            // stored.
            return ParseQuery.getQuery("v3_7_9Apps").setCachePolicy(ParseQuery.CachePolicy.CACHE_ONLY).getFirst() != null;
        } catch (ParseException e) {
            return false;
        }
    }

    @Test
    public void backendConfigIsStoredAndTheNextScreenFollowsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity start = Screens.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The tap waits for this so the menu opens only after the backend's configuration is in
        // place.
        Screens.waitFor(RemoteConfigTest::stored);

        start.findViewById(R.id.taptostart).performClick();
        Activity menu = Screens.next(start);
        assertEquals(MenuPrincipal_Activity.class, menu.getClass());
        LinearLayout slot = menu.findViewById(R.id.hueco_banner);
        Screens.waitFor(() -> slot.getChildCount() > 0);
        // StartApp here, where AppStartTest expects the default AdMob, shows that the banner order
        // came from the backend's data.
        assertEquals("StartApp", Screens.text(slot.getChildAt(0)));
        Screens.waitFor(() -> "Appnext interstitial".equals(ShadowToast.getTextOfLatestToast()));
    }
}
