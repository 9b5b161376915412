/*
 * Supplies the ad library's keys and identifiers by implementing six of its configuration
 * interfaces in one class, so a single instance can be handed to any of them. Every method returns
 * a fixed string literal, so the class holds no state and repeated calls always give the same
 * value.
 */
package com.velreria.durga.live.wallpaper;

import com.solvefen.adpps.loader.keys.AdConfig;
import com.solvefen.adpps.loader.keys.AdKeys;
import com.solvefen.adpps.loader.keys.AdMobConfig;
import com.solvefen.adpps.loader.keys.AppIdProvider;
import com.solvefen.adpps.loader.keys.ApplicationKeyProvider;
import com.solvefen.adpps.loader.keys.AppnextConfig;

public class Claves implements AdConfig, AdMobConfig, AdKeys, AppnextConfig, ApplicationKeyProvider, AppIdProvider {
    @Override
    public String applicationKey() {
        return "YOUR_APPLICATION_KEY";
    }

    @Override
    public String clientKey() {
        return "YOUR_CLIENT_KEY";
    }

    @Override
    public String classQuery() {
        return "v3_7_9Apps";
    }

    //<editor-fold desc="GOOGLE ADMOB">
    @Override
    public String bannerKey() {
        return "YOUR_BANNER_AD_UNIT_ID";
    }

    @Override
    public String interstitialKey() {
        return "YOUR_INTERSTITIAL_AD_UNIT_ID";
    }

    //</editor-fold>

    @Override
    public String appID() {
        return "YOUR_APP_ID";
    }

    @Override
    public String developerID() {
        return "YOUR_DEVELOPER_ID";
    }

    @Override
    public String placement_id() {
        return "YOUR_PLACEMENT_ID";
    }

    //<editor-fold desc="TAPPX">
    @Override
    public String key_tappx() {
        return "YOUR_TAPPX_KEY";
    }

    @Override
    public String tapjoy_sdk_key() {
        return "YOUR_TAPJOY_SDK_KEY";
    }

    //</editor-fold>
}
