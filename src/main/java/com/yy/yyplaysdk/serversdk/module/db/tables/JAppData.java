/*
 * Holds one app's runtime settings as a database model, keyed by appId, along with two report
 * intervals that are shared statically. Incoming LocalAppData messages are merged into a model by
 * the table controller's fromProto. The static helpers read, save and delete rows through the
 * controller against DbSchema.getDatabase(). The interval setters persist each new value through
 * KeyProvider and then push both intervals to the statistics service.
 */
package com.yy.yyplaysdk.serversdk.module.db.tables;

import com.yy.yyplaysdk.KeyProvider;
import com.yy.yyplaysdk.Kvo;
import com.yy.yyplaysdk.ObjectCache;
import com.yy.yyplaysdk.DbSchema;
import com.yy.yyplaysdk.StatisServiceLocator;
import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;
import com.yy.yyplaysdk.serversdk.module.db.JDb;
import com.yy.yyplaysdk.serversdk.module.db.JDbTableController;
import com.yy.yyplaysdk.serversdk.protocol.LocalAppData;

/**
 * 程序运行时状态数据存储
 *
 */
public class JAppData extends Kvo.DbModel {

    /**
     * Table controller for this model: it merges LocalAppData messages into a row and builds
     * lookup keys from one or two parts.
     */
    public final static JDbTableController<JAppData> TABLE_CONTROLLER = new JDbTableController<JAppData>(
            JAppData.class, 1) {

        @Override
        public void fromProto(JDb db, JAppData model, Object proto) {
            // The proto must be a LocalAppData; any other type fails this cast with a
            // ClassCastException.
            final LocalAppData param = (LocalAppData) proto;
            // Each field is written only when the message carries it, so a null in the message
            // leaves the stored value unchanged rather than clearing it.
            if (param.appKey != null) {
                model.setValue(Kvo_appKey, param.appKey);
            }
            if (param.packageName != null) {
                model.setValue(Kvo_packageName, param.packageName);
            }
            if (param.channel != null) {
                model.setValue(Kvo_channel, param.channel);
            }
            if (param.versionName != null) {
                model.setValue(Kvo_versionName, param.versionName);
            }
            if (param.versionCode != null) {
                model.setValue(Kvo_versionCode, param.versionCode);
            }
            if (param.orientation != null) {
                model.setValue(Kvo_orientation, param.orientation);
            }
            if (param.serverId != null) {
                model.setValue(Kvo_serverId, param.serverId);
            }
            if (param.role != null) {
                model.setValue(Kvo_role, param.role);
            }
            if (param.level != null) {
                model.setValue(Kvo_level, param.level);
            }
            if (param.fullscreen != null) {
                model.setValue(Kvo_fullscreen, param.fullscreen);
            }
            if (param.proxyVer != null) {
                model.setValue(Kvo_proxyVer, param.proxyVer);
            }
            if (param.proxyVersionName != null) {
                model.setValue(Kvo_proxyVersionName,param.proxyVersionName);
            }
        }

        @Override
        public Object key(Object... params) {
            // A single part is used as the key as it is, e.g. key("app1") gives "app1". Two parts
            // are joined with '|', e.g. key(7, "x") gives "7|x". Any parts after the second are
            // ignored.
            return (params.length == 1) ? params[0] : (params[0].toString() + '|' + params[1]
                    .toString());
        }
    };

    private final static String KEY_REPORT_INTERVAL = "__key_report_interval";
    private final static String KEY_REPORT_SYNC_INTERVAL = "__key_report_sync_interval";
    /**
     * Both intervals are read once, when the class loads, from KeyProvider, and fall back to 30
     * when nothing is stored. After that only the setters below change them.
     */
    public static long reportInterval = Long
            .valueOf(KeyProvider.get(KEY_REPORT_INTERVAL, "30"));
    public static long reportSyncFileInterval = Long
            .valueOf(KeyProvider.get(KEY_REPORT_SYNC_INTERVAL, "30"));

