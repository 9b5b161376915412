/*
 * Provider contract exposing a single string placement identifier through placement_id.
 */
package com.solvefen.adpps.loader.keys;

public interface AppnextConfig {
    String placement_id();
}
