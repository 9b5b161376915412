/*
 * An ad source that opens Play Store listings from the storePub list in the locally fetched app
 * config, one entry per show. init, through showListener, and load, through an Observable, run the
 * same check. Each fetches the config and compares storePub with the copy saved in prefs under
 * "store". Each reports ready while the saved "store_index" is inside the list. A changed list is
 * saved and the index reset to 0. show opens the entry at that index and advances it, so each
 * entry opens at most once until the list changes. init or load must finish first, since show does
 * nothing while storeConfig is null.
 */
package com.solvefen.adpps.adapters;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.solvefen.adpps.ads.BaseAd;
import com.solvefen.adpps.config.loader.Callback;
import com.solvefen.adpps.config.loader.ConfigLoader;
import com.solvefen.adpps.config.model.AppConfig;
import com.solvefen.adpps.exception.AdError;
import com.solvefen.adpps.loader.AdConfigs;
import com.solvefen.adpps.loader.keys.AdConfig;
import com.solvefen.adpps.util.IntentLauncher;
import com.solvefen.adpps.util.Prefs;

import io.reactivex.Observable;

import java.util.List;

public class StoreLoader extends BaseAd {

    private AppConfig storeConfig = null;
    /**
     * Mirrors the prefs value, but show re-reads prefs and does not trust this field.
     */
    private int index = 0;

    public StoreLoader() {
        // The name also forms the pref keys "store" and "store_index".
        this.name = "store";
    }

    ConfigLoader configLoader = null;

    @Override
    public void show()
    {

        Logger.e("SHOW Store");
        // Prefs hold the real position, shared with init and load.
        index = (int) Prefs.getPref(context, name+"_index", Integer.class);
        if (index < 0) index = 0;

        if (storeConfig!= null && index<storeConfig.getStorePub().size()) {
            IntentLauncher.openMarketDetails(context, storeConfig.getStorePub().get(index));
            // The index advances whether or not openMarketDetails succeeded, because its result is
            // ignored.
            Prefs.putPref(context, name+"_index", index + 1);
        }



    }

    @Override
    public View getView() {
        // No view, because this source only launches the store.
        return null;
    }

    @Override
    public void init(final Context context) {

        this.context = context;
        Logger.e("Load Store");

        // The service keys from AdConfigs configure the loader that reads the local config.
        AdConfig config = AdConfigs.getServiceKeys(context);
        configLoader = new ConfigLoader(config);
        configLoader.fetchConfigLocal(new Callback() {
            @Override
            public void onSuccess(Object object) {
                storeConfig = (AppConfig) object;
                // A config without storePub is reported as an error.
                if (storeConfig.getStorePub() != null) {

                    Gson gson = new Gson();
                    String fullList = (String) Prefs.getPref(context, name, String.class);
                    index = (int) Prefs.getPref(context, name+"_index", Integer.class);
                    if (index < 0) index = 0;
                    // On first run nothing is saved, so the fresh list is stored and compared with
                    // itself, which counts as unchanged. A saved list comes back from Gson as
                    // Strings.
                    List<String> currentList = fullList==null? storeConfig.getStorePub(): gson.fromJson(fullList, List.class);
                    if (fullList == null) Prefs.putPref(context, name, gson.toJson(currentList));
                    // List equality is element by element and order matters, so a reorder such as
                    // [a,b] to [b,a] also counts as a change and resets the index.
                    if (storeConfig.getStorePub().equals(currentList)) {

                        if (index<storeConfig.getStorePub().size()) {
                            showListener.onShow(StoreLoader.this, name);
                        }
                        else {
                            // Every entry has already been opened, so there is nothing to show.
                            showListener.onError(null, name);
                        }
                    } else {
                        Logger.e("UPDATE APPS!!!");
                        index = 0;
                        Prefs.putPref(context, name + "_index", index);
                        Prefs.putPref(context, name, gson.toJson(storeConfig.getStorePub()));
                        showListener.onShow(StoreLoader.this, name);
                    }
                }else {
                    showListener.onError(null, name);
                }
            }

            @Override
            public void onError(AdError error) {
                showListener.onError(null, name);
            }
        });

    }

    @Override
    public void prepare(Context context) {

    }

    @Override
    public boolean isReady() {
        // Always false, so readiness is reported only through showListener or the emitter.
        return false;
    }


    @Override
    public Observable<BaseAd> load(Context context)
    {
        // The body runs again for each subscription and refetches the config. Success emits this
        // loader without completing. Every failure completes with no item, so subscribers see an
        // empty stream rather than an error.
        return Observable.create(emitter -> {

            this.context = context;
            Logger.e("Load Store");

            AdConfig config = AdConfigs.getServiceKeys(context);
            configLoader = new ConfigLoader(config);
            configLoader.fetchConfigLocal(new Callback() {
                @Override
                public void onSuccess(Object object) {
                    storeConfig = (AppConfig) object;
                    if (storeConfig.getStorePub() != null) {

                        Gson gson = new Gson();
                        String fullList = (String) Prefs.getPref(context, name, String.class);
                        index = (int) Prefs.getPref(context, name + "_index", Integer.class);
                        if (index < 0) index = 0;
                        List<String> currentList = fullList == null ? storeConfig.getStorePub() : gson.fromJson(fullList, List.class);
                        if (fullList == null) Prefs.putPref(context, name, gson.toJson(currentList));
                        if (storeConfig.getStorePub().equals(currentList)) {

                            if (index < storeConfig.getStorePub().size()) {
                                emitter.onNext(StoreLoader.this);
                            } else {
                                // The list has been exhausted, so the stream completes empty.
                                emitter.onComplete();
                            }
                        } else {
                            Logger.e("UPDATE APPS!!!");
                            index = 0;
                            Prefs.putPref(context, name + "_index", index);
                            Prefs.putPref(context, name, gson.toJson(storeConfig.getStorePub()));
                            emitter.onNext(StoreLoader.this);

                        }
                    } else {
                        emitter.onComplete();
                    }
                }

                @Override
                public void onError(AdError error) {
                    emitter.onComplete();
                }
            });
        });
    }

    @Override
    public Observable<View> loadView(Context context)
    {
        // Returns null, not an empty Observable, so callers must check before subscribing.
        return null;
    }
}
