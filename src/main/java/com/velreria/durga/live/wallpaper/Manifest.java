/*
 * Holds a permission name as a string constant for code references.
 */
package com.velreria.durga.live.wallpaper;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.velreria.durga.live.wallpaper.permission.C2D_MESSAGE";
    }
}
