/*
 * Wraps one private SQLite database. open() creates or opens it and, on the first open, builds
 * every J* table inside a single transaction. The package-private exec and transaction methods let
 * table controllers write through it. Every other method assumes open() has already run.
 */
package com.yy.yyplaysdk.serversdk.module.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yy.yyplaysdk.DbSchema;
import com.yy.yyplaysdk.serversdk.module.db.tables.JAppData;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.module.db.tables.JNoticeItem;
import com.yy.yyplaysdk.serversdk.module.db.tables.JOwnedItem;
import com.yy.yyplaysdk.serversdk.module.db.tables.JPayOrder;
import com.yy.yyplaysdk.serversdk.module.db.tables.JSplashConfig;
import com.yy.yyplaysdk.serversdk.module.db.tables.JStatisItem;

/**
 * The SDK's SQLite database, opened through the given context; the J* tables are created on the
 * first open.
 */
public class JDb {

    private final Context context;
    private final String name;
    /**
     * Null until open(); rawSelect, exec and the transaction methods throw NullPointerException if
     * called before it.
     */
    private SQLiteDatabase db;

    public JDb(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void open() {
        db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        // SQLite reports version 0 for a database that was never stamped, so the tables are built
        // only once; any nonzero version skips creation, whatever its value.
        if (db.getVersion() == 0) {
            // If a create throws, endTransaction runs without success and rolls the tables back,
            // and the version stays 0, so the next open tries again.
            db.beginTransaction();
            try {
                JAppData.create(this);
                JLoginHistoryItem.create(this);
                JStatisItem.create(this);
                JPayOrder.create(this);
                JNoticeItem.create(this);
                JSplashConfig.create(this);
                JOwnedItem.create(this);
                // Stamping the version in the same transaction ties it to the tables: both commit
                // or neither does.
                db.setVersion(DbSchema.VERSION);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    public Cursor rawSelect(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    void exec(String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    void beginTransaction() {
        db.beginTransaction();
    }

    /**
     * Commits only when success is true; false ends the transaction as a rollback. Each call must
     * pair with an earlier beginTransaction.
     */
    void endTransaction(boolean success) {
        if (success) {
            db.setTransactionSuccessful();
        }
        db.endTransaction();
    }
}
