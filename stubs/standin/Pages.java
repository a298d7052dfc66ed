// Stand-in for the web pages the SDK's screens load (help, customer service, the float window's guide,
// the strategy page the init answer names), whose hosts can't be had here. Each page offers what its
// screen's bridge expects: the support page calls jsobject.choosePhotos() and takes receivePhotos([...]),
// the guide calls cpssdk.invoke(appId, "floatGuildNeverRemind", ...).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

public class Pages {
    static void register(HttpServer server) {
        server.createContext("/s/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body;
                switch (exchange.getRequestURI().getPath()) {
                    case "/s/help.html":
                        body = "<h3>帮助</h3><p>登录、充值与账号问题</p><a href=\"/s/strategy.html\">游戏攻略</a>";
                        break;
                    case "/s/MobileGame/CustomerService/index.html":
                        body = "<h3>客服</h3><button onclick=\"jsobject.choosePhotos()\">上传截图</button><p id=\"n\"></p>"
                                + "<script>function receivePhotos(p){document.getElementById('n').textContent='已收到'+p.length+'张'}</script>";
                        break;
                    case "/s/guidexgame.html":
                        body = "<h3>悬浮球</h3><p>点它打开账号、公告、攻略和帮助</p>"
                                + "<button onclick=\"cpssdk.invoke('','floatGuildNeverRemind','','')\">不再提醒</button>";
                        break;
                    case "/s/strategy.html":
                        body = "<h3>攻略</h3>";
                        break;
                    default:
                        StandInServer.reply(exchange, 404, "no page");
                        return;
                }
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                StandInServer.reply(exchange, 200, "<html><body>" + body + "</body></html>");
            }
        });
    }
}
