/*
 * Runs under Robolectric with an Application whose @Register names Object as the key class, so no
 * network adapter finds its keys. The tests check that init does not throw even without listeners,
 * that prepare reports each failure to the error listener under the network's name, and that loads
 * finish with no ad and no error.
 */
package com.solvefen.adpps;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.solvefen.adpps.adapters.AdMobAdapter;
import com.solvefen.adpps.adapters.AppnextAdapter;
import com.solvefen.adpps.adapters.OutAdMobAdapter;
import com.solvefen.adpps.adapters.PreDesNetwork;
import com.solvefen.adpps.adapters.StartAppNetwork;
import com.solvefen.adpps.adapters.StartAppSplashNetwork;
import com.solvefen.adpps.adapters.TappxLoader;
import com.solvefen.adpps.ads.AdErrorListener;
import com.solvefen.adpps.ads.AdShowListener;
import com.solvefen.adpps.ads.BaseAd;
import com.solvefen.adpps.event.Register;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An app whose registered key class holds none of the networks' keys. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NoKeysTest.App.class)
public class NoKeysTest {

    @Register(clazz = Object.class)
    public static class App extends Application {
    }

    private final List<String> failed = new ArrayList<>();

    /**
     * Records only the network names of errors, in call order, for the assertion to compare.
     */
    private final AdErrorListener failures = new AdErrorListener() {
        @Override
        public void onShow(BaseAd ad, String network) { }

        @Override
        public void onError(Throwable error, String network) { failed.add(network); }
    };

    @Test
    public void eachNetworkWithoutKeysReportsAFailureInsteadOfCrashing() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // no show listener: init has no one to tell and must still not crash
        for (BaseAd ad : new BaseAd[]{new AdMobAdapter(), new OutAdMobAdapter(), new AppnextAdapter(),
                new StartAppNetwork(), new StartAppSplashNetwork(), new TappxLoader()})
            ad.init(screen);

        // AppnextAdapter and TappxLoader are only initialised here, not prepared, so four names
        // are expected, in this loop's order.
        for (BaseAd ad : new BaseAd[]{new AdMobAdapter(), new OutAdMobAdapter(), new StartAppNetwork(), new StartAppSplashNetwork()}) {
            ad.setErrorListener(failures);
            ad.prepare(screen);
        }
        // The check runs right after the loop with no waiting, so each adapter must report its
        // failure during its own prepare call.
        assertEquals(Arrays.asList("admob", "outadmob", "startapp", "splashstartapp"), failed);
    }

    @Test
    public void loadsWithoutKeysOrConfigEndWithoutAnAd() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AdShowListener listener = new AdShowListener() {
            @Override
            public void onShow(BaseAd ad, String network) { }

            @Override
            public void onError(Throwable error, String network) { }
        };
        for (BaseAd ad : new BaseAd[]{new StartAppNetwork(), new TappxLoader(), new PreDesNetwork()}) {
            ad.setShowListener(listener);
            // test() subscribes a TestObserver; the load must complete without emitting an ad and
            // without an error.
            ad.load(screen).test().assertNoValues().assertComplete();
        }
    }
}
