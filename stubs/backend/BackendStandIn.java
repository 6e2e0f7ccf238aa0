// Backend stand-in (the app's server can't be had): a small HTTP server on a free loopback port, built on the
// JDK's com.sun.net.httpserver, that implements the endpoints the app calls (network.md §0.2) over an in-memory
// store loaded from the seed files in stubs/backend/data/. It also serves the OSS objects (GET, DELETE) and the
// STS token endpoint that the real OSS Android SDK uses. start() sets the system property qdy.backend.url, which
// the HTTP layer and OssClientManager use in place of every "*.example:8080" host and the OSS endpoint.
// Payments stay unpaid ("payMoneyStatus" "0") until a test's own call posts the payment platform's notification
// to /qdy_api/pay_notify with the payId; a new app release is published the same way, to /app_api/app_release.
// It also serves the app's web pages (*.html: title and what the page is) and keeps the statistics events that
// stubs/stat/StatService posts to /stat_api/events, listed back by a GET there.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public final class BackendStandIn {

    private static final String URL_PROPERTY = "qdy.backend.url";
    /** Issued image codes ("code@expiryMillis" by account), kept in the system properties so that every
     * Robolectric sandbox sees the one running server's codes. */
    private static final String IMG_CODES_PROPERTY = "qdy.backend.imgCodes";
    private static final String OK = "000000";
    private static final int PAGE_SIZE = 10;
    private static final int IMG_CODE_SECONDS = 60;
    private static final long DAY_MS = 24L * 3600 * 1000;

    private static final Gson GSON = new Gson();
    /** The app's web pages (WebPageActivity): file name -> title, as the app's screens name them. */
    private static final Map<String, String> PAGES = Map.of("qdy_help.html", "使用帮助", "user_protocol.html", "用户协议",
            "privacy_policy.html", "隐私政策", "beian.html", "ICP备案信息", "user_vip_protocol.html", "会员服务协议",
            "user_cancellation_protocol.html", "账号注销协议");

    private final Random random = new Random();
    private final JsonArray users;
    private final JsonArray works;
    private final JsonArray homeTabs;
    private final JsonArray speakerTabs;
    private final JsonArray speakers;
    private final JsonArray musicTabs;
    private final JsonArray tracks;
    private final JsonArray rechargeCards;
    private final JsonArray vipCards;
    private final JsonArray ads;
    private final JsonObject globalConfig;
    private final JsonObject appVersion;
    private final JsonArray orders = new JsonArray();
    private final JsonArray pays = new JsonArray();
    private final JsonArray vipPays = new JsonArray();
    private final JsonArray statEvents = new JsonArray();
    /** userId -> {day, dailyTtsTimes, totalTtsTimes, dailySeeTimes, totalSeeTimes} */
    private final Map<Long, JsonObject> counters = new HashMap<>();
    private final Map<String, String> imgCodes;
    /** "bucket/objectName" -> content */
    private final Map<String, byte[]> objects = new HashMap<>();
    /** SecurityToken -> AccessKeyId of the STS tokens handed out */
    private final Map<String, String> tokens = new HashMap<>();
    private long nextUserId = 20001;

    private static final class BizError extends Exception {
        final String code;

        BizError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Starts the server once per JVM and returns its base URL (also set as qdy.backend.url). */
    public static synchronized String start() {
        String running = System.getProperty(URL_PROPERTY);
        if (running != null) {
            return running;
        }
        try {
            final BackendStandIn backend = new BackendStandIn(new File(System.getProperty("user.dir"), "stubs/backend/data"));
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", backend::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "BackendStandIn");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty(URL_PROPERTY, url);
            return url;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    /** The image code last issued for an account and still valid, or null: what the user reads off the picture. */
    @SuppressWarnings("unchecked")
    public static String issuedImgCode(String account) {
        Map<String, String> codes = (Map<String, String>) System.getProperties().get(IMG_CODES_PROPERTY);
        String entry = codes == null ? null : codes.get(account);
        if (entry == null || Long.parseLong(entry.substring(entry.indexOf('@') + 1)) < System.currentTimeMillis()) {
            return null;
        }
        return entry.substring(0, entry.indexOf('@'));
    }

    @SuppressWarnings("unchecked")
    private BackendStandIn(File dataDir) throws IOException {
        users = readJson(dataDir, "users.json").getAsJsonArray();
        JsonObject home = readJson(dataDir, "home.json").getAsJsonObject();
        homeTabs = home.getAsJsonArray("tabs");
        works = home.getAsJsonArray("works");
        JsonObject speakerData = readJson(dataDir, "speakers.json").getAsJsonObject();
        speakerTabs = speakerData.getAsJsonArray("tabs");
        speakers = speakerData.getAsJsonArray("speakers");
        JsonObject music = readJson(dataDir, "music.json").getAsJsonObject();
        musicTabs = music.getAsJsonArray("tabs");
        tracks = music.getAsJsonArray("tracks");
        JsonObject cards = readJson(dataDir, "cards.json").getAsJsonObject();
        rechargeCards = cards.getAsJsonArray("rechargeCards");
        vipCards = cards.getAsJsonArray("vipCards");
        JsonObject config = readJson(dataDir, "config.json").getAsJsonObject();
        globalConfig = config.getAsJsonObject("global");
        ads = config.getAsJsonArray("ads");
        appVersion = config.getAsJsonObject("appVersion");
        loadObjects(new File(dataDir, "oss"), "");
        // the size and md5 of each resource are those of the stored object
        describeFiles(tracks, "bgMusicResUri");
        describeFiles(speakers, "speakerResUri");
        describeFiles(works, "worksResUri");
        imgCodes = new ConcurrentHashMap<>();
        System.getProperties().put(IMG_CODES_PROPERTY, imgCodes);
    }

    private static JsonElement readJson(File dir, String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    private void loadObjects(File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                loadObjects(f, prefix + f.getName() + "/");
            } else {
                objects.put(prefix + f.getName(), Files.readAllBytes(f.toPath()));
            }
        }
    }

    private void describeFiles(JsonArray records, String uriKey) {
        for (JsonElement e : records) {
            JsonObject record = e.getAsJsonObject();
            byte[] content = objects.get(objectKey(str(record, uriKey)));
            if (content != null) {
                record.addProperty("fileSize", content.length);
                record.addProperty("fileMd5", md5(content));
            }
        }
    }

    /** "bucket/objectName" of an OssObjectInfo JSON, or null */
    private static String objectKey(String ossObjectInfo) {
        try {
            JsonObject info = JsonParser.parseString(ossObjectInfo).getAsJsonObject();
            return info.get("bucketName").getAsString() + "/" + info.get("objectName").getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------------------------------ transport

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/app_token_server")) {
                sendToken(exchange);
            } else if (path.endsWith(".html")) {
                sendPage(exchange, PAGES.get(path.substring(path.lastIndexOf('/') + 1)));
            } else if (path.equals("/stat_api/events")) {
                statEvents(exchange);
            } else if (path.startsWith("/qdy_api/") || path.startsWith("/app_api/") || path.startsWith("/audio_api/")) {
                handleApi(exchange, path.substring(path.lastIndexOf('/') + 1));
            } else {
                handleOss(exchange, path.substring(1));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** One of the app's web pages: its title and a line saying what it is. */
    private static void sendPage(HttpExchange exchange, String title) throws IOException {
        String page = title == null ? "Not Found" : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>文字配音的" + title + "页面，由本机的后端替身提供。</p></body></html>";
        send(exchange, title == null ? 404 : 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** Statistics events: a POST keeps one (a JSON object), a GET lists those kept, oldest first. */
    private void statEvents(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("POST")) {
            JsonObject event = JsonParser.parseString(new String(readBody(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (this) {
                statEvents.add(event);
            }
            send(exchange, 204, "application/json", new byte[0]);
        } else {
            byte[] list;
            synchronized (this) {
                list = GSON.toJson(statEvents).getBytes(StandardCharsets.UTF_8);
            }
            send(exchange, 200, "application/json; charset=utf-8", list);
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private void handleApi(HttpExchange exchange, String name) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            Map<String, String> params;
            try {
                params = GSON.fromJson(new String(readBody(exchange), StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() { }.getType());
            } catch (RuntimeException e) {
                throw new BizError("100001", "请求格式错误");
            }
            if (params == null) {
                params = new HashMap<>();
            }
            if (!name.equals("pay_notify") && !name.equals("app_release") && !sign(params).equals(params.get("sign"))) {
                throw new BizError("100002", "签名错误");
            }
            JsonElement data;
            synchronized (this) {
                data = dispatch(name, params);
            }
            reply.addProperty("retCode", OK);
            reply.addProperty("retMsg", "success");
            if (data != null) {
                reply.add("data", data);
            }
        } catch (BizError e) {
            reply.addProperty("retCode", e.code);
            reply.addProperty("retMsg", e.getMessage());
        }
        reply.addProperty("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** The request signature: md5 of the fields other than "sign", sorted by key, as "k=v" joined by '&', in the
     * default charset, as the app's StringUtils.md5 hashes it. */
    private static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null || entry.getKey().equals("sign")) {
                continue;
            }
            text.append(text.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(text.toString().getBytes());
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------------------------------ API

    private JsonElement dispatch(String name, Map<String, String> p) throws BizError {
        switch (name) {
            case "alipay_auth_info":
                return json("apiname=com.alipay.account.auth&app_id=2021000000000000&biz_type=openservice"
                        + "&method=alipay.open.auth.sdk.code.get&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id="
                        + UUID.randomUUID().toString().replace("-", "") + "&sign_type=RSA2");
            case "alipay_login":
                return alipayLogin(p);
            case "get_img_code":
                return imgCode(required(p, "key"));
            case "user_login":
                return userLogin(p);
            case "user_register":
                return userRegister(p);
            case "user_update_pwd":
                return updatePwd(p);
            case "user_cancellation":
                users.remove(user(p));
                return null;
            case "user_detail":
                return publicUser(user(p));
            case "query_ad_config":
                return filter(ads, r -> str(r, "adType").equals(p.get("adType")));
            case "query_global_config":
                return globalConfig;
            case "add_see_ad_times":
                return addSeeAdTimes(p);
            case "query_app_token":
                // access token of the AliYun speech service (app.tts.AliYunTtsPreparer; its SDK stand-in checks one is set)
                return new com.google.gson.JsonPrimitive(UUID.randomUUID().toString().replace("-", ""));
            case "query_user_see_ad_info":
                return seeAdInfo(user(p));
            case "query_user_tts_info":
                return ttsInfo(user(p));
            case "add_user_tts_times":
                return addTtsTimes(p);
            case "query_bg_music_type_list":
                return filter(musicTabs, r -> "1".equals(str(r, "bgMusicTabVisible")));
            case "query_bg_music_type_detail_list":
                return page(filter(tracks, r -> str(r, "bgMusicTabId").equals(p.get("bgMusicTabId"))
                        && "1".equals(str(r, "bgMusicVisible"))), p);
            case "query_bg_music_detail":
                return find(tracks, "bgMusicId", p.get("bgMusicId"));
            case "query_speaker_type_list":
                return filter(speakerTabs, r -> "1".equals(str(r, "speakerTabVisible")));
            case "query_speaker_type_detail_list":
                return page(filter(speakers, r -> str(r, "speakerTabId").equals(p.get("speakerTabId"))
                        && "1".equals(str(r, "speakerVisible"))), p);
            case "speaker_detail":
                return find(speakers, "speakerId", p.get("speakerId"));
            case "tab_type_list":
                return homeTabs;
            case "tab_detail_list":
                find(homeTabs, "tabId", p.get("tabId"));
                return page(filter(works, r -> str(r, "tabId").equals(p.get("tabId"))
                        && "0".equals(str(r, "worksDeleteStatus"))), p);
            case "add_works_play_times": {
                JsonObject work = find(works, "worksId", p.get("worksId"));
                work.addProperty("playTimes", work.get("playTimes").getAsLong() + 1);
                return null;
            }
            case "query_works_list": {
                long userId = user(p).get("userId").getAsLong();
                return page(filter(works, r -> r.get("userId").getAsLong() == userId
                        && "0".equals(str(r, "worksDeleteStatus"))), p);
            }
            case "del_works":
                ownWork(p).addProperty("worksDeleteStatus", "1");
                return null;
            case "query_works_tts_content": {
                JsonObject content = new JsonObject();
                content.addProperty("ttsContent", str(find(works, "worksId", p.get("worksId")), "ttsContent"));
                return content;
            }
            case "update_works_file_info": {
                JsonObject work = ownWork(p);
                work.addProperty("fileMd5", required(p, "fileMd5"));
                work.addProperty("fileSize", number(p, "fileSize"));
                work.addProperty("worksResUri", required(p, "worksResUri"));
                work.addProperty("worksCreateStatus", "1");
                return null;
            }
            case "buy_works":
                return buyWorks(p);
            case "query_order_list": {
                long userId = user(p).get("userId").getAsLong();
                return page(filter(orders, r -> r.get("userId").getAsLong() == userId
                        && "0".equals(str(r, "orderDeleteStatus"))), p);
            }
            case "del_order":
                ownRecord(orders, "orderId", p).addProperty("orderDeleteStatus", "1");
                return null;
            case "set_order_already_output":
                ownRecord(orders, "orderId", p).addProperty("orderOutputStatus", "3");
                return null;
            case "query_recharge_card_list":
                return filter(rechargeCards, r -> "1".equals(str(r, "cardStatus")));
            case "query_vip_card_list":
                return filter(vipCards, r -> "1".equals(str(r, "cardStatus")));
            case "create_pay_order":
                return createPay(p, pays, rechargeCards, false);
            case "create_vip_pay_order":
                return createPay(p, vipPays, vipCards, true);
            case "query_pay_detail":
                return ownRecord(pays, "payId", p);
            case "query_pay_list":
                return userRecords(pays, p);
            case "del_pay":
                ownRecord(pays, "payId", p).addProperty("payDeleteStatus", "1");
                return null;
            case "query_vip_pay_detail":
                return ownRecord(vipPays, "payId", p);
            case "query_vip_pay_list":
                return userRecords(vipPays, p);
            case "del_vip_pay":
                ownRecord(vipPays, "payId", p).addProperty("payDeleteStatus", "1");
                return null;
            case "app_upgrade":
                return "1".equals(str(appVersion, "appReleaseStatus")) ? appVersion : null;
            case "app_release":
                // the operator publishes a release: the fields sent replace those of the current version
                for (Map.Entry<String, String> field : p.entrySet()) {
                    appVersion.addProperty(field.getKey(), field.getValue());
                }
                JsonArray released = new JsonArray();
                released.add(appVersion);
                describeFiles(released, "appVersionUri");
                return null;
            case "pay_notify":
                payNotify(required(p, "payId"));
                return null;
            default:
                throw new BizError("100404", "接口不存在: " + name);
        }
    }

    // ---- accounts

    private JsonObject alipayLogin(Map<String, String> p) throws BizError {
        String userCode = required(p, "userCode");
        JsonObject user = findOrNull(users, "userCode", userCode);
        if (user == null) {
            user = newUser(userCode, p.get("userName"), "3");
            user.addProperty("userImgUri", p.get("userImgUri"));
            user.addProperty("provinceName", p.get("provinceName"));
            user.addProperty("cityName", p.get("cityName"));
        }
        user.addProperty("userLoginTimestamp", System.currentTimeMillis());
        return publicUser(user);
    }

    private JsonObject newUser(String userCode, String userName, String loginWay) {
        JsonObject user = new JsonObject();
        long now = System.currentTimeMillis();
        user.addProperty("userId", nextUserId++);
        user.addProperty("userCode", userCode);
        user.addProperty("userName", userName);
        user.addProperty("coinNumber", 0);
        user.addProperty("vipExpirationTime", 0);
        user.addProperty("loginWay", loginWay);
        user.addProperty("userRegisterTimestamp", now);
        user.addProperty("userLoginTimestamp", now);
        user.addProperty("totalPayMoney", 0);
        users.add(user);
        return user;
    }

    private JsonObject imgCode(String account) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(random.nextInt(10));
        }
        imgCodes.put(account, code + "@" + (System.currentTimeMillis() + IMG_CODE_SECONDS * 1000L));
        JsonObject info = new JsonObject();
        info.addProperty("imgCodeData", Base64.getEncoder().encodeToString(drawCode(code.toString())));
        info.addProperty("imgCodeDurationSeconds", IMG_CODE_SECONDS);
        return info;
    }

    /** Seven-segment digits on a light ground, as a PNG. */
    private static byte[] drawCode(String code) {
        // segments a..g of the digits 0-9
        final int[] masks = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        BufferedImage image = new BufferedImage(24 * code.length() + 8, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEE, 0xF2, 0xF7));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x1F, 0x3A, 0x93));
        for (int i = 0; i < code.length(); i++) {
            int m = masks[code.charAt(i) - '0'];
            int x = 8 + 24 * i;
            int[][] seg = {{x + 2, 6, 12, 3}, {x + 14, 8, 3, 15}, {x + 14, 25, 3, 15}, {x + 2, 39, 12, 3},
                    {x - 1, 25, 3, 15}, {x - 1, 8, 3, 15}, {x + 2, 22, 12, 3}};
            for (int s = 0; s < 7; s++) {
                if ((m & (1 << s)) != 0) {
                    g.fillRect(seg[s][0], seg[s][1], seg[s][2], seg[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** 100049 no code typed, 100050 wrong or expired code; a code is good for one try. */
    private void checkImgCode(Map<String, String> p, String account) throws BizError {
        String typed = p.get("imgCodeText");
        if (typed == null || typed.trim().isEmpty()) {
            throw new BizError("100049", "图片验证码为空");
        }
        String issued = issuedImgCode(account);
        imgCodes.remove(account);
        if (issued == null || !issued.equalsIgnoreCase(typed.trim())) {
            throw new BizError("100050", "图片验证码错误");
        }
    }

    private JsonObject userLogin(Map<String, String> p) throws BizError {
        String account = required(p, "userNumber");
        checkImgCode(p, account);
        JsonObject user = findOrNull(users, "userCode", account);
        if (user == null) {
            throw new BizError("100051", "账号不存在");
        }
        if (!str(user, "loginPassword").equals(p.get("loginPassword"))) {
            throw new BizError("100052", "账号或密码错误");
        }
        user.addProperty("userLoginTimestamp", System.currentTimeMillis());
        return publicUser(user);
    }

    private JsonObject userRegister(Map<String, String> p) throws BizError {
        String account = required(p, "userNumber");
        checkImgCode(p, account);
        if (findOrNull(users, "userCode", account) != null) {
            throw new BizError("100053", "账号已存在");
        }
        JsonObject user = newUser(account, p.get("nickName"), "5");
        user.addProperty("loginPassword", required(p, "loginPassword"));
        for (String key : new String[]{"questionOneAnswer", "questionTwoAnswer", "questionThreeAnswer"}) {
            user.addProperty(key, required(p, key));
        }
        return publicUser(user);
    }

    private JsonObject updatePwd(Map<String, String> p) throws BizError {
        String account = required(p, "userNumber");
        checkImgCode(p, account);
        JsonObject user = findOrNull(users, "userCode", account);
        if (user == null) {
            throw new BizError("100051", "账号不存在");
        }
        for (String key : new String[]{"questionOneAnswer", "questionTwoAnswer", "questionThreeAnswer"}) {
            if (!str(user, key).equals(p.get(key))) {
                throw new BizError("100054", "密保答案错误");
            }
        }
        user.addProperty("loginPassword", required(p, "loginPassword"));
        return publicUser(user);
    }

    private JsonObject user(Map<String, String> p) throws BizError {
        long userId = number(p, "userId");
        for (JsonElement e : users) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) {
                return e.getAsJsonObject();
            }
        }
        throw new BizError("100003", "用户不存在");
    }

    /** The user as UserInfo, without the password and security answers. */
    private static JsonObject publicUser(JsonObject user) {
        JsonObject info = user.deepCopy();
        for (String key : new String[]{"loginPassword", "questionOneAnswer", "questionTwoAnswer", "questionThreeAnswer"}) {
            info.remove(key);
        }
        info.addProperty("timestamp", System.currentTimeMillis());
        return info;
    }

    // ---- counters

    private JsonObject counter(long userId) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        JsonObject c = counters.get(userId);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("totalTtsTimes", 0L);
            c.addProperty("totalSeeTimes", 0L);
            counters.put(userId, c);
        }
        if (!today.equals(str(c, "day"))) {
            c.addProperty("day", today);
            c.addProperty("dailyTtsTimes", 0);
            c.addProperty("dailySeeTimes", 0);
        }
        return c;
    }

    private static void add(JsonObject c, String key, long n) {
        c.addProperty(key, c.get(key).getAsLong() + n);
    }

    private JsonObject ttsInfo(JsonObject user) {
        long userId = user.get("userId").getAsLong();
        JsonObject c = counter(userId);
        JsonObject info = new JsonObject();
        info.addProperty("userId", userId);
        info.add("dailyTtsTimes", c.get("dailyTtsTimes"));
        info.add("dailyMaxTtsTimes", globalConfig.get("dailyMaxTtsTimes"));
        info.add("totalTtsTimes", c.get("totalTtsTimes"));
        // a user who has used up the day's syntheses is held back until the next day
        info.addProperty("isBlackList", c.get("dailyTtsTimes").getAsLong()
                >= globalConfig.get("dailyMaxTtsTimes").getAsLong() ? 1 : 0);
        info.addProperty("curTimestamp", System.currentTimeMillis());
        return info;
    }

    private JsonElement addTtsTimes(Map<String, String> p) throws BizError {
        JsonObject c = counter(user(p).get("userId").getAsLong());
        long times = number(p, "ttsTimes");
        if (c.get("dailyTtsTimes").getAsLong() + times > globalConfig.get("dailyMaxTtsTimes").getAsLong()) {
            throw new BizError("100006", "今日合成次数已用完");
        }
        add(c, "dailyTtsTimes", times);
        add(c, "totalTtsTimes", times);
        return null;
    }

    /** The user's reward-video views today against the daily maximum. */
    private JsonObject seeAdInfo(JsonObject user) {
        long userId = user.get("userId").getAsLong();
        JsonObject c = counter(userId);
        JsonObject info = new JsonObject();
        info.addProperty("userId", userId);
        info.add("dailyMaxSeeTimes", globalConfig.get("adDailyMaxDisplayTimes"));
        info.add("dailySeeTimes", c.get("dailySeeTimes"));
        info.add("totalSeeTimes", c.get("totalSeeTimes"));
        info.addProperty("curTimestamp", System.currentTimeMillis());
        return info;
    }

    /** Each ad seen, up to the daily maximum, earns the configured coins. */
    private JsonElement addSeeAdTimes(Map<String, String> p) throws BizError {
        JsonObject user = user(p);
        JsonObject c = counter(user.get("userId").getAsLong());
        long times = number(p, "seeAdTimes");
        if (c.get("dailySeeTimes").getAsLong() + times > globalConfig.get("adDailyMaxDisplayTimes").getAsLong()) {
            throw new BizError("100006", "今日观看次数已用完");
        }
        add(c, "dailySeeTimes", times);
        add(c, "totalSeeTimes", times);
        add(user, "coinNumber", times * globalConfig.get("adOncePlayRewardCoinCount").getAsLong());
        return null;
    }

    // ---- works and orders

    private JsonObject ownWork(Map<String, String> p) throws BizError {
        return ownRecord(works, "worksId", p);
    }

    private JsonObject ownRecord(JsonArray table, String idKey, Map<String, String> p) throws BizError {
        long userId = user(p).get("userId").getAsLong();
        JsonObject record = find(table, idKey, p.get(idKey));
        if (record.get("userId").getAsLong() != userId) {
            throw new BizError("100004", "记录不存在");
        }
        return record;
    }

    private JsonObject buyWorks(Map<String, String> p) throws BizError {
        JsonObject user = user(p);
        long cost = number(p, "coinConsumeNumber");
        if (cost < 0 || user.get("coinNumber").getAsLong() < cost) {
            throw new BizError("100005", "金币不足");
        }
        add(user, "coinNumber", -cost);
        long now = System.currentTimeMillis();
        JsonObject work = new JsonObject();
        String worksId = "w" + UUID.randomUUID().toString().replace("-", "");
        work.addProperty("worksId", worksId);
        work.add("userId", user.get("userId"));
        work.add("userName", user.get("userName"));
        for (String key : new String[]{"bgMusicId", "bgMusicName", "speakerId", "speakerName", "ttsContent",
                "worksImgUri", "worksResUri", "fileMd5"}) {
            work.addProperty(key, p.get(key));
        }
        for (String key : new String[]{"speakerSex", "speechSpeed", "speechIntonation", "speakerVolume",
                "bgMusicVolume", "fileSize", "playDuration"}) {
            work.addProperty(key, p.get(key) == null ? 0 : number(p, key));
        }
        // the works list shows the speaker as "name(desc)": the description comes from the speaker's record
        JsonObject speaker = findOrNull(speakers, "speakerId", p.get("speakerId"));
        if (speaker != null) {
            work.add("speakerDesc", speaker.get("speakerDesc"));
        }
        work.addProperty("ttsContentSnapshot", snapshot(p.get("ttsContent")));
        work.addProperty("playTimes", 0);
        work.addProperty("worksCreateStatus", "0");
        work.addProperty("worksDeleteStatus", "0");
        work.addProperty("timestamp", now);
        works.add(work);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "o" + UUID.randomUUID().toString().replace("-", ""));
        order.add("userId", user.get("userId"));
        order.addProperty("worksId", worksId);
        order.addProperty("coinConsumeNumber", cost);
        order.addProperty("orderOutputStatus", "0");
        order.addProperty("orderDeleteStatus", "0");
        order.addProperty("timestamp", now);
        orders.add(order);
        JsonObject info = new JsonObject();
        info.add("orderId", order.get("orderId"));
        info.addProperty("worksId", worksId);
        return info;
    }

    /** The text of a TTS content (a JSON array of segments, type 1 = text), or the content itself. */
    private static String snapshot(String ttsContent) {
        if (ttsContent == null) {
            return "";
        }
        try {
            StringBuilder text = new StringBuilder();
            for (JsonElement e : JsonParser.parseString(ttsContent).getAsJsonArray()) {
                JsonObject segment = e.getAsJsonObject();
                if (segment.has("type") && segment.get("type").getAsInt() == 1 && segment.has("content")) {
                    text.append(segment.get("content").getAsString());
                }
            }
            return text.toString();
        } catch (RuntimeException e) {
            return ttsContent;
        }
    }

    // ---- payments

    private JsonObject createPay(Map<String, String> p, JsonArray table, JsonArray cardTable, boolean vip) throws BizError {
        JsonObject user = user(p);
        JsonObject card = find(cardTable, "cardId", p.get("cardId"));
        String payWay = required(p, "payWay");
        if (!payWay.equals("0") && !payWay.equals("1")) {
            throw new BizError("100001", "不支持的支付方式");
        }
        String payId = "p" + UUID.randomUUID().toString().replace("-", "");
        JsonObject pay = card.deepCopy();
        pay.remove("cardStatus");
        pay.addProperty("payId", payId);
        pay.add("userId", user.get("userId"));
        pay.addProperty("payWay", payWay);
        pay.addProperty("payMoneyStatus", "0");
        pay.addProperty("payDeleteStatus", "0");
        pay.addProperty("timestamp", System.currentTimeMillis());
        table.add(pay);
        String price = String.format(Locale.US, "%.2f", card.get("cardDiscountPrice").getAsInt() / 100.0);
        String orderString;
        if (payWay.equals("0")) {
            // The string claims sign_type=RSA2, but its sign is an md5 hex of payId followed by
            // price. Alipay's RSA2 signature, by contrast, is a base64 RSA-SHA256 signature over
            // the sorted parameters.
            orderString = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + "{\"out_trade_no\":\"" + payId + "\",\"total_amount\":\"" + price + "\",\"subject\":\""
                    + str(card, "cardName") + "\"}&sign_type=RSA2&sign=" + md5((payId + price).getBytes(StandardCharsets.UTF_8));
        } else {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wx0000000000000000");
            wx.addProperty("partnerid", "1900000109");
            wx.addProperty("prepayid", "wx" + payId);
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign here is the upper-case md5 of payId followed by price. WeChat Pay's app
            // sign, by contrast, is computed over all the sorted payment fields together with the
            // merchant key.
            wx.addProperty("sign", md5((payId + price).getBytes(StandardCharsets.UTF_8)).toUpperCase(Locale.US));
            orderString = GSON.toJson(wx);
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"cardId", "payId", "payWay", "userId", "timestamp"}) {
            info.add(key, pay.get(key));
        }
        info.addProperty("orderString", orderString);
        info.addProperty(vip ? "moneyStatus" : "payMoneyStatus", "0");
        info.addProperty(vip ? "deleteStatus" : "payDeleteStatus", "0");
        return info;
    }

    private JsonArray userRecords(JsonArray table, Map<String, String> p) throws BizError {
        long userId = user(p).get("userId").getAsLong();
        return page(filter(table, r -> r.get("userId").getAsLong() == userId
                && "0".equals(str(r, "payDeleteStatus"))), p);
    }

    /** The payment platform reports a pay as paid: coins or VIP days go to its user, once. */
    private void payNotify(String payId) throws BizError {
        JsonObject pay = findOrNull(pays, "payId", payId);
        boolean vip = pay == null;
        if (vip) {
            pay = find(vipPays, "payId", payId);
        }
        if ("1".equals(str(pay, "payMoneyStatus"))) {
            return;
        }
        pay.addProperty("payMoneyStatus", "1");
        JsonObject user = findOrNull(users, "userId", pay.get("userId").getAsString());
        if (user == null) {
            return;
        }
        add(user, "totalPayMoney", pay.get("cardDiscountPrice").getAsLong());
        if (vip) {
            long from = Math.max(System.currentTimeMillis(), user.get("vipExpirationTime").getAsLong());
            user.addProperty("vipExpirationTime", from + pay.get("cardDuration").getAsLong() * DAY_MS);
        } else {
            add(user, "coinNumber", pay.get("cardCoinNumber").getAsLong());
        }
    }

    // ---- table helpers

    private static String str(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonElement json(String value) {
        return GSON.toJsonTree(value);
    }

    private static String required(Map<String, String> p, String key) throws BizError {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new BizError("100001", "缺少参数 " + key);
        }
        return value;
    }

    private static long number(Map<String, String> p, String key) throws BizError {
        try {
            return Long.parseLong(required(p, key).trim());
        } catch (NumberFormatException e) {
            throw new BizError("100001", "参数错误 " + key);
        }
    }

    private static JsonObject findOrNull(JsonArray table, String key, String value) {
        for (JsonElement e : table) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray table, String key, String value) throws BizError {
        JsonObject record = findOrNull(table, key, value);
        if (record == null) {
            throw new BizError("100004", "记录不存在");
        }
        return record;
    }

    private static JsonArray filter(JsonArray table, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    /** Page curPageIndex (from 1) of PAGE_SIZE records, newest first. */
    private static JsonArray page(JsonArray records, Map<String, String> p) throws BizError {
        List<JsonElement> sorted = new ArrayList<>();
        records.forEach(sorted::add);
        sorted.sort((a, b) -> Long.compare(b.getAsJsonObject().get("timestamp").getAsLong(),
                a.getAsJsonObject().get("timestamp").getAsLong()));
        long index = Math.max(1, number(p, "curPageIndex"));
        JsonArray out = new JsonArray();
        for (int i = (int) ((index - 1) * PAGE_SIZE); i < sorted.size() && out.size() < PAGE_SIZE; i++) {
            out.add(sorted.get(i));
        }
        return out;
    }

    // ------------------------------------------------------------------------------------------ OSS

    private void sendToken(HttpExchange exchange) throws IOException {
        String accessKeyId = "STS." + UUID.randomUUID().toString().replace("-", "");
        String securityToken = UUID.randomUUID().toString();
        synchronized (this) {
            tokens.put(securityToken, accessKeyId);
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject token = new JsonObject();
        token.addProperty("StatusCode", 200);
        token.addProperty("AccessKeyId", accessKeyId);
        token.addProperty("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        token.addProperty("SecurityToken", securityToken);
        token.addProperty("Expiration", iso.format(new Date(System.currentTimeMillis() + 3600 * 1000)));
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(token).getBytes(StandardCharsets.UTF_8));
    }

    /** Virtual-host style object access (Host "bucket.oss-....aliyuncs.com", path /objectName), as the
     * HTTP proxy of the OSS client, signed with an STS token of sendToken. */
    private void handleOss(HttpExchange exchange, String objectName) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
        String key = host.substring(0, Math.max(0, host.indexOf('.'))) + "/" + objectName;
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
        exchange.getResponseHeaders().set("x-oss-request-id", requestId);
        String token = exchange.getRequestHeaders().getFirst("x-oss-security-token");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String accessKeyId;
        synchronized (this) {
            accessKeyId = token == null ? null : tokens.get(token);
        }
        // Only the "OSS <AccessKeyId>:" prefix of Authorization and a token issued by sendToken
        // are checked here. The signature after the colon is never verified, and the token's
        // one-hour Expiration is never enforced. OSS, by contrast, recomputes the signature with
        // the access key secret and answers 403 to a mismatched signature or an expired security
        // token.
        if (accessKeyId == null || authorization == null || !authorization.startsWith("OSS " + accessKeyId + ":")) {
            ossError(exchange, 403, "AccessDenied", "The security token is invalid.", requestId);
            return;
        }
        byte[] content;
        synchronized (this) {
            // Every method other than DELETE is handled as a read here, so a PUT stores nothing
            // and gets back the existing object or NoSuchKey, whereas on OSS a PUT uploads the
            // object. A Range header is ignored too, so the whole object comes back with 200 where
            // OSS answers 206 with just the requested bytes.
            content = exchange.getRequestMethod().equals("DELETE") ? objects.remove(key) : objects.get(key);
        }
        if (exchange.getRequestMethod().equals("DELETE")) {
            send(exchange, 204, "application/xml", new byte[0]);
        } else if (content == null) {
            ossError(exchange, 404, "NoSuchKey", "The specified key does not exist.", requestId);
        } else {
            exchange.getResponseHeaders().set("ETag", "\"" + md5(content).toUpperCase(Locale.US) + "\"");
            // The content type here depends only on an ".mp3" suffix, and the reply carries no
            // Last-Modified or object metadata headers. OSS, by contrast, returns the Content-Type
            // given at upload together with Last-Modified and any x-oss-meta headers.
            send(exchange, 200, key.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream", content);
        }
    }

    private static void ossError(HttpExchange exchange, int status, String code, String message, String requestId) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + requestId + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        send(exchange, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }
}
