/*
 * Keeps the login module's two registries as static fields: the local one serves the LoginService
 * implementation and the remote one the LoginState model. Both lookups return null until a module
 * has registered.
 */
package com.yy.yyplaysdk;

/**
 * Where the login service and its model are found; AccountLoginManager registers itself on
 * instance.
 */
public class LoginHistoryManager {

    public static LocalServiceRegistry localRegistry = new LocalServiceRegistry(".login");
    public static RemoteServiceRegistry instance = new RemoteServiceRegistry(".login", localRegistry);

    public static LoginService getInstance() {
        return localRegistry.getService(LoginService.class);
    }

    public static LoginState getLoginState() {
        return instance.get(LoginState.class);
    }
}
