/*
 * Stores one login record per user and game pair in a database table, with newest-first history
 * queries over it. The table controller builds composite keys "uid|game", and the object cache
 * parses that same text back into uid and game. The static helpers run every read and write
 * against DbSchema.getDatabase(). The instance methods fill a record from server login results or
 * from another record, and each of them stamps ts with the current time.
 */
package com.yy.yyplaysdk.serversdk.module.db.tables;

import com.yy.yyplaysdk.Kvo;
import com.yy.yyplaysdk.ObjectCache;
import com.yy.yyplaysdk.Logger;
import com.yy.yyplaysdk.DbSchema;
import com.yy.yyplaysdk.model.ThirdLoginInfo;
import com.yy.yyplaysdk.model.UnionUserInfo;
import com.yy.yyplaysdk.model.User;
import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.db.JDb;
import com.yy.yyplaysdk.serversdk.module.db.JDbTableController;
import com.yy.yyplaysdk.serversdk.module.db.JDbTableController.QueryRowsParams;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 用户登入资料
 *
 */

public class JLoginHistoryItem extends Kvo.DbModel {
    /**
     * Table controller whose fromProto only logs, so merging a proto leaves the model's fields as
     * they were.
     */
    public final static JDbTableController<JLoginHistoryItem> TABLE_CONTROLLER = new JDbTableController<JLoginHistoryItem>(
            JLoginHistoryItem.class, 2) {

        @Override
        public void fromProto(JDb db, JLoginHistoryItem model, Object proto) {
            Logger.info(this, "JLoginHistoryItem fromProto");
        }

        @Override
        public Object key(Object... params) {
            // Two parts become "first|second", e.g. key(1001L, "g1") gives "1001|g1". That is the
            // same text the cache loader below splits.
            return (params.length == 1) ? params[0] : (params[0].toString() + '|' + params[1]
                    .toString());
        }
    };

    /**
     * The cache turns a "uid|game" key back into a model that has only uid and game set.
     */
    public static ObjectCache buildCache() {
        return ObjectCache.create(JLoginHistoryItem.class.getName(),
                new ObjectCache.CacheLoader() {

                    @Override
                    public void cacheKWB() {
                    }

                    @Override
                    public void refreshValues(Object key,
                            Object value) {
                    }

                    /**
                     * 创建JLoginHistoryItem对象
                     * @param key "uid|game"
                     * @return Object
                     */
                    @Override
                    public Object newObject(Object key) {
                        // The '|' is quoted because split takes a regex, where a bare "|" would
                        // split between every character. For example, "1001|g1" gives ["1001",
                        // "g1"].
                        String[] fields = ((String) key).split(Pattern.quote("|"));
                        JLoginHistoryItem m = new JLoginHistoryItem();
                        // The first part must parse as a long, or Long.valueOf throws
                        // NumberFormatException. A key without '|' gives one element, so fields[1]
                        // throws.
                        m.uid = Long.valueOf(fields[0]).longValue();
                        m.game = fields[1];
                        return m;
                    }
                }
        );
    }

    public final static int PlatformState_Self_Channel = 0;
    public final static int PlatformState_UDB = 102;
    public final static int PlatformState_WEIXIN = 103;
    public final static int PlatformState_SINA = 104;
    public final static int PlatformState_QQ = 105;
    /**
     * 用户uid
     */
    @KvoAnnotation(name = "uid", dbIndex = 0, dbFlag = 2)
    public long uid;

    /**
     * 游戏appid
     */
    @KvoAnnotation(name = "game", dbIndex = 1, dbFlag = 2)
    public String game;

    /**
     * 时间戳
     */
    @KvoAnnotation(name = "ts", dbIndex = 2)
    public long ts;

    /**
     * 用户Cookie
     */
    @KvoAnnotation(name = "cookie", dbIndex = 3)
    public String cookie;

    /**
     * 登入用户昵称
     */
    @KvoAnnotation(name = "nick", dbIndex = 4)
    public String nick;

    /**
     * 用户性别
     */
    @KvoAnnotation(name = "sex", dbIndex = 5)
    public int sex;

    /**
     * 登入用户Logo
     */
    @KvoAnnotation(name = "logo", dbIndex = 6)
    public String logo;

    /**
     * 推送序号
     */
    @KvoAnnotation(name = "pushseq", dbIndex = 7)
    public int pushseq;

