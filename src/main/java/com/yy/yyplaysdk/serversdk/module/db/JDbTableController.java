/*
 * Maps a model class onto one SQLite table by reflection. The constructor picks and orders the
 * column fields once; create builds the table, save and saveRows write rows, and the query methods
 * read rows back. Reads go through a per-class object cache and are serialized on it, so two
 * lookups of the same key yield the same instance. Subclasses supply key(), which turns key values
 * into cache keys, and fromProto, which copies a message into a row.
 */
package com.yy.yyplaysdk.serversdk.module.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.yy.yyplaysdk.DbSchema;
import com.yy.yyplaysdk.Kvo;
import com.yy.yyplaysdk.ObjectCache;
import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stores a J* model class in the table named after it without the leading J. Its columns are the
 * @KvoAnnotation fields in dbIndex order, leaving out dbFlag 1 (memory only); dbFlag 2 marks the
 * primary key. Rows come back as the one cached instance per key (the class's buildCache()),
 * filled from the table when the instance is first made.
 */
public abstract class JDbTableController<T extends Kvo.DbModel> {

    /**
     * Describes one queryRows call. columns, values and operators are read by the same index, so
     * operators, when set, must be at least as long as columns.
     */
    public static class QueryRowsParams {
        public enum QueryOrder {
            Asc, Desc
        }

        public String[] columns;
        public String[] values;
        /** Comparison per column; "=" when null. */
        public String[] operators;
        /** Column per order; save order when null. */
        public String[] orderColumns;
        public QueryOrder[] orders;
        /** No limit when 0. */
        public int limit;

        /**
         * Sets only ordering and limit, with no WHERE; e.g. build(5, Desc, null) sorts by rowid
         * descending and keeps 5 rows.
         */
        public static QueryRowsParams build(int limit, QueryOrder order, String orderColumn) {
            QueryRowsParams params = new QueryRowsParams();
            params.limit = limit;
            params.orders = new QueryOrder[]{order};
            params.orderColumns = orderColumn == null ? null : new String[]{orderColumn};
            return params;
        }
    }

    private final Class<T> type;
    private final String table;
    private final List<Field> columns = new ArrayList<>();
    /**
     * Primary-key fields, a subset of columns in the same dbIndex order; key values and WHERE
     * placeholders follow this order.
     */
    private final List<Field> keys = new ArrayList<>();
    /**
     * Built lazily by cache(); cached() reads the field directly only after cache() has returned
     * it.
     */
    private ObjectCache cache;

    public JDbTableController(Class<T> type, int tableId) {
        this.type = type;
        // Drops the first character of the simple name, so JPayOrder is stored in table PayOrder.
        this.table = type.getSimpleName().substring(1);
        for (Field f : type.getDeclaredFields()) {
            KvoAnnotation annotation = f.getAnnotation(KvoAnnotation.class);
            // setAccessible lets the private fields be read and written below.
            if (annotation != null && annotation.dbFlag() != 1) {
                f.setAccessible(true);
                columns.add(f);
            }
        }
        // Sorting fixes the column order whatever order getDeclaredFields returns, which the JVM
        // does not guarantee; create, save and names all rely on it.
        Collections.sort(columns, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return a.getAnnotation(KvoAnnotation.class).dbIndex() - b.getAnnotation(KvoAnnotation.class).dbIndex();
            }
        });
        for (Field f : columns) {
            if (f.getAnnotation(KvoAnnotation.class).dbFlag() == 2) {
                keys.add(f);
            }
        }
    }

    /**
     * Called by queryTarget on the cached instance after any stored values have been loaded into
     * it.
     */
    public abstract void fromProto(JDb db, T model, Object proto);

    /**
     * Must build the same cache key from key values given in key-field order, because delete and
     * queryRows pass them that way.
     */
    public abstract Object key(Object... params);

    /**
     * Synchronized so two threads cannot each build a cache. buildCache is invoked as a public
     * static method of the model class, and any reflection failure becomes an
     * IllegalStateException.
     */
    private synchronized ObjectCache cache() {
        if (cache == null) {
            try {
                cache = (ObjectCache) type.getMethod("buildCache").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return cache;
    }

    private static String[] names(List<Field> fields) {
        String[] names = new String[fields.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = fields.get(i).getAnnotation(KvoAnnotation.class).name();
        }
        return names;
    }

    private static Object[] values(Object row, List<Field> fields) {
        Object[] values = new Object[fields.size()];
        try {
            for (int i = 0; i < values.length; i++) {
                values[i] = fields.get(i).get(row);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Object read(Field f, Cursor c) {
        int i = c.getColumnIndex(f.getAnnotation(KvoAnnotation.class).name());
        Class<?> t = f.getType();
        // Null is checked first, so a NULL column returns null instead of 0 or another default
        // from the typed getters.
        if (c.isNull(i)) {
            return null;
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        } else if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        }
        // Every other field type, String included, is read as text.
        return c.getString(i);
    }

    private void fill(T row, Cursor c) {
        try {
            for (Field f : columns) {
                Object value = read(f, c);
                // A NULL read into a primitive field is skipped, which leaves its current value,
                // because Field.set cannot store null into a primitive.
                if (value != null || !f.getType().isPrimitive()) {
                    f.set(row, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cached instance of key; a new one is filled from c, or from its row when c is null. */
    private T cached(JDb db, Object key, Cursor c) {
        // Holding the cache lock across find, create and fill means a second thread asking for the
        // same key waits, then finds the filled instance instead of making another.
        synchronized (cache()) {
            T row = type.cast(cache.find(key));
            if (row == null) {
                row = type.cast(cache.create(key));
                if (c != null) {
                    fill(row, c);
                } else {
                    // The lookup uses the key fields of the instance just made, so cache.create
                    // must set them from key.
                    Object[] keyValues = values(row, keys);
                    String[] args = new String[keyValues.length];
                    for (int i = 0; i < args.length; i++) {
                        // Each key value is bound to its placeholder as text.
                        args[i] = String.valueOf(keyValues[i]);
                    }
                    Cursor one = db.rawSelect("SELECT * FROM " + table + DbSchema.buildWhereClause(names(keys)), args);
                    try {
                        // With no stored row, the instance keeps the values create gave it and is
                        // still cached and returned.
                        if (one.moveToFirst()) {
                            fill(row, one);
                        }
                    } finally {
                        one.close();
                    }
                }
            }
            return row;
        }
    }

    public void create(JDb db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        for (Field f : columns) {
            Class<?> t = f.getType();
            // String becomes TEXT, float and double become REAL, and every other type becomes
            // INTEGER.
            String sqlType = t == String.class ? "TEXT"
                    : t == float.class || t == Float.class || t == double.class || t == Double.class ? "REAL" : "INTEGER";
            sql.append(f.getAnnotation(KvoAnnotation.class).name()).append(' ').append(sqlType).append(", ");
        }
        // The key fields form one composite key; e.g. key fields uid and appId give "PRIMARY KEY
        // (uid,appId)".
        sql.append("PRIMARY KEY (").append(TextUtils.join(",", names(keys))).append("))");
        db.exec(sql.toString(), new Object[0]);
    }

    public void save(JDb db, T row) {
        // Names and values come from the same sorted list, so each placeholder lines up with its
        // value.
        db.exec(DbSchema.buildInsertSql(table, names(columns)), values(row, columns));
    }

    public void saveRows(JDb db, List<T> rows) {
        // done is set only after every save returns, so one failing row rolls back the whole
        // batch.
        boolean done = false;
        db.beginTransaction();
        try {
            for (T row : rows) {
                save(db, row);
            }
            done = true;
        } finally {
            db.endTransaction(done);
        }
    }

    /** Deletes the row and drops its cached instance, so the key reads as new afterwards. */
    public void delete(JDb db, T row) {
        Object[] keyValues = values(row, keys);
        // Key values bind in the same order as the key names in the WHERE clause.
        db.exec("DELETE FROM " + table + DbSchema.buildWhereClause(names(keys)), keyValues);
        // Without this removal, a later queryRow would return the old instance instead of a fresh
        // one.
        cache().remove(key(keyValues));
    }

    /** Never null: the cached instance of the key, filled from its row if there is one. */
    public T queryRow(JDb db, Object... keyParts) {
        // The key parts go through key(), so they must be in the order key() expects.
        return cached(db, key(keyParts), null);
    }

    /** queryRow, then fromProto on the row. */
    public T queryTarget(JDb db, Object proto, Object... keyParts) {
        T row = queryRow(db, keyParts);
        fromProto(db, row, proto);
        return row;
    }

    public List<T> queryRows(JDb db, QueryRowsParams params) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table);
        // E.g. columns {"uid","time"} with operators {"=",">"} gives " WHERE uid=? AND time>?",
        // bound from values in the same order.
        for (int i = 0; params.columns != null && i < params.columns.length; i++) {
            sql.append(i == 0 ? " WHERE " : " AND ").append(params.columns[i])
                    .append(params.operators == null ? "=" : params.operators[i]).append('?');
        }
        for (int i = 0; params.orders != null && i < params.orders.length; i++) {
            // Falls back to rowid for every order when orderColumns is null.
            sql.append(i == 0 ? " ORDER BY " : ", ").append(params.orderColumns == null ? "rowid" : params.orderColumns[i])
                    .append(params.orders[i] == QueryRowsParams.QueryOrder.Desc ? " DESC" : " ASC");
        }
        // A limit of 0 or less adds no LIMIT.
        if (params.limit > 0) {
            sql.append(" LIMIT ").append(params.limit);
        }
        List<T> rows = new ArrayList<>();
        Cursor c = db.rawSelect(sql.toString(), params.values);
        try {
            while (c.moveToNext()) {
                // The key values are read from the current row to find or make its cached
                // instance.
                Object[] keyValues = new Object[keys.size()];
                for (int i = 0; i < keyValues.length; i++) {
                    keyValues[i] = read(keys.get(i), c);
                }
                // Passing the cursor fills only new instances; an instance already in the cache is
                // returned as it is, not refreshed from this row.
                rows.add(cached(db, key(keyValues), c));
            }
        } finally {
            c.close();
        }
        return rows;
    }

    /** Rows whose columns equal the values. */
    public List<T> queryRows(JDb db, String[] columns, String[] values) {
        // With no orders and no limit, every matching row is returned in the table's natural
        // order.
        QueryRowsParams params = new QueryRowsParams();
        params.columns = columns;
        params.values = values;
        return queryRows(db, params);
    }
}
