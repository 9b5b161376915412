package com.solvefen.adpps.external;

import android.content.Context;

/**
 * Key provider registered by apps whose keys are not compiled into a class of their own;
 * AdConfigs builds it with the context it was asked from.
 */
public class ExtCodes {
    private final Context context;

    public ExtCodes(Context context) {
        this.context = context;
    }
}
