/*
 * Adapts the StartApp SDK to BaseAd, with an interstitial loaded through init or load and a banner
 * built through prepare or loadView. Each entry point reads the app and developer IDs from
 * AdConfigs.getAppIdKeys, initialises the SDK with them, disables the splash and creates a
 * StartAppAd, which is kept in ad for show. The init and prepare paths report through showListener
 * and errorListener respectively. The Observable paths emit this adapter or a banner view, and
 * complete with no item on failure.
 */
package com.solvefen.adpps.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.ads.BaseAd;
import com.solvefen.adpps.loader.AdConfigs;
import com.solvefen.adpps.loader.keys.AdKeys;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import io.reactivex.Observable;

public class StartAppNetwork extends BaseAd {

    /**
     * Re-read at each entry point; null means no StartApp IDs are configured, and each path then
     * reports failure instead of initialising the SDK.
     */
    AdKeys keys;
    StartAppAd ad;
    private BannerStandard banner;

    public StartAppNetwork() {
        name = "startapp";
        setup();
    }

    private void setup()
    {

    }

    /**
     * Requires init or load to have assigned ad first; if the interstitial has not finished
     * loading, nothing is shown and nothing is reported.
     */
    @Override
    public void show() {
        Logger.e("MOSTRAR STARTAPP SHOW");
        if(ad.isReady())
            ad.showAd();
    }

    @Override
    public View getView() {
        return banner;
    }

    @Override
    public void init(Context context) {

        keys = AdConfigs.getAppIdKeys(context);
        if(keys==null){ if(showListener!=null)showListener.onError(null, name); }
        else {
            Logger.e("Keys STARTAPP: "+keys.appID()+" | "+keys.developerID());
            // The context is cast to Activity, so init needs an Activity context; otherwise a
            // ClassCastException propagates from this call.
            StartAppSDK.init((Activity)context, keys.developerID(), keys.appID(), false);
            StartAppAd.disableSplash();
            ad = new StartAppAd(context);
            ad.loadAd(new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad)
                {
                    if(showListener!=null) showListener.onShow(StartAppNetwork.this, name);
                }

                @Override
                public void onFailedToReceiveAd(Ad ad)
                {
                    Logger.e("Native STARTAPP ERROR: "+ad.getErrorMessage());
                    if(showListener!=null) showListener.onError(null, name);
                }
            });
        }

    }


    /**
     * Builds the standard banner that getView returns. Results go to errorListener: onShow when
     * the banner receives an ad, and onError when it fails or when no keys exist.
     */
    @Override
    public void prepare(Context context) {
        keys = AdConfigs.getAppIdKeys(context);
        if(keys==null){ if(errorListener!=null)errorListener.onError(null, name); return; }
        StartAppSDK.init(context, keys.developerID(), keys.appID(), false);
        StartAppAd.disableSplash();
        ad = new StartAppAd(context);
        banner = new BannerStandard(context, new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                if(errorListener!=null)errorListener.onShow(StartAppNetwork.this, name);
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                if(errorListener!=null)errorListener.onError(null, name);
            }

            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public Observable<BaseAd> load(Context context) {
        return Observable.create(emitter -> {

            // Any exception, including a failed Activity cast, completes the stream with no item
            // rather than signalling an error.
            try {
                keys = AdConfigs.getAppIdKeys(context);
                if (keys == null) emitter.onComplete();
                else {
                    Logger.e("Keys STARTAPP: " + keys.appID() + " | " + keys.developerID());
                    StartAppSDK.init((Activity) context, keys.developerID(), keys.appID(), false);
                    StartAppAd.disableSplash();
                    ad = new StartAppAd(context);
                    ad.loadAd(new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {
                            Logger.e("startapp loaded");
                            emitter.onNext(StartAppNetwork.this);
                        }

                        @Override
                        public void onFailedToReceiveAd(Ad ad) {
                            Logger.e("Native STARTAPP ERROR: " + ad.getErrorMessage());
                            emitter.onComplete();
                        }
                    });
                }
            }catch (Exception e)
            {
                emitter.onComplete();
            }
        });
    }

    /**
     * Emits the Banner view at once, before it has received an ad; onReceiveAd only logs, and a
     * later failure completes the stream. Missing keys throw on dereference and are caught, which
     * completes the stream with no item.
     */
    @Override
    public Observable<View> loadView(Context context) {
        return Observable.create(emitter -> {
            Logger.e("banner startapp load");
            try {
                keys = AdConfigs.getAppIdKeys(context);
                StartAppSDK.init(context, keys.developerID(), keys.appID(), false);
                StartAppAd.disableSplash();
                ad = new StartAppAd(context);
                emitter.onNext(new Banner(context, new BannerListener() {
                    @Override
                    public void onReceiveAd(View view) {
                        Logger.e("RECIBIDO");
                    }
                    @Override
                    public void onFailedToReceiveAd(View view) {
                        Logger.e("NO RECIBIDO");
                        emitter.onComplete();
                    }
                    @Override
                    public void onClick(View view) {
                    }
                }));
            } catch (Exception e) {
                emitter.onComplete();
            }
        });
    }
}
