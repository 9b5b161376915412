/*
 * Loads the AdMob interstitial shared by all AdMobAdapter instances when subscribed, and emits the
 * adapter once it is ready. If isReady() is already true, it emits at once with no new request.
 * Otherwise it builds a new InterstitialAd and lets the SDK callbacks drive the emitter: on load
 * it emits the adapter, and on failure it completes empty. Any setup exception is logged and also
 * ends in an empty completion. Unlike AdMobAdapter.init(), this route never sets or clears the
 * adapter's loaded flag.
 */
package com.solvefen.adpps.adapters;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.orhanobut.logger.Logger;
import com.solvefen.adpps.loader.AdConfigs;
import com.solvefen.adpps.loader.keys.AdMobConfig;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class AdMobInterstitialSubscriber implements ObservableOnSubscribe {
    private final AdMobAdapter adapter;
    private final Context context;

    private AdMobInterstitialSubscriber(AdMobAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    public static ObservableOnSubscribe create(AdMobAdapter adapter, Context context) {
        return new AdMobInterstitialSubscriber(adapter, context);
    }

    @Override
    public void subscribe(final ObservableEmitter emitter) throws Exception {
        try {
            adapter.context = context;
            // A null config is not checked here; config.interstitialKey() then throws, and the
            // catch completes the stream empty.
            AdMobConfig config = AdConfigs.getBannerInterstitialKeys(adapter.context);
            // isReady() is false both when no interstitial exists and when one exists but has not
            // loaded, and both cases start a fresh load.
            if (!adapter.isReady()) {
                Logger.e("Load AdMob");
                // Assigns the static field through the instance, replacing the interstitial every
                // other AdMobAdapter shares.
                adapter.interstitial = new InterstitialAd(adapter.context.getApplicationContext());
                adapter.interstitial.setAdUnitId(config.interstitialKey());
                AdRequest adRequest = new AdRequest.Builder().build();
                adapter.interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Reloads after the ad closes; that reload's onAdLoaded calls onNext on
                        // this same emitter again, unless it has been disposed.
                        adapter.interstitial.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        Logger.e("admob error");
                        emitter.onComplete();
                    }

                    @Override
                    public void onAdLoaded() {
                        Logger.e("admob loaded");
                        // Emits without completing, so the stream stays open after a successful
                        // load.
                        emitter.onNext(adapter);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });
                adapter.interstitial.loadAd(adRequest);

            } else {
                // Already loaded: emits at once and, like the listener path, never calls
                // onComplete.
                emitter.onNext(adapter);
            }
        } catch (Exception e) {
            // Logs only the exception message, which may be null, before completing empty.
            Logger.e(e.getMessage());
            emitter.onComplete();
        }
    }
}
