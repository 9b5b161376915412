/*
 * Provider contract returning application key, client key and class query strings.
 */
package com.solvefen.adpps.loader.keys;

public interface AdConfig {
    String applicationKey();
    String clientKey();
    String classQuery();
}
