package com.solvefen.adpps.config.loader;

import android.content.Context;

import com.google.gson.Gson;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.solvefen.adpps.config.model.AppConfig;
import com.solvefen.adpps.exception.AdError;
import com.solvefen.adpps.loader.keys.AdConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the app's ad configuration, the first object of the class that classQuery() names.
 * The copy on the device is Parse's query cache: the network fetch stores into it, the local
 * reads only look there, and ParseQuery.clearAllCachedResults forgets it.
 */
public class ConfigLoader {
    private final AdConfig config;

    public ConfigLoader(AdConfig config) {
        this.config = config;
    }

    private ParseQuery<ParseObject> query(ParseQuery.CachePolicy policy) {
        return ParseQuery.getQuery(config.classQuery()).setCachePolicy(policy);
    }

    public void fetchConfig(Context context, Callback callback) {
        query(ParseQuery.CachePolicy.NETWORK_ONLY).getFirstInBackground(answer(callback));
    }

    public void fetchConfigLocal(Callback callback) {
        query(ParseQuery.CachePolicy.CACHE_ONLY).getFirstInBackground(answer(callback));
    }

    /**
     * Asks the backend for the config, which Parse stores for the next read, and emits the stored
     * config once, or AppConfig.defaultConfig() when there is none.
     */
    public Observable<AppConfig> observeConfig(Context context) {
        return Observable.create(new ObservableOnSubscribe<AppConfig>() {
            @Override
            public void subscribe(ObservableEmitter<AppConfig> emitter) {
                query(ParseQuery.CachePolicy.NETWORK_ONLY).getFirstInBackground();
                AppConfig appConfig;
                try {
                    appConfig = toAppConfig(query(ParseQuery.CachePolicy.CACHE_ONLY).getFirst());
                } catch (ParseException e) {
                    appConfig = AppConfig.defaultConfig();
                }
                emitter.onNext(appConfig);
                emitter.onComplete();
            }
        });
    }

    private static GetCallback<ParseObject> answer(final Callback callback) {
        return new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if (e == null) callback.onSuccess(toAppConfig(object));
                else callback.onError(new AdError(e.getMessage()));
            }
        };
    }

    private static AppConfig toAppConfig(ParseObject object) {
        Map<String, Object> fields = new HashMap<>();
        for (String key : object.keySet()) fields.put(key, object.get(key));
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(fields), AppConfig.class);
    }
}
