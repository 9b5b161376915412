/*
 * Holds the global ad switches and numbers from the config's settings object. Gson fills the
 * fields by name, so the JSON keys must match them exactly, as the defaultConfig values true,
 * true, 3, 60 do.
 */
package com.solvefen.adpps.config.model;

public class AppSettings {
    private boolean enableBanner;
    private boolean enableInters;
    private int limit;
    private int refreshMinutes;

    public AppSettings(boolean enableBanner, boolean enableInters, int limit, int refreshMinutes) {
        this.enableBanner = enableBanner;
        this.enableInters = enableInters;
        this.limit = limit;
        this.refreshMinutes = refreshMinutes;
    }

    public boolean getEnableBanner() {
        return enableBanner;
    }

    public boolean getEnableInters() {
        return enableInters;
    }

    public int getLimit() {
        return limit;
    }

    public int getRefreshMinutes() {
        return refreshMinutes;
    }
}
