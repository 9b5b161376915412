/*
 * Callbacks an ad source fires as its ad loads, shows, closes or fails.
 */
package com.solvefen.adpps.ad;

public interface AdCallback {

    void onLoaded();

    void onClosed();

    void onShown();

    void onFailed();
}
