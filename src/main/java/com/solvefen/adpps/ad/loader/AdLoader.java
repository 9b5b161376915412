/*
 * Looks up an active ad for one package in the backend class passed as name, and passes the result
 * to the caller's Callback as an AdItem on success or as an AdError otherwise.
 */
package com.solvefen.adpps.ad.loader;

import android.content.Context;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.solvefen.adpps.ad.model.AdItem;
import com.solvefen.adpps.config.loader.Callback;
import com.solvefen.adpps.exception.AdError;

/**
 * Fetches the active ad of one package from the backend class name, as an AdItem.
 */
public class AdLoader {

    public void loadAd(Context context, String name, String packageName, final Callback callback) {
        // Both filters must hold. When several active rows exist for one package, getFirst keeps
        // only the one the backend returns first; when none match, Parse reports an error and
        // onError runs.
        ParseQuery.getQuery(name)
                .whereEqualTo("package_app", packageName)
                .whereEqualTo("activo", true)
                .getFirstInBackground(new GetCallback<ParseObject>() {
                    @Override
                    public void done(ParseObject obj, ParseException e) {
                        if (e == null)
                            callback.onSuccess(new AdItem(obj.getString("html_url"), obj.getString("package_app"),
                                    obj.getBoolean("activo"), obj.getBoolean("ignoreTag"), obj.getInt("priority")));
                        else callback.onError(new AdError(e.getMessage()));
                    }
                });
    }
}
