/*
 * Holds the statis-scope registries and returns the StatisService registered in the local one.
 */
package com.yy.yyplaysdk;

/**
 * @brief Service registry
 */
public class StatisServiceLocator {

    public static LocalServiceRegistry localRegistry = new LocalServiceRegistry(".statis");
    public static RemoteServiceRegistry remoteRegistry = new RemoteServiceRegistry(".statis", localRegistry);

    public static StatisService getStatisService() {
        return localRegistry.getService(StatisService.class);
    }
}
