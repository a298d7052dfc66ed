/*
 * A runtime-retained method marker that MPermission finds by reflection when a request is granted.
 */
package com.duowan.supersdk.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a public no-arg method of the activity that MPermission calls when the request code's permissions are granted. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionGranted {
    /**
     * Must equal the code given to addRequestCode.
     */
    int value();
}
