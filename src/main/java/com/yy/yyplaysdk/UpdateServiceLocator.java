/*
 * Holds the update-scope registries and returns the UpdateService from the local one.
 */
package com.yy.yyplaysdk;

public class UpdateServiceLocator {

    public static LocalServiceRegistry localRegistry = new LocalServiceRegistry(".update");

    public static RemoteServiceRegistry remoteRegistry = new RemoteServiceRegistry(".update", localRegistry);

    public static UpdateService getUpdateService() {
        return localRegistry.getService(UpdateService.class);
    }
}
