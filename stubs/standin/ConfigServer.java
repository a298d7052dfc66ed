// Stand-in for the SDK server's config requests (ApiClient.baseUrl, /config/) and its update download
// (/update/), which can't be had here. Init info (InitInfoModel) for the app and version asking: that
// version is the latest on offer unless a run offers a package (updateApk: the next version, its size
// and md5, forced or not; served damaged when the switch updateDamaged says so), guests may pay when the
// switch visitorPay says so, and the app has notices when a run added some.
// Real-name: whether the app asks for it (switches realNameBeforeLogin, realNameBeforePay) and whether
// the user passed it; a submitted name with a well-formed 18-character id number passes (authStatus 1).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigServer {
    /** Switches a run or test sets. */
    public static volatile boolean visitorPay, realNameBeforeLogin, realNameBeforePay, updateDamaged;
    /** The package of the next version a run offers (null: none; a start gives it as -Dstandin.updateApk), what is new in it, whether it is forced. */
    public static volatile String updateApk = System.getProperty("standin.updateApk"), updateDescription = "新版本";
    public static volatile boolean updateForced = Boolean.getBoolean("standin.updateForced");
    /** Notices a run adds: {appid, serverId (null for every server), title, content (HTML)}. */
    public static final List<String[]> notices = new CopyOnWriteArrayList<String[]>();
    /** The uids that passed real-name verification. */
    private static final Set<String> verified = new HashSet<String>();

    static void register(HttpServer server) {
        server.createContext("/update/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String apk = updateApk;
                if (apk == null) {
                    StandInServer.reply(exchange, 404, "no update");
                } else {
                    StandInServer.reply(exchange, 200, updateDamaged ? apk.substring(1) + "?" : apk);
                }
            }
        });
        StandInServer.serve(server, "/config/", new StandInServer.Action() {
            @Override
            public Object run(String path, Map<String, String> p, HttpExchange exchange) throws StandInServer.Refusal, JSONException {
                String appid = p.get("appid");
                switch (path) {
                    case "/config/initInfo.do":
                        if (appid == null || appid.isEmpty()) {
                            throw new StandInServer.Refusal(-400, "缺少appid");
                        }
                        String keyPair = String.valueOf(p.get("sdkKeyPair"));
                        int version = Integer.parseInt(p.get("versionCode"));
                        JSONObject update = new JSONObject().put("appId", appid).put("channel", keyPair.split("\\|")[0])
                                .put("versionCode", version).put("versionName", p.get("versionName"));
                        String apk = updateApk;
                        if (apk != null) {
                            update.put("versionCode", version + 1).put("versionName", p.get("versionName") + "+1")
                                    .put("description", updateDescription).put("forceUpdae", updateForced)
                                    .put("downloadUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/update/" + appid + ".apk")
                                    .put("md5", StandInServer.md5(apk)).put("size", apk.getBytes(StandardCharsets.UTF_8).length);
                        }
                        return new JSONObject().put("gameUpdateInfo", update)
                                .put("appCfg", new JSONObject().put("isVistorPay", visitorPay ? "1" : "0")
                                        .put("strategyUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/s/strategy.html"))
                                .put("chlCfg", new JSONObject().put("hasNotice", notices(appid, null).length() > 0));
                    case "/config/realName.do":
                        return new JSONObject().put("realNameBeforeLogin", realNameBeforeLogin).put("realNameBeforePay", realNameBeforePay)
                                .put("authStatus", verified.contains(p.get("uid")) ? 1 : 0);
                    case "/config/realNameSubmit.do":
                        String name = p.get("name"), idCard = p.get("idCard");
                        if (name == null || name.trim().isEmpty() || idCard == null || !idCard.matches("\\d{17}[\\dX]")) {
                            return new JSONObject().put("authStatus", 2).put("message", "姓名或身份证号有误");
                        }
                        verified.add(p.get("uid"));
                        return new JSONObject().put("authStatus", 1).put("message", "认证成功");
                    case "/config/notices.do":
                        return notices(appid, p.get("serverId"));
                    default:
                        throw new StandInServer.Refusal(-404, "无此接口");
                }
            }
        });
    }

    /** The app's notices for the server (every server's when serverId is null). */
    private static JSONArray notices(String appid, String serverId) throws JSONException {
        JSONArray list = new JSONArray();
        for (String[] notice : notices) {
            if (notice[0].equals(appid) && (serverId == null || notice[1] == null || notice[1].equals(serverId))) {
                list.put(new JSONObject().put("title", notice[2]).put("content", notice[3]));
            }
        }
        return list;
    }
}
