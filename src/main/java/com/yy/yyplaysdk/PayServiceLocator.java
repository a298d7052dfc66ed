/*
 * Holds the pay-scope service registries and looks up the pay service and pay module through them.
 */
package com.yy.yyplaysdk;

public class PayServiceLocator {

    public static LocalServiceRegistry localRegistry = new LocalServiceRegistry(".pay");
    public static RemoteServiceRegistry remoteRegistry = new RemoteServiceRegistry(".pay", localRegistry);

    public static PayService getPayService() {
        return localRegistry.getService(PayService.class);
    }

    public static PayModule getPayModule() {
        return remoteRegistry.get(PayModule.class);
    }
}
