package com.solvefen.adpps.loader.keys;

/**
 * Provides the app ID and the developer ID
 */

public interface AdKeys {
    String appID();
    String developerID();
}
