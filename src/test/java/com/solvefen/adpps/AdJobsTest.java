/*
 * Checks the ad flow under Robolectric: reading the config from Parse's query cache, the default
 * mediation when nothing is stored, priority order and fallback in AdManager, and how ADpps.build
 * reacts to @Pub. Each test starts with Parse's cached results cleared, AdManager reset and the
 * interstitial loader stopped, so no config or pending ad carries over from an earlier test. Shown
 * ads are seen through the text of the banner slot's first child and through the latest toast.
 */
package com.solvefen.adpps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.parse.ParseQuery;
import com.parse.StoredAnswers;
import com.solvefen.adpps.ads.AdManager;
import com.solvefen.adpps.config.loader.Callback;
import com.solvefen.adpps.config.loader.ConfigLoader;
import com.solvefen.adpps.config.model.AppConfig;
import com.solvefen.adpps.event.Pub;
import com.solvefen.adpps.exception.AdError;
import com.solvefen.adpps.loader.AdConfigs;
import com.velreria.durga.live.wallpaper.MenuPrincipal_Activity;
import com.velreria.durga.live.wallpaper.R;
import com.velreria.durga.live.wallpaper.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    /**
     * The settings object shared by the JSON configs below, with the same values as
     * AppConfig.defaultConfig().
     */
    private static final String SETTINGS = "\"settings\":{\"enableBanner\":true,\"enableInters\":true,\"limit\":3,\"refreshMinutes\":60}";

    @Before
    public void setUp() {
        // Without this, the config stored by storedConfigDrivesTheBannerMediation would answer the
        // local reads in the other tests.
        ParseQuery.clearAllCachedResults();
        AdManager.reset();
        InterstitialLoader.getInstance(RuntimeEnvironment.getApplication()).stopLoading();
    }

    @After
    public void tearDown() {
        ParseQuery.clearAllCachedResults();
    }

    private static Activity openMenu() throws Exception {
        return Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MenuPrincipal_Activity.class));
    }

    private static String banner(Activity screen) throws InterruptedException {
        // The menu and ForcedScreen both hold their banner in this slot, and the loaded banner's
        // view is its first child.
        LinearLayout slot = screen.findViewById(R.id.hueco_banner);
        Screens.waitFor(() -> slot.getChildCount() > 0);
        return Screens.text(slot.getChildAt(0));
    }

    private static void waitForToast(String text) throws InterruptedException {
        Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static ConfigLoader loader() {
        return new ConfigLoader(AdConfigs.getServiceKeys(RuntimeEnvironment.getApplication()));
    }

    /**
     * Collects whichever callback arrives, an AppConfig or an AdError, and returns once there is
     * one.
     */
    private static List<Object> local(ConfigLoader loader) throws InterruptedException {
        List<Object> answer = new ArrayList<>();
        loader.fetchConfigLocal(new Callback() {
            @Override
            public void onSuccess(Object object) { answer.add(object); }

            @Override
            public void onError(AdError error) { answer.add(error); }
        });
        Screens.waitFor(() -> !answer.isEmpty());
        return answer;
    }

    @Test
    public void screenOpensWithTheFirstBannerAndAnInterstitialShown() throws Exception {
        Activity menu = openMenu();
        assertEquals("AdMob", banner(menu));
        waitForToast("AdMob interstitial");
    }

    @Test
    public void withoutStoredConfigTheDefaultMediationRuns() throws Exception {
        ConfigLoader loader = loader();
        // setUp emptied the cache, so the cache-only read fails and comes back as an AdError.
        assertTrue(local(loader).get(0) instanceof AdError);
        // observeConfig falls back to defaultConfig when the cached read fails, and both of its
        // lists start with admob at priority 1.
        AppConfig config = loader.observeConfig(RuntimeEnvironment.getApplication()).blockingFirst();
        assertEquals("admob", config.getInterstitials().get(0).getName());
        assertEquals("admob", config.getBanners().get(0).getName());
    }

    @Test
    public void storedConfigDrivesTheBannerMediation() throws Exception {
        // Writes the answer under the cache key of a first-object query on v3_7_9Apps; the
        // loader's classQuery() must name that same class for the local read to find it.
        StoredAnswers.storeFirst(ParseQuery.getQuery("v3_7_9Apps"), "{\"results\":[{\"objectId\":\"c1\","
                + "\"interstitials\":[{\"name\":\"appnext\",\"priority\":1}],\"banners\":[{\"name\":\"startapp\",\"priority\":1}],"
                + "\"baseTasks\":[]," + SETTINGS + ",\"storePub\":[\"com.example.promoted\"]}]}");
        // toAppConfig maps the stored object's fields through Gson, so the JSON keys become
        // AppConfig's fields.
        AppConfig config = (AppConfig) local(loader()).get(0);
        assertEquals("appnext", config.getInterstitials().get(0).getName());
        assertEquals("com.example.promoted", config.getStorePub().get(0));

        // The stored banners list holds only startapp, so the menu's banner comes from that
        // network.
        assertEquals("StartApp", banner(openMenu()));
    }

    private static void showAd(String interstitials) throws Exception {
        AppConfig config = new Gson().fromJson("{\"interstitials\":" + interstitials
                + ",\"banners\":[],\"baseTasks\":[]," + SETTINGS + "}", AppConfig.class);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so the toast awaited next can only come from this call.
        ShadowToast.reset();
        AdManager.reset();
        AdManager.getInstance(screen, config, AdManager.Mode.INAPP).showAd();
    }

    @Test
    public void adManagerFollowsPriorityAndFallsBackOnError() throws Exception {
        // Listed out of order: appnext has priority 1, so it is tried before startapp at 2.
        showAd("[{\"name\":\"startapp\",\"priority\":2},{\"name\":\"appnext\",\"priority\":1}]");
        waitForToast("Appnext interstitial");

        // store has no stored list to promote, so it fails and the next network shows
        showAd("[{\"name\":\"startapp\",\"priority\":2},{\"name\":\"store\",\"priority\":1}]");
        waitForToast("StartApp interstitial");
    }

    /**
     * banner points at the slot this activity creates in onCreate; forcePub asks for an
     * interstitial at once.
     */
    @Pub(banner = R.id.hueco_banner, forcePub = true)
    public static class ForcedScreen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout slot = new LinearLayout(this);
            // The id must equal the annotation's banner value for the banner to be placed here.
            slot.setId(R.id.hueco_banner);
            setContentView(slot);
        }
    }

    @Pub(main = true)
    public static class MainScreen extends Activity {
    }

    @Test
    public void buildFollowsThePubAnnotation() throws Exception {
        ShadowToast.reset();
        Activity forced = Robolectric.buildActivity(ForcedScreen.class).setup().get();
        ADpps.build(forced);
        assertEquals("AdMob", banner(forced));
        waitForToast("StartApp interstitial");

        Activity main = Robolectric.buildActivity(MainScreen.class).setup().get();
        ADpps.build(main);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
    }
}
