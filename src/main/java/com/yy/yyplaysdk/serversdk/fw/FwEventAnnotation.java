/*
 * Kept at runtime so reflection can read it, and allowed on methods only; thread defaults to 0
 * when a handler sets none.
 */
package com.yy.yyplaysdk.serversdk.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a handler of the framework event named event, run on TaskScheduler thread thread
 * (0 = the poster's).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FwEventAnnotation {
    String event();

    int thread() default 0;
}
