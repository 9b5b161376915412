/*
 * An ad source wrapping a Tappx interstitial built with the key from AdConfigs.getTappxKeys. init
 * loads it and reports through showListener. load does the same inside an Observable: it emits
 * this loader once the SDK reports the ad loaded, and completes empty on a missing key, a load
 * failure or an exception. show displays the interstitial if one was created. isReady always
 * returns false, and the shown, clicked and dismissed callbacks do nothing. The context must be an
 * Activity, because it is cast for the SDK.
 */
package com.solvefen.adpps.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.ads.BaseAd;
import com.solvefen.adpps.loader.AdConfigs;
import com.solvefen.adpps.loader.keys.ApplicationKeyProvider;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;

import io.reactivex.Observable;

public class TappxLoader extends BaseAd {

    /**
     * Set by init or load and replaced on each of those calls. It stays null until one of them has
     * built it.
     */
    TappxInterstitial interstitial;
    public TappxLoader() {
        name = "tappx";
    }

    @Override
    public void show() {

        // Before init or load, this does nothing.
        if (interstitial != null)
            interstitial.show();
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void init(Context context) {

        Logger.e("Load Tappx");


        ApplicationKeyProvider keyProvider = AdConfigs.getTappxKeys(context);
        // Without Tappx keys, the error is reported and no interstitial is created.
        if (keyProvider == null) {
            if (showListener != null)
                showListener.onError(null, name);
            return;
        }
        Logger.e("Tappx with " + keyProvider.key_tappx());
        // A context that is not an Activity throws here. init does not catch it, unlike load.
        interstitial = new TappxInterstitial((Activity) context, keyProvider.key_tappx());
        interstitial.setListener(new TappxInterstitialListener() {
            @Override
            public void onInterstitialLoaded(TappxInterstitial tappxInterstitial) {
                // Ready is reported only after the SDK finishes loading, which happens after
                // loadAd below has returned.
                if (showListener != null) {
                    showListener.onShow(TappxLoader.this, name);
                }
            }

            @Override
            public void onInterstitialLoadFailed(TappxInterstitial tappxInterstitial, TappxAdError error) {
                // Logs the Tappx error's name and text before reporting the error.
                Logger.e(error.name() + " | " + error.toString());
                if (showListener != null) {
                    showListener.onError(null, name);
                }
            }

            @Override
            public void onInterstitialShown(TappxInterstitial tappxInterstitial) {

            }

            @Override
            public void onInterstitialClicked(TappxInterstitial tappxInterstitial) {

            }

            @Override
            public void onInterstitialDismissed(TappxInterstitial tappxInterstitial) {

            }
        });
        // Starts the asynchronous load whose outcome arrives through the listener above.
        interstitial.loadAd();
    }

    @Override
    public void prepare(Context context) {

    }

    @Override
    public boolean isReady() {
        return false;
    }


    @Override
    public Observable<BaseAd> load(Context context)
    {
        // Each subscription builds and loads a new interstitial, replacing the field.
        return Observable.create(emitter -> {
            Logger.e("Load Tappx");

            try {
                ApplicationKeyProvider keyProvider = AdConfigs.getTappxKeys(context);
                if (keyProvider == null) {
                    // Missing keys produce an empty completion rather than an error.
                    emitter.onComplete();
                } else {
                    Logger.e("Tappx with " + keyProvider.key_tappx());
                    interstitial = new TappxInterstitial((Activity) context, keyProvider.key_tappx());
                    interstitial.setListener(new TappxInterstitialListener() {
                        @Override
                        public void onInterstitialLoaded(TappxInterstitial tappxInterstitial) {
                            Logger.e("Tappx loaded");
                            // Emits without completing, so subscribers get this loader as the
                            // stream's only item.
                            emitter.onNext(TappxLoader.this);
                        }

                        @Override
                        public void onInterstitialLoadFailed(TappxInterstitial tappxInterstitial, TappxAdError error) {
                            Logger.e(error.name() + " | " + error.toString());
                            Logger.e("Tappx error");
                            // A load failure completes the stream empty.
                            emitter.onComplete();
                        }

                        @Override
                        public void onInterstitialShown(TappxInterstitial tappxInterstitial) {

                        }

                        @Override
                        public void onInterstitialClicked(TappxInterstitial tappxInterstitial) {

                        }

                        @Override
                        public void onInterstitialDismissed(TappxInterstitial tappxInterstitial) {

                        }
                    });
                    interstitial.loadAd();
                }
            }catch (Exception e)
            {
                // Any exception, such as a failed cast or an SDK constructor error, also ends the
                // stream empty.
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<View> loadView(Context context)
    {
        // Returns null, not an empty Observable, so callers must check before subscribing.
        return null;
    }
}
