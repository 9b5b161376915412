/*
 * Chooses which app package to show as an in-house interstitial. It reads rows from a Parse
 * backend, filtered by active state and by tags, keeps a priority-weighted pick of package names
 * cached as JSON in Prefs, and rotates through that list with a stored index. The init and load
 * methods run the same flow: fetch the remote AppConfig, query Parse, rebuild or reuse the cached
 * list depending on the refresh interval, and then load the interstitial for the current package.
 * Only show advances the rotation, so each load after a show moves to the next package. Shared
 * state lives both in fields and in Prefs under name, name+"_index" and timeAgoPredesKey.
 */
package com.solvefen.adpps.adapters;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.solvefen.adpps.ads.BaseAd;
import com.solvefen.adpps.ad.AdCallback;
import com.solvefen.adpps.ad.InterstitialManager;
import com.solvefen.adpps.exception.AdError;
import com.solvefen.adpps.config.loader.Callback;
import com.solvefen.adpps.config.loader.ConfigLoader;
import com.solvefen.adpps.config.model.AppConfig;
import com.solvefen.adpps.loader.AdConfigs;
import com.solvefen.adpps.loader.keys.AdConfig;
import com.solvefen.adpps.util.Prefs;
import com.solvefen.adpps.util.PriorityShuffler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreDesNetwork extends BaseAd {


    /**
     * Recreated on every init or load call from the service keys, and used only to fetch the
     * remote AppConfig.
     */
    ConfigLoader loader = null;
    /**
     * Remote settings that supply getLimit and getRefreshMinutes; null until the first config
     * fetch succeeds, and while it is null show does not advance the index.
     */
    AppConfig settings = null;
    /**
     * In-memory copy of the rotation position stored under name+"_index"; it is re-read from Prefs
     * before each use, so the Prefs value is the one that persists.
     */
    private int index = 0;

    public PreDesNetwork()
    {
        name = "predes";
    }



    /**
     * Shows the interstitial already loaded by showPackage or showPackageAndEmit, then advances
     * the persisted index so the next load picks the following package. Example: with limit 3, a
     * stored index of 1 becomes 2; at a stored index of 3 it stays 3, and the next load reports an
     * error instead of showing.
     */
    @Override
    public void show() {
        Logger.e("SHOW predes");
        if(InterstitialManager.getCurrent()!=null) {
            InterstitialManager.getCurrent().showInterstitial();
            index = (Integer)Prefs.getPref(context,name+"_index",Integer.class);
            // A negative stored value is clamped to 0 before it is compared against the limit.
            index = index<0?0:index;
            if(settings!=null&&index<settings.getSettings().getLimit())Prefs.putPref(context,name+"_index",index+1);

        }else Logger.e("Error SHOW, no existe Istancia: "+name);
    }

    @Override
    public View getView() {
        return null;
    }

    /**
     * Callback form of load: every outcome goes through showListener. It gets onShow once an
     * interstitial has loaded, and onError with the network name on a config failure, a failed or
     * empty query, an exhausted rotation or a failed interstitial load.
     */
    @Override
    public void init(Context ctx) {
        context = ctx;
        Logger.e("Load predes");
        AdConfig config = AdConfigs.getServiceKeys(context);
        loader = new ConfigLoader(config);
        loader.fetchConfig(context, new Callback() {
            @Override
            public void onSuccess(Object object) {
                settings = (AppConfig)object;
                List<ParseQuery<ParseObject>> queries = new ArrayList<ParseQuery<ParseObject>>();




                // Rows that apply to every app: active, with an html_url set, and flagged to
                // ignore tags.
                ParseQuery untaggedQuery = ParseQuery.getQuery("predes").whereNotEqualTo("html_url",null).whereEqualTo("activo",true).whereEqualTo("ignoreTag",true);
                ParseQuery taggedQuery = ParseQuery.getQuery("predes").whereNotEqualTo("html_url",null).whereEqualTo("activo",true).whereEqualTo("ignoreTag",false);


                // Tagged rows match only when their packageTags points to a Tags row whose tag is
                // one of the tags declared on the app's register annotation.
                taggedQuery.whereMatchesQuery("packageTags",ParseQuery.getQuery("Tags").whereContainedIn("tag",Arrays.asList(AdConfigs.getRegisterAnnotation(ctx).tags())));


                queries.add(untaggedQuery);
                queries.add(taggedQuery);
                // The two queries are combined with OR, so a single background fetch returns both
                // sets of rows.
                ParseQuery.or(queries).findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(List<ParseObject> objects, ParseException e) {
                        if(e==null&&objects.size()!=0) {
                            Gson gson = new Gson();
                            String apps_predes = (String) Prefs.getPref(ctx, name, String.class);
                            // The index is read from Prefs again because show may have advanced it
                            // since the last load.
                            index = (Integer)Prefs.getPref(ctx, name+ "_index", Integer.class);
                            index = index<0?0:index;
                            long lastUpdate = (long)Prefs.getPref(ctx,Prefs.PrefsKeys.timeAgoPredesKey, Long.class);
                            long curTime = System.currentTimeMillis();
                            // The stored list is discarded once the refresh interval has passed
                            if((curTime-lastUpdate)>=(settings.getSettings().getRefreshMinutes()*60000))apps_predes=null;
                            List<String> predes;
                            if (apps_predes == null)
                            {
                                Logger.e("es distinto, refrescamos datos");


                                List<Integer> listPriority = new ArrayList<>();
                                for (ParseObject o : objects)
                                {
                                    listPriority.add(o.getInt("priority"));
                                }
                                // pickWeighted turns the priority list into limit row positions,
                                // and each position is mapped back to that row's package_app in
                                // the returned order.
                                int[] orderedIndex = PriorityShuffler.pickWeighted(listPriority,settings.getSettings().getLimit());
                                predes = new ArrayList<String>();
                                for (int i = 0; i<settings.getSettings().getLimit(); i++) {
                                    predes.add(objects.get(orderedIndex[i]).getString("package_app"));
                                }
                                Logger.e(Arrays.toString(predes.toArray(new String[predes.size()])));
                                Prefs.putPref(ctx, name, gson.toJson(predes));

                            }else{
                                // The cached JSON array is read back as a plain List holding the
                                // package names stored earlier.
                                predes = gson.fromJson(apps_predes, List.class);
                            }

                            // Same test as the discard above. After a refresh the rotation
                            // restarts at 0 and the timestamp is set to now, so the cached list is
                            // reused for the next interval. Example: refreshMinutes 30 gives
                            // 1,800,000 ms.
                            if ((curTime-lastUpdate)>=(settings.getSettings().getRefreshMinutes()*60000))
                            {
                                Logger.e("UPDATE APPS!!!");
                                index = 0;
                                Prefs.putPref(ctx, name+"_index", index);
                                Prefs.putPref(ctx, name, gson.toJson(predes));
                                Prefs.putPref(ctx,Prefs.PrefsKeys.timeAgoPredesKey, System.currentTimeMillis());
                                showPackage(predes.get(index));
                            }else{
                                // The rotation is exhausted once the index reaches the limit or
                                // the list length; nothing more is shown until a refresh resets
                                // the index to 0.
                                if (index>=(settings.getSettings().getLimit())||index>=predes.size())
                                {
                                    showListener.onError(null, name);
                                }else {
                                    showPackage(predes.get(index));
                                }
                            }
                        }else {
                            // A Parse error and an empty result both end in onError.
                            showListener.onError(null, name);
                        }

                    }
                });

            }

            @Override
            public void onError(AdError e) {
                showListener.onError(null, name);
            }
        });

    }


    /**
     * Creates the interstitial for the given package through InterstitialManager and starts
     * loading it. The listener is attached to the current instance before loadInterstitial, so
     * onLoaded and onFailed reach showListener.
     */
    private void showPackage(String pack)
    {
        InterstitialManager.getInstance(context, pack);
        InterstitialManager.getCurrent().setListener(new AdCallback() {
            @Override
            public void onLoaded() {
                showListener.onShow(PreDesNetwork.this, name);
            }

            @Override
            public void onClosed() {

            }

            @Override
            public void onShown() {

            }

            @Override
            public void onFailed() {
                showListener.onError(null, name);
            }
        });
        InterstitialManager.getCurrent().loadInterstitial("predes");
    }


    /**
     * Observable counterpart of showPackage: a loaded interstitial is emitted as this adapter, and
     * a failed one completes the stream with no item instead of signalling an error.
     */
    private void showPackageAndEmit(String pack, final ObservableEmitter<BaseAd> emitter)
    {
        InterstitialManager.getInstance(context, pack);
        InterstitialManager.getCurrent().setListener(new AdCallback() {
            @Override
            public void onLoaded() {
                emitter.onNext(PreDesNetwork.this);
            }

            @Override
            public void onClosed() {

            }

            @Override
            public void onShown() {

            }

            @Override
            public void onFailed() {
                emitter.onComplete();

            }
        });
        InterstitialManager.getCurrent().loadInterstitial("predes");
    }

    @Override
    public void prepare(Context ctx) {

    }

    /**
     * Always false; readiness is reported only through showListener or the emitted item.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * Same selection and rotation as init, but as an Observable. It emits one item (this adapter)
     * when an interstitial loads and otherwise completes with no item, including when the config
     * stream errors. Work starts only on subscription, and context, loader, settings and index are
     * overwritten on each run.
     */
    @Override
    public Observable<BaseAd> load(final Context ctx) {
        return Observable.create((ObservableEmitter<BaseAd> emitter) ->
        {

            context = ctx;
            Logger.e("Load predes");
            AdConfig config = AdConfigs.getServiceKeys(context);
            loader = new ConfigLoader(config);

            // The config subscription is not kept; its error handler completes the outer stream.
            loader.observeConfig(ctx).subscribe(appConfig ->
            {
                settings = appConfig;
                List<ParseQuery<ParseObject>> queries = new ArrayList<ParseQuery<ParseObject>>();
                ParseQuery untaggedQuery = ParseQuery.getQuery("predes").whereNotEqualTo("html_url", null).whereEqualTo("activo", true).whereEqualTo("ignoreTag", true);
                ParseQuery taggedQuery = ParseQuery.getQuery("predes").whereNotEqualTo("html_url", null).whereEqualTo("activo", true).whereEqualTo("ignoreTag", false);


                taggedQuery.whereMatchesQuery("packageTags", ParseQuery.getQuery("Tags").whereContainedIn("tag", Arrays.asList(AdConfigs.getRegisterAnnotation(ctx).tags())));


                queries.add(untaggedQuery);
                queries.add(taggedQuery);
                ParseQuery.or(queries).findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(List<ParseObject> objects, ParseException e) {
                        if (e == null && objects.size() != 0) {
                            Gson gson = new Gson();
                            String apps_predes = (String) Prefs.getPref(ctx, name, String.class);
                            index = (Integer) Prefs.getPref(ctx, name + "_index", Integer.class);
                            index = index<0?0:index;
                            long lastUpdate = (long) Prefs.getPref(ctx, Prefs.PrefsKeys.timeAgoPredesKey, Long.class);
                            long curTime = System.currentTimeMillis();
                            // The stored list is discarded once the refresh interval has passed
                            if ((curTime - lastUpdate) >= (settings.getSettings().getRefreshMinutes() * 60000))
                                apps_predes = null;
                            List<String> predes;
                            if (apps_predes == null) {
                                Logger.e("es distinto, refrescamos datos");


                                List<Integer> listPriority = new ArrayList<>();
                                for (ParseObject o : objects) {
                                    listPriority.add(o.getInt("priority"));
                                }
                                int[] orderedIndex = PriorityShuffler.pickWeighted(listPriority, settings.getSettings().getLimit());
                                predes = new ArrayList<String>();
                                for (int i = 0; i < settings.getSettings().getLimit(); i++) {
                                    predes.add(objects.get(orderedIndex[i]).getString("package_app"));
                                }
                                Logger.e(Arrays.toString(predes.toArray(new String[predes.size()])));
                                Prefs.putPref(ctx, name, gson.toJson(predes));

                            } else {
                                predes = gson.fromJson(apps_predes, List.class);
                            }

                            if ((curTime - lastUpdate) >= (settings.getSettings().getRefreshMinutes() * 60000)) {
                                Logger.e("UPDATE APPS!!!");
                                index = 0;
                                Prefs.putPref(ctx, name + "_index", index);
                                Prefs.putPref(ctx, name, gson.toJson(predes));
                                Prefs.putPref(ctx, Prefs.PrefsKeys.timeAgoPredesKey, System.currentTimeMillis());
                                showPackageAndEmit(predes.get(index), emitter);
                            } else {
                                if (index >= (settings.getSettings().getLimit()) || index >= predes.size()) {
                                    // An exhausted rotation completes without an item, the
                                    // counterpart of onError in init.
                                    emitter.onComplete();
                                } else {
                                    showPackageAndEmit(predes.get(index), emitter);
                                }
                            }
                        } else {
                            // Only a Parse error message is logged; an empty result completes with
                            // nothing logged.
                            if(e!=null)
                                Logger.e(e.getMessage());
                            emitter.onComplete();
                        }

                    }
                });

            }, error -> emitter.onComplete());

        });
    }

    /**
     * There is no view-based format here; this returns null rather than an Observable.
     */
    @Override
    public Observable<View> loadView(Context context) {
        return null;
    }
}
