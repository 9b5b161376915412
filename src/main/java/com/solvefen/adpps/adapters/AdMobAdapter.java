/*
 * Wraps a Google Mobile Ads interstitial and smart banner behind the BaseAd contract through two
 * routes. The callback route is init() and prepare(), which report through showListener and
 * errorListener. The Rx route is load() and loadView(), which hand the work to the interstitial
 * and banner subscribers in this package. Both routes write the same fields. The interstitial is
 * static, so every AdMobAdapter instance shares it and whichever route ran last owns it. show()
 * needs init() or load() to have created that interstitial first.
 */
package com.solvefen.adpps.adapters;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.orhanobut.logger.Logger;
import com.solvefen.adpps.ads.BaseAd;
import com.solvefen.adpps.loader.AdConfigs;
import com.solvefen.adpps.loader.keys.AdMobConfig;

import io.reactivex.Observable;

public class AdMobAdapter extends BaseAd {
    /**
     * Static, so one interstitial is shared across all instances; AdMobInterstitialSubscriber also
     * assigns it, and isReady() treats null as not ready.
     */
    static InterstitialAd interstitial;
    /**
     * Package-visible so AdMobBannerSubscriber can create and assign it; null until prepare() or
     * loadView() runs.
     */
    AdView bannerView;

    public AdMobAdapter() {
        initName();
    }

    private void initName() {
        name = "admob";
    }

    @Override
    public void show() {
        // Shows only once the SDK reports the ad loaded; otherwise the call does nothing and no
        // listener is told.
        if (interstitial.isLoaded()) {
            Logger.e("Show AdMob");
            interstitial.show();
        }
    }

    @Override
    public View getView() {
        return bannerView;
    }

    @Override
    public void init(Context context) {
        Logger.e("Load AdMob");
        this.context = context;
        // A null config means no keys were found, which is reported to showListener as an error
        // with a null ad rather than thrown.
        AdMobConfig config = AdConfigs.getBannerInterstitialKeys(context);
        if (config == null) {
            if (showListener != null)
                showListener.onError(null, name);
        }
        else if (loaded == false)
        {
            // Uses the application context of the passed context, not the passed context itself.
            interstitial = new InterstitialAd(context.getApplicationContext());
            interstitial.setAdUnitId(config.interstitialKey());
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Clearing the flag makes the next init() build and load a fresh interstitial
                    // instead of reporting the closed one as ready at once.
                    loaded = false;
                    // Preload the next interstitial once this one is closed
                    interstitial.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // The SDK error code is dropped; listeners only learn that this named adapter
                    // failed.
                    if (showListener != null)
                        showListener.onError(null, name);
                }

                @Override
                public void onAdLoaded() {
                    // Setting the flag before notifying means a later init() takes the last branch
                    // and calls onShow with no new request.
                    loaded = true;
                    if (showListener != null)
                        showListener.onShow(AdMobAdapter.this, name);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
            interstitial.loadAd(adRequest);
        }
        else
        {
            // Reports success from the loaded flag alone, without asking the SDK whether the
            // interstitial is still loaded.
            if (showListener != null)
            showListener.onShow(AdMobAdapter.this, name);
        }
    }

    @Override
    public void prepare(Context context) {
        this.context = context;
        // The view is created before the config check, so getView() returns a view even when no
        // keys were found, though it then gets no ad unit or request.
        bannerView = new AdView(context);
        bannerView.setAdSize(AdSize.SMART_BANNER);
        AdMobConfig config = AdConfigs.getBannerInterstitialKeys(context);
        if (config == null) {
            if (errorListener != null)
                errorListener.onError(null, name);
            return;
        }
        bannerView.setAdUnitId(config.bannerKey());
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                if (errorListener != null)
                    errorListener.onError(null, name);
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                // Banner success is also sent to errorListener, through its onShow method, so that
                // one listener hears both outcomes of the banner route.
                if (errorListener != null)
                    errorListener.onShow(AdMobAdapter.this, name);
                super.onAdLoaded();
            }
        });
    }

    @Override
    public boolean isReady() {
        // Null before init() or load() has run; otherwise it asks the SDK directly rather than
        // reading the loaded flag.
        return interstitial == null ? false : interstitial.isLoaded();
    }

    @Override
    public Observable<BaseAd> load(Context context) {
        // Nothing is requested until something subscribes, and each subscription runs the
        // subscriber's load logic again.
        return Observable.create(AdMobInterstitialSubscriber.create(this, context));
    }

    @Override
    public Observable<View> loadView(Context context) {
        // Each subscription builds and loads a new banner view that replaces bannerView.
        return Observable.create(AdMobBannerSubscriber.create(this, context));
    }
}
