/*
 * Stores statistics report rows keyed by xgame and the long xts, with static save, delete and
 * lookup helpers on DbSchema.getDatabase(). key() joins the two key parts with "|", and the
 * buildCache loader splits them back, so both depend on the order xgame then xts. Rows are read in
 * two ways. queryStatis() returns the latest batch in descending xts order. queryStatis(long)
 * reads forward, in ascending order, from a given xts value.
 */
package com.yy.yyplaysdk.serversdk.module.db.tables;

import com.yy.yyplaysdk.DbSchema;
import com.yy.yyplaysdk.Kvo;
import com.yy.yyplaysdk.ObjectCache;
import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;
import com.yy.yyplaysdk.serversdk.module.db.JDb;
import com.yy.yyplaysdk.serversdk.module.db.JDbTableController;

import java.util.List;
import java.util.regex.Pattern;

public class JStatisItem extends Kvo.DbModel {
    @KvoAnnotation(name = Kvo_xgame, dbIndex = 0, dbFlag = 2)
    public String xgame;
    @KvoAnnotation(name = Kvo_xts, dbIndex = 1, dbFlag = 2)
    public long xts;

    @KvoAnnotation(name = Kvo_xuid, dbIndex = 2)
    public long xuid;
    @KvoAnnotation(name = Kvo_xkey, dbIndex = 3)
    public String xkey;
    @KvoAnnotation(name = Kvo_xreport, dbIndex = 4)
    public String xreport;
    @KvoAnnotation(name = Kvo_xcookie, dbIndex = 5)
    public String xcookie;
    @KvoAnnotation(name = Kvo_xchannel, dbIndex = 6)
    public String xchannel;
    @KvoAnnotation(name = Kvo_encrypt, dbIndex = 7)
    public int encrypt;
    @KvoAnnotation(name = Kvo_appid, dbIndex = 8)
    public String appid;

    public static final String Kvo_xgame = "xgame";
    public static final String Kvo_xts = "xts";

    public static final String Kvo_xuid = "xuid";
    public static final String Kvo_xkey = "xkey";
    public static final String Kvo_xreport = "xreport";
    public static final String Kvo_xcookie = "xcookie";
    public static final String Kvo_xchannel = "xchannel";
    public static final String Kvo_encrypt = "encrypt";
    public static final String Kvo_appid = "appid";

    public static final JDbTableController<JStatisItem> TABLE_CONTROLLER = new JDbTableController<JStatisItem>(JStatisItem.class, 3) {

        @Override
        public void fromProto(JDb db, JStatisItem object, Object param) {

        }

        @Override
        public Object key(Object... values) {
            // | 一般不会用于id
            return values.length == 1 ? values[0] : values[0].toString() + "|" + values[1].toString();
        }
    };

    public static void create(JDb db) {
        TABLE_CONTROLLER.create(db);
    }

    public static void save(JStatisItem object) {
        TABLE_CONTROLLER.save(DbSchema.getDatabase(), object);
    }

    public static void delete(String xgame, long ts) {
        // Loads the row for this key pair, then deletes that object.
        delete(info(xgame, ts));
    }

    public static void delete(JStatisItem object) {
        TABLE_CONTROLLER.delete(DbSchema.getDatabase(), object);
    }

    public static JStatisItem info(String xgame, long ts) {
        return TABLE_CONTROLLER.queryRow(DbSchema.getDatabase(), xgame, ts);
    }

    public static List<JStatisItem> queryStatis() {
        // Builds params with a limit of 100, descending order and the xts column.
        JDbTableController.QueryRowsParams params = JDbTableController.QueryRowsParams.build(100,
                JDbTableController.QueryRowsParams.QueryOrder.Desc,
                JStatisItem.Kvo_xts);
        return TABLE_CONTROLLER.queryRows(DbSchema.getDatabase(), params);
    }

    public static List<JStatisItem> queryStatis(long ts) {
        // The strict ">" means that passing the largest xts already read returns only newer rows.
        // For example ts = 1234 gives rows with xts of 1235 or more, in ascending xts order, up to
        // 1000 at a time.
        JDbTableController.QueryRowsParams params = new JDbTableController.QueryRowsParams();
        params.columns = new String[]{
                JStatisItem.Kvo_xts,
        };
        params.operators = new String[] {
                ">",
        };
        params.values = new String[]{
                String.valueOf(ts),
        };
        params.limit = 1000;
        params.orders = new JDbTableController.QueryRowsParams.QueryOrder[] {
                JDbTableController.QueryRowsParams.QueryOrder.Asc
        };
        params.orderColumns = new String[] {
                JStatisItem.Kvo_xts
        };
        return TABLE_CONTROLLER.queryRows(DbSchema.getDatabase(), params);
    }

    public static ObjectCache buildCache() {

        ObjectCache.CacheLoader loader = new ObjectCache.CacheLoader() {
            @Override
            public void cacheKWB() {
            }

            @Override
            public Object newObject(Object key) {
                // The separator is quoted because split takes a regex. For example "g1|1234" gives
                // xgame "g1" and xts 1234. A key with no "|" throws
                // ArrayIndexOutOfBoundsException, and a non-numeric second part throws
                // NumberFormatException.
                String[] arrays = ((String) key).split(Pattern.quote("|"));
                JStatisItem object = new JStatisItem();
                object.xgame = arrays[0];
                object.xts = Long.valueOf(arrays[1]);
                return object;
            }

            @Override
            public void refreshValues(Object key, Object value) {
            }
        };
        return ObjectCache.create(JStatisItem.class.getName(), loader);
    }
}
