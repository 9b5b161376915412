/*
 * Loads a fresh interstitial for an OutAdMobAdapter on every subscription, without checking for
 * one already loaded. When the ad loads, it sets the adapter's loaded flag and emits the adapter.
 * A null config, a load failure or any setup exception ends the stream with onComplete and no
 * item. After a successful emit the stream is left open, and closing the ad starts no reload.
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

final class OutAdMobSubscriber implements ObservableOnSubscribe {
    private final OutAdMobAdapter adapter;
    private final Context context;

    private OutAdMobSubscriber(OutAdMobAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    public static ObservableOnSubscribe create(OutAdMobAdapter adapter, Context context) {
        return new OutAdMobSubscriber(adapter, context);
    }

    @Override
    public void subscribe(final ObservableEmitter emitter) throws Exception {
        // Logged before the try, so it appears even when setup then fails.
        Logger.e("Load AdMob");
        try {
            adapter.context = context;
            // Null means no keys were found; this is checked here, unlike in
            // AdMobInterstitialSubscriber, and the stream completes empty.
            final AdMobConfig config = AdConfigs.getBannerInterstitialKeys(adapter.context);
            if (config == null)
            {
                emitter.onComplete();
            }
            else {
                // Replaces any previous interstitial on the adapter, using the stored context
                // rather than its application context.
                adapter.interstitial = new InterstitialAd(adapter.context);
                adapter.interstitial.setAdUnitId(config.interstitialKey());
                AdRequest adRequest = new AdRequest.Builder().build();
                adapter.interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLoaded() {
                        // The flag is set before onNext, so a subscriber that checks isReady()
                        // inside onNext already sees true.
                        adapter.loaded = true;
                        emitter.onNext(adapter);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Completes without emitting and leaves loaded as it was, so an earlier
                        // success keeps isReady() true.
                        emitter.onComplete();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });
                adapter.interstitial.loadAd(adRequest);
            }
        } catch (Exception e)
        {
            // Setup exceptions are swallowed without logging and become an empty completion.
            emitter.onComplete();
        }
    }
}