    /**
     * 当前的登入状态
     */
    @KvoAnnotation(name = "state", dbIndex = 8)
    public int state;
    /**
     * Named values kept next to the state field above.
     */
    public final static int State_autologin = 0;
    public final static int State_logout = 1;

    /**
     * 帐号类型
     */
    @KvoAnnotation(name = "accounttype", dbIndex = 9)
    public int accounttype;

    /**
     * http验证的cookie
     */
    @KvoAnnotation(name = "httpCookie", dbIndex = 10)
    public String httpCookie;

    /**
     * yy帐号id
     */
    @KvoAnnotation(name = "yyuid", dbIndex = 11)
    public long yyuid;

    /**
     * 是否是游客
     */
    @KvoAnnotation(name = "guest", dbIndex = 12)
    public int guest;

    /**
     * 渠道id
     */
    @KvoAnnotation(name = "channel", dbIndex = 13)
    public String channel;

    /**
     * 用户的account
     */
    @KvoAnnotation(name = "account", dbIndex = 14)
    public String account;

    /**
     * 登录名
     */
    @KvoAnnotation(name = "loginName", dbIndex = 15)
    public String loginName;

    /**
     * 登录的类型
     */
    @KvoAnnotation(name = "loginType", dbIndex = 16)
    public int loginType;

    /**
     * 实名认证的状态
     */
    @KvoAnnotation(name = "realnameState", dbIndex = 17)
    public int realnameState;

    /**
     * tuid
     */
    @KvoAnnotation(name = "tuid", dbIndex = 18)
    public String tuid;

    /**
     * 用户的手机号
     */
    @KvoAnnotation(name = "mobile", dbIndex = 19)
    public String mobile;

    /**
     * sid
     */
    @KvoAnnotation(name = "sid", dbIndex = 20)
    public String sid;

    /**
     * 平台
     */
    @KvoAnnotation(name = Kvo_loginPlatform, dbIndex = 21)
    public int loginPlatform;
    /**
     * Declared after its use in the annotation above; the compile-time constant makes that
     * allowed.
     */
    public final static String Kvo_loginPlatform =  "loginPlatform";

    public static void create(JDb db) {
        TABLE_CONTROLLER.create(db);
    }

    /**
     * 保存
     *
     * @param param JLoginHistoryItem
     */
    public static void save(JLoginHistoryItem param) {
        TABLE_CONTROLLER.save(DbSchema.getDatabase(), param);
    }

    /**
     * delete
     *
     * @param uid  用户uid
     * @param game 游戏id
     */
    public static void delete(long uid, String game) {
        // Loads the row by uid and game first and then deletes the model the lookup returns.
        delete(info(uid, game));
    }

    public static void delete(JLoginHistoryItem vo) {
        TABLE_CONTROLLER.delete(DbSchema.getDatabase(), vo);
    }

    /**
     * 读取登入资料
     *
     * @param uid  用户uid
     * @param game 游戏id
     * @return JLoginHistoryItem
     */
    public static JLoginHistoryItem info(long uid, String game) {
        // The key parts go in as uid then game, matching the "uid|game" order that the cache
        // loader parses.
        return TABLE_CONTROLLER.queryRow(DbSchema.getDatabase(), uid, game);
    }

    public static JLoginHistoryItem info(String game, User user) {
        // Uses the user's uid with game as the two key parts, in the same order as info(uid,
        // game), and also passes the User to queryTarget.
        return TABLE_CONTROLLER
                .queryTarget(DbSchema.getDatabase(), user, user.getUid(), game);
    }

    /**
     * 查询登录历史列表 查询最近登录的30个
     *
     * @return List<JLoginHistoryItem>
     */
    public static List<JLoginHistoryItem> queryLoginHistories() {
        // At most 30 rows, sorted on ts in descending order, so the most recent logins come first.
        QueryRowsParams params = QueryRowsParams.build(30,
                QueryRowsParams.QueryOrder.Desc, Kvo_ts);
        return TABLE_CONTROLLER.queryRows(DbSchema.getDatabase(), params);
    }

    /**
     * 条件查询
     *
     * @param keys   String[]
     * @param values String[]
     * @return List<JLoginHistoryItem>
     */
    public static List<JLoginHistoryItem> queryRows(String[] keys, String[] values) {
        return TABLE_CONTROLLER.queryRows(DbSchema.getDatabase(), keys, values);
    }

