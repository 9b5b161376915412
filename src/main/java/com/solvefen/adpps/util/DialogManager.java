/*
 * Wraps one dialog chosen by DialogType: an indeterminate, non-cancelable progress dialog for
 * SPLASH_LOADING, or a yes/no exit alert for EXIT_ALERT. The constructor and setup create the
 * dialog at once, so setup can swap in a new dialog for another context or type. The exit callback
 * is read only when YES is pressed, so setCallback may be called after creation. show and dismiss
 * act on the current dialog. dismissAfter closes it later on the main thread through
 * DismissConsumer.
 */
package com.solvefen.adpps.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Class that handles dialog creation for the API
 */
public class DialogManager {
    private DialogType type;
    private Dialog dialog;
    private ExitCallback callback;

    public DialogManager(Context context, DialogType type){
        setup(context, type);
    }

    public void setup(Context context, DialogType type){
        this.type = type;
        // Replaces the previous dialog reference without dismissing it.
        dialog = createDialog(context, type);
    }

    /**
     * Each current DialogType has a case here. A value without one would leave the dialog null,
     * and show would then only log an error.
     */
    private Dialog createDialog(Context context, DialogType type) {
        Dialog dialog = null;

        switch (type) {
            case SPLASH_LOADING:
                dialog = new ProgressDialog(context);
                ((ProgressDialog)dialog).setIndeterminate(true);
                ((ProgressDialog)dialog).setMessage("Loading...");
                ((ProgressDialog)dialog).setCancelable(false);
                break;
            case EXIT_ALERT:
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                // set message of alert dialog
                dialogBuilder.setMessage("Do you want to Exit?")
                        // the dialog is not cancelable
                        .setCancelable(false)
                        // positive button text and action
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // If onConfirm throws ClassCastException, the error is logged, the
                                // dialog is cancelled and onCancel is reported instead.
                                try {
                                    if(callback != null){
                                        callback.onConfirm();
                                    }
                                } catch (ClassCastException e) {
                                    Logger.e("Dialog error", e);
                                    dialog.cancel();
                                    if(callback != null){
                                        callback.onCancel();
                                    }
                                }
                            }
                        })
                        // negative button text and action
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Ignores the click unless the managed dialog is currently
                                // showing.
                                if(DialogManager.this.dialog == null || !DialogManager.this.dialog.isShowing()) return;
                                dialog.cancel();
                            }
                        });

                // create dialog box
                dialog = dialogBuilder.create();
                break;

        }
        return dialog;
    }

    public void setCallback(ExitCallback callback){
        this.callback = callback;
    }

    public void show(){
        if(dialog != null)
            dialog.show();
        else Logger.e("Dialogo no especificado");
    }

    /**
     * Also logs the error when the dialog exists but is not showing.
     */
    public void dismiss(){
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
        else Logger.e("Dialogo no especificado");
    }

    /**
     * after is in seconds. The dialog reference is captured now, so a later setup does not change
     * which dialog gets closed. The dismissal is moved to the main thread because the delay runs
     * off it.
     */
    public void dismissAfter(long after){
        Observable.just(dialog)
                .subscribeOn(Schedulers.newThread())
                .delay(after, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(DismissConsumer.getInstance())
                .subscribe();
    }

    public enum DialogType {
        SPLASH_LOADING,
        EXIT_ALERT
    }

    /**
     * onConfirm runs when YES is pressed; onCancel runs only when onConfirm throws
     * ClassCastException.
     */
    public interface ExitCallback {
        void onConfirm();
        void onCancel();
    }
}
