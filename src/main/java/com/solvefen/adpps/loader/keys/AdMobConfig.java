/*
 * Provider contract returning the interstitial and banner keys as strings.
 */
package com.solvefen.adpps.loader.keys;

public interface AdMobConfig {
    String interstitialKey();
    String bannerKey();
}
