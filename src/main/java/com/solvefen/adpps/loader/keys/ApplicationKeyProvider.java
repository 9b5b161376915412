/*
 * Provider contract exposing a single string key through key_tappx.
 */
package com.solvefen.adpps.loader.keys;

public interface ApplicationKeyProvider {
    String key_tappx();
}
