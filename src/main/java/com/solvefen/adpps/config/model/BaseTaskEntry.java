/*
 * Names one ad network and its priority. Gson fills both fields from the config lists, getAdapter
 * turns the name into a new adapter, and compareTo lets a list sort with the lowest priority
 * first.
 */
package com.solvefen.adpps.config.model;

import com.solvefen.adpps.adapters.AdMobAdapter;
import com.solvefen.adpps.adapters.AppnextAdapter;
import com.solvefen.adpps.adapters.OutAdMobAdapter;
import com.solvefen.adpps.adapters.PreDesNetwork;
import com.solvefen.adpps.adapters.StartAppNetwork;
import com.solvefen.adpps.adapters.StartAppSplashNetwork;
import com.solvefen.adpps.adapters.StoreLoader;
import com.solvefen.adpps.adapters.TappxLoader;
import com.solvefen.adpps.ads.BaseAd;

/**
 * One network of a mediation list; lists sort by priority, the lowest first.
 */
public class BaseTaskEntry implements Comparable<BaseTaskEntry> {
    private String name;
    private int priority;

    public BaseTaskEntry(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    /**
     * @return a new adapter for the network this entry names, or null for an unknown name
     */
    public BaseAd getAdapter() {
        // The name is lower-cased before matching, so "AdMob" and "admob" pick the same adapter; a
        // null name throws here instead of reaching default.
        switch (name.toLowerCase()) {
            case "admob": return new AdMobAdapter();
            case "outadmob": return new OutAdMobAdapter();
            case "startapp": return new StartAppNetwork();
            case "splashstartapp": return new StartAppSplashNetwork();
            case "appnext": return new AppnextAdapter();
            case "tappx": return new TappxLoader();
            case "store": return new StoreLoader();
            case "predes": return new PreDesNetwork();
            default: return null;
        }
    }

    @Override
    public int compareTo(BaseTaskEntry other) {
        // Integer.compare avoids the overflow a subtraction could hit. For example, startapp at 2
        // and appnext at 1 sort as appnext, then startapp; equal priorities compare as 0.
        return Integer.compare(priority, other.priority);
    }
}
