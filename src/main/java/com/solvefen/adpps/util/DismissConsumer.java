/*
 * A single shared consumer dismisses a dialog that arrives through a reactive stream, and logs an
 * error instead when the dialog is null or not showing. Any item that is not a Dialog makes the
 * cast fail.
 */
package com.solvefen.adpps.util;

import android.app.Dialog;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

final class DismissConsumer implements Consumer {
    private static final DismissConsumer INSTANCE = new DismissConsumer();

    private DismissConsumer(){}

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) throws Exception {
        Dialog dialog = (Dialog)o;
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
        else Logger.e("Dialogo no especificado");
    }
}
