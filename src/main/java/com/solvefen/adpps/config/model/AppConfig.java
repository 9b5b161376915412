package com.solvefen.adpps.config.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's ad configuration as the backend stores it: the mediation lists for interstitials,
 * banners and out-of-app tasks, the settings, and the store packages to promote.
 */
public class AppConfig {
    private List<InterstitialEntry> interstitials;
    private List<BannerEntry> banners;
    private List<BaseTaskEntry> baseTasks;
    private AppSettings settings;
    private List<String> storePub;

    public List<InterstitialEntry> getInterstitials() {
        return interstitials;
    }

    public List<BannerEntry> getBanners() {
        return banners;
    }

    public List<BaseTaskEntry> getBaseTasks() {
        return baseTasks;
    }

    public AppSettings getSettings() {
        return settings;
    }

    public List<String> getStorePub() {
        return storePub;
    }

    /**
     * Used when neither the backend nor a stored copy answers: AdMob, then StartApp.
     */
    public static AppConfig defaultConfig() {
        AppConfig config = new AppConfig();
        config.interstitials = new ArrayList<>(Arrays.asList(
                new InterstitialEntry("admob", 1), new InterstitialEntry("startapp", 2)));
        config.banners = new ArrayList<>(Arrays.asList(
                new BannerEntry("admob", 1), new BannerEntry("startapp", 2)));
        config.baseTasks = new ArrayList<BaseTaskEntry>(Arrays.asList(new BaseTaskEntry("outadmob", 1)));
        config.settings = new AppSettings(true, true, 3, 60);
        return config;
    }
}
