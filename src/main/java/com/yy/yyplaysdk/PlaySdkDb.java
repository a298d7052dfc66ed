/*
 * Database provider backed by one JDb file named yy_play_sdk.db; construction registers it with
 * DbHolder's registry, then opens the database through a context whose database paths point into a
 * folder under the app's files directory.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.yy.yyplaysdk.serversdk.module.db.JDb;

import java.io.File;

public class PlaySdkDb extends AppContext implements DbProvider {

    private static String dbPath;
    static {
        // Runs at class load and reads the shared context, which must be set first; any exception,
        // including one from a null context, leaves dbPath empty and the default database location
        // in use.
        File f = null;
        try {
            String path = context.getFilesDir() + File.separator + "yyplaysdk_db";
            f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            f = null;
        }
        if (f != null) {
            dbPath = f.getAbsolutePath();
        } else {
            dbPath = "";
        }
    }

    private DbScope dbScope = new DbScope();
    private JDb db;

    @Override
    public JDb getDb() {
        return db;
    }

    public PlaySdkDb() {
        // Registration comes before db is assigned, so getDb returns null until this constructor
        // finishes.
        DbHolder.dbRegistry.register(this, dbScope);
        db = new JDb(new DatabaseContext(context), "yy_play_sdk.db");
        db.open();
    }

    // Context that keeps database files under dbPath when it is set
    class DatabaseContext extends ContextWrapper {
        public DatabaseContext(Context base) {
            super(base);
        }

        @Override
        public File getDatabasePath(String name) {
            if (!TextUtils.isEmpty(dbPath)) {
                File dbfile = new File(dbPath, name);
                return dbfile;
            }
            return super.getDatabasePath(name);
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
            // Both overloads open the file at getDatabasePath(name) and pass null as the cursor
            // factory, so mode, the given factory and the error handler have no effect.
            SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
            return result;
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
            SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
            return result;
        }
    }

}
