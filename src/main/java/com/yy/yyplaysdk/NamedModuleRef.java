/*
 * Holds a name, which starts as "data", and a weak reference to an AppContext, so this object does
 * not keep that context from being collected.
 */
package com.yy.yyplaysdk;

import java.lang.ref.WeakReference;

public class NamedModuleRef extends Kvo.DbModel {
    
    protected static final String DEFAULT_NAME = "data";
    protected String name = DEFAULT_NAME;
    /**
     * Starts as an empty weak reference, so get() yields null until setModule is called.
     */
    protected WeakReference<AppContext> moduleRef = new WeakReference<AppContext>(null);

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setModule(AppContext module) {
        moduleRef = new WeakReference<AppContext>(module);
    }

}