    /**
     * Builds the object cache for this class. The cache creates an empty model for a key, filling
     * in only appId.
     */
    public static ObjectCache buildCache() {
        return ObjectCache.create(JAppData.class.getName(),
                new ObjectCache.CacheLoader() {

                    @Override
                    public void cacheKWB() {
                    }

                    @Override
                    public void refreshValues(Object key, Object value) {
                    }

                    /**
                     * 创建JAppData对象
                     */
                    @Override
                    public Object newObject(Object key) {
                        final JAppData m = new JAppData();
                        // The cache key must be the appId String; this cast is the only field the
                        // new model gets.
                        m.appId = (String) key;
                        return m;
                    }
                });
    }

    /**
     * 应用id
     */
    @KvoAnnotation(name = "appId", dbIndex = 0, dbFlag = 2)
    public String appId;
    /**
     * 对应报文中的appkey
     */
    @KvoAnnotation(name = "appKey", dbIndex = 1)
    public String appKey;
    /**
     * 对应报文中的packagename
     */
    @KvoAnnotation(name = "packageName", dbIndex = 2)
    public String packageName;
    /**
     * 渠道id
     */
    @KvoAnnotation(name = "channel", dbIndex = 3)
    public String channel;
    /**
     * 版本号
     */
    @KvoAnnotation(name = "versionCode", dbIndex = 4)
    public int versionCode;
    @KvoAnnotation(name = "versionName", dbIndex = 5)
    public String versionName;
    /**
     * 对应的横竖屏模式
     */
    @KvoAnnotation(name = "orientation", dbIndex = 6)
    public int orientation;
    /**
     * 心跳间隔时间
     */
    @KvoAnnotation(name = "heartBeatInterval", dbIndex = 7)
    public long heartBeatInterval;
    /**
     * 游戏里传的server id
     */
    @KvoAnnotation(name = "serverId", dbIndex = 8)
    public String serverId;

    /**
     * 游戏里传的role
     */
    @KvoAnnotation(name = "role", dbIndex = 9)
    public String role;
    /**
     * 游戏里传的level
     */
    @KvoAnnotation(name = "level", dbIndex = 10)
    public String level;

    /**
     * 是否全屏模式
     */
    @KvoAnnotation(name = "fullscreen", dbIndex = 11)
    public int fullscreen;


    /**
     * 代理的版本号
     */
    @KvoAnnotation(name = "proxyVer", dbIndex = 12)
    public int proxyVer;
    /**
     * Field name passed to setValue for proxyVer in fromProto; it repeats the KvoAnnotation name
     * on the field above.
     */
    public final static String Kvo_proxyVer = "proxyVer";

    /**
     * 浮标位置X
     */
    @KvoAnnotation(name = "floatViewPosX", dbIndex = 13)
    public int floatViewPosX = Integer.MAX_VALUE;

    /**
     * 浮标位置Y
     */
    @KvoAnnotation(name = "floatViewPosY", dbIndex = 14)
    public int floatViewPosY = Integer.MAX_VALUE;

    /**
     * Each constant repeats the name given in a field's KvoAnnotation. fromProto passes them to
     * setValue to address those fields.
     */
    public final static String Kvo_appKey = "appKey";
    public final static String Kvo_packageName = "packageName";
    public final static String Kvo_channel = "channel";
    public final static String Kvo_versionName = "versionName";
    public final static String Kvo_versionCode = "versionCode";
    public final static String Kvo_orientation = "orientation";
    public final static String Kvo_appId = "appId";
    public final static String Kvo_heartBeatInterval = "heartBeatInterval";
    public final static String Kvo_serverId = "serverId";
    public final static String Kvo_role = "role";
    public final static String Kvo_level = "level";
    public final static String Kvo_fullscreen = "fullscreen";

