/*
 * Method annotation kept at run time, so reflection can read each handler's cmd, opMsg, thread and
 * priority.
 */
package com.yy.yyplaysdk.serversdk.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a handler of the local protocol message cmd (group) / opMsg (sub), run on TaskScheduler
 * thread thread (0 = the poster's); handlers of one message run in descending priority.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LocalProtoAnnotation {
    int cmd();

    int opMsg();

    int thread() default 0;

    /**
     * An unset priority is 2, so a handler marked 3 runs before it.
     */
    int priority() default 2;
}
