// Stands in for the app's own servers (cards, channels, privacy, images, activity config) and the weather host's city-name call, on localhost.
package com.xiaomi.calendar.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server side of the app's protocol: the query is checked against its HMAC-SHA256 "sign", POST bodies are
 * AES-decrypted, and replies are {"header":{"errcode":...},"data":"<AES+Base64 of the JSON>"} (the activity calls:
 * {"code":0,"data":...}). Content comes from
 * the data folder (stubs/server-data); "${server}" in its files becomes this server's address.
 */
public final class CalendarServerStandIn {
    private static final byte[] DATA_KEY = "cAl3nDaR.d4t@k3y".getBytes(StandardCharsets.UTF_8);
    private static final byte[] DATA_IV = "calendar.iv.0001".getBytes(StandardCharsets.UTF_8);
    private static final byte[] SIGN_KEY = "cal-sign-secret-7c1e".getBytes(StandardCharsets.UTF_8);

    private final HttpServer mServer;
    private final File mData;
    private final String mUrl;
    /** The card order last sent to the rearrange call. */
    public volatile JSONArray sortedSequences = new JSONArray();

    private CalendarServerStandIn(File data) throws IOException {
        mData = data;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** Starts a server on a free local port that answers from the data folder. */
    public static CalendarServerStandIn start(File data) throws IOException {
        return new CalendarServerStandIn(data);
    }

    public String url() {
        return mUrl;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/images/")) {
                File file = new File(mData, path.substring(1));
                if (!file.isFile() || path.contains("..")) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file.toPath()));
                }
                return;
            }
            if (path.startsWith("/collect/privacy/")) {
                // plain JSON body naming the same package as the query
                boolean ok = new JSONObject(readBody(ex)).optString("pkg").equals(query.get("pkg"));
                sendJson(ex, new JSONObject().put("head", new JSONObject().put("code", ok ? 200 : 400))
                        .put("data", ok ? "success" : "bad request"));
                return;
            }
            if (path.equals("/location/city")) {
                // the weather host's city-name call: multipart form (locationKey, locale) -> [{"name": ...}]
                String form = readBody(ex);
                JSONObject names = new JSONObject(read("weather-cities.json")).optJSONObject(formField(form, "locationKey"));
                String name = names == null ? null : names.optString(formField(form, "locale"), null);
                String reply = name == null ? "[]" : new JSONArray().put(new JSONObject().put("name", name)).toString();
                send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/calendar/festival/") || path.startsWith("/theme/") || path.equals("/calendar/widget/images")) {
                // festival and theme calls: form field "params" = the signed parameters as JSON, encrypted but for widgets
                // (a festival query by month sends them plain)
                String params = parseQuery(readBody(ex)).get("params");
                boolean plain = path.equals("/calendar/widget/images") || params.startsWith("{");
                JSONObject request = new JSONObject(plain ? params : decrypt(params));
                Map<String, String> fields = new TreeMap<>();
                for (java.util.Iterator<String> keys = request.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fields.put(key, request.getString(key));
                }
                if (!signed(fields)) {
                    sendJson(ex, new JSONObject().put("code", 401).put("result", "sign mismatch"));
                    return;
                }
                sendJson(ex, themeOrFestival(path, request));
                return;
            }
            if (path.equals("/calendar/train/stations")) {
                // query "params" = the signed parameters as JSON (trainNo, departDate); data = train-stations.json's
                // stop list of that train, as JSON text
                JSONObject request = new JSONObject(query.get("params"));
                Map<String, String> fields = new TreeMap<>();
                for (java.util.Iterator<String> keys = request.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fields.put(key, request.getString(key));
                }
                if (!signed(fields)) {
                    sendJson(ex, new JSONObject().put("code", 401).put("description", "sign mismatch"));
                    return;
                }
                JSONObject stations = new JSONObject(read("train-stations.json")).optJSONObject(request.optString("trainNo"));
                sendJson(ex, stations == null ? new JSONObject().put("code", 2000).put("description", "no data")
                        : new JSONObject().put("code", 0).put("data", stations.toString()));
                return;
            }
            if (!signed(query)) {
                sendJson(ex, header(401, "sign mismatch"));
                return;
            }
            String body = readBody(ex);
            switch (path) {
                case "/calendar/card/list/3.0": {
                    JSONObject request = new JSONObject(body.isEmpty() ? "{}" : decrypt(body));
                    JSONObject reply = header(200, "success").put("data", encrypt(cardList(query, request.optJSONArray("cardIds"))));
                    // the home page's guide (prompt) strategy rides along when the data folder has one
                    if (new File(mData, "guide.json").isFile()) reply.put("guide", new JSONObject(read("guide.json")));
                    sendJson(ex, reply);
                    break;
                }
                case "/calendar/card/channel/2.0":
                    sendData(ex, channels(query));
                    break;
                case "/calendar/settings/card/rearrange":
                    sortedSequences = new JSONObject(decrypt(body)).getJSONArray("sequences");
                    sendJson(ex, header(200, "success"));
                    break;
                case "/calendar/activity/config":
                    sendJson(ex, new JSONObject().put("code", 0).put("data", encrypt(read("activity-config-" + query.get("id") + ".json"))));
                    break;
                case "/calendar/holiday/info": {
                    JSONObject info = new JSONObject(read("holiday-info.json")).optJSONObject(query.get("holidayId"));
                    sendJson(ex, info == null ? new JSONObject().put("code", 2000).put("description", "no data")
                            : new JSONObject().put("code", 0).put("data", encrypt(info.toString())));
                    break;
                }
                case "/calendar/activity/detail":
                    sendJson(ex, new JSONObject().put("code", 0).put("data", encrypt(read("activity-" + query.get("avtId") + ".json"))));
                    break;
                default:
                    send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            sendJson(ex, header(400, String.valueOf(e)));
        }
    }

    /**
     * festivals.json holds each "region_language" list ({version, festivals}); the v2 call answers it encrypted, the
     * old call compressed (Base64 of gzip). Theme images (encrypted) and widget images (as they are) come from
     * desk-themes.json and widget-images.json: {locale: {categoryId: [images]}} (widgets: {categoryId: {size:
     * [images]}}); the asked category of the asked locale (else its first), one image a day from the asked date on,
     * each date its own image of the category's round.
     */
    private JSONObject themeOrFestival(String path, JSONObject request) throws Exception {
        JSONObject reply = new JSONObject().put("code", 0).put("result", "ok").put("description", "success");
        if (path.startsWith("/calendar/festival/")) {
            JSONObject list = new JSONObject(read("festivals.json"))
                    .optJSONObject(request.optString("locale") + "_" + request.optString("language"));
            if (list == null) return reply.put("code", 2000).put("description", "no data");
            if (path.endsWith("/v2/list")) return reply.put("data", encrypt(list.toString()));
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (java.util.zip.GZIPOutputStream gz = new java.util.zip.GZIPOutputStream(zipped)) {
                gz.write(list.toString().getBytes(StandardCharsets.UTF_8));
            }
            return reply.put("data", Base64.getEncoder().encodeToString(zipped.toByteArray()));
        }
        boolean widget = path.equals("/calendar/widget/images");
        JSONObject categories = new JSONObject(read(widget ? "widget-images.json" : "desk-themes.json"))
                .optJSONObject(request.optString("locale"));
        if (categories == null || categories.length() == 0) return reply.put("code", 2000).put("description", "no data");
        String category = categories.has(request.optString("categoryId")) ? request.getString("categoryId") : categories.keys().next();
        JSONObject sizes = widget ? categories.getJSONObject(category) : new JSONObject().put("", categories.getJSONArray(category));
        LocalDate from = request.has("date")
                ? LocalDate.parse(request.getString("date"), DateTimeFormatter.BASIC_ISO_DATE) : LocalDate.now();
        JSONArray list = new JSONArray();
        for (java.util.Iterator<String> keys = sizes.keys(); keys.hasNext(); ) {
            String size = keys.next();
            JSONArray images = sizes.getJSONArray(size);
            for (int i = 0; i < images.length(); i++) {
                LocalDate day = from.plusDays(i);
                JSONObject image = new JSONObject().put("categoryId", Integer.parseInt(category))
                        .put("day", day.format(DateTimeFormatter.BASIC_ISO_DATE))
                        .put("imageUrl", images.getString((int) (day.toEpochDay() % images.length())));
                list.put(widget ? image.put("size", size) : image);
            }
        }
        return widget ? reply.put("data", new JSONObject().put("list", list))
                : reply.put("data", encrypt(new JSONObject().put("hasMore", false).put("list", list).toString()));
    }

    /**
     * {"yyyy-MM-dd": [the day's cards offered to the request (see offered) whose showType was asked for, in that order;
     * all when none was]}. A card's items are the day's: "On this day" keeps the items of the asked month and day, the
     * Panchang is worked out for the day, cards marked "byLanguage" keep the items in the asked language; a card left
     * with no items is not served.
     */
    private String cardList(Map<String, String> query, JSONArray cardIds) throws Exception {
        LocalDate date = LocalDate.of(Integer.parseInt(query.get("year")), Integer.parseInt(query.get("month")),
                Integer.parseInt(query.get("day")));
        String day = date.toString();
        JSONArray all = new JSONArray();
        for (JSONObject card : offered(query)) {
            JSONArray items = card.getInt("showType") == 9 ? new JSONArray().put(panchang(date)) : new JSONArray();
            for (int i = 0; i < card.getJSONArray("items").length(); i++) {
                JSONObject item = card.getJSONArray("items").getJSONObject(i);
                boolean ofDay = !item.has("month")
                        || item.getInt("month") == date.getMonthValue() && item.getInt("day") == date.getDayOfMonth();
                boolean inLanguage = !card.optBoolean("byLanguage")
                        || item.optString("language").equals(query.getOrDefault("lang", "en"));
                if (ofDay && inLanguage) items.put(item);
            }
            for (String key : new String[]{"channel", "desc", "fixed", "regions", "titles", "byLanguage"}) card.remove(key);
            if (items.length() > 0) all.put(card.put("items", items));
        }
        if (cardIds == null || cardIds.length() == 0) return new JSONObject().put(day, all).toString();
        // in the order asked for: the user's sorted subscriptions
        JSONArray cards = new JSONArray();
        for (int i = 0; i < cardIds.length(); i++) {
            for (int j = 0; j < all.length(); j++) {
                if (all.getJSONObject(j).getInt("showType") == cardIds.getInt(i)) cards.put(all.getJSONObject(j));
            }
        }
        return new JSONObject().put(day, cards).toString();
    }

    /**
     * The cards of cards.json offered to the request: those without "regions" and those naming its region (these calls
     * name no region, but the app sends "lang" only from region IN), titled in its language ("titles", default en).
     */
    private List<JSONObject> offered(Map<String, String> query) throws Exception {
        JSONArray all = new JSONArray(read("cards.json"));
        List<JSONObject> cards = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject card = all.getJSONObject(i);
            JSONArray regions = card.optJSONArray("regions");
            if (regions != null && !regions.toString().contains("\"" + (query.containsKey("lang") ? "IN" : "") + "\"")) continue;
            cards.add(card.put("title", card.getJSONObject("titles").optString(query.get("lang"), card.getString("title"))));
        }
        return cards;
    }

    /**
     * {"channels": [{title, cards}], "subscribed": [cards]}: the cards offered to the request (see offered) under their
     * "channel", and the cards last sent to the rearrange call that these channels don't offer (the sort screen lists
     * the channels' cards, then these, so each shows once).
     */
    private String channels(Map<String, String> query) throws Exception {
        Map<String, JSONArray> channels = new LinkedHashMap<>();
        List<Integer> offered = new ArrayList<>();
        for (JSONObject card : offered(query)) {
            channels.computeIfAbsent(card.getString("channel"), title -> new JSONArray()).put(channelCard(card));
            offered.add(card.getInt("showType"));
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> channel : channels.entrySet()) {
            list.put(new JSONObject().put("title", channel.getKey()).put("cards", channel.getValue()));
        }
        JSONArray all = new JSONArray(read("cards.json")), subscribed = new JSONArray();
        for (int i = 0; i < sortedSequences.length(); i++) {
            for (int j = 0; j < all.length(); j++) {
                JSONObject card = all.getJSONObject(j);
                int showType = card.getInt("showType");
                if (showType == sortedSequences.getInt(i) && !offered.contains(showType)) subscribed.put(channelCard(card));
            }
        }
        return new JSONObject().put("channels", list).put("subscribed", subscribed).toString();
    }

    private static JSONObject channelCard(JSONObject card) throws Exception {
        return new JSONObject().put("id", card.getInt("showType")).put("sequence", card.getInt("sequence"))
                .put("showType", card.getInt("showType")).put("showChange", card.getBoolean("showChange"))
                .put("title", card.getString("title")).put("desc", card.getString("desc")).put("icon", card.getString("icon"))
                .put("fixed", card.optBoolean("fixed"));
    }

    /**
     * The Panchang of the day at sunrise (06:00 IST) from the sun's and moon's mean motions and their main periodic
     * term, sidereal (Lahiri), named from panchang.json; "upto" is when the running tithi, yog, nakshatra and karan end.
     */
    private JSONObject panchang(LocalDate date) throws Exception {
        JSONObject names = new JSONObject(read("panchang.json"));
        double d = date.toEpochDay() - 10957 - 0.4792; // days from J2000.0 to 00:30 UT
        double ayanamsa = 23.853 + 0.0000382 * d;
        double sun = norm(280.460 + 0.9856474 * d + 1.915 * Math.sin(Math.toRadians(357.529 + 0.98560028 * d)) - ayanamsa);
        double moon = norm(218.316 + 13.176396 * d + 6.289 * Math.sin(Math.toRadians(134.963 + 13.064993 * d)) - ayanamsa);
        double phase = norm(moon - sun), yog = norm(sun + moon);
        int tithi = (int) (phase / 12), karan = (int) (phase / 6), sunSign = (int) (sun / 30);
        int month = ((int) (norm(sun - phase / 12.19 * 0.9856) / 30) + 1) % 12; // named by the sun's sign at the new moon
        int shaka = date.getYear() - (date.getMonthValue() <= 4 && month >= 9 ? 79 : 78);
        int rahu = "8275643".charAt(date.getDayOfWeek().getValue() % 7) - '1';
        JSONArray samvatsara = names.getJSONArray("samvatsara");
        return new JSONObject().put("title", names.getString("title"))
                .put("basic", new JSONObject().put("sunSign", names.getJSONArray("rashi").getString(sunSign))
                        .put("moonSign", names.getJSONArray("rashi").getString((int) (moon / 30)))
                        .put("ayana", names.getJSONArray("ayana").getString(sun >= 90 && sun < 270 ? 1 : 0))
                        .put("ritu", names.getJSONArray("ritu").getString((sunSign + 1) % 12 / 2)))
                .put("moon", new JSONObject().put("mainImg", names.getString("moon")))
                .put("tithi", new JSONObject().put("name", (tithi < 15 ? "Shukla " : "Krishna ")
                        + names.getJSONArray("tithi").getString(tithi == 29 ? 15 : tithi % 15)).put("upto", upto(12 - phase % 12, 12.19)))
                .put("karan", new JSONObject().put("upto", upto(6 - phase % 6, 12.19)).put("name",
                        names.getJSONArray("karan").getString(karan == 0 ? 10 : karan >= 57 ? karan - 50 : (karan - 1) % 7)))
                .put("yog", new JSONObject().put("name", names.getJSONArray("yog").getString((int) (yog * 27 / 360)))
                        .put("upto", upto(360 / 27.0 - yog % (360 / 27.0), 14.16)))
                .put("nakshatra", new JSONObject().put("name", names.getJSONArray("nakshatra").getString((int) (moon * 27 / 360)))
                        .put("upto", upto(360 / 27.0 - moon % (360 / 27.0), 13.18)))
                .put("timings", new JSONArray().put(new JSONObject().put("title", names.getString("rahuKalam"))
                        .put("from", LocalTime.of(6, 0).plusMinutes(90 * rahu).toString())
                        .put("to", LocalTime.of(7, 30).plusMinutes(90 * rahu).toString())))
                .put("lunarMonth", new JSONObject().put("shaka", shaka + " " + samvatsara.getString((shaka + 11) % 60))
                        .put("vikram", (shaka + 135) + " " + samvatsara.getString((shaka + 144) % 60))
                        .put("amanta", new JSONObject().put("name", names.getJSONArray("month").getString(month)))
                        .put("purnimanta", new JSONObject().put("name",
                                names.getJSONArray("month").getString(tithi < 15 ? month : (month + 1) % 12))));
    }

    /** The time of day (HH:mm) when a motion of speed degrees a day, starting at sunrise, covers degrees. */
    private static String upto(double degrees, double speed) {
        return LocalTime.of(6, 0).plusMinutes(Math.round(degrees / speed * 1440)).toString();
    }

    private static double norm(double degrees) {
        return (degrees % 360 + 360) % 360;
    }

    private String read(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(mData, name).toPath()), StandardCharsets.UTF_8);
        return text.replace("${server}", mUrl);
    }

    private static JSONObject header(int code, String msg) {
        try {
            return new JSONObject().put("header", new JSONObject().put("errcode", code).put("msg", msg)
                    .put("timestamp", System.currentTimeMillis()));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void sendData(HttpExchange ex, String data) throws Exception {
        sendJson(ex, header(200, "success").put("data", encrypt(data)));
    }

    private static void sendJson(HttpExchange ex, JSONObject json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static String formField(String multipart, String name) {
        int at = multipart.indexOf("name=\"" + name + "\"");
        if (at < 0) return "";
        int start = multipart.indexOf("\r\n\r\n", at) + 4;
        return multipart.substring(start, multipart.indexOf("\r\n", start));
    }

    private static Map<String, String> parseQuery(String raw) throws Exception {
        Map<String, String> map = new TreeMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /** The sign is the HMAC-SHA256 (hex) of "k1=v1&k2=v2..." over the other parameters sorted by key. */
    static boolean signed(Map<String, String> query) throws Exception {
        TreeMap<String, String> params = new TreeMap<>(query);
        String sign = params.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SIGN_KEY, "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString().equals(sign);
    }

    static String encrypt(String text) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String decrypt(String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(DATA_KEY, "AES"), new IvParameterSpec(DATA_IV));
        return cipher;
    }
}
