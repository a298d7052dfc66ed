/*
 * Kept at runtime so StateObserver can read it with getAnnotation. Every element except name has a
 * default, so a method that sets only name gets targetClass Object and binds to any model
 * observed.
 */
package com.yy.yyplaysdk.serversdk.fw.kvo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a model field: the name it is observed by and, in a J* table, its column index and flag
 * (2 = primary key, 1 = memory only). On an observer method: the name it observes, the model class
 * a StateObserver binds it to and the TaskScheduler thread it runs on (0 = the caller's).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface KvoAnnotation {
    String name();

    Class<?> targetClass() default Object.class;

    int thread() default 0;

    int dbIndex() default 0;

    int dbFlag() default 0;
}
