/*
 * Adapts StartApp's splash screen to BaseAd. The init and load methods only initialise the SDK
 * with the configured IDs and report success at once, since no ad is fetched in advance. The show
 * method then opens the splash on the stored context, using the app name and the launcher icon
 * from resources. The prepare method separately builds a standard banner, which getView returns.
 */
package com.solvefen.adpps.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.R;
import com.solvefen.adpps.ads.BaseAd;
import com.solvefen.adpps.loader.AdConfigs;
import com.solvefen.adpps.loader.keys.AdKeys;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import io.reactivex.Observable;

public class StartAppSplashNetwork extends BaseAd {
    AdKeys keys;
    private StartAppAd appAd;
    private BannerStandard banner;

    public StartAppSplashNetwork() {
        name = "splashstartapp";
        setup();
    }

    private void setup()
    {

    }

    /**
     * Relies on context having been stored by init or load, and on that context being an Activity,
     * since it is cast here.
     */
    @Override
    public void show() {
        StartAppAd.showSplash((Activity)context, null,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.OCEAN)
                        .setAppName(context.getResources().getString(R.string.app_name))
                        .setLogo(R.mipmap.ic_launcher)
        );
    }

    @Override
    public View getView() {
        return banner;
    }

    /**
     * Reports onShow as soon as the SDK is initialised, without waiting for any ad load, so
     * success here only means that keys were found.
     */
    @Override
    public void init(Context ctx) {
        context = ctx;
        keys = AdConfigs.getAppIdKeys(context);
        if(keys==null){ if(showListener!=null)showListener.onError(null, name); }
        else{

            Logger.e("Keys STARTAPP: "+keys.appID()+" | "+keys.developerID());
            StartAppSDK.init((Activity)context, keys.developerID(), keys.appID());
            if(showListener!=null)showListener.onShow(this, name);
        }
    }

    /**
     * Unlike init and load, this does not store the passed context in the context field, so show
     * still depends on init or load having run.
     */
    @Override
    public void prepare(Context context) {
        keys = AdConfigs.getAppIdKeys(context);
        if(keys==null){ if(errorListener!=null)errorListener.onError(null, name); return; }
        StartAppSDK.init(context, keys.developerID(), keys.appID(), false);
        appAd = new StartAppAd(context);
        banner = new BannerStandard(context, new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                if(errorListener!=null)errorListener.onShow(StartAppSplashNetwork.this, name);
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

    /**
     * Emits this adapter right after SDK init and does not complete on success. A non-Activity
     * context throws inside create, which RxJava delivers as onError rather than as an empty
     * completion.
     */
    @Override
    public Observable<BaseAd> load(Context context) {
        return Observable.create(emitter -> {
            this.context = context;
            keys = AdConfigs.getAppIdKeys(context);
            if(keys==null){
                emitter.onComplete();
            }else {

                Logger.e("Keys STARTAPP: "+keys.appID()+" | "+keys.developerID());
                StartAppSDK.init((Activity)context, keys.developerID(), keys.appID());
                emitter.onNext(this);
            }
        });
    }

    @Override
    public Observable<View> loadView(Context context) {
        return null;
    }

}
