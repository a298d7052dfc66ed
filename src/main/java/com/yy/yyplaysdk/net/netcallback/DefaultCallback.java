/*
 * An abstract NetCallback whose constructor passes null to NetCallback's; subclasses add the
 * handling.
 */
package com.yy.yyplaysdk.net.netcallback;

import com.yy.yyplaysdk.NetCallback;

/**
 * The callback of an account server request; the request sets the type its answer is parsed as.
 */
public abstract class DefaultCallback<T> extends NetCallback {

    public DefaultCallback() {
        super(null);
    }
}
