/*
 * Single-method interface through which the database holder hands out the JDb instance.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.module.db.JDb;

public interface DbProvider {

    JDb getDb();

}
