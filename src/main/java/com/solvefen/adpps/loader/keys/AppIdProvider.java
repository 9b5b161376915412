/*
 * Provider contract exposing a single string key through tapjoy_sdk_key.
 */
package com.solvefen.adpps.loader.keys;

public interface AppIdProvider {
    String tapjoy_sdk_key();
}
