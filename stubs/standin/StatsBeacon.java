// Stand-in for the stats beacon (GET /c.gif, StatReporter.primaryUrl and backupUrl), which can't be had
// here. It checks each event's key (md5 of act, time and the report salt the app holds) and keeps the
// good ones for a run or test to read; a bad key gets 403, which the app retries.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StatsBeacon {
    /** The salt the server shares with the app (StatReporter). */
    static final String REPORT_SALT = "YOUR_REPORT_SALT";
    /** The events received, oldest first, each as its query parameters. */
    public static final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    static void register(HttpServer server) {
        server.createContext("/c.gif", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> event = StandInServer.query(exchange);
                if (!StandInServer.md5(event.get("act") + event.get("time") + REPORT_SALT).equals(event.get("key"))) {
                    StandInServer.reply(exchange, 403, "bad key");
                    return;
                }
                received.add(event);
                StandInServer.reply(exchange, 200, "");
            }
        });
    }
}
