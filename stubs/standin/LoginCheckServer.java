// Stand-in for the channel layer's login check server (GET /check.do, SdkConst.URL_SDK_CHECK), which
// can't be had here. It checks the sign as InitServer does, takes the channel user (the "user" JSON
// {sid, avatar, guid} of a YY login, or "channelUid" of another channel) and answers SuperSdkLoginEntity
// JSON: the uid it keeps for that user of that channel, a new session id, which it keeps, and the
// command a run or test sets. A bad sign gets status 403, no user 400.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCheckServer {
    /** Switches a run or test sets: 0 logs in, 1 logs in showing loginTips, 2 refuses with them. */
    public static volatile int command = 0;
    public static volatile String loginTips;
    /** The session ids issued, each with its uid. */
    public static final Map<String, Long> sessions = new ConcurrentHashMap<String, Long>();
    private static final Map<String, Long> uids = new HashMap<String, Long>();

    static void register(HttpServer server) {
        server.createContext("/check.do", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = StandInServer.query(exchange);
                JSONObject reply = new JSONObject();
                try {
                    String user = params.get("user");
                    String tuid = user == null ? params.get("channelUid") : String.valueOf(new JSONObject(user).optLong("guid"));
                    if (!InitServer.signed(params)) {
                        reply.put("status", 403).put("message", "sign mismatch");
                    } else if (tuid == null || tuid.isEmpty() || tuid.equals("0")) {
                        reply.put("status", 400).put("message", "no user");
                    } else {
                        long uid;
                        synchronized (uids) {
                            String key = params.get("channel") + "/" + tuid;
                            uid = uids.containsKey(key) ? uids.get(key) : 10001 + uids.size();
                            uids.put(key, uid);
                        }
                        String sid = UUID.randomUUID().toString().replace("-", "");
                        sessions.put(sid, uid);
                        JSONObject data = new JSONObject().put("uid", uid).put("tuid", tuid).put("sid", sid)
                                .put("credit", UUID.randomUUID().toString()).put("command", command).put("loginTips", loginTips);
                        reply.put("status", 200).put("message", "ok").put("data", data);
                    }
                } catch (JSONException e) {
                    StandInServer.reply(exchange, 400, e.getMessage());
                    return;
                }
                StandInServer.reply(exchange, 200, reply.toString());
            }
        });
    }
}
