// Stand-in for the SDK's account server (AccountClient.baseUrl), which can't be had here. It keeps
// accounts with their passwords, a guest account per device, the phones bound to accounts, the SMS
// codes it sends and the cookies it issues, and answers {"code","message","data"} with the User
// {uid, account, mobile, accountType (1 guest, 3 account, 4 phone), cookie}. Three failed tries on one
// account name or phone (a wrong password or code, a name taken; each SMS sent counts too) make it ask
// for that key's picture captcha (code -600) until the code drawn on /captcha?phone=<key> is verified.
// A cookie it did not issue for the uid, or one logged out, gets -617.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountServer {
    /** What the user reads: the last SMS code sent to each phone, the code drawn on each key's captcha. */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    public static final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
    /** The cookies issued and not logged out, each with its account's uid. */
    static final Map<String, Long> cookies = new ConcurrentHashMap<String, Long>();
    private static final Map<Long, Account> accounts = new HashMap<Long, Account>();
    private static final Map<String, Integer> failures = new HashMap<String, Integer>();
    /** Phones whose code was verified for a password reset. */
    private static final Set<String> verified = new HashSet<String>();
    private static final Random random = new Random();
    /** 3x5 dot patterns of the digits, row by row. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};
    private static final Set<String> CAPTCHA_GUARDED = new HashSet<String>(Arrays.asList("/account/login.do",
            "/account/register.do", "/account/loginBySms.do", "/account/sendSms.do", "/account/verifySms.do"));

    static class Account {
        long uid;
        String account, password, mobile, device;
        int accountType;
    }

    static void register(HttpServer server) {
        server.createContext("/captcha", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String code = digits(4);
                captchas.put(StandInServer.query(exchange).get("phone"), code);
                byte[] png = image(code);
                exchange.getResponseHeaders().add("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                exchange.getResponseBody().write(png);
                exchange.close();
            }
        });
        StandInServer.Action action = new StandInServer.Action() {
            @Override
            public Object run(String path, Map<String, String> p, HttpExchange exchange) throws StandInServer.Refusal, JSONException {
                return AccountServer.run(path, p);
            }
        };
        StandInServer.serve(server, "/account/", action);
        StandInServer.serve(server, "/captcha/", action);
    }

    static Object run(String path, Map<String, String> p) throws StandInServer.Refusal, JSONException {
        String mobile = p.get("mobile");
        String key = p.containsKey("account") ? p.get("account") : mobile;
        Integer failed = failures.get(key);
        if (CAPTCHA_GUARDED.contains(path) && failed != null && failed >= 3) {
            throw new StandInServer.Refusal(-600, "请输入图片验证码");
        }
        Account account;
        switch (path) {
            case "/captcha/verify.do":
                String shown = captchas.remove(p.get("picId"));
                if (shown == null || !shown.equals(p.get("code"))) {
                    throw new StandInServer.Refusal(-601, "图片验证码错误");
                }
                failures.remove(p.get("picId"));
                return null;
            case "/account/loginByCookie.do":
                return user(owner(p), p.get("cookie"));
            case "/account/loginByImei.do":
                String device = p.get("imei");
                if (device == null || device.isEmpty()) {
                    throw new StandInServer.Refusal(-400, "缺少设备号");
                }
                account = find(null, null, device);
                return login(account != null ? account : create(null, null, null, device, 1));
            case "/account/login.do":
                account = find(key, null, null);
                if (account == null || account.password == null || !account.password.equals(p.get("password"))) {
                    throw fail(key, -602, "账号或密码错误");
                }
                break;
            case "/account/register.do":
                if (key == null) {
                    throw new StandInServer.Refusal(-400, "缺少账号");
                } else if (find(key, null, null) != null) {
                    throw fail(key, -603, "账号已存在");
                }
                account = create(key, p.get("password"), null, null, 3);
                break;
            case "/account/loginBySms.do":
                checkSms(mobile, p.get("code"));
                account = find(null, mobile, null);
                account = account != null ? account : create(mobile, null, mobile, null, 4);
                break;
            case "/account/sendSms.do":
                if ("3".equals(p.get("type")) && find(null, mobile, null) == null) {
                    throw new StandInServer.Refusal(-605, "该手机号未注册");
                }
                if ("2".equals(p.get("type")) && find(null, mobile, null) != null) {
                    throw new StandInServer.Refusal(-606, "该手机号已绑定其他账号");
                }
                smsCodes.put(mobile, digits(4));
                failures.put(key, failed == null ? 1 : failed + 1);
                return null;
            case "/account/changePassword.do":
                account = owner(p);
                account.password = p.get("password");
                return user(account, p.get("cookie"));
            case "/account/verifyMobile.do":
                checkSms(owner(p).mobile, p.get("code"));
                return null;
            case "/account/bindMobile.do":
                account = owner(p);
                checkSms(mobile, p.get("code"));
                Account other = find(null, mobile, null);
                if (other != null && other != account) {
                    throw new StandInServer.Refusal(-606, "该手机号已绑定其他账号");
                }
                account.mobile = mobile;
                account.accountType = account.accountType == 1 ? 4 : account.accountType;
                return user(account, p.get("cookie"));
            case "/account/verifySms.do":
                checkSms(mobile, p.get("code"));
                verified.add(mobile);
                failures.remove(key);
                return null;
            case "/account/resetPassword.do":
                account = find(null, mobile, null);
                if (!verified.remove(mobile) || account == null) {
                    throw new StandInServer.Refusal(-607, "请先验证手机号");
                }
                account.password = p.get("password");
                break;
            case "/account/logout.do":
                owner(p);
                cookies.remove(p.get("cookie"));
                return null;
            default:
                throw new StandInServer.Refusal(-404, "无此接口");
        }
        failures.remove(key);
        return login(account);
    }

    /** The account whose uid the cookie was issued for. */
    private static Account owner(Map<String, String> p) throws StandInServer.Refusal {
        Long uid = cookies.get(String.valueOf(p.get("cookie")));
        if (uid == null || !String.valueOf(uid).equals(p.get("uid"))) {
            throw new StandInServer.Refusal(-617, "登录已失效，请重新登录");
        }
        return accounts.get(uid);
    }

    private static Account find(String name, String mobile, String device) {
        for (Account a : accounts.values()) {
            if (name != null && name.equals(a.account) || mobile != null && mobile.equals(a.mobile)
                    || device != null && device.equals(a.device)) {
                return a;
            }
        }
        return null;
    }

    /** A new account; a guest's name is made from its uid. */
    private static Account create(String name, String password, String mobile, String device, int accountType) {
        Account a = new Account();
        a.uid = 20001 + accounts.size();
        a.account = name != null ? name : "guest" + a.uid;
        a.password = password;
        a.mobile = mobile;
        a.device = device;
        a.accountType = accountType;
        accounts.put(a.uid, a);
        return a;
    }

    private static void checkSms(String mobile, String code) throws StandInServer.Refusal {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            throw fail(mobile, -604, "短信验证码错误");
        }
        smsCodes.remove(mobile);
    }

    private static StandInServer.Refusal fail(String key, int code, String message) {
        Integer failed = failures.get(key);
        failures.put(key, failed == null ? 1 : failed + 1);
        return new StandInServer.Refusal(code, message);
    }

    private static JSONObject login(Account a) throws JSONException {
        String cookie = UUID.randomUUID().toString().replace("-", "");
        cookies.put(cookie, a.uid);
        return user(a, cookie);
    }

    private static JSONObject user(Account a, String cookie) throws JSONException {
        return new JSONObject().put("uid", a.uid).put("account", a.account).put("mobile", a.mobile)
                .put("accountType", a.accountType).put("cookie", cookie);
    }

    private static String digits(int n) {
        StringBuilder code = new StringBuilder();
        while (code.length() < n) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    /** The code drawn in dots, as PNG. */
    private static byte[] image(String code) throws IOException {
        BufferedImage image = new BufferedImage(24 * code.length() + 6, 42, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            for (int dot = 0; dot < 15; dot++) {
                if (DIGITS[code.charAt(i) - '0'].charAt(dot) == '1') {
                    g.fillRect(6 + 24 * i + dot % 3 * 6, 6 + dot / 3 * 6, 6, 6);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
