/*
 * A single static registry, with its own local registry, for modules kept outside the per-service
 * holders.
 */
package com.yy.yyplaysdk;

/**
 * Registry of the modules that are not looked up through a service locator.
 */
public class ModuleHub {
    public static final RemoteServiceRegistry instance = new RemoteServiceRegistry("hub", new LocalServiceRegistry(".hub"));
}
