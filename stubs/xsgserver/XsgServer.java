/*
 * Replacement for the app's server, which cannot be had: one program (JDK and Gson) that answers every
 * endpoint the app calls (routing on the path after /mobi/, whatever the host), holding its state in
 * memory: the seed data of seed.json, then what requests create. Payment providers answer unpaid.
 * Start: java -cp <classes>:<gson jar> xsgserver.XsgServer [port] (or -Dxsg.port); seed file
 * -Dxsg.seed (default stubs/xsgserver/seed.json).
 */
package xsgserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

@SuppressWarnings("unchecked")
public class XsgServer {
    static final String OK = "M0000", OK2 = "000000";
    /** Objects read as maps, arrays as lists, whole numbers as Longs; whole Doubles are written without ".0". */
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .registerTypeAdapter(Double.class, (JsonSerializer<Double>) (d, type, context) ->
                    d == Math.rint(d) && !d.isInfinite() ? new JsonPrimitive(d.longValue()) : new JsonPrimitive(d))
            .create();
    private final HttpServer http;
    private final File seedDir;
    private final File uploadDir;
    private final Map<String, Object> seed;
    private final Random random = new Random();
    private int nextId = 1000;

    // state created by requests
    public final List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
    public final Map<String, String> codes = new HashMap<String, String>();
    public final Map<String, String> bindings = new HashMap<String, String>();
    public final Set<String> follows = new HashSet<String>(); // follower|followee
    public final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
    public final Set<String> favourites = new HashSet<String>(); // user|merchant
    public final Map<String, Long> footprints = new LinkedHashMap<String, Long>(); // user|merchant -> time
    public final List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
    public final Set<String> likes = new HashSet<String>(); // user|post
    public final List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
    Map<String, Object> version;

