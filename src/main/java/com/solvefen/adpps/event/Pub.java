package com.solvefen.adpps.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on an activity that calls ADpps.build: main marks the first screen, banner is the id of its
 * banner LinearLayout (0 for none), muteInter shows no interstitial and forcePub shows one at once.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Pub {
    boolean main() default false;
    int banner() default 0;
    boolean muteInter() default false;
    boolean forcePub() default false;
}
