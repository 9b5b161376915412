/*
 * Builds a non-cancelable alert dialog that keeps appearing until the user accepts it once.
 * Setters fill fields in any order. Then build reads the flag dialogInitThisApp from the default
 * shared preferences and creates the AlertDialog builder only while that flag is unset. Accepting
 * stores the flag, so a later fresh DialogBuilder leaves its builder null and show does nothing.
 * resetInitFlag clears the flag and markShown sets it directly.
 */
package com.solvefen.adpps.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

/**
 * Builderclass that implements a single time dialog
 */

public class DialogBuilder {
    private Context context = null;
    private String title;
    private String message;
    private String positiveLabel;
    private String negativeLabel = null;
    private DialogListener listener = null;

    private AlertDialog.Builder builder = null;
    private SharedPreferences prefs = null;
    private boolean forced = false;

    public DialogBuilder(){}

    public DialogBuilder setContext(Context context){
        this.context = context;
        return this;
    }

    public DialogBuilder setTitle(String title){
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setPositiveLabel(String positiveLabel) {
        this.positiveLabel = positiveLabel;
        return this;
    }

    public DialogBuilder setNegativeLabel(String negativeLabel) {
        this.negativeLabel = negativeLabel;
        return this;
    }

    public DialogBuilder setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Needs setContext first, because the preferences are looked up from the context.
     */
    public DialogBuilder build(){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if(forced || !prefs.getBoolean("dialogInitThisApp", false)){

            builder = new AlertDialog.Builder(context).setCancelable(false);
            if(title!=null && !title.isEmpty())
                builder.setTitle(title);
            if(message!=null && !message.isEmpty())
                builder.setMessage(message);


            builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // commit writes synchronously, so the flag is stored before the listener runs.
                    prefs.edit().putBoolean("dialogInitThisApp", true).commit();
                    dialog.dismiss();
                    if(listener!=null)
                        listener.onPositive();
                }
            });

            // Declining leaves the flag unset, so the dialog is built again next time.
            builder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if(listener!=null)
                        listener.onNegative();
                }
            });
        }

        return this;
    }

    /**
     * With the key removed, getBoolean falls back to false, so the next build creates the dialog
     * again.
     */
    public void resetInitFlag(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("dialogInitThisApp").commit();
    }

    /**
     * Stores the same flag that accepting would, which suppresses later dialogs without showing
     * anything.
     */
    public void markShown(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("dialogInitThisApp", true).commit();
    }

    /**
     * Does nothing when build was never called, or when build found the flag already set.
     */
    public void show() {
        if (builder != null){
            builder.show();
        }
    }

    public interface DialogListener{
        void onPositive();
        void onNegative();
    }
}
