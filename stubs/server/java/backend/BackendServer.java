/*
 * Stands in for the carrier backend the app calls: an in-process HTTP server on 127.0.0.1:80 whose state comes
 * from stubs/server/data.json. Started and stopped by the tests and LaunchApp.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

    private static final String DIR = "stubs/server/";
    private static final Random RANDOM = new Random();
    private static final Map<String, JSONObject> users = new ConcurrentHashMap<>(); // machineCode -> account
    private static final Map<String, String> codes = new ConcurrentHashMap<>(); // phone -> last SMS code
    private static final Map<String, String> channels = new ConcurrentHashMap<>(); // phone -> push channel id of its last login
    private static HttpServer server;
    private static JSONObject data;
    private static byte[] image;

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DIR + "data.json")), UTF_8));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
            image = png.toByteArray();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", x -> {
            try {
                handle(x);
            } catch (Exception e) {
                reply(x, 500, "text/plain; charset=UTF-8", e.toString().getBytes(UTF_8));
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
        }
        server = null;
        data = null;
        users.clear();
        codes.clear();
        channels.clear();
    }

    public static String smsCode(String phone) {
        return codes.get(phone);
    }

    public static String pushChannelId(String phone) {
        return channels.get(phone);
    }

    private static void handle(HttpExchange x) throws Exception {
        String path = x.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String body = new String(x.getRequestBody().readAllBytes(), UTF_8);
        Map<String, String> p = body.startsWith("{") ? new HashMap<>() : form(body);
        if (body.startsWith("{")) { // queryDetails sends a raw JSON body
            JSON.parseObject(body).forEach((k, v) -> p.put(k, String.valueOf(v)));
        }
        JSONObject user = users.get(String.valueOf(p.get("machineCode")));
        switch (name) {
            case "queryAppList.do": {
                JSONObject v = data.getJSONObject("version");
                boolean newer = Integer.parseInt(p.get("app_version_code")) < v.getIntValue("code");
                json(x, ok().fluentPut("data", new JSONObject()
                        .fluentPut("APP_APK_URL", "http://app.portal.example/app/download/" + v.getString("apk"))
                        .fluentPut("APP_VERSION_CODE", v.getString("name"))
                        .fluentPut("APP_UPDATE_HINT", v.getString("hint"))
                        .fluentPut("APP_IS_FORCE_UPDATE", !newer ? "0" : v.getBooleanValue("force") ? "1" : "2")));
                return;
            }
            case "manualLogin.do": {
                JSONObject d = JSON.parseObject(decrypt(p.get("data")));
                JSONObject a = account(d.getString("phone"));
                boolean sms = "1".equals(d.getString("type"));
                if (a != null && (sms ? d.getString("smsCode").equals(codes.get(a.getString("phone")))
                        : a.getString("password").equals(new String(Base64.getDecoder().decode(d.getString("servicePwd")), UTF_8)))) {
                    users.put(p.get("machineCode"), a);
                    channels.put(a.getString("phone"), d.getString("pushChannelId"));
                    json(x, ok().fluentPut("resp_code", "0").fluentPut("resp_desc", "登录成功").fluentPut("data", new JSONObject()
                            .fluentPut("home_city_name", a.getString("home_city_name")).fluentPut("brand_name", a.getString("brand_name"))));
                } else {
                    json(x, new JSONObject().fluentPut("success", false).fluentPut("resp_code", "1")
                            .fluentPut("resp_desc", sms ? "短信验证码错误，请重新输入！" : "手机号码或服务密码错误，请检查后重试！"));
                }
                return;
            }
            case "sendLoginMsg.do": {
                String phone = JSON.parseObject(decrypt(p.get("data"))).getString("phone");
                boolean known = account(phone) != null;
                if (known) {
                    codes.put(phone, String.format("%04d", RANDOM.nextInt(10000)));
                    System.out.println("SMS login code for " + phone + ": " + codes.get(phone));
                }
                json(x, new JSONObject().fluentPut("smsPwdLogin", new JSONObject()
                        .fluentPut("resultCode", known ? "1" : "0").fluentPut("errorCode", known ? "" : "2001")));
                return;
            }
            case "outLogin.do":
                users.remove(p.get("machineCode"));
                json(x, ok());
                return;
            case "queryList.do":
                json(x, ok().fluentPut("msg", "").fluentPut("ad_data", data.get("banners")).fluentPut("box_data", data.get("grid"))
                        .fluentPut("g4_data", data.get("floors")).fluentPut("data", user == null ? null : bill(user)));
                return;
            case "queryDetails.do":
                json(x, user == null ? new JSONObject().fluentPut("errCode", "NOT_LOGGED_IN") : bill(user).fluentPut("errCode", "SUCCESS"));
                return;
            case "queryStoreList.do":
                json(x, ok().fluentPut("msg", "").fluentPut("g4_data", data.get("store")));
                return;
            case "queryClubList.do": {
                JSONArray list = new JSONArray();
                for (Object o : data.getJSONArray("clubs")) {
                    if (((JSONObject) o).getString("AREANUM").equals(p.get("home_city"))) {
                        list.add(o);
                    }
                }
                json(x, ok().fluentPut("msg", "").fluentPut("data", list));
                return;
            }
            case "queryPackageAllowanceData.do": {
                if (user == null) {
                    json(x, new JSONObject().fluentPut("success", false));
                    return;
                }
                JSONObject all = new JSONObject();
                user.getJSONObject("allowance").forEach((k, s) -> all.put(k, section((JSONObject) s)));
                json(x, new JSONObject().fluentPut("data", all));
                return;
            }
            case "queryPayRecords.do": {
                JSONArray list = new JSONArray();
                for (Object o : user == null ? new JSONArray() : user.getJSONArray("pay_records")) {
                    JSONObject r = (JSONObject) o;
                    YearMonth m = YearMonth.now().minusMonths(r.getIntValue("months_ago"));
                    if (String.valueOf(m.getMonthValue()).equals(p.get("month"))) {
                        list.add(new JSONObject().fluentPut("payment", r.getString("payment"))
                                .fluentPut("channel", r.getString("channel")).fluentPut("time", m + "-" + r.getString("day")));
                    }
                }
                json(x, new JSONObject().fluentPut("record", list));
                return;
            }
            case "insertShare.do":
                json(x, ok().fluentPut("share", form(decrypt(p.get("data")))));
                return;
        }
        if (path.equals("/app/download/" + data.getJSONObject("version").getString("apk"))) {
            byte[] apk = Files.readAllBytes(Paths.get(DIR + name));
            String range = x.getRequestHeaders().getFirst("Range"); // "bytes=<n>-" when resuming
            int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.indexOf('-')));
            if (from >= apk.length) {
                reply(x, 416, "text/plain", new byte[0]);
                return;
            }
            if (range != null) {
                x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
            }
            reply(x, range == null ? 200 : 206, "application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, apk.length));
        } else if (name.endsWith(".png") || name.endsWith(".jpg")) {
            reply(x, 200, "image/png", image);
        } else if (path.startsWith("/app/apppage/")) {
            page(x, path, name);
        } else {
            reply(x, 404, "text/plain", new byte[0]);
        }
    }

    /** The app's web pages; the top-up page also starts a pay through the page bridge. */
    private static void page(HttpExchange x, String path, String name) throws Exception {
        String title = data.getJSONObject("pages").getString(name);
        title = title == null ? name : title;
        String query = x.getRequestURI().getRawQuery();
        String body = "<h3>" + title + "</h3><p>" + path + (query == null ? "" : "?" + query) + "</p>";
        if (name.equals("czhf.html")) {
            String req = new JSONObject().fluentPut("appId", "YOUR_WECHAT_APP_ID").fluentPut("partnerId", "1900000000")
                    .fluentPut("prepayId", "wx" + System.currentTimeMillis()).fluentPut("nonceStr", Long.toHexString(RANDOM.nextLong()))
                    .fluentPut("timeStamp", String.valueOf(System.currentTimeMillis() / 1000)).fluentPut("packageValue", "Sign=WXPay")
                    .fluentPut("sign", Long.toHexString(RANDOM.nextLong())).toJSONString();
            body += "<button onclick=\"fjmcc.onReqWxPay('" + HexFormat.of().formatHex(des(Cipher.ENCRYPT_MODE, req.getBytes(UTF_8)))
                    + "')\">微信支付</button><p id=\"r\"></p><script>function wxpayBack(c){document.getElementById('r').innerHTML="
                    + "c==0?'支付成功':'支付未完成';}</script>";
        }
        body += "<p><a href=\"javascript:fjmcc.back()\">返回</a></p>";
        reply(x, 200, "text/html; charset=UTF-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>").getBytes(UTF_8));
    }

    /** Balance, points, month spend and the flow (MB) and voice figures summed from the account's allowance. */
    private static JSONObject bill(JSONObject a) {
        JSONObject al = a.getJSONObject("allowance");
        int flowTotal = sum(al.getJSONObject("liuliang"), "total"), flowUsed = sum(al.getJSONObject("liuliang"), "used");
        int voiceTotal = sum(al.getJSONObject("yuyin"), "total"), voiceUsed = sum(al.getJSONObject("yuyin"), "used");
        int left = Math.max(flowTotal - flowUsed, 0), talk = Math.max(voiceTotal - voiceUsed, 0);
        return new JSONObject().fluentPut("fee", a.getString("fee")).fluentPut("integral", a.getString("integral"))
                .fluentPut("total", a.getString("spend"))
                .fluentPut("flow", new JSONObject().fluentPut("percent", left * 100 / flowTotal)
                        .fluentPut("unit", left >= 1024 ? "GB" : "MB")
                        .fluentPut("unused", left >= 1024 ? String.format("%.1f", left / 1024.0) : String.valueOf(left))
                        .fluentPut("excess", String.valueOf(Math.max(flowUsed - flowTotal, 0))).fluentPut("excessUnit", "MB"))
                .fluentPut("voice", new JSONObject().fluentPut("percent", talk * 100 / voiceTotal)
                        .fluentPut("unit", "分钟").fluentPut("unused", String.valueOf(talk)));
    }

    private static JSONObject section(JSONObject s) {
        String unit = s.getString("unit");
        JSONArray rows = new JSONArray();
        for (Object o : s.getJSONArray("items")) {
            JSONObject i = (JSONObject) o;
            rows.add(new JSONObject().fluentPut("name", i.getString("name"))
                    .fluentPut("count", i.getIntValue("used") + unit).fluentPut("total", i.getIntValue("total") + unit));
        }
        return new JSONObject().fluentPut("total", sum(s, "total") + unit).fluentPut("count", sum(s, "used") + unit).fluentPut("date", rows);
    }

    private static int sum(JSONObject s, String key) {
        int n = 0;
        for (Object o : s.getJSONArray("items")) {
            n += ((JSONObject) o).getIntValue(key);
        }
        return n;
    }

    private static JSONObject account(String phone) {
        for (Object o : data.getJSONArray("accounts")) {
            if (((JSONObject) o).getString("phone").equals(phone)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject ok() {
        return new JSONObject().fluentPut("success", true);
    }

    /** "k=v&k=v" text, form-encoded or not. */
    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
        return m;
    }

    /** DES ("DES" = ECB/PKCS5), key from APP_DES_KEY, lower-case hex. */
    private static byte[] des(int mode, byte[] in) throws Exception {
        Cipher c = Cipher.getInstance("DES");
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(System.getenv("APP_DES_KEY").getBytes())));
        return c.doFinal(in);
    }

    private static String decrypt(String hex) throws Exception {
        return new String(des(Cipher.DECRYPT_MODE, HexFormat.of().parseHex(hex)), UTF_8);
    }

    private static void json(HttpExchange x, JSONObject o) throws IOException {
        reply(x, 200, "application/json; charset=UTF-8", JSON.toJSONString(o, SerializerFeature.WriteMapNullValue).getBytes(UTF_8));
    }

    private static void reply(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        x.getResponseBody().write(body);
        x.close();
    }
}
