/*
 * Picks one promotional page to show at startup and falls back to a dialog. fetchPredes reads the
 * active "init_predes_3_7" rows from Parse: the untagged ones plus those whose packageTags match
 * the app's registered tags. It keeps a weighted shuffle of their package names in prefs and shows
 * the entry at a stored rotation index through InterstitialManager. Each successful load advances
 * that index. A change in the server rows rebuilds the order and resets the index. Errors, empty
 * results and interstitial failure or close all lead to fetchDialog. fetchDialog takes the first
 * matching active CustomDialog and shows it unless the user already accepted that same version.
 * Steps chain through Parse background callbacks: fetchPredes, loadPredes, fetchDialog, then
 * showDialog.
 */
package com.solvefen.adpps.ad;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.solvefen.adpps.ad.model.AdItem;
import com.solvefen.adpps.config.model.DialogConfig;
import com.solvefen.adpps.loader.AdConfigs;
import com.solvefen.adpps.util.DialogBuilder;
import com.solvefen.adpps.util.IntentLauncher;
import com.solvefen.adpps.util.PriorityShuffler;
import com.solvefen.adpps.util.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PredesManager {

    /**
     * Used for prefs, the interstitial manager, the tag lookup and the dialog.
     */
    private Context appContext;

    public PredesManager(Context context)
    {
        this.appContext = context;
    }

    /**
     * data is a package name from the rotation list and becomes InterstitialManager's packageName.
     * The ad name loaded is fixed. The listener is set before loading starts so no event is
     * missed.
     */
    private void loadPredes(final String data)
    {
        final String action = "initPredes";
        InterstitialManager.getInstance(appContext,data).setListener(new AdCallback() {
            @Override
            public void onLoaded() {
                Logger.e("SHOW predes");
                if (InterstitialManager.getCurrent() != null) {
                    InterstitialManager.getCurrent().showInterstitial();
                    // Shares the key "initPredes_index" with fetchPredes. The index advances only
                    // once the page has loaded and showing has started, e.g. a stored 1 becomes 2,
                    // so the next startup shows the next package. A negative value is treated as
                    // 0.
                    int index = (int) Prefs.getPref(appContext, action+"_index", Integer.class);
                    if (index < 0) index = 0;
                    Prefs.putPref(appContext, action+"_index", ++index);
                }
                else {
                    Logger.e("Error SHOW, no existe Istancia: "+action);
                }
            }

            @Override
            public void onClosed() {
                // Closing the interstitial moves on to the dialog check.
                fetchDialog();
            }

            @Override
            public void onShown() {
                Logger.e("Show InitPredesIdentity");
            }

            @Override
            public void onFailed() {
                // A failed load also moves on to the dialog check, so startup still offers the
                // dialog.
                fetchDialog();
            }
        });
        Logger.e("Load InitPredesIdentity");
        // getInstance has just run above, so getCurrent is not null here.
        InterstitialManager.getCurrent().loadInterstitial("init_predes_3_7");
    }



    public void fetchPredes()
    {

        List<ParseQuery<ParseObject>> queries = new ArrayList<ParseQuery<ParseObject>>();

        // Untagged rows need html_url set, activo true and ignoreTag true, and they apply to every
        // app.
        ParseQuery<ParseObject> untaggedQuery = ParseQuery.getQuery("init_predes_3_7")
        .whereNotEqualTo("html_url", null)
        .whereEqualTo("activo", true)
        .whereEqualTo("ignoreTag", true);

        // Tagged rows qualify only when a linked Tags row holds one of the tags from the app's
        // registered annotation.
        ParseQuery<ParseObject> taggedQuery = ParseQuery.getQuery("init_predes_3_7")
        .whereNotEqualTo("html_url", null)
        .whereEqualTo("activo", true)
        .whereEqualTo("ignoreTag", false);

        ParseQuery<ParseObject> tagQuery = ParseQuery.getQuery("Tags");
        tagQuery.whereContainedIn("tag", Arrays.asList(AdConfigs.getRegisterAnnotation(appContext).tags()));

        taggedQuery.whereMatchesQuery("packageTags",tagQuery);

        queries.add(untaggedQuery);
        queries.add(taggedQuery);


        // The or-query returns the union of both kinds of rows in one background call.
        ParseQuery.or(queries).findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> object, ParseException e) {

                // A query error or zero rows skips the interstitial and goes straight to the
                // dialog.
                if(e==null && object.size()!=0) {
                    Gson gson = new Gson();
                    String cache = (String) Prefs.getPref(appContext, "initPredes", String.class);
                    String cache_appsServer = (String) Prefs.getPref(appContext, "initPredes_appsServer", String.class);
                    int index = (int) Prefs.getPref(appContext, "initPredes_index", Integer.class);
                    if (index < 0) index = 0;
                    // Wraps the rotation once every row has been shown, e.g. with 3 rows a stored
                    // index of 3 becomes 0.
                    if (index >= object.size()) {
                        index = 0;
                        Prefs.putPref(appContext, "initPredes_index", 0);
                    }


                    // Snapshot of every row's fields, serialized below to detect any change on the
                    // server.
                    List<AdItem> adItems = new ArrayList<AdItem>();
                    for (ParseObject obj : object) {
                        AdItem item = new AdItem(obj.getString("html_url"), obj.getString("package_app"), obj.getBoolean("activo"),obj.getBoolean("ignoreTag"), obj.getInt("priority"));
                        adItems.add(item);
                    }

                    String string_result = gson.toJson(adItems);
                    // On first run the snapshot is saved but cache_appsServer stays null. Both the
                    // rebuild and the reset branch below then run, exactly as they do when the
                    // snapshot changed.
                    if (cache_appsServer == null) {
                        Prefs.putPref(appContext, "initPredes_appsServer", string_result);

                    } else {
                        if (!cache_appsServer.equals(string_result)) {
                            // Nulling the old snapshot marks a change for the two checks below.
                            cache_appsServer = null;
                            Prefs.putPref(appContext, "initPredes_appsServer", string_result);
                        }
                    }



                    List<String> currentList;
                    // Rebuild the order when none is saved or when the server rows changed.
                    // Otherwise the saved order is reused so the rotation stays stable.
                    if (cache == null || cache_appsServer == null) {

                        Logger.e("es distinto, refrescamos datos");
                        List<Integer> listPriority = new ArrayList<Integer>();
                        for (ParseObject obj : object) {
                            listPriority.add(obj.getInt("priority"));
                        }
                        // Each row's priority is passed to PriorityShuffler.pickWeighted. The
                        // returned indexes give the order in which the rows' package names are
                        // listed.
                        int[] orderedIndex = PriorityShuffler.pickWeighted(listPriority, object.size());
                        currentList = new ArrayList<String>();
                        for (int i = 0; i < object.size(); i++) {
                            currentList.add(object.get(orderedIndex[i]).getString("package_app"));
                        }
                        Logger.e(Arrays.toString(currentList.toArray(new String[currentList.size()])));
                        Prefs.putPref(appContext, "initPredes", gson.toJson(currentList));
                    } else {
                        // Gson reads the raw List of JSON strings back as Strings.
                        currentList = gson.fromJson(cache, List.class);
                    }

                    // A changed or first snapshot restarts the rotation at the first package of
                    // the new order.
                    if (!string_result.equals(cache_appsServer)) {

                        Logger.e("UPDATE APPS!!!");
                        index = 0;
                        Prefs.putPref(appContext, "initPredes_index", 0);
                        Prefs.putPref(appContext, "initPredes", gson.toJson(currentList));
                        loadPredes(currentList.get(index));
                        return;
                    }

                    // The index was wrapped above, so this shows the package at the stored
                    // position.
                    if (index < object.size())
                        loadPredes(currentList.get(index));

                }
                else
                {
                    fetchDialog();
                }



            }


        });
    }

    /**
     * Uses the same untagged-or-tagged filter on CustomDialog rows with a url. Only the first
     * match is used. Any error, including the one Parse raises when no row matches, shows nothing.
     */
    private void fetchDialog()
    {
        List<ParseQuery<ParseObject>> queries = new ArrayList<ParseQuery<ParseObject>>();

        ParseQuery<ParseObject> untaggedQuery = ParseQuery.getQuery("CustomDialog")
        .whereNotEqualTo("url", null)
        .whereEqualTo("activo", true)
                .whereEqualTo("ignoreTag", true);
        ParseQuery<ParseObject> taggedQuery = ParseQuery.getQuery("CustomDialog")
        .whereNotEqualTo("url", null)
        .whereEqualTo("activo", true)
                .whereEqualTo("ignoreTag", false);
        ParseQuery<ParseObject> tagQuery = ParseQuery.getQuery("Tags");
        tagQuery.whereContainedIn("tag", Arrays.asList(AdConfigs.getRegisterAnnotation(appContext).tags()));
        taggedQuery.whereMatchesQuery("packageTags",tagQuery);
        queries.add(untaggedQuery);
        queries.add(taggedQuery);


        ParseQuery.or(queries).getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if (e==null )
                {
                    final DialogConfig dialogConfig = new DialogConfig(object.getString("title"),object.getString("message"),
                            object.getString("positive"),object.getString("negative"),object.getString("url"));
                    // The row's update time in milliseconds serves as the dialog's version for the
                    // shown-before check.
                    long updateAt = object.getUpdatedAt().getTime();
                    showDialog(dialogConfig,updateAt);
                }
            }
        });


    }

    /**
     * Builds the dialog from the row's texts, then shows it only when its version differs from the
     * one saved when the user last accepted.
     */
    private void showDialog(final DialogConfig dialog,final long updatedAt)
    {

        DialogBuilder builder = new DialogBuilder()
                                    .setContext(appContext)
                                    .setTitle(dialog.getTitle())
                                    .setMessage(dialog.getMessage())
                                    .setPositiveLabel(dialog.getPositive())
                                    .setNegativeLabel(dialog.getNegative())
                                    .setListener(new DialogBuilder.DialogListener() {
                                        @Override
                                        public void onPositive() {
                                            Logger.e("Acepta dialogo");
                                            // Only accepting a dialog that has a url saves its
                                            // version. Declining, or accepting one without a url,
                                            // lets it show again on later runs.
                                            if (dialog.getUrl() != null && !dialog.getUrl().isEmpty()) {

                                                // commit writes synchronously, so the version is
                                                // saved before the store or URL is opened.
                                                PreferenceManager
                                                        .getDefaultSharedPreferences(appContext)
                                                        .edit()
                                                        .putLong("dialogUpdatedAt", updatedAt)
                                                        .commit();

                                                String [] url = dialog.getUrl().split("id=");
                                                if (url[0].startsWith("market://"))
                                                    IntentLauncher.openMarketDetails(appContext, url [1]);
                                                else if (url[0].startsWith("nineapps://"))
                                                    IntentLauncher.openNineApps(appContext, url [1]);
                                                else
                                                    IntentLauncher.openUrl(appContext, dialog.getUrl());


                                            }
                                        }

                                        @Override
                                        public void onNegative() {

                                        }
                                    })
                                    .build();

        // Defaults to 0 when nothing was accepted, so a dialog with any real update time is shown.
        long prefsUpdatedAt = PreferenceManager.getDefaultSharedPreferences(appContext).getLong("dialogUpdatedAt", 0);

        if (prefsUpdatedAt != updatedAt) {
            // Any exception from show or markShown is logged and swallowed, leaving startup
            // unaffected.
            try {
                builder.show();
                builder.markShown();
            } catch (Exception e) {
                Logger.e("No se pudo mostrar el dialogo");
            }
        }
    }


}
