package com.solvefen.adpps.ad.model;

/**
 * One promoted app: its ad page, its package, and the flags and priority it has on the backend.
 */
public class AdItem {
    private String url;
    private String packageName;
    private boolean activo;
    private boolean ignoreTag;
    private int priority;

    public AdItem(String url, String packageName, boolean activo, boolean ignoreTag, int priority) {
        this.url = url;
        this.packageName = packageName;
        this.activo = activo;
        this.ignoreTag = ignoreTag;
        this.priority = priority;
    }

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }
}
