/*
 * Stores server announcements per app, keyed by notice id and appId, and formats their text for
 * display. The table controller joins id and appId into "id|appId", and the cache loader splits
 * that text back apart. The static helpers query, save and delete rows against
 * DbSchema.getDatabase(). isText and getBrowserContent shape a notice's body for display, based on
 * noticeType.
 */
package com.yy.yyplaysdk.serversdk.module.db.tables;

import com.yy.yyplaysdk.Kvo;
import com.yy.yyplaysdk.ObjectCache;
import com.yy.yyplaysdk.DbSchema;
import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;
import com.yy.yyplaysdk.serversdk.module.db.JDb;
import com.yy.yyplaysdk.serversdk.module.db.JDbTableController;
import com.yy.yyplaysdk.serversdk.module.db.JDbTableController.QueryRowsParams;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 后台公告存储对象
 *
 */

public class JNoticeItem extends Kvo.DbModel {
    public final static JDbTableController<JNoticeItem> TABLE_CONTROLLER = new JDbTableController<JNoticeItem>(
            JNoticeItem.class, 5) {

        // Empty here, so a proto merge changes no fields.
        @Override
        public void fromProto(JDb db, JNoticeItem model, Object proto) {
        }

        @Override
        public Object key(Object... params) {
            // Two parts are joined with '|', e.g. key(5L, "app1") gives "5|app1". A single part is
            // returned unchanged.
            return (params.length == 1) ? params[0] : (params[0].toString() + '|' + params[1].toString());
        }
    };

    public static ObjectCache buildCache() {
        return ObjectCache.create(JNoticeItem.class.getName(), new ObjectCache.CacheLoader() {
            @Override
            public void cacheKWB() {
            }

            @Override
            public void refreshValues(Object key, Object value) {
            }

            /**
             * 创建JNoticeItem对象
             * @param key "id|appId"
             * @return Object
             */
            @Override
            public Object newObject(Object key) {
                // The '|' has to be quoted because split treats its argument as a regex.
                String[] fields = ((String) key).split(Pattern.quote("|"));
                JNoticeItem m = new JNoticeItem();
                // The id part must parse as a long, and a key without '|' makes fields[1] throw.
                m.id = Long.valueOf(fields[0]).longValue();
                m.appId = fields[1];

                return m;
            }
        });
    }

    /**
     * 公告id 区分具体须显示消息的唯一id
     */
    @KvoAnnotation(name = "id", dbIndex = 0, dbFlag = 2)
    public long id;

    /**
     * 游戏id
     */
    @KvoAnnotation(name = "appId", dbIndex = 1, dbFlag = 2)
    public String appId;

    /**
     * 这个是显示的标题
     */
    @KvoAnnotation(name = "title", dbIndex = 2)
    public String title;

    /**
     * 公告内容
     */
    @KvoAnnotation(name = "content", dbIndex = 3)
    public String content;

    /**
     * 显示类型
     */
    @KvoAnnotation(name = "showType", dbIndex = 4)
    public long showType;

    /**
     * 游戏ID
     */
    @KvoAnnotation(name = "gameId", dbIndex = 5)
    public String gameId;

    /**
     * channelId
     */
    @KvoAnnotation(name = "channelId", dbIndex = 6)
    public String channelId;

    /**
     * 开始有效时间
     */
    @KvoAnnotation(name = "startTime", dbIndex = 7)
    public long startTime;

    /**
     * 结束时间
     */
    @KvoAnnotation(name = "endTime", dbIndex = 8)
    public long endTime;

    /**
     * 通知类型，1 为文本
     */
    @KvoAnnotation(name = "noticeType", dbIndex = 9)
    public long noticeType;

    /**
     * 是否显示过
     */
    @KvoAnnotation(name = "show", dbIndex = 10)
    public int show;

    /**
     * 上次显示时间
     */
    @KvoAnnotation(name = "lastShowTime", dbIndex = 11)
    public long lastShowTime;

    /**
     * 副标题
     */
    @KvoAnnotation(name = "subTitle", dbIndex = 12)
    public String subTitle;

    /**
     * These constants repeat the KvoAnnotation names and are what the query parameters use as
     * column names.
     */
    public final static String Kvo_id = "id";
    public final static String Kvo_appId = "appId";
    public final static String Kvo_title = "title";
    public final static String Kvo_content = "content";
    public final static String Kvo_showType = "showType";
    public final static String Kvo_gameId = "gameId";
    public final static String Kvo_channelId = "channelId";
    public final static String Kvo_startTime = "startTime";
    public final static String Kvo_endTime = "endTime";
    public final static String Kvo_noticeType = "noticeType";
    public final static String Kvo_show = "show";
    public final static String Kvo_lastShowTime = "lastShowTime";
    public final static String Kvo_subTitle = "subTitle";


    public static void create(JDb db) {
        TABLE_CONTROLLER.create(db);
    }

    /**
     * 保存
     * @param vo JNoticeItem
     */
    public static void save(JNoticeItem vo) {
        TABLE_CONTROLLER.save(DbSchema.getDatabase(), vo);
    }

    /**
     * delete
     * @param id 公告ID
     * @param appId 游戏ID
     */
    public static void delete(long id, String appId) {
        // Loads the notice by id and appId first, then deletes the model that the lookup returns.
        delete(info(id, appId));
    }

    public static void delete(JNoticeItem vo) {
        TABLE_CONTROLLER.delete(DbSchema.getDatabase(), vo);
    }

    /**
     * 读取公告信息
     * @param id 公告id 区分具体须显示消息的唯一id
     * @param appId 游戏id
     * @return JNoticeItem
     */
    public static JNoticeItem info(long id, String appId) {
        // The key parts go in as id then appId, matching the "id|appId" order that the cache
        // loader parses.
        return TABLE_CONTROLLER.queryRow(DbSchema.getDatabase(), id, appId);
    }

    /**
     * 查询所有公告，按照通知开始时间从大到小
     * @param appId 游戏id
     * @return List<JNoticeItem>
     */
    public static List<JNoticeItem> queryAllNotice(String appId) {
        // Filters on appId equality and sorts on startTime descending. No row limit is set on
        // these parameters.
        QueryRowsParams params = new QueryRowsParams();
        params.columns = new String[]{JNoticeItem.Kvo_appId};
        params.values = new String[]{appId};
        params.orderColumns = new String[]{JNoticeItem.Kvo_startTime};
        params.orders = new QueryRowsParams.QueryOrder[]{QueryRowsParams.QueryOrder.Desc};
        return TABLE_CONTROLLER.queryRows(DbSchema.getDatabase(), params);
    }

    /**
     * 是否是文本
     * @return boolean
     */
    public boolean isText() {
        return this.noticeType == 1;
    }

    public String getBrowserContent() {
        return isText() ? ("title://" + this.content + "#TXT#" + this.title) : this.content;
    }
}
