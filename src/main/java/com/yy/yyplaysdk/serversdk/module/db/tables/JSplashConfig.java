/*
 * Holds one splash-screen config row per appId, stored through TABLE_CONTROLLER with static save,
 * delete and info helpers on DbSchema.getDatabase(). The key is appId alone, so key() returns its
 * first value unchanged, and the buildCache loader uses the cache key string directly as appId.
 * fromProto does nothing, so rows are only filled from stored columns or by callers. show() turns
 * the nullable defaultShow into a boolean, and getJumpUrl() reads one entry from the JSON text
 * held in clickInfo.
 */
package com.yy.yyplaysdk.serversdk.module.db.tables;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yy.yyplaysdk.CollectionUtil;
import com.yy.yyplaysdk.DbSchema;
import com.yy.yyplaysdk.Kvo;
import com.yy.yyplaysdk.Logger;
import com.yy.yyplaysdk.ObjectCache;
import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;
import com.yy.yyplaysdk.serversdk.module.db.JDb;
import com.yy.yyplaysdk.serversdk.module.db.JDbTableController;

import java.util.HashMap;
import java.util.Map;

/***
 * 开屏页的配置信息
 */
public class JSplashConfig extends Kvo.DbModel {
    @KvoAnnotation(name = Kvo_appId, dbIndex = 0, dbFlag = 2)
    public String appId;
    @KvoAnnotation(name = Kvo_version, dbIndex = 1)
    public long version;
    @KvoAnnotation(name = Kvo_imageUrl, dbIndex = 2)
    public String imageUrl;
    @KvoAnnotation(name = Kvo_splashTime, dbIndex = 3)
    public long splashTime;
    @KvoAnnotation(name = Kvo_startTime, dbIndex = 4)
    public long startTime;
    @KvoAnnotation(name = Kvo_endTime, dbIndex = 5)
    public long endTime;
    @KvoAnnotation(name = Kvo_clickInfo, dbIndex = 6)
    public String clickInfo;
    @KvoAnnotation(name = Kvo_defaultShow, dbIndex = 7)
    public Integer defaultShow;
    @KvoAnnotation(name = Kvo_showTime, dbIndex = 8, dbFlag = 1)
    public long showTime;//这次展示的时间

    public static final String Kvo_appId = "appId";
    public static final String Kvo_version = "version";
    public static final String Kvo_imageUrl = "imageUrl";
    public static final String Kvo_splashTime = "splashTime";
    public static final String Kvo_startTime = "startTime";
    public static final String Kvo_endTime = "endTime";
    public static final String Kvo_clickInfo = "clickInfo";
    public static final String Kvo_defaultShow = "defaultShow";
    public static final String Kvo_showTime = "showTime";

    public static final JDbTableController<JSplashConfig> TABLE_CONTROLLER = new JDbTableController<JSplashConfig>(JSplashConfig.class, 6) {

        @Override
        public void fromProto(JDb db, JSplashConfig object, Object param) {
        }

        @Override
        public Object key(Object... values) {
            // Only the first value is used and any others are ignored, which fits the single key
            // column appId.
            return values[0];
        }
    };


    public static void create(JDb db) {
        TABLE_CONTROLLER.create(db);
    }

    public static void save(JSplashConfig object) {
        TABLE_CONTROLLER.save(DbSchema.getDatabase(), object);
    }

    public static void delete(String gameAppId) {
        // Loads the row for this appId, then deletes that object.
        delete(info(gameAppId));
    }

    public static void delete(JSplashConfig object) {
        TABLE_CONTROLLER.delete(DbSchema.getDatabase(), object);
    }

    public static JSplashConfig info(String appId) {
        return TABLE_CONTROLLER.queryRow(DbSchema.getDatabase(), appId);
    }

    public static ObjectCache buildCache() {
        ObjectCache.CacheLoader loader = new ObjectCache.CacheLoader() {
            @Override
            public void cacheKWB() {
            }

            @Override
            public Object newObject(Object key) {
                JSplashConfig object = new JSplashConfig();
                // The cache key must be a String, since it is cast and stored as appId unchanged.
                object.appId = (String) key;
                return object;
            }

            @Override
            public void refreshValues(Object key, Object value) {
            }
        };
        return ObjectCache.create(JSplashConfig.class.getName(), loader);
    }

    public Boolean show(){
        // A null or 0 gives false, and any other value gives true, for example 2.
        if(defaultShow == null || defaultShow == 0){
            return false;
        }
        return true;
    }
    /**
     * One Gson instance is shared by all objects; Gson instances are thread-safe, so concurrent
     * calls can share it.
     */
    private static Gson gson = new Gson();
    public Map<String,Object> getClickInfoMap(){
        // Starts with an empty map, so an empty clickInfo or malformed JSON (logged, not thrown)
        // still yields an empty map. Gson parses into a generic Map, where JSON numbers come back
        // as Double.
        Map<String,Object> clickInfoObject = new HashMap<String,Object>();
        try {
            if(!CollectionUtil.isEmpty(clickInfo)) {
                clickInfoObject = gson.fromJson(clickInfo, Map.class);
            }
        }catch (JsonSyntaxException e){
            Logger.error("getClickInfoMap",e);
        }
        return clickInfoObject;
    }

    public String getJumpUrl(){
        String jumpurl = null;

        Map<String,Object> clickinfo = getClickInfoMap();
        if(!CollectionUtil.isEmpty(clickinfo)){
            Object jump = clickinfo.get("jumpUrl");
            if(jump != null){
                // The value must be a JSON string, because any other type fails this cast with
                // ClassCastException. For example clickInfo {"jumpUrl":"abc"} gives "abc", and a
                // missing key gives null.
                jumpurl = (String)jump;
            }
        }
        return jumpurl;
    }

}
