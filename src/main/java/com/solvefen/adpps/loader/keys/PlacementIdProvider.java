/*
 * Provider contract exposing a single string key through tapjoy_sdk_key_out.
 */
package com.solvefen.adpps.loader.keys;

public interface PlacementIdProvider {
    String tapjoy_sdk_key_out();
}
