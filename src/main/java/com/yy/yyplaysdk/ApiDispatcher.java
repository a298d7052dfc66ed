/*
 * Routes JavaScript bridge calls to a handler chosen by the action string and returns that
 * handler's string result, or null when the action is unknown. The action table is built on the
 * first dispatch and reused after that. Handlers read the login record of the app found by its id,
 * report version data from the SDK or from the app's info, show a toast, or set a floating window
 * flag. The shared cache map is created only by the "do" handler and read by the "get" handler, so
 * "get" answers null until "do" has run at least once.
 */
package com.yy.yyplaysdk;

import android.text.TextUtils;

import com.yy.yyplaysdk.serversdk.module.db.tables.JAppData;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ApiDispatcher {
    /**
     * Null until the first dispatch. Keys are the JsBridge action names, one handler instance for
     * each.
     */
    private static HashMap<String, JsBridge.ActionHandler> handlers;
    /**
     * Null until a DoAction runs, then a ConcurrentHashMap. GetAction looks entries up under keys
     * of the form appId + "|" + key.
     */
    private static Map<String, String> cache;

    /**
     * Returns null when the action has no handler. The key and value are passed through unchanged.
     */
    public static String dispatch(String appId, String action, String key, String value) {
        if (handlers == null) {
            registerHandlers();
        }
        // The lookup is an exact, case-sensitive match, so "getuid" finds nothing and yields null,
        // while "getUid" matches.
        JsBridge.ActionHandler handler = handlers.get(action);
        if (handler != null) {
            return handler.handle(appId, key, value);
        }
        return null;
    }

    /**
     * Each action string maps to one handler. A repeated key would replace the earlier entry.
     */
    private static void registerHandlers() {
        handlers = new HashMap<>();
        handlers.put(JsBridge.ACTION_DO, new DoAction());
        handlers.put(JsBridge.ACTION_GET, new GetAction());
        handlers.put(JsBridge.ACTION_GET_UID, new UidAction());
        handlers.put(JsBridge.ACTION_GET_NICK, new NickAction());
        handlers.put(JsBridge.ACTION_GET_VERSION_NAME, new VersionNameAction());
        handlers.put(JsBridge.ACTION_GET_VERSION_CODE, new VersionCodeAction());
        handlers.put(JsBridge.ACTION_SHOW_MESSAGE, new ShowMessageAction());
        handlers.put(JsBridge.ACTION_FLOAT_GUILD_NEVER_REMIND, new FloatGuildNeverRemindAction());
    }

    private static void noOp(String appId, String key) {

    }

    /**
     * Creates the shared cache if it is absent and queues a task that carries the captured app id
     * and key. It answers "doing" at once, before that task runs, and it ignores the value.
     */
    static class DoAction implements JsBridge.ActionHandler {
        private DoAction() {
        }

        @Override
        public String handle(final String appId, final String key, String value) {
            if (cache == null) {
                cache = new ConcurrentHashMap<>();
            }
            // The work is posted to TaskScheduler instead of run inline, so handle returns without
            // waiting for it.
            TaskScheduler.getInstance().post(2, new Runnable() {
                @Override
                public void run() {
                    noOp(appId, key);
                }
            });
            return "doing";
        }
    }

    /**
     * For appId "g1" and key "score" this looks up "g1|score". It returns null when
     * CollectionUtil.isEmpty reports the cache empty, and also when the key is absent.
     */
    static class GetAction implements JsBridge.ActionHandler {
        private GetAction() {
        }

        @Override
        public String handle(String appId, String key, String value) {
            return CollectionUtil.isEmpty(cache) ? null : cache.get(appId + "|" + key);
        }
    }

    /**
     * Returns the uid of the app's login record as a decimal string. It returns null when no app
     * matches appId or the app has no login record.
     */
    static class UidAction implements JsBridge.ActionHandler {
        private UidAction() {
        }

        @Override
        public String handle(String appId, String key, String value) {
            AppObject app = AppObject.findByAppId(appId);
            if (app != null) {
                JLoginHistoryItem item = app.getLoginItem();
                if (item != null) {
                    return String.valueOf(item.uid);
                }
            }
            return null;
        }
    }

    /**
     * Uses the same lookup as UidAction. Because of String.valueOf, a record whose nick is null
     * yields the text "null" rather than null.
     */
    static class NickAction implements JsBridge.ActionHandler {
        private NickAction() {
        }

        @Override
        public String handle(String appId, String key, String value) {
            AppObject app = AppObject.findByAppId(appId);
            if (app != null) {
                JLoginHistoryItem item = app.getLoginItem();
                if (item != null) {
                    return String.valueOf(item.nick);
                }
            }
            return null;
        }
    }

    /**
     * For appId "YYCPSSDK" this reports the SDK's own version name, and for any other id the name
     * from JAppData.info. Both get the "android_" prefix, so a name x becomes "android_x".
     */
    static class VersionNameAction implements JsBridge.ActionHandler {
        private VersionNameAction() {
        }

        @Override
        public String handle(String appId, String key, String value) {
            return "YYCPSSDK".equals(appId) ? "android_" + SdkVersion.VERSION_NAME : "android_" + JAppData.info(appId).versionName;
        }
    }

    /**
     * Follows the same rule as VersionNameAction but with version codes. String concatenation
     * turns the code into text after "android_".
     */
    static class VersionCodeAction implements JsBridge.ActionHandler {
        private VersionCodeAction() {
        }

        @Override
        public String handle(String appId, String key, String value) {
            return "YYCPSSDK".equals(appId) ? "android_" + SdkVersion.VERSION_CODE : "android_" + JAppData.info(appId).versionCode;
        }
    }

    /**
     * Here the second parameter carries the message text. Non-empty text is shown as a toast and
     * echoed back; empty or null text gives null with no toast.
     */
    static class ShowMessageAction implements JsBridge.ActionHandler {
        private ShowMessageAction() {
        }

        @Override
        public String handle(String appId, String data, String extra) {
            if (!TextUtils.isEmpty(data)) {
                ToastUtils.showToast(data);
                return data;
            } else {
                return null;
            }
        }
    }

    /**
     * Sets the floating window's never-remind flag. It ignores all arguments and always returns
     * null.
     */
    static class FloatGuildNeverRemindAction implements JsBridge.ActionHandler {
        private FloatGuildNeverRemindAction() {
        }

        @Override
        public String handle(String appId, String key, String value) {
            FloatWindowManager.getInstance().setNeverRemind();
            return null;
        }
    }
}