    public static void saveRows(List<JLoginHistoryItem> rows) {
        TABLE_CONTROLLER.saveRows(DbSchema.getDatabase(), rows);
    }


    /**
     * UnionUserInfo转为本地存储对象
     *
     * @param param UnionUserInfo
     * @return JLoginHistoryItem
     */
    public JLoginHistoryItem convert(UnionUserInfo param) {
        // Overwrites the credential and profile fields from the union login result and returns
        // this for chaining. uid, game, state and loginType are left untouched.
        this.cookie = param.getCredit();
        this.nick = param.getNickname();
        this.logo = param.getAvatar();
        this.sex = param.getGender();
        this.tuid = param.getTuid();
        this.sid = param.getSid();
        // The record is stamped as used now, which moves it to the front of queryLoginHistories.
        this.ts = System.currentTimeMillis();
        this.loginPlatform = param.getLoginPlatform();
        return this;
    }


    public boolean isGuest(){
        // Guest status comes from loginPlatform and loginType alone. The guest field is not read
        // here.
        return (this.loginPlatform == 0 && this.loginType == LoginType.LoginType_IMEI.getValue());
    }

    /**
     * ThirdLoginInfo转为本地存储对象
     *
     * @param param ThirdLoginInfo
     * @return JLoginHistoryItem
     */
    public JLoginHistoryItem convert(ThirdLoginInfo param) {
        this.cookie = param.getCredit();
        this.nick = param.getNickname();
        // account is taken from the third-party nickname as well. loginPlatform is not set here,
        // so it keeps its earlier value.
        this.account = param.getNickname();
        this.logo = param.getPortrait();
        this.sex = param.getGender();
        this.tuid = param.getTuid();
        this.sid = param.getSid();
        this.ts = System.currentTimeMillis();
        return this;
    }

    /**
     * Copies the profile fields from another record into this one and sets ts to now instead of
     * copying it. uid, game, cookie, sid, state and realnameState keep this record's values.
     */
    public void cloneRest(JLoginHistoryItem param) {
        this.nick = param.nick;
        this.sex = param.sex;
        this.logo = param.logo;
        this.pushseq = param.pushseq;
        this.accounttype = param.accounttype;
        this.httpCookie = param.httpCookie;
        this.yyuid = param.yyuid;
        this.guest = param.guest;
        this.channel = param.channel;
        this.account = param.account;
        this.loginName = param.loginName;
        this.loginType = param.loginType;
        this.tuid = param.tuid;
        this.mobile = param.mobile;
        this.ts = System.currentTimeMillis();
        this.loginPlatform = param.loginPlatform;
    }

    public final static String Kvo_uid = "uid";
    public final static String Kvo_game = "game";
    public final static String Kvo_ts = "ts";
    public final static String Kvo_cookie = "cookie";
    public final static String Kvo_nick = "nick";
    public final static String Kvo_sex = "sex";
    public final static String Kvo_logo = "logo";
    public final static String Kvo_pushseq = "pushseq";
    public final static String Kvo_state = "state";
    public final static String Kvo_accounttype = "accounttype";
    public final static String Kvo_httpCookie = "httpCookie";
    public final static String Kvo_yyuid = "yyuid";
    public final static String Kvo_guest = "guest";
    public final static String Kvo_channel = "channel";
    public final static String Kvo_account = "account";
    public final static String Kvo_loginName = "loginName";
    public final static String Kvo_loginType = "loginType";
    public final static String Kvo_realnameState = "realnameState";
    public final static String Kvo_tuid = "tuid";
    public final static String Kvo_mobile = "mobile";
    public final static String Kvo_sid = "sid";

    @Override
    public String toString() {
        // nick and cookie appear only when set; game, uid, state and loginPlatform are always
        // printed.
        StringBuilder sb = new StringBuilder(1024);

        if (this.nick != null) {
            sb.append(" (nick): ").append(this.nick);
        }

        sb.append(" (game): ").append(this.game);
        sb.append(" (uid): ").append(this.uid);
        sb.append(" (state): ").append(this.state);
        if (this.cookie != null) {
            sb.append(" (cookie): ").append(this.cookie);
        }
        sb.append("(loginPlatform):").append(this.loginPlatform);
        return sb.toString();
    }
}
