/*
 * Static helpers for SQL text and database names: a placeholder table filled once at class load
 * feeds buildInsertSql, buildWhereClause joins equality tests, and getDatabase reaches the JDb
 * through DbHolder's provider.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.module.db.JDb;

public class DbSchema {

    public static final int VERSION = 1;
    // PLACEHOLDERS[n] holds "(?,...,?)" with n markers
    public static String[] PLACEHOLDERS = null;

    static {
        // Index 0 stays null, so only indexes 1 to 62 hold groups; the loop writes PLACEHOLDERS[1]
        // = "(?)", then PLACEHOLDERS[2] = "(?,?)", and so on.
        PLACEHOLDERS = new String[63];
        StringBuilder builder = new StringBuilder();
        builder.append("(?");
        for (int i = 1; i < PLACEHOLDERS.length; i++) {
            PLACEHOLDERS[i] = builder.toString() + ")";
            builder.append(",?");
        }
    }

    public static String getMoreDatacenterDbName() {
        return StringUtil.concat("xgame_sdk_more_datacenter_v(", VERSION, ")", ".db");
    }

    public static String getDatacenterDbName(long npid) {
        return StringUtil.concat("xgame_sdk_datacenter_v(", VERSION, ")", npid, ".db");
    }

    public static JDb getDatabase() {
        return DbHolder.getDb().getDb();
    }

    public static String buildWhereClause(String[] fields) {
        StringBuilder builder = new StringBuilder();
        // fields must not be empty; ["a","b"] gives " WHERE a=? AND b=?".
        builder.append(" WHERE ").append(fields[0]).append("=?");
        if (fields.length > 1) {
            for (int i = 1; i < fields.length; i++) {
                builder.append(" AND ").append(fields[i]).append("=?");
            }
        }
        return builder.toString();
    }

    public static String buildInsertSql(String tableName, String[] fields) {
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT OR REPLACE INTO ").append(tableName).append(" ");
        builder.append("(" + fields[0]);
        for (int i = 1; i < fields.length; i++) {
            builder.append(",").append(fields[i]);
        }
        // The placeholder count matches the column count, so fields needs 1 to 62 entries.
        builder.append(") VALUES ").append(PLACEHOLDERS[fields.length]);
        return builder.toString();
    }

}
