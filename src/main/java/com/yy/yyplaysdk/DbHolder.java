/*
 * Static wiring for the database provider: dbRegistry is built over dbFactory, and getDb looks up
 * the DbProvider service in dbFactory.
 */
package com.yy.yyplaysdk;

public class DbHolder {

    public static LocalServiceRegistry dbFactory = new LocalServiceRegistry(".db");
    public static RemoteServiceRegistry dbRegistry = new RemoteServiceRegistry("db", dbFactory);

    public static DbProvider getDb() {
        return dbFactory.getService(DbProvider.class);
    }

}