    public final static String Kvo_floatViewPosX = "floatViewPosX";
    public final static String Kvo_floatViewPosY = "floatViewPosY";
    /**
     * These two constants also serve directly as the annotation names of the fields declared
     * below.
     */
    public final static String Kvo_loginItem = "loginItem";
    public final static String Kvo_payConfirmThresholdValue = "payConfirmThresholdValue";
    /** 登录历史记录 */
    @KvoAnnotation(name = Kvo_loginItem, dbFlag = 1)
    public JLoginHistoryItem loginItem;

    /**
     * 支付确认阈值
     */
    @KvoAnnotation(name = Kvo_payConfirmThresholdValue, dbFlag = 1)
    public int payConfirmThresholdValue = 500;
    public static final String Kvo_proxyVersionName = "proxyVersionName";
    /**
    * sdk插件的版本名
    */
    @KvoAnnotation(name = Kvo_proxyVersionName, dbFlag = 1)
    public String proxyVersionName = "";

    /**
     * Ignores null and values below 1. Otherwise it stores the value as a string so it survives
     * reloads, updates the static field, and then reports the pair.
     */
    public static void setReportInterval(Long time) {
        if ((time != null) && (time >= 1)) {
            KeyProvider.put(KEY_REPORT_INTERVAL, String.valueOf(time));
            reportInterval = time;
            // The service always gets both intervals together, so the current sync interval is
            // sent again alongside the new report interval.
            StatisServiceLocator.getStatisService().setReportInterval(reportInterval, reportSyncFileInterval);
        }
    }

    /**
     * Mirror of setReportInterval for the sync interval, with the same rule of ignoring null and
     * values below 1.
     */
    public static void setReportSyncFileInterval(Long time) {
        if ((time != null) && (time >= 1)) {
            KeyProvider.put(KEY_REPORT_SYNC_INTERVAL, String.valueOf(time));
            reportSyncFileInterval = time;
            StatisServiceLocator.getStatisService().setReportInterval(reportInterval, reportSyncFileInterval);
        }
    }

    public static void create(JDb db) {
        TABLE_CONTROLLER.create(db);
    }

    public static void save(JAppData vo) {
        TABLE_CONTROLLER.save(DbSchema.getDatabase(), vo);
    }

    /**
     * delete
     * @param appId 应用ID
     */
    public static void delete(String appId) {
        // Looks the row up by appId first and then deletes the model that the lookup returns.
        delete(info(appId));
    }

    public static void delete(JAppData vo) {
        TABLE_CONTROLLER.delete(DbSchema.getDatabase(), vo);
    }

    /**
     * 加载应用数据
     *
     * @param appId 应用Id
     * @return JAppData
     */
    public static JAppData info(String appId) {
        return TABLE_CONTROLLER.queryRow(DbSchema.getDatabase(), appId);
    }

    public static JAppData info(LocalAppData param) {
        // Hands both the message and its appId to the controller's queryTarget, with appId used as
        // the single-part key.
        return TABLE_CONTROLLER.queryTarget(DbSchema.getDatabase(), param, param.appId);
    }

    /**
     * 把反向的屏幕方向归到正向：1、9 为竖屏，0、8 为横屏
     * @return int
     */
    public int getGameOrientation() {
        // Values other than 0, 1, 8 and 9 pass through unchanged. For example, 9 becomes 1, 8
        // becomes 0 and 4 stays 4.
        int result = this.orientation;

        if ((this.orientation == 1)
                || (this.orientation == 9)) {
            result = 1;
        } else if ((this.orientation == 0)
                || (this.orientation == 8)) {
            result = 0;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(1024);
        // appId is printed only when set; the other fields print "null" or their default value
        // when unset.
        if (this.appId != null) {
            sb.append(" (appId): ").append(this.appId);
        }
        sb.append(" (packageName): ").append(this.packageName);
        sb.append(" (channel): ").append(this.channel);
        sb.append(" (versionCode): ").append(this.versionCode);
        sb.append(" (orientation) ").append(this.orientation);

        return sb.toString();
    }
}
