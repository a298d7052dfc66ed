/*
 * Stores owned accounts, each row keyed by a single long guid, and fills them from User objects.
 * Because the controller returns a one-part key unchanged, the boxed Long guid itself becomes the
 * key, which the cache loader casts straight back. The static helpers run reads, writes and
 * history queries against DbSchema.getDatabase(). convert copies login data into an existing model
 * but never sets guid, so the caller sets it.
 */
package com.yy.yyplaysdk.serversdk.module.db.tables;

import android.text.TextUtils;

import com.yy.yyplaysdk.Kvo;
import com.yy.yyplaysdk.ObjectCache;
import com.yy.yyplaysdk.DbSchema;
import com.yy.yyplaysdk.model.User;
import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;
import com.yy.yyplaysdk.serversdk.module.db.JDb;
import com.yy.yyplaysdk.serversdk.module.db.JDbTableController;
import com.yy.yyplaysdk.serversdk.module.db.JDbTableController.QueryRowsParams;

import java.util.List;

/**
 * 拥有帐号对象存储
 *
 */
public class JOwnedItem extends Kvo.DbModel {

    public final static JDbTableController<JOwnedItem> TABLE_CONTROLLER = new JDbTableController<JOwnedItem>(
            JOwnedItem.class, 7) {

        // Empty here, so merging a proto leaves every field unchanged.
        @Override
        public void fromProto(JDb db, JOwnedItem model, Object proto) {
        }

        @Override
        public Object key(Object... params) {
            // info(guid) passes one part, so the boxed Long goes through as the key unchanged.
            // Joined "a|b" text arises only when two parts are given.
            return (params.length == 1) ? params[0] : (params[0].toString() + '|' + params[1]
                    .toString());
        }
    };

    public static ObjectCache buildCache() {
        return ObjectCache.create(JOwnedItem.class.getName(),
                new ObjectCache.CacheLoader() {

                    @Override
                    public void cacheKWB() {
                    }

                    @Override
                    public void refreshValues(Object key, Object value) {
                    }

                    /**
                     * 创建JOwnedItem对象
                     * @param key guid
                     * @return Object
                     */
                    @Override
                    public Object newObject(Object key) {
                        JOwnedItem m = new JOwnedItem();
                        // The key has to be a Long, since any other type, such as a String, fails
                        // this cast.
                        m.guid = ((Long) key).longValue();
                        return m;
                    }
                }
        );
    }

    /**
     * 拥有帐号id
     */
    @KvoAnnotation(name = "guid", dbIndex = 0, dbFlag = 2)
    public long guid;

    /**
     * uid
     */
    @KvoAnnotation(name = "uid", dbIndex = 1)
    public long uid;

    /**
     * 帐号
     */
    @KvoAnnotation(name = "account", dbIndex = 2)
    public String account;

    /**
     * 帐号授权Token
     */
    @KvoAnnotation(name = "cookie", dbIndex = 3)
    public String cookie;

    /**
     * 帐号类型
     */
    @KvoAnnotation(name = "accountType", dbIndex = 4)
    public int accountType;

    /**
     * 帐号有关联手机号
     */
    @KvoAnnotation(name = "mobile", dbIndex = 5)
    public String mobile;

    /**
     * 创建该对象的时间戳
     */
    @KvoAnnotation(name = "ts", dbIndex = 6)
    public long ts;

    /**
     * Column names matching the KvoAnnotation names, for use as keys in queryRows.
     */
    public final static String Kvo_guid = "guid";
    public final static String Kvo_uid = "uid";
    public final static String Kvo_account = "account";
    public final static String Kvo_cookie = "cookie";
    public final static String Kvo_accountType = "accountType";
    public final static String Kvo_mobile = "mobile";
    public final static String Kvo_ts = "ts";

    public static void create(JDb db) {
        TABLE_CONTROLLER.create(db);
    }

    /**
     * Save
     * @param vo JOwnedItem
     */
    public static void save(JOwnedItem vo) {
        TABLE_CONTROLLER.save(DbSchema.getDatabase(), vo);
    }

    /**
     * delete
     * @param guid 拥有帐号ID
     */
    public static void delete(long guid) {
        // Loads the row by guid first, then deletes the model that the lookup returns.
        delete(info(guid));
    }

    public static void delete(JOwnedItem vo) {
        TABLE_CONTROLLER.delete(DbSchema.getDatabase(), vo);
    }

    /**
     * 读取帐号拥有信息
     * @param guid 拥有帐号id
     * @return JOwnedItem
     */
    public static JOwnedItem info(long guid) {
        return TABLE_CONTROLLER.queryRow(DbSchema.getDatabase(), guid);
    }

    /**
     * 条件查询
     * @param keys String[]
     * @param values String[]
     * @return List<JOwnedItem>
     */
    public static List<JOwnedItem> queryRows(String[] keys, String[] values) {
        return TABLE_CONTROLLER.queryRows(DbSchema.getDatabase(), keys, values);
    }

    /**
     *  User转为本地存储对象
     */
    public JOwnedItem convert(User p) {
        uid = p.getUid();
        account = p.getAccount();
        cookie = p.getCookie();
        // When the user has no cookie (null or empty), the token is stored in its place.
        if (TextUtils.isEmpty(cookie)) {
            cookie = p.getToken();
        }
        accountType = p.getAccountType();
        mobile = p.getMobile();
        // A null or empty mobile is stored as "", so the column is never left null by this method.
        if (TextUtils.isEmpty(mobile)) {
            mobile = "";
        }
        // guid is not set here, so the caller has to assign it before saving for the row to have
        // its key.
        ts = System.currentTimeMillis();
        return this;
    }


    /**
     * 查询登录历史列表 最多10个
     *
     * @return List<JOwnedItem>
     */
    public static List<JOwnedItem> queryLoginHistories() {
        // At most 10 rows in descending order. The order column passed is null, which leaves the
        // column choice to QueryRowsParams.build.
        QueryRowsParams params = QueryRowsParams.build(10,
                QueryRowsParams.QueryOrder.Desc, null);
        return TABLE_CONTROLLER.queryRows(DbSchema.getDatabase(), params);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(1024);

        // account, cookie and mobile are printed only when they are non-null, while uid, guid and
        // accountType are always printed.
        if (this.account != null) {
            sb.append(" (account): ").append(this.account);
        }

        sb.append(" (uid): ").append(this.uid);
        sb.append(" (guid): ").append(this.guid);
        if (this.cookie != null) {
            sb.append(" (cookie): ").append(this.cookie);
        }
        sb.append(" (accountType):").append(this.accountType);
        if (this.mobile != null) {
            sb.append(" (mobile):").append(this.mobile);
        }
        return sb.toString();
    }
}
