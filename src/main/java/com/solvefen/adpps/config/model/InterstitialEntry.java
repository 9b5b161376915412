/*
 * An interstitial network entry, ordered and resolved to an adapter like BaseTaskEntry.
 */
package com.solvefen.adpps.config.model;

public class InterstitialEntry extends BaseTaskEntry {
    public InterstitialEntry(String name, int priority) {
        super(name, priority);
    }
}