    public XsgServer(int port, File seedFile) throws Exception {
        seedDir = seedFile.getAbsoluteFile().getParentFile();
        seed = (Map<String, Object>) GSON.fromJson(new String(Files.readAllBytes(seedFile.toPath()), "UTF-8"), Object.class);
        version = new LinkedHashMap<String, Object>((Map<String, Object>) seed.get("version"));
        uploadDir = Files.createTempDirectory("xsg-upload").toFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::handle);
    }

    public static XsgServer start(int port, File seedFile) throws Exception {
        XsgServer s = new XsgServer(port, seedFile);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("xsg.port", 8089);
        XsgServer s = start(port, new File(System.getProperty("xsg.seed", "stubs/xsgserver/seed.json")));
        System.out.println("xsg server on http://127.0.0.1:" + s.port());
    }

    /** The app version the update check answers with; only a test or an operator changes it. */
    public void setVersion(String versionNum) {
        version.put("versionNum", versionNum);
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = read(ex.getRequestBody());
            int mobi = path.indexOf("/mobi/");
            if (mobi >= 0 && path.endsWith(".mobi")) {
                String method = path.substring(mobi + 6, path.length() - 5)
                        .replace("PostService/", "XiangShiGuangService/").replace("DiningService/", "XiangShiGuangService/");
                Map<String, List<String>> form = parseForm(new String(body, "UTF-8"));
                Object answer;
                synchronized (this) {
                    answer = dispatch(method, new Req(form));
                }
                if (answer == null) {
                    send(ex, 404, "text/plain", "unknown " + method);
                } else {
                    log(method + " " + form.keySet());
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer));
                }
                return;
            }
            serveFile(ex, path);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(t));
            } catch (Exception ignored) {
                // the client went away
            }
        }
    }

    private static void log(String line) {
        if (Boolean.getBoolean("xsg.server.quiet")) {
            return;
        }
        System.out.println("[xsg-server] " + line);
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, Object body) throws Exception {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, List<String>> parseForm(String body) throws Exception {
        Map<String, List<String>> form = new LinkedHashMap<String, List<String>>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!form.containsKey(k)) {
                form.put(k, new ArrayList<String>());
            }
            form.get(k).add(v);
        }
        return form;
    }

    /** Images under /XSG/XSG_IMG/, /img/ and /images/ (the seed's and uploads); the app's web pages. */
    private void serveFile(HttpExchange ex, String path) throws Exception {
        String query = ex.getRequestURI().getQuery();
        if (path.endsWith("protocolInfo.html")) {
            page(ex, "用户协议", "使用享食光即表示您同意遵守本协议：请文明发帖，保护个人信息。");
        } else if (path.endsWith("aboutApp.jsp")) {
            page(ex, "关于享食光", "享食光：口袋里的美食专家。版本 " + version.get("versionNum"));
        } else if (path.endsWith("zxWebPage.jsp")) {
            String uuid = query == null ? "" : query.replace("uuid=", "");
            Map<String, Object> a = find(list("articles"), "uuid", uuid);
            if (a == null) {
                send(ex, 404, "text/plain", "no article");
            } else {
                page(ex, (String) a.get("title"), (String) a.get("content"));
            }
        } else {
            String rel = null;
            for (String prefix : new String[] { "/XSG/XSG_IMG/", "/XSG/uploadFiles/", "/images/", "/img/" }) {
                int at = path.indexOf(prefix);
                if (at >= 0) {
                    rel = path.substring(at + prefix.length());
                    break;
                }
            }
            File f = rel == null ? null : new File(rel.startsWith("upload/") ? uploadDir : seedDir, rel.replace("upload/", ""));
            if (f != null && f.isFile() && !rel.contains("..")) {
                send(ex, 200, rel.endsWith(".png") ? "image/png" : rel.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg",
                        Files.readAllBytes(f.toPath()));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        }
    }

    private static void page(HttpExchange ex, String title, String text) throws Exception {
        send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h2>" + title + "</h2><p>" + text + "</p></body></html>");
    }

    /** The form of one request. */
    static final class Req {
        final Map<String, List<String>> form;

        Req(Map<String, List<String>> form) {
            this.form = form;
        }

        String s(String k) {
            List<String> v = form.get(k);
            return v == null || v.isEmpty() ? "" : v.get(v.size() - 1);
        }

        List<String> all(String k) {
            List<String> v = form.get(k);
            return v == null ? new ArrayList<String>() : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> reply(String code, String msg, Object data) {
        return map("repCode", code, "repMsg", msg, "data", data);
    }

    static Map<String, Object> ok(String code, Object data) {
        return reply(code, "成功", data);
    }

    static List<Object> arr(Object... items) {
        List<Object> l = new ArrayList<Object>();
        Collections.addAll(l, items);
        return l;
    }

    /** One page: data = [ {total, rows} ], rows [] past the end. */
    static List<Object> page(List<? extends Object> all, Req r) {
        int rows = Math.max(1, r.i("rows", 15));
        int page = Math.max(1, r.i("page", 1));
        int from = Math.min(all.size(), (page - 1) * rows);
        int to = Math.min(all.size(), from + rows);
        return arr(map("total", all.size(), "rows", new ArrayList<Object>(all.subList(from, to))));
    }

    List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) seed.get(name);
    }

    static Map<String, Object> find(List<Map<String, Object>> l, String key, Object value) {
        for (Map<String, Object> m : l) {
            if (value != null && value.equals(m.get(key))) {
                return m;
            }
        }
        return null;
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    String id(String prefix) {
        return prefix + (nextId++);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static boolean sameCity(Object a, String b) {
        String x = str(a).replace("市", ""), y = str(b).replace("市", "");
        return x.equals(y);
    }

    /** Kilometres between two points (haversine). */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371.0, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return Math.round(r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 100) / 100.0;
    }

    double kmTo(Map<String, Object> merchant, Req r) {
        return km(r.d("latitude"), r.d("longitude"), num(merchant.get("latitude")), num(merchant.get("longitude")));
    }

    static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : o == null || str(o).isEmpty() ? 0 : Double.parseDouble(str(o));
    }

    Map<String, Object> merchant(Object uuid) {
        return find(list("merchants"), "uuid", uuid);
    }

    Map<String, Object> user(Object uuid) {
        return find(users, "uuid", uuid);
    }

    String kindName(Object kindUuid) {
        Map<String, Object> k = find(list("cuisines"), "uuid", kindUuid);
        return k == null ? "" : str(k.get("kindName1"));
    }

    static Map<String, Object> img(String path, String business, String name) {
        return map("uuid", business, "businessUuid", business, "imgUrl", path, "bigImgUrl", path, "name", name, "sortNum", "1");
    }

    /** The user as the app reads it (no password). */
    static Map<String, Object> userJson(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<String, Object>(u);
        m.remove("password");
        return m;
    }

    Map<String, Object> merchantJson(Map<String, Object> m, Req r, String custUuid) {
        Map<String, Object> j = new LinkedHashMap<String, Object>(m);
        j.put("stringName", m.get("merName"));
        j.put("distantfromMe", String.valueOf(kmTo(m, r)));
        j.put("collectionFlag", favourites.contains(custUuid + "|" + m.get("uuid")) ? "1" : "0");
        return j;
    }

    Map<String, Object> dishJson(Map<String, Object> d, int amount) {
        Map<String, Object> j = new LinkedHashMap<String, Object>(d);
        j.remove("img");
        if (str(d.get("favPrice")).isEmpty()) {
            j.put("favPrice", d.get("price")); // the price to pay, the list price where there is no discount
        }
        j.put("imgUrl", arr(img(str(d.get("img")), str(d.get("uuid")), str(d.get("dishName")))));
        j.put("createTime", "2026-10-01 10:00:00");
        j.put("amount", amount);
        return j;
    }

    void message(String to, int type, String objectUuid, String fromUuid, String content) {
        if (to == null || to.equals(fromUuid)) {
            return;
        }
        Map<String, Object> from = user(fromUuid);
        messages.add(0, map("uuid", id("msg"), "to", to, "messageType", type, "objectUuid", objectUuid, "custUuid", fromUuid,
                "nickName", from == null ? "" : from.get("nickName"), "content", content, "publishTime", now(), "read", Boolean.FALSE));
    }

    // ---------------------------------------------------------------- endpoints

    Object dispatch(String m, Req r) {
        switch (m) {
        // ---- account
        case "XSGService/login": {
            Map<String, Object> u = find(users, "userName", r.s("telephone"));
            if (u == null) {
                return reply("M0004", "用户不存在", arr());
            }
            if (!str(u.get("password")).equals(r.s("password"))) {
                return reply("M0011", "密码错误", arr());
            }
            return ok(OK, arr(userJson(u)));
        }
        case "XSGService/getIdentifyCode": {
            if (find(users, "userName", r.s("telephone")) != null) {
                return reply("M0005", "该用户已注册", "");
            }
            issueCode(r.s("telephone"));
            return ok(OK, "");
        }
        case "XSGService/registration": {
            if (find(users, "userName", r.s("telephone")) != null) {
                return reply("M0005", "该用户已注册", arr());
            }
            return ok(OK, arr(userJson(newUser(r.s("telephone"), r.s("password"), r.s("nickName")))));
        }
        case "XSGService/retrievePassword":
            if (find(users, "userName", r.s("telephone")) == null) {
                return reply("M0004", "用户不存在", "");
            }
            issueCode(r.s("telephone"));
            return ok(OK, "");
        case "XSGService/judgeIdentifyCode":
            return r.s("code").length() > 0 && r.s("code").equals(codes.get(r.s("telephone"))) ? ok(OK, "")
                    : reply("M0003", "验证码错误", "");
        case "XSGService/updatePassword": {
            Map<String, Object> u = find(users, "userName", r.s("telephone"));
            if (u == null) {
                return reply("M0004", "用户不存在", arr());
            }
            u.put("password", r.s("password"));
            return ok(OK, arr(userJson(u)));
        }
        case "OtherLoginService/queryAccountExist": {
            Map<String, Object> u = user(bindings.get(r.s("accountType") + "|" + r.s("accountId")));
            return u == null ? ok(OK2, arr()) : ok(OK2, arr(userJson(u)));
        }
        case "OtherLoginService/queryUserNameExist": {
            String key = r.s("accountType") + "|" + r.s("accountId");
            Map<String, Object> u = find(users, "userName", r.s("userName"));
            if (u == null) {
                return ok(OK2, arr(map("type", "002", "description", "该手机号未注册", "userInfo", arr())));
            }
            for (Map.Entry<String, String> b : bindings.entrySet()) {
                if (b.getValue().equals(u.get("uuid")) && b.getKey().startsWith(r.s("accountType") + "|") && !b.getKey().equals(key)) {
                    return ok(OK2, arr(map("type", "001", "description", "该手机号已绑定其他账号", "userInfo", arr())));
                }
            }
            bindings.put(key, str(u.get("uuid")));
            return ok(OK2, arr(map("type", "003", "description", "绑定成功", "userInfo", arr(userJson(u)))));
        }
        case "OtherLoginService/insertAccountInfo": {
            if (find(users, "userName", r.s("userName")) != null) {
                return reply("M0005", "该用户已注册", arr());
            }
            Map<String, Object> u = newUser(r.s("userName"), r.s("userPwd"), "");
            bindings.put(r.s("accountType") + "|" + r.s("accountId"), str(u.get("uuid")));
            return ok(OK2, arr(userJson(u)));
        }
        // ---- me
        case "XSGService/updateUserinfo": {
            Map<String, Object> u = user(r.s("uuid"));
            if (u == null) {
                return reply("M0009", "用户不存在，更新失败", arr());
            }
            for (String k : new String[] { "realName", "nickName", "city", "mail" }) {
                u.put(k, r.s(k));
            }
            u.put("sex", r.i("sex", 0));
            List<String> imgs = r.all("imgs[]");
            if (!imgs.isEmpty()) {
                u.put("userImg", store(imgs.get(0)));
            }
            return ok(OK, arr(userJson(u)));
        }
        case "XSGService/viewUserInfo": {
            Map<String, Object> u = user(r.s("toSeeUuid"));
            if (u == null) {
                return reply("M0004", "用户不存在", arr());
            }
            Map<String, Object> j = extUser(u);
            j.put("attentionFlag", follows.contains(r.s("seeUuid") + "|" + u.get("uuid")) ? "已关注" : "未关注");
            return ok(OK, arr(j));
        }
        case "XSGService/toBeFans": {
            String key = r.s("attentionID") + "|" + r.s("beAttentionID");
            if (user(r.s("attentionID")) == null || user(r.s("beAttentionID")) == null || r.s("attentionID").equals(r.s("beAttentionID"))) {
                return reply("M0001", "操作失败", "");
            }
            if (!follows.remove(key)) {
                follows.add(key);
                message(r.s("beAttentionID"), 3, r.s("attentionID"), r.s("attentionID"), "关注了你");
            }
            return ok(OK, "");
        }
        case "XSGService/viewAttentionUser":
        case "XSGService/viewToAttentionUser": {
            boolean fans = m.endsWith("viewToAttentionUser");
            List<Object> found = new ArrayList<Object>();
            for (String f : follows) {
                String[] p = f.split("\\|");
                String other = fans ? (p[1].equals(r.s("uuid")) ? p[0] : null) : (p[0].equals(r.s("uuid")) ? p[1] : null);
                Map<String, Object> u = user(other);
                if (u != null && str(u.get("nickName")).contains(r.s("nickName"))) {
                    found.add(extUser(u));
                }
            }
            return ok(OK, page(found, r));
        }
        case "XSGService/getMessageNum": {
            int unread = 0;
            for (Map<String, Object> msg : messages) {
                if (r.s("uuid").equals(msg.get("to")) && !Boolean.TRUE.equals(msg.get("read"))) {
                    unread++;
                }
            }
            Map<String, Object> counts = extUser(map("uuid", r.s("uuid")));
            return ok(OK, arr(map("messageNum", String.valueOf(unread), "toAttentionNum", counts.get("toAttentionNum"),
                    "attentionNum", counts.get("attentionNum"))));
        }
        case "PersonCenterService/myMessageListForV2": {
            List<Object> mine = new ArrayList<Object>();
            for (Map<String, Object> msg : messages) {
                if (r.s("merUuid").equals(msg.get("to"))) {
                    msg.put("read", Boolean.TRUE);
                    mine.add(msg);
                }
            }
            return ok(OK2, page(mine, r));
        }
        case "XSGService/saveComments":
            if (r.s("content").trim().isEmpty() || user(r.s("publish_uuid")) == null) {
                return reply("M0002", "反馈内容不能为空", "");
            }
            feedback.add(map("user", r.s("publish_uuid"), "content", r.s("content"), "time", now()));
            return ok(OK, "");
        // ---- home, discover, search
        case "XSGService/getInfomination": {
            List<Object> l = new ArrayList<Object>();
            for (Map<String, Object> b : list("banners")) {
                if (sameCity(b.get("city"), r.s("cityCode"))) {
                    l.add(img(str(b.get("imgUrl")), str(b.get("uuid")), ""));
                }
            }
            return ok(OK, l);
        }
        case "XSGService/getCookStyle": {
            List<Object> l = new ArrayList<Object>();
            for (Map<String, Object> k : list("cuisines")) {
                int n = 0;
                for (Map<String, Object> mer : list("merchants")) {
                    if (k.get("uuid").equals(mer.get("kind1")) && (r.s("city").isEmpty() || sameCity(mer.get("city"), r.s("city")))) {
                        n++;
                    }
                }
                l.add(map("mealKindUuid", k.get("uuid"), "mealKind", k.get("kindName1"), "number", n, "englishName1", k.get("englishName1"),
                        "smallpic", k.get("smallpic"), "bigpic", k.get("bigpic")));
            }
            return ok(OK, l);
        }
        case "XSGService/getLaterRestaurant": {
            List<Map<String, Object>> l = inCity(r.s("city"));
            Collections.sort(l, (a, b) -> str(b.get("createTime")).compareTo(str(a.get("createTime"))));
            List<Object> out = new ArrayList<Object>();
            for (Map<String, Object> mer : l.subList(0, Math.min(5, l.size()))) {
                out.add(img(str(mer.get("imgUrl")), str(mer.get("uuid")), str(mer.get("merName"))));
            }
            return ok(OK, out);
        }
        case "VersionService/findNewVersion":
            return ok(OK2, arr(version));
        case "ConsultationService/queryConsulInfoFirstPage": {
            List<Object> ads = new ArrayList<Object>(), arts = new ArrayList<Object>();
            for (Map<String, Object> a : list("adverts")) {
                if (sameCity(a.get("city"), r.s("city"))) {
                    ads.add(map("uuid", a.get("uuid"), "imgUrl", a.get("imgUrl"), "sortNum", a.get("sortNum")));
                }
            }
            for (Map<String, Object> a : list("articles")) {
                if (sameCity(a.get("city"), r.s("city")) && (r.s("contypeUuid").isEmpty() || r.s("contypeUuid").equals(a.get("category")))) {
                    arts.add(map("title", a.get("title"), "content", a.get("content"), "source", a.get("source"),
                            "firstPageImg", arr(img(str(a.get("img")), str(a.get("uuid")), str(a.get("title"))))));
                }
            }
            // a city without articles answers no page at all, which the app shows as no data
            Map<String, Object> p = map("advertisingList", ads, "consulInfoPage", arts.isEmpty() ? arr() : page(arts, r));
            if (r.s("contypeUuid").isEmpty()) {
                List<Object> cats = new ArrayList<Object>();
                for (Map<String, Object> c : list("categories")) {
                    cats.add(map("uuid", c.get("uuid"), "typeName", c.get("typeName"), "createTime", "2026-01-01 00:00:00", "delTag", "0"));
                }
                p.put("mgrContypeList", cats);
            }
            return ok(OK, arr(p));
        }
        case "CityPositioningService/cityPositionList": {
            List<Object> l = new ArrayList<Object>();
            for (Map<String, Object> c : list("cities")) {
                l.add(map("name", c.get("name"), "index", c.get("index"), "code", c.get("code")));
            }
            return ok(OK2, l);
        }
        case "MerchantsService/queryHotRestaurantsList": {
            List<Map<String, Object>> l = inCity(r.s("cityCode"));
            Collections.sort(l, (a, b) -> Double.compare(num(b.get("hot")), num(a.get("hot"))));
            List<Object> out = new ArrayList<Object>();
            for (Map<String, Object> mer : l.subList(0, Math.min(6, l.size()))) {
                out.add(merchantJson(mer, r, ""));
            }
            return ok(OK2, out);
        }
        // ---- merchants
        case "MerchantsService/queryAllTypes": {
            List<Object> l = new ArrayList<Object>();
            for (Map<String, Object> k : list("cuisines")) {
                List<Object> seconds = arr(map("uuid", k.get("uuid"), "kindName1", k.get("kindName1"), "kindUuid1", k.get("uuid"), "kindName2", "全部"));
                for (Map<String, Object> k2 : (List<Map<String, Object>>) k.get("kinds")) {
                    seconds.add(map("uuid", k2.get("uuid"), "kindName1", k.get("kindName1"), "kindUuid1", k.get("uuid"), "kindName2", k2.get("kindName2")));
                }
                l.add(map("uuid", k.get("uuid"), "kindName1", k.get("kindName1"), "kindUuid1", k.get("uuid"), "kindName2", "", "kindName2List", seconds));
            }
            return ok(OK2, l);
        }
        case "MerchantsService/queryAllBusinessCircles": {
            List<Object> l = new ArrayList<Object>();
            for (Map<String, Object> d : list("districts")) {
                if (sameCity(d.get("city"), r.s("cityCode"))) {
                    List<Object> zones = arr(map("uuid", d.get("uuid"), "zoneName", "全部" + d.get("name")));
                    zones.addAll((List<Object>) d.get("zones"));
                    l.add(map("name", d.get("name"), "index", "", "code", d.get("uuid"), "areaCircleList", zones));
                }
            }
            return ok(OK2, l);
        }
        case "MerchantsService/queryMerchantsList": {
            List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> mer : inCity(r.s("cityCode"))) {
                if (str(mer.get("merName")).contains(r.s("merName"))
                        && (r.s("kindUuid1").isEmpty() || r.s("kindUuid1").equals(mer.get("kind1")))
                        && (r.s("kindUuid2").isEmpty() || r.s("kindUuid2").equals(mer.get("kind2")))
                        && (r.s("districtUuid").isEmpty() || r.s("districtUuid").equals(mer.get("district")))
                        && (r.s("zoneUuid").isEmpty() || r.s("zoneUuid").equals(mer.get("zone")))) {
                    l.add(merchantJson(mer, r, ""));
                }
            }
            final String sort = r.s("sortType");
            Comparator<Map<String, Object>> byDistance = (a, b) -> Double.compare(num(a.get("distantfromMe")), num(b.get("distantfromMe")));
            if ("2".equals(sort)) {
                Collections.sort(l, (a, b) -> Double.compare(num(b.get("hot")), num(a.get("hot"))));
            } else if ("3".equals(sort)) {
                Collections.sort(l, (a, b) -> str(b.get("createTime")).compareTo(str(a.get("createTime"))));
            } else if ("4".equals(sort)) {
                Collections.sort(l, (a, b) -> Double.compare(num(a.get("perCapita")), num(b.get("perCapita"))));
            } else {
                Collections.sort(l, byDistance);
            }
            return l.isEmpty() ? reply("111111", "查询无数据", arr()) : ok(OK2, page(l, r));
        }
        case "XSGService/getNearRestaurant": {
            List<Object> l = new ArrayList<Object>();
            for (Map<String, Object> mer : list("merchants")) {
                if (kmTo(mer, r) <= 20) {
                    l.add(map("uuid", mer.get("uuid"), "merName", mer.get("merName"), "imgUrl", mer.get("imgUrl"),
                            "kindName1", kindName(mer.get("kind1")), "latitude", mer.get("latitude"), "longitude", mer.get("longitude")));
                }
            }
            return ok(OK, l);
        }
        case "XSGService/getMerchantInfo": {
            Map<String, Object> mer = merchant(r.s("mer_uuid"));
            if (mer == null) {
                return reply("M0001", "商家不存在", arr());
            }
            String cust = r.s("cust_uuid");
            if (user(cust) != null) {
                footprints.remove(cust + "|" + mer.get("uuid"));
                footprints.put(cust + "|" + mer.get("uuid"), System.currentTimeMillis());
            }
            List<Object> photos = new ArrayList<Object>(), recommend = new ArrayList<Object>();
            for (Map<String, Object> p : list("photos")) {
                if (mer.get("uuid").equals(p.get("merUuid"))) {
                    photos.add(img(str(p.get("imgUrl")), str(mer.get("uuid")), ""));
                }
            }
            for (Map<String, Object> d : list("dishes")) {
                if (mer.get("uuid").equals(d.get("merUuid")) && "1".equals(d.get("recommend"))) {
                    recommend.add(dishJson(d, 0));
                }
            }
            List<Object> comments = buyerComments(str(mer.get("uuid")));
            return ok(OK, arr(map("imgList", photos, "merchantInfoList", arr(merchantJson(mer, r, cust)),
                    "custMessageNum", String.valueOf(comments.size()), "custMessageList", comments.subList(0, Math.min(3, comments.size())),
                    "recommendMenuList", recommend)));
        }
        case "XSGService/insertCustCollection": {
            String key = r.s("cust_uuid") + "|" + r.s("mer_uuid");
            if (user(r.s("cust_uuid")) == null || merchant(r.s("mer_uuid")) == null) {
                return reply("M0001", "操作失败", arr());
            }
            boolean now = !favourites.remove(key) && favourites.add(key);
            return ok(OK, arr(map("custCollectionFlag", now ? "1" : "0")));
        }
        case "PersonCenterService/collectionRestaurant": {
            List<Object> l = new ArrayList<Object>();
            for (String f : favourites) {
                String[] p = f.split("\\|");
                Map<String, Object> mer = merchant(p[1]);
                if (p[0].equals(r.s("merUuid")) && mer != null) {
                    l.add(map("uuid", mer.get("uuid"), "merName", mer.get("merName"), "imgUrl", mer.get("imgUrl"),
                            "merAddress", mer.get("merAddress"), "distantfromMe", kmTo(mer, r)));
                }
            }
            return ok(OK2, page(l, r));
        }
        case "XSGService/getCommentlist":
            return ok(OK, page(buyerComments(r.s("merUuid")), r));
        case "PersonCenterService/myFootprintList": {
            List<Object> l = new ArrayList<Object>();
            List<String> keys = new ArrayList<String>(footprints.keySet());
            Collections.reverse(keys);
            for (String f : keys) {
                String[] p = f.split("\\|");
                Map<String, Object> mer = merchant(p[1]);
                if (p[0].equals(r.s("merUuid")) && mer != null) {
                    l.add(map("uuid", mer.get("uuid"), "merName", mer.get("merName"), "kindName1", kindName(mer.get("kind1")),
                            "distantfromMe", kmTo(mer, r), "latitude", mer.get("latitude"), "longitude", mer.get("longitude")));
                }
            }
            return ok(OK2, l);
        }
        case "WiFiService/viewApplyWiFi": {
            List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> w : list("wifi")) {
                Map<String, Object> mer = merchant(w.get("merUuid"));
                l.add(map("uuid", w.get("uuid"), "merName", mer.get("merName"), "wifiName", w.get("wifiName"), "wifiPwd", w.get("wifiPwd"),
                        "distantfromMe", kmTo(mer, r)));
            }
            Collections.sort(l, (a, b) -> Double.compare(num(a.get("distantfromMe")), num(b.get("distantfromMe"))));
            return ok(OK2, page(l, r));
        }
        // ---- posts
        case "XiangShiGuangService/findAll": {
            List<Object> l = new ArrayList<Object>();
            for (Map<String, Object> p : posts) {
                if (!"1".equals(r.s("type")) || r.s("custUuid").equals(p.get("custUuid"))) {
                    l.add(postJson(p, r));
                }
            }
            return ok(OK2, page(l, r));
        }
        case "XiangShiGuangService/findMessageDetail": {
            Map<String, Object> p = find(posts, "uuid", r.s("messageUuid"));
            if (p == null) {
                return reply("111111", "帖子不存在", arr());
            }
            return ok(OK2, arr(map("total", 1, "rows", arr(postJson(p, r)))));
        }
        case "XiangShiGuangService/publishMessage": {
            Map<String, Object> mer = merchant(r.s("merUuid"));
            if (user(r.s("custUuid")) == null || mer == null || r.s("content").trim().isEmpty()) {
                return reply("999999", "发布失败", "");
            }
            List<Object> images = new ArrayList<Object>();
            for (String b64 : r.all("imgs[]")) {
                images.add(store(b64.endsWith(".jpg") ? b64.substring(0, b64.length() - 4) : b64));
            }
            posts.add(0, map("uuid", id("p"), "custUuid", r.s("custUuid"), "merUuid", mer.get("uuid"), "content", r.s("content"),
                    "starLevel", Math.max(1, Math.min(5, r.i("starLevel", 5))), "images", images, "publishTime", now()));
            return ok(OK2, "");
        }
        case "XiangShiGuangService/findMgrBaseinfoByMerName": {
            List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> mer : inCity(r.s("cityCode"))) {
                if (str(mer.get("merName")).contains(r.s("merName"))) {
                    l.add(map("uuid", mer.get("uuid"), "merName", mer.get("merName"), "merAddress", mer.get("merAddress"),
                            "distantfromMe", kmTo(mer, r), "latitude", mer.get("latitude"), "longitude", mer.get("longitude")));
                }
            }
            Collections.sort(l, (a, b) -> Double.compare(num(a.get("distantfromMe")), num(b.get("distantfromMe"))));
            return ok(OK2, page(l, r));
        }
        case "XiangShiGuangService/saveCollection": {
            Map<String, Object> p = find(posts, "uuid", r.s("objectUuid"));
            if (p == null || user(r.s("interUuid")) == null) {
                return reply("999999", "操作失败", "");
            }
            String key = r.s("interUuid") + "|" + p.get("uuid");
            if ("1".equals(r.s("type"))) {
                likes.add(key);
            } else {
                likes.remove(key);
            }
            return ok(OK2, "");
        }
        case "XiangShiGuangService/publishCommentsAndReply":
            return comment(r);
        case "XiangShiGuangService/findReplysForV2":
        case "XiangShiGuangService/findReplys": {
            List<Object> l = new ArrayList<Object>();
            String postUuid = r.s("uuid");
            for (Map<String, Object> c : replies) {
                boolean onPost = r.i("messageType", 1) == 1 ? postUuid.equals(c.get("post")) : postUuid.equals(c.get("parent"));
                if (onPost) {
                    l.add(replyJson(c));
                }
            }
            if (m.endsWith("findReplys")) {
                return ok(OK2, page(l, r));
            }
            Map<String, Object> post = find(posts, "uuid", r.i("messageType", 1) == 1 ? postUuid : null);
            return ok(OK2, arr(map("comment", page(l, r).get(0), "num", String.valueOf(post == null ? 0 : likeCount(post)))));
        }
        case "XiangShiGuangService/deleteMessage": {
            String uuid = r.s("deleteUuid");
            Map<String, Object> p = find(posts, "uuid", uuid);
            if (p != null) {
                posts.remove(p);
                replies.removeIf(c -> uuid.equals(c.get("post")));
                likes.removeIf(k -> k.endsWith("|" + uuid));
                return ok(OK2, "");
            }
            Map<String, Object> c = find(replies, "uuid", uuid);
            if (c != null) {
                replies.removeIf(x -> x == c || uuid.equals(x.get("parent")));
                return ok(OK2, "");
            }
            return reply("999999", "删除失败", "");
        }
        case "XSGService/updateMessage": {
            Map<String, Object> msg = find(messages, "uuid", r.s("uuid"));
            if (msg != null) {
                msg.put("read", Boolean.TRUE);
            }
            return ok(OK, "");
        }
        // ---- ordering
        case "XSGService/getDishes": {
            List<Object> types = new ArrayList<Object>(), dishes = new ArrayList<Object>();
            for (Map<String, Object> t : list("dishTypes")) {
                if (r.s("merUuid").equals(t.get("merUuid"))) {
                    types.add(map("uuid", t.get("uuid"), "merUuid", t.get("merUuid"), "typeName", t.get("typeName"), "delStatus", "0"));
                }
            }
            for (Map<String, Object> d : list("dishes")) {
                if (r.s("merUuid").equals(d.get("merUuid"))) {
                    dishes.add(dishJson(d, 0));
                }
            }
            return ok(OK, arr(map("merMenutypeList", types, "merMenuList", dishes)));
        }
        case "XSGService/makeSchedule": {
            String day = normalizeDay(r.s("orderDate"));
            List<Object> l = new ArrayList<Object>();
            for (Map<String, Object> t : list("tables")) {
                if (!r.s("merUuid").equals(t.get("merUuid"))) {
                    continue;
                }
                List<Object> booked = new ArrayList<Object>();
                for (Map<String, Object> o : orders) {
                    String seatTime = str(o.get("seatTime"));
                    if (t.get("seatId").equals(o.get("seatId")) && num(o.get("orderStatus")) != 3 && seatTime.startsWith(day + " ")) {
                        booked.add(map("orderDate", seatTime.substring(day.length() + 1), "orderTime", seatTime, "status", str(o.get("orderStatus")),
                                "orderNum", o.get("orderNum"), "merUuid", o.get("merUuid"), "uuid", o.get("uuid"), "seatType", t.get("seatName")));
                    }
                }
                l.add(map("seatId", t.get("seatId"), "seatName", t.get("seatName"), "reservationAccount", t.get("reservationAccount"), "timePoint", booked));
            }
            return ok(OK, l);
        }
        case "XSGService/order":
            return order(r);
        case "XSGService/getMenusByOrderUuid": {
            Map<String, Object> o = find(orders, "uuid", r.s("uuid"));
            if (o == null) {
                return reply("999999", "订单不存在", arr());
            }
            List<Object> l = new ArrayList<Object>();
            for (Map<String, Object> line : (List<Map<String, Object>>) o.get("lines")) {
                Map<String, Object> d = find(list("dishes"), "uuid", line.get("uuid"));
                if (d != null) {
                    l.add(dishJson(d, (int) num(line.get("amount"))));
                }
            }
            return ok(OK2, l);
        }
        case "XSGService/payDeposit": {
            Map<String, Object> o = find(orders, "uuid", r.s("uuid"));
            if (o == null) {
                return reply("999999", "订单不存在", arr());
            }
            o.put("orderStatus", 1);
            o.put("backTag", "0");
            o.put("depositType", r.s("depositType"));
            return ok(OK, arr(map("uuid", o.get("uuid"), "orderNum", o.get("orderNum"), "orderStatus", "1")));
        }
        // ---- orders
        case "PersonCenterService/myOrdersListForV2": {
            List<Object> l = new ArrayList<Object>();
            List<String> statuses = r.s("orderStatus").isEmpty() ? null : java.util.Arrays.asList(r.s("orderStatus").split(","));
            for (Map<String, Object> o : orders) {
                if (r.s("custUuid").equals(o.get("userId")) && !Boolean.TRUE.equals(o.get("scan")) && r.s("orderType").equals(o.get("OrderType"))
                        && (statuses == null || statuses.contains(String.valueOf((int) num(o.get("orderStatus")))))) {
                    l.add(orderJson(o));
                }
            }
            return ok(OK2, page(l, r));
        }
        case "PersonCenterService/cancelOrderForV2": {
            Map<String, Object> o = find(orders, "uuid", r.s("uuid"));
            if (o == null) {
                return reply("999999", "订单不存在", "");
            }
            o.put("orderStatus", 3);
            o.put("backTag", "1");
            return ok(OK2, "");
        }
        case "PersonCenterService/orderDetailsList": {
            Map<String, Object> o = find(orders, "uuid", r.s("uuid"));
            List<Object> l = new ArrayList<Object>();
            if (o != null) {
                for (Map<String, Object> line : (List<Map<String, Object>>) o.get("lines")) {
                    l.add(map("uuid", line.get("uuid"), "dishName", line.get("dishName"), "unitPrice", line.get("unitPrice"), "amount", line.get("amount")));
                }
            }
            return ok(OK2, l);
        }
        case "PersonCenterService/findSweepMenuAll": {
            List<Object> l = new ArrayList<Object>();
            for (Map<String, Object> o : orders) {
                if (r.s("custUuid").equals(o.get("userId")) && Boolean.TRUE.equals(o.get("scan"))) {
                    StringBuilder names = new StringBuilder();
                    for (Map<String, Object> line : (List<Map<String, Object>>) o.get("lines")) {
                        names.append(names.length() > 0 ? "、" : "").append(line.get("dishName"));
                    }
                    l.add(map("uuid", o.get("uuid"), "amount", o.get("amount"), "createTime", o.get("createTime"), "menuNames", names.toString(),
                            "merUuid", o.get("merUuid"), "merName", o.get("merName"), "tableName", o.get("seatId")));
                }
            }
            return ok(OK2, page(l, r));
        }
        case "PersonCenterService/sweepOrderDetailsList": {
            Map<String, Object> o = find(orders, "uuid", r.s("uuid"));
            List<Object> l = new ArrayList<Object>();
            if (o != null) {
                for (Map<String, Object> line : (List<Map<String, Object>>) o.get("lines")) {
                    Map<String, Object> d = find(list("dishes"), "uuid", line.get("uuid"));
                    l.add(map("uuid", line.get("uuid"), "unitPrice", line.get("unitPrice"), "dishName", line.get("dishName"),
                            "amount", line.get("amount"), "imgUrl", d == null ? "" : d.get("img")));
                }
            }
            return ok(OK2, l);
        }
        // ---- payment providers: stand-ins that never report a payment
        case "UmspayService/createUmspayOrder":
        // Creating a provider payment always fails here, where the app's server would open one
        // with the provider.
        case "WxpayService/createOrder":
            return reply("999999", "支付服务不可用", arr());
        case "UmspayService/queryUmspayOrder":
            return ok(OK2, arr(map("TransId", r.s("transId"), "TransState", "0")));
        case "WxpayService/queryWXPayResult":
            return reply(OK2, "unpaid", "");
        case "AlipayService/queryAlipayOrderStatus":
            return ok(OK2, arr(map("resultStatus", "")));
        case "AlipayService/receiveAlipayNotice":
            return ok(OK2, "");
        case "MerchantsService/queryCityCodeByCityName": {
            Map<String, Object> c = find(list("cities"), "name", r.s("cityName"));
            return map("cityCode", c == null ? "" : c.get("code"));
        }
        default:
            return null;
        }
    }

    private String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        // The code is only written to the log, not sent to the phone as the app's server does; a
        // test can read it from codes.
        log("verification code for " + phone + ": " + code);
        return code;
    }

    private Map<String, Object> newUser(String phone, String password, String nickName) {
        Map<String, Object> u = map("uuid", id("u"), "userName", phone, "password", password, "nickName", nickName, "realName", "",
                "city", "", "sex", 0, "status", 1, "mail", "", "userImg", "", "userSource", "0", "createTime", now());
        users.add(u);
        return u;
    }

    private Map<String, Object> extUser(Map<String, Object> u) {
        int fans = 0, following = 0;
        for (String f : follows) {
            if (f.endsWith("|" + u.get("uuid"))) {
                fans++;
            }
            if (f.startsWith(u.get("uuid") + "|")) {
                following++;
            }
        }
        Map<String, Object> j = userJson(u);
        j.put("toAttentionNum", String.valueOf(fans));
        j.put("attentionNum", String.valueOf(following));
        return j;
    }

    /** Stores a Base64 upload and gives its relative image path. */
    private String store(String base64) {
        try {
            String name = id("img") + ".jpg";
            Files.write(new File(uploadDir, name).toPath(), Base64.getMimeDecoder().decode(base64));
            return "upload/" + name;
        } catch (Exception e) {
            return "";
        }
    }

    private List<Map<String, Object>> inCity(String city) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> mer : list("merchants")) {
            if (city.isEmpty() || sameCity(mer.get("city"), city)) {
                l.add(mer);
            }
        }
        return l;
    }

    private int likeCount(Map<String, Object> post) {
        int n = 0;
        for (String k : likes) {
            if (k.endsWith("|" + post.get("uuid"))) {
                n++;
            }
        }
        return n;
    }

    private Map<String, Object> postJson(Map<String, Object> p, Req r) {
        Map<String, Object> author = user(p.get("custUuid"));
        Map<String, Object> mer = merchant(p.get("merUuid"));
        int comments = 0;
        for (Map<String, Object> c : replies) {
            if (p.get("uuid").equals(c.get("post"))) {
                comments++;
            }
        }
        boolean liked = likes.contains(r.s("custUuid") + "|" + p.get("uuid"));
        return map("uuid", p.get("uuid"), "latitude", mer.get("latitude"), "longitude", mer.get("longitude"), "starLevel", p.get("starLevel"),
                "publishTime", p.get("publishTime"), "custUuid", p.get("custUuid"), "nickName", author.get("nickName"), "userName", author.get("userName"),
                "imgUrl", author.get("userImg"), "merUuid", mer.get("uuid"), "merName", mer.get("merName"), "distantfromMe", kmTo(mer, r),
                "content", p.get("content"), "collectionNum", String.valueOf(likeCount(p)), "commentsNum", String.valueOf(comments),
                "images", p.get("images"), "collectionUuid", liked ? "like-" + p.get("uuid") : "");
    }

    private List<Object> buyerComments(String merUuid) {
        List<Object> l = new ArrayList<Object>();
        for (Map<String, Object> p : posts) {
            if (merUuid.equals(p.get("merUuid"))) {
                Map<String, Object> author = user(p.get("custUuid"));
                List<Object> imgs = new ArrayList<Object>();
                for (Object i : (List<Object>) p.get("images")) {
                    imgs.add(img(str(i), str(p.get("uuid")), ""));
                }
                l.add(map("uuid", p.get("uuid"), "merUuid", merUuid, "content", p.get("content"), "messageType", "0", "custUuid", p.get("custUuid"),
                        "priseNum", String.valueOf(likeCount(p)), "objectUuid", merUuid, "publishTime", p.get("publishTime"),
                        "starLevel", String.valueOf(p.get("starLevel")), "imgUrl", imgs, "userImg", author.get("userImg"), "nickName", author.get("nickName")));
            }
        }
        return l;
    }

    private Map<String, Object> comment(Req r) {
        Map<String, Object> author = user(r.s("custUuid"));
        int type = r.i("messageType", 1);
        Map<String, Object> post = find(posts, "uuid", r.s("objectUuid"));
        Map<String, Object> parent = null;
        if (post == null) {
            parent = find(replies, "uuid", r.s("objectUuid"));
            post = parent == null ? null : find(posts, "uuid", parent.get("post"));
        }
        if (author == null || post == null || r.s("content").isEmpty()) {
            return reply("999999", "评论失败", "");
        }
        Map<String, Object> to;
        if (type == 1) {
            to = user(post.get("custUuid"));
        } else {
            to = parent != null ? user(parent.get("fbruuid")) : user(r.s("merUuid"));
        }
        if (to == null) {
            to = user(post.get("custUuid"));
        }
        Map<String, Object> c = map("uuid", id("r"), "post", post.get("uuid"), "parent", parent == null ? null : parent.get("uuid"),
                "messageType", type, "fbr", author.get("nickName"), "fbruuid", author.get("uuid"), "plr", to.get("nickName"),
                "plruuid", to.get("uuid"), "content", r.s("content"), "publishTime", now());
        replies.add(c);
        message(str(to.get("uuid")), type, str(post.get("uuid")), str(author.get("uuid")), r.s("content"));
        return ok(OK2, "");
    }

    private Map<String, Object> replyJson(Map<String, Object> c) {
        Map<String, Object> author = user(c.get("fbruuid"));
        return map("uuid", c.get("uuid"), "baseUuid", c.get("fbruuid"), "nickName", c.get("fbr"), "imgUrl", author == null ? "" : author.get("userImg"),
                "publishTime", c.get("publishTime"), "content", c.get("content"), "messageType", c.get("messageType"), "fbr", c.get("fbr"),
                "fbruuid", c.get("fbruuid"), "plr", c.get("plr"), "plruuid", c.get("plruuid"));
    }

    private static String normalizeDay(String day) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(f.parse(day));
        } catch (Exception e) {
            return day;
        }
    }

    /** Places an order: checks the merchant, seat and slot, prices the lines from the menu. */
    private Map<String, Object> order(Req r) {
        Map<String, Object> info;
        try {
            info = Objects.requireNonNull((Map<String, Object>) GSON.fromJson(r.s("orderInfo"), Object.class));
        } catch (RuntimeException e) {
            return reply("999999", "订单格式错误", arr());
        }
        Map<String, Object> mer = merchant(info.get("merUUid"));
        if (mer == null || user(info.get("userId")) == null) {
            return reply("999999", "商家或用户不存在", arr());
        }
        String seatId = str(info.get("seatId")), seatTime = str(info.get("seatTime")).trim();
        boolean scan = seatTime.isEmpty() && "1".equals(info.get("OrderType"));
        Map<String, Object> table = find(list("tables"), "seatId", seatId);
        if (!scan) {
            if (table == null || !mer.get("uuid").equals(table.get("merUuid")) || !seatTime.contains(" ")) {
                return reply("999999", "请选择座位和时间", arr());
            }
            String[] parts = seatTime.split(" ");
            seatTime = normalizeDay(parts[0]) + " " + parts[1];
            for (Map<String, Object> o : orders) {
                if (seatId.equals(o.get("seatId")) && seatTime.equals(o.get("seatTime")) && num(o.get("orderStatus")) != 3) {
                    return reply("999999", "该时间段已被预订", arr());
                }
            }
        }
        List<Object> lines = new ArrayList<Object>();
        double total = 0;
        List<Map<String, Object>> dishList = info.get("dishList") == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) info.get("dishList");
        for (Map<String, Object> line : dishList) {
            Map<String, Object> d = find(list("dishes"), "uuid", line.get("uuid"));
            if (d == null || !mer.get("uuid").equals(d.get("merUuid"))) {
                return reply("999999", "菜品不存在", arr());
            }
            double price = num(str(d.get("favPrice")).isEmpty() ? d.get("price") : d.get("favPrice"));
            if (num(d.get("seasonTag")) == 1) {
                price = num(d.get("seasonPrice"));
            }
            int amount = (int) num(line.get("amount"));
            total += price * amount;
            lines.add(map("uuid", d.get("uuid"), "dishName", d.get("dishName"), "unitPrice", price, "amount", amount));
        }
        if (lines.isEmpty() && table != null && !scan) {
            total = num(table.get("reservationAccount"));
        }
        Map<String, Object> o = map("uuid", id("o"), "orderNum", "XSG" + System.currentTimeMillis() + (nextId++), "userId", info.get("userId"),
                "merUuid", mer.get("uuid"), "merName", mer.get("merName"), "OrderType", str(info.get("OrderType")), "scan", scan,
                "seatId", seatId, "seatName", table == null ? seatId : table.get("seatName"), "seatTime", seatTime,
                "contactName", str(info.get("userName")), "contactTel", str(info.get("phone")), "contactSex", (int) num(str(info.get("sex")).isEmpty() ? 0 : info.get("sex")),
                "description", str(info.get("note")), "amount", Math.round(total * 100) / 100.0, "orderStatus", 0, "backTag", "0",
                "createTime", now(), "lines", lines);
        orders.add(0, o);
        return ok(OK, arr(map("uuid", o.get("uuid"), "orderNum", o.get("orderNum"), "orderStatus", "0")));
    }

    private Map<String, Object> orderJson(Map<String, Object> o) {
        Map<String, Object> mer = merchant(o.get("merUuid"));
        return map("uuid", o.get("uuid"), "orderNum", o.get("orderNum"), "createTime", o.get("createTime"), "orderTime", o.get("seatTime"),
                "merUuid", o.get("merUuid"), "merName", o.get("merName"), "merAddress", mer.get("merAddress"), "seatName", o.get("seatName"),
                "amount", o.get("amount"), "orderStatus", o.get("orderStatus"), "latitude", mer.get("latitude"), "longitude", mer.get("longitude"),
                "merTelephone", mer.get("merTelephone"), "contactSex", o.get("contactSex"), "contactName", o.get("contactName"),
                "description", o.get("description"), "contactTel", o.get("contactTel"), "orderTag", "0", "backTag", o.get("backTag"));
    }
}
