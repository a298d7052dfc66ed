// Stand-in for the channel layer's init server (GET /init.do, SdkConst.URL_SDK_INIT), which can't be
// had here. It checks the request's sign as InitUrlBuilder makes it, with the client key the app holds
// (SdkConst.CLIENTKEY), and answers SdkInitResult JSON for the requesting app: status 200 with
// data {open, closeTips, recharge, rechargeTips, channelExtra}; a bad sign gets status 403, no appid 400.
package standin;

import com.duowan.supersdk.util.SdkConst;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InitServer {
    /** The key the server shares with the app. */
    static final String CLIENT_KEY = SdkConst.CLIENTKEY;
    /** Switches a run or test sets: the game open for init, recharge allowed. */
    public static volatile boolean open = true;
    public static volatile boolean recharge = true;

    static void register(HttpServer server) {
        server.createContext("/init.do", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = StandInServer.query(exchange);
                String appid = params.get("appid");
                JSONObject reply = new JSONObject();
                try {
                    if (!signed(params)) {
                        reply.put("status", 403).put("message", "sign mismatch");
                    } else if (appid == null || appid.isEmpty()) {
                        reply.put("status", 400).put("message", "no appid");
                    } else {
                        // The app's ids at the sign-in channels (ThirdChannelInfo), as JSON text.
                        String channelExtra = new JSONObject().put("wxId", "wx" + appid).put("qqId", "qq" + appid).toString();
                        JSONObject data = new JSONObject().put("open", open).put("recharge", recharge).put("channelExtra", channelExtra);
                        if (!open) {
                            data.put("closeTips", "应用" + appid + "暂停服务");
                        }
                        if (!recharge) {
                            data.put("rechargeTips", "应用" + appid + "暂停充值");
                        }
                        reply.put("status", 200).put("message", "ok").put("data", data);
                    }
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                StandInServer.reply(exchange, 200, reply.toString());
            }
        });
    }

    /** Whether sign is the md5 of the other pairs, unencoded, sorted by key, joined by '&', plus the key. */
    static boolean signed(Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<String, String>(params);
        String sign = sorted.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> pair : sorted.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(pair.getKey()).append('=').append(pair.getValue());
        }
        return StandInServer.md5(text + CLIENT_KEY).equals(sign);
    }
}
