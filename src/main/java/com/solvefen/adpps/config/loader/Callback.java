/*
 * Result channel for the loaders, which call onSuccess or onError once per request.
 */
package com.solvefen.adpps.config.loader;

import com.solvefen.adpps.exception.AdError;

public interface Callback {
    void onSuccess(Object object);
    void onError(AdError error);
}
