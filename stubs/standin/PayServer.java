// Stand-in for the SDK server's pay requests (ApiClient.baseUrl, /pay/ and /order/), which can't be had
// here. Pay types: Alipay (1) and WeChat H5 (5). Orders of the user the union credit cookie names, each
// kept with its state (/order/orderState.do): 2 until paid, 100 once the user pays on the order's
// WeChat H5 page (payUrl, /order/h5pay.do). An Alipay order's payUrl is the order string for Alipay.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayServer {
    /** The orders by payOrderId: {appid, guid, order (the OrderInfo sent), state}. */
    public static final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();

    static void register(HttpServer server) {
        StandInServer.Action action = new StandInServer.Action() {
            @Override
            public Object run(String path, Map<String, String> p, HttpExchange exchange) throws StandInServer.Refusal, JSONException {
                switch (path) {
                    case "/pay/payTypes.do":
                        if (p.get("appid") == null || p.get("appid").isEmpty()) {
                            throw new StandInServer.Refusal(-400, "缺少appid");
                        }
                        return new JSONArray().put(new JSONObject().put("payChannelId", 1).put("payChannelname", "支付宝"))
                                .put(new JSONObject().put("payChannelId", 5).put("payChannelname", "微信支付"));
                    case "/order/create.do":
                        Long guid = UnionServer.guidOf(exchange);
                        JSONObject order = new JSONObject(p.get("order"));
                        int channel = order.optInt("payChannelId");
                        if (guid == null) {
                            throw new StandInServer.Refusal(-1, "请先登录");
                        } else if (order.optDouble("amount", 0) <= 0) {
                            throw new StandInServer.Refusal(-2, "订单金额有误");
                        } else if (channel != 1 && channel != 5) {
                            throw new StandInServer.Refusal(-3, "不支持的支付方式");
                        }
                        String id = UUID.randomUUID().toString().replace("-", "");
                        orders.put(id, new JSONObject().put("appid", p.get("appid")).put("guid", guid).put("order", order).put("state", 2));
                        String payUrl = channel == 1
                                ? "out_trade_no=" + id + "&total_amount=" + order.getDouble("amount") + "&subject=" + order.optString("prodName")
                                : "http://" + exchange.getRequestHeaders().getFirst("Host") + "/order/h5pay.do?payOrderId=" + id;
                        return new JSONObject().put("payOrderId", id).put("depositResult", 2).put("payUrl", payUrl);
                    case "/order/orderState.do":
                        return state(p.get("payOrderId")).getInt("state");
                    default:
                        throw new StandInServer.Refusal(-404, "无此接口");
                }
            }
        };
        StandInServer.serve(server, "/pay/", action);
        StandInServer.serve(server, "/order/", action);
        server.createContext("/order/h5pay.do", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> p = StandInServer.query(exchange);
                String id = p.get("payOrderId");
                try {
                    JSONObject order = state(id);
                    if ("1".equals(p.get("pay"))) {
                        order.put("state", 100);
                    }
                    StandInServer.reply(exchange, 200, order.getInt("state") == 100 ? "<html><body>支付成功</body></html>"
                            : "<html><body><a href=\"/order/h5pay.do?payOrderId=" + id + "&pay=1\">确认支付</a></body></html>");
                } catch (StandInServer.Refusal | JSONException e) {
                    StandInServer.reply(exchange, 404, e.getMessage());
                }
            }
        });
    }

    private static JSONObject state(String payOrderId) throws StandInServer.Refusal {
        JSONObject order = payOrderId == null ? null : orders.get(payOrderId);
        if (order == null) {
            throw new StandInServer.Refusal(-4, "订单不存在");
        }
        return order;
    }
}
