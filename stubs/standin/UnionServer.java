// Stand-in for the SDK server's union login (ApiClient.baseUrl, /union/), which can't be had here. It
// gives each user one guid: an account server user (its cookie checked there), a YY (UDB) user by
// yyuid, a QQ user by openid, a WeChat user by the code WeChat gave. Each login issues a sid and a
// credit (UnionUserInfo); the credit logs in again (/union/loginByCookie.do) and, kept by the app as
// the cookie "credit" set here, names the user to /union/refreshSid.do and to the pay server.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionServer {
    /** Switches for QQ and WeChat logins: 0 logs in, 1 logs in showing loginTips, 2 refuses with them. */
    public static volatile int command = 0;
    public static volatile String loginTips;
    /** The credits and sids issued, each with its guid. */
    public static final Map<String, Long> credits = new ConcurrentHashMap<String, Long>();
    public static final Map<String, Long> sids = new ConcurrentHashMap<String, Long>();
    /** The guid of each "<platform>/<user id>", and each guid's profile. */
    private static final Map<String, Long> guids = new HashMap<String, Long>();
    private static final Map<Long, JSONObject> profiles = new HashMap<Long, JSONObject>();

    static void register(HttpServer server) {
        StandInServer.serve(server, "/union/", new StandInServer.Action() {
            @Override
            public Object run(String path, Map<String, String> p, HttpExchange exchange) throws StandInServer.Refusal, JSONException {
                String credit = UUID.randomUUID().toString().replace("-", "");
                switch (path) {
                    case "/union/loginByCookie.do":
                        Long guid = credits.get(String.valueOf(p.get("credit")));
                        if (guid == null) {
                            throw new StandInServer.Refusal(-1, "登录已失效，请重新登录");
                        }
                        return login(exchange, guid, p.get("credit"));
                    case "/union/loginByUser.do":
                        JSONObject user = new JSONObject(p.get("user"));
                        if (!Long.valueOf(user.optLong("uid")).equals(AccountServer.cookies.get(user.optString("cookie")))) {
                            throw new StandInServer.Refusal(-1, "账号登录已失效，请重新登录");
                        }
                        return login(exchange, guid("account/" + user.optLong("uid"), user.optString("account"), 0), credit);
                    case "/union/loginByUdb.do":
                        String yyuid = p.get("yyuid");
                        if (yyuid == null || yyuid.isEmpty() || p.get("otps") == null || p.get("otps").isEmpty()) {
                            throw new StandInServer.Refusal(-1, "YY登录凭证无效");
                        }
                        return login(exchange, guid("udb/" + yyuid, "yy" + yyuid, 102), credit);
                    case "/union/refreshSid.do":
                        guid = guidOf(exchange);
                        if (guid == null) {
                            throw new StandInServer.Refusal(-1, "请先登录");
                        }
                        String sid = UUID.randomUUID().toString().replace("-", "");
                        sids.put(sid, guid);
                        return new JSONObject().put("sid", sid);
                    case "/union/thirdLogin.do":
                        JSONObject extra = new JSONObject(p.get("extra"));
                        boolean qq = "configQQ".equals(p.get("type"));
                        String id = extra.optString(qq ? "openid" : "code");
                        if (id.isEmpty() || qq && extra.optString("access_token").isEmpty()) {
                            throw new StandInServer.Refusal(-1, "授权无效，请重新登录");
                        }
                        if (command == 2) {
                            return new JSONObject().put("command", command).put("loginTips", loginTips);
                        }
                        JSONObject info = login(exchange, guid(p.get("type") + "/" + id, (qq ? "QQ用户" : "微信用户") + id, 0), credit);
                        return info.put("uid", String.valueOf(info.getLong("guid"))).put("command", command).put("loginTips", loginTips);
                    default:
                        throw new StandInServer.Refusal(-404, "无此接口");
                }
            }
        });
    }

    /** The guid the request's "credit" cookie names, or null. */
    static Long guidOf(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        for (String pair : cookie == null ? new String[0] : cookie.split(";\\s*")) {
            if (pair.startsWith("credit=")) {
                return credits.get(pair.substring(7));
            }
        }
        return null;
    }

    private static long guid(String user, String nickname, int platform) throws JSONException {
        Long guid = guids.get(user);
        if (guid == null) {
            guid = 30001L + guids.size();
            guids.put(user, guid);
            profiles.put(guid, new JSONObject().put("nickname", nickname).put("tuid", user.substring(user.indexOf('/') + 1))
                    .put("loginPlatfrom", platform));
        }
        return guid;
    }

    /** A new sid for the guid; the credit is set as the cookie. */
    private static JSONObject login(HttpExchange exchange, long guid, String credit) throws JSONException {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sids.put(sid, guid);
        credits.put(credit, guid);
        exchange.getResponseHeaders().add("Set-Cookie", "credit=" + credit + "; Path=/");
        return new JSONObject(profiles.get(guid).toString()).put("guid", guid).put("sid", sid).put("credit", credit);
    }
}
