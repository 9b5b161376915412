package com.solvefen.adpps.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on the Application class: clazz is the key provider that AdConfigs instantiates, logging
 * switches the logger and the HTTP log on, and tags are the app's tags for the promo queries.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Register {
    Class clazz();
    boolean logging() default false;
    String[] tags() default {};
}
