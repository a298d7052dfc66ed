// Stand-in for the servers this app talks to, none of which can be had here: one HTTP server on
// 127.0.0.1 that keeps its state in memory and computes every answer from the request. Runs point
// the app at it through the settings the README names. It serves the voice room service
// (VoiceRooms), the channel layer's init and login check servers (InitServer, LoginCheckServer), the
// stats beacon (StatsBeacon), and the SDK's account server (AccountServer) and SDK server
// (UnionServer, ConfigServer, PayServer), whose requests must carry SignedRequest's sign.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.yy.yyplaysdk.SignedRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
    /** The voice engine reaches its room service on this port whatever host it is given. */
    public static final int PORT = 3001;

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        VoiceRooms.register(server);
        InitServer.register(server);
        LoginCheckServer.register(server);
        StatsBeacon.register(server);
        AccountServer.register(server);
        UnionServer.register(server);
        ConfigServer.register(server);
        PayServer.register(server);
        Pages.register(server);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("stand-in server on http://127.0.0.1:" + PORT);
    }

    static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The request's query parameters, decoded. */
    static Map<String, String> query(HttpExchange exchange) throws IOException {
        return decode(exchange.getRequestURI().getRawQuery(), new HashMap<String, String>());
    }

    /** The request's query and form parameters, decoded. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        return decode(body(exchange), query(exchange));
    }

    private static Map<String, String> decode(String query, Map<String, String> params) throws IOException {
        for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /** The SDK servers' answer: {"code", "message", "data"}, code 0 meaning success. */
    static void answer(HttpExchange exchange, int code, String message, Object data) throws IOException {
        try {
            reply(exchange, 200, new JSONObject().put("code", code).put("message", message).putOpt("data", data).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** A request an SDK server refuses, answered with its code and message. */
    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** What an SDK server does for the request to a path: the answer's data, or a refusal. */
    interface Action {
        Object run(String path, Map<String, String> params, HttpExchange exchange) throws Refusal, JSONException;
    }

    /** Serves the paths under prefix with the action, one SDK server request at a time. */
    static void serve(HttpServer server, String prefix, final Action action) {
        server.createContext(prefix, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = params(exchange);
                synchronized (StandInServer.class) {
                    try {
                        if (!signed(params, params.remove("sign"))) {
                            throw new Refusal(-403, "签名错误");
                        }
                        answer(exchange, 0, "ok", action.run(exchange.getRequestURI().getPath(), params, exchange));
                    } catch (Refusal refusal) {
                        answer(exchange, refusal.code, refusal.getMessage(), null);
                    } catch (JSONException e) {
                        throw new IOException(e);
                    }
                }
            }
        });
    }

    /**
     * Whether sign is the one SignedRequest makes: md5 of the non-empty pairs sorted by key, as
     * k=v joined by '&', followed by the app's sign key.
     */
    static boolean signed(Map<String, String> params, String sign) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> pair : new TreeMap<String, String>(params).entrySet()) {
            if (!pair.getValue().isEmpty()) {
                text.append(text.length() > 0 ? "&" : "").append(pair.getKey()).append('=').append(pair.getValue());
            }
        }
        return md5(text + SignedRequest.signKey).equals(sign);
    }

    /** md5 of the text's UTF-8 bytes as 32 lowercase hex digits. */
    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
