/*
 * Loads a smart banner for an AdMobAdapter when an Rx Observable is subscribed. The view is stored
 * in the adapter's bannerView and emitted once it loads. A failed load, or any exception during
 * setup, ends the stream with onComplete and no item, so subscribers see an empty stream rather
 * than an error. After a successful emit no completion is sent.
 */
package com.solvefen.adpps.adapters;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solvefen.adpps.loader.AdConfigs;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class AdMobBannerSubscriber implements ObservableOnSubscribe {
    private final AdMobAdapter adapter;
    private final Context context;

    private AdMobBannerSubscriber(AdMobAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    public static ObservableOnSubscribe create(AdMobAdapter adapter, Context context) {
        return new AdMobBannerSubscriber(adapter, context);
    }

    @Override
    public void subscribe(final ObservableEmitter emitter) throws Exception {
        try {
            adapter.context = context;
            // Overwrites any banner the adapter already held, so getView() returns this new view
            // from here on.
            adapter.bannerView = new AdView(adapter.context);
            adapter.bannerView.setAdSize(AdSize.SMART_BANNER);
            // If no keys are found, getBannerInterstitialKeys returns null and bannerKey() throws;
            // the catch below turns that into an empty completion.
            adapter.bannerView.setAdUnitId(AdConfigs.getBannerInterstitialKeys(adapter.context.getApplicationContext()).bannerKey());
            AdRequest adRequest = new AdRequest.Builder().build();
            adapter.bannerView.loadAd(adRequest);
            adapter.bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    // Failure completes without emitting, so downstream code receives no view at
                    // all.
                    emitter.onComplete();
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLoaded() {
                    // Emits the same view object the adapter now holds in bannerView.
                    emitter.onNext(adapter.bannerView);
                    super.onAdLoaded();
                }
            });
        }
        catch (Exception e)
        {
            // Any setup failure is swallowed without logging and reported only as an empty
            // completion.
            emitter.onComplete();
        }
    }
}
