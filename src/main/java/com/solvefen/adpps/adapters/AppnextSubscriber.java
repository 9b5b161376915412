/*
 * Loads an Appnext interstitial when subscribed, stores it on the adapter, and emits the adapter
 * from the SDK's loaded callback. A missing config, an ad error or an exception during setup each
 * end the stream with onComplete and no item. Success emits without completing.
 */
package com.solvefen.adpps.adapters;

import android.content.Context;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.solvefen.adpps.loader.AdConfigs;
import com.solvefen.adpps.loader.keys.AppnextConfig;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class AppnextSubscriber implements ObservableOnSubscribe {
    private final AppnextAdapter adapter;
    private final Context context;

    private AppnextSubscriber(AppnextAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    public static ObservableOnSubscribe create(AppnextAdapter adapter, Context context) {
        return new AppnextSubscriber(adapter, context);
    }

    @Override
    public void subscribe(final ObservableEmitter emitter) throws Exception {
        try {
            // Uses the subscriber's own context and, unlike the AdMob subscribers, does not write
            // it to adapter.context.
            AppnextConfig config = AdConfigs.getPlacementKeys(context);
            if (config == null)
                emitter.onComplete();
            else {
                // Replaces whatever interstitial the adapter held, so show() acts on this one.
                adapter.interstitial = new Interstitial(context, config.placement_id());
                adapter.interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                    @Override
                    public void adLoaded() {
                        // Emits the adapter itself, whose show() then displays this loaded
                        // interstitial.
                        emitter.onNext(adapter);
                    }
                });

                adapter.interstitial.setOnAdErrorCallback(new OnAdError() {
                    @Override
                    public void adError(String s) {
                        // The error text s is discarded; the stream just completes empty.
                        emitter.onComplete();
                    }
                });
                adapter.interstitial.loadAd();
            }
        } catch (Exception e) {
            // Setup exceptions are swallowed without logging.
            emitter.onComplete();
        }
    }
}
