/*
 * Wraps an Appnext interstitial behind BaseAd through two routes. init() reports load success or
 * failure to showListener, and load() hands the work to AppnextSubscriber. Both routes store the
 * ad in the package-visible interstitial field that show() reads. There is no banner: getView()
 * and loadView() return null, prepare() does nothing, and isReady() is always false.
 */
package com.solvefen.adpps.adapters;

import android.content.Context;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.solvefen.adpps.ads.BaseAd;
import com.solvefen.adpps.loader.AdConfigs;
import com.solvefen.adpps.loader.keys.AppnextConfig;

import io.reactivex.Observable;

public class AppnextAdapter extends BaseAd {

    /**
     * Set by init() or AppnextSubscriber; null until one of them runs.
     */
    Interstitial interstitial;

    public AppnextAdapter() {
        initName();
    }

    private void initName() {
        name = "appnext";
    }

    @Override
    public void show() {
        // Shows only once the SDK reports the ad loaded; otherwise it does nothing.
        if (interstitial.isAdLoaded())
            interstitial.showAd();
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void init(Context context) {
        // A null config reports an error with a null ad and creates no interstitial.
        AppnextConfig config = AdConfigs.getPlacementKeys(context);
        if (config == null) {
            if (showListener != null)
                showListener.onError(null, name);
        } else {
            // Each call builds a new interstitial, with no check of an earlier load as
            // AdMobAdapter has.
            interstitial = new Interstitial(context, config.placement_id());
            interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                @Override
                public void adLoaded() {
                    if (showListener != null)
                        showListener.onShow(AppnextAdapter.this, name);

                }
            });

            interstitial.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String s) {
                    if (showListener != null)
                        showListener.onError(null, name);
                }
            });
            interstitial.loadAd();

        }
    }

    @Override
    public void prepare(Context context) {

    }

    @Override
    public boolean isReady() {
        // Always false, whatever state the interstitial is in.
        return false;
    }

    @Override
    public Observable<BaseAd> load(Context context) {
        return Observable.create(AppnextSubscriber.create(this, context));
    }

    @Override
    public Observable<View> loadView(Context context) {
        // Returns null rather than an Observable, so a caller must check before subscribing.
        return null;
    }
}
