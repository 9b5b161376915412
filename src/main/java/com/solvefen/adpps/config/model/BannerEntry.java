/*
 * A banner network in the mediation list; it adds nothing to BaseTaskEntry.
 */
package com.solvefen.adpps.config.model;

public class BannerEntry extends BaseTaskEntry {
    public BannerEntry(String name, int priority) {
        super(name, priority);
    }
}
