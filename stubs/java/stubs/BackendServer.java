// Stand-in for the back-end HTTP server, for tests and the start command: serves version info,
// notices, sign-in, master data and files from stubs/data/backend.json; the store check and device
// authorisation are licence checks and it always refuses them.
//
// Endpoints (base http://127.0.0.1:<port>/):
//   GET  /flat/version.data?app=..&vscode=..   flat version object, or an empty body without "version"
//   GET  /flat/notice.data?app=..&lang=..      {"return":[..],"result":[{serverText,noticeText,oldVersion}]}
//   GET  /flat/reqIp.data                      {"return":[{"return_cd":"00000000","return_msg":<client address>}]}
//   POST /auth/data/login.data                 form id, pw: accepts any, result[0] = {brand, store, id}
//   POST /auth/data/storeCheck.data            form brand, store, id: licence expired (isLimitYn "Y")
//   POST /auth/data/checkDeviceAuth.data       form unique, app, serial, ...: refused (return_cd 90000001)
//   GET  /flat/mastDown.data?div=..&brand_cd=..&store_cd=..&pos=..   master data (see mastDown below)
//   GET  /files/<name>                         bytes of stubs/data/files/<name>, 404 when missing
package stubs;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.Stream;

public final class BackendServer {
    private static final String OK = "00000000";
    /** Download order of the master tables and the column prefix of each (brand/store/update columns). */
    private static final Map<String, String> TABLES = new LinkedHashMap<>();
    static {
        String[][] t = {{"MST_CONFIG", "MC"}, {"MST_ITEM", "MM"}, {"MST_ITEMOPTION", "MO"}, {"MST_ITEMSET", "MS"},
                {"MST_ITEMGROUPLANG", "ML"}, {"MST_STORE", "MS"}, {"MST_TABLE", "TB"}, {"MST_FLATH", "MH"},
                {"MST_FLATD", "MD"}, {"SHOP_ITEM", "SI"}};
        for (String[] e : t) TABLES.put(e[0], e[1]);
    }
    /** Touch images are files named <item code>S_<anything>.jpg; the app saves them as <item code>S.jpg. */
    private static final Pattern TOUCH_IMAGE = Pattern.compile("(.+?)S_[^/]*\\.jpg");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final ZoneId LICENCE_ZONE = ZoneId.of("Asia/Seoul");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Path dataFile;
    private final Path filesDir;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** brand|store|pos -> table -> time (yyyyMMddHHmmss) the table was last served to that device. */
    private final Map<String, Map<String, String>> served = new ConcurrentHashMap<>();
    private JsonObject data;
    private FileTime dataTime;

    private BackendServer(int port, Path dataDir) throws IOException {
        this.dataFile = dataDir.resolve("backend.json");
        this.filesDir = dataDir.resolve("files").toAbsolutePath().normalize();
        data();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts serving on 127.0.0.1:port (0 picks a free port) from dataDir/backend.json and dataDir/files. */
    public static BackendServer start(int port, Path dataDir) throws IOException { return new BackendServer(port, dataDir); }

    public void stop() { server.stop(0); executor.shutdownNow(); }

    public int port() { return server.getAddress().getPort(); }

    /** Every request received so far, as "METHOD path?query". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static void main(String[] a) throws Exception {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 18080;
        Path dir = Paths.get(a.length > 1 ? a[1] : "stubs/data");
        BackendServer s = start(port, dir);
        System.out.println("BackendServer listening on http://127.0.0.1:" + s.port() + "/ with " + dir.toAbsolutePath());
        Thread.currentThread().join();
    }

    /** The data file, read again whenever it changes on disk. */
    private synchronized JsonObject data() throws IOException {
        FileTime t = Files.getLastModifiedTime(dataFile);
        if (data == null || !t.equals(dataTime)) {
            data = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
            dataTime = t;
        }
        return data;
    }

    private String base() { return "http://127.0.0.1:" + port() + "/"; }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
            Map<String, String> p = params(query);
            boolean post = "POST".equals(ex.getRequestMethod());
            if (post) p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            JsonObject d = data();
            if (path.startsWith("/files/") && !post) {
                file(ex, path.substring("/files/".length()));
            } else if (path.startsWith("/flat/") && post || path.startsWith("/auth/") && !post) {
                send(ex, 405, "text/plain", "method not allowed");
            } else switch (path) {
                case "/flat/version.data": version(ex, d); break;
                case "/flat/notice.data": json(ex, 200, notice(d, p)); break;
                case "/flat/reqIp.data":
                    json(ex, 200, envelope(OK, ex.getRemoteAddress().getAddress().getHostAddress(), -1)); break;
                case "/auth/data/login.data": json(ex, 200, login(p)); break;
                case "/auth/data/storeCheck.data": json(ex, 200, storeCheck(p)); break;
                case "/auth/data/checkDeviceAuth.data": json(ex, 200, deviceAuth(p)); break;
                case "/flat/mastDown.data": mastDown(ex, p); break;
                default: send(ex, 404, "text/plain", "not found: " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ------------------------------------------------------------------ version, notice, sign-in, licences

    private void version(HttpExchange ex, JsonObject d) throws IOException {
        JsonElement v = d.get("version");
        if (v == null || !v.isJsonObject()) {
            send(ex, 200, "application/json; charset=utf-8", "");
            return;
        }
        JsonObject o = new JsonObject();
        JsonObject src = v.getAsJsonObject();
        o.addProperty("AV_VSCODE", src.get("AV_VSCODE").getAsInt());
        o.addProperty("AV_VSNAME", str(src, "AV_VSNAME"));
        o.addProperty("AV_DOWNURL", base() + "files/" + str(src, "AV_FILENAME"));
        o.addProperty("AV_FILENAME", str(src, "AV_FILENAME"));
        o.addProperty("AU_UPMSG", str(src, "AU_UPMSG"));
        json(ex, 200, o);
    }

    private JsonObject notice(JsonObject d, Map<String, String> p) {
        JsonObject n = d.has("notice") ? d.getAsJsonObject("notice") : new JsonObject();
        String lang = p.getOrDefault("lang", "").toUpperCase();
        JsonObject r = new JsonObject();
        for (String k : new String[]{"serverText", "noticeText"}) r.addProperty(k, text(n.get(k), lang));
        r.addProperty("oldVersion", n.has("oldVersion") ? n.get("oldVersion").getAsString() : "N");
        return withResult(envelope(OK, "success", 1), r);
    }

    /** A plain string, or an object of texts by language code ("KOR", "ENG", ...) with "default". */
    private static String text(JsonElement e, String lang) {
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive()) return e.getAsString();
        JsonObject o = e.getAsJsonObject();
        JsonElement t = o.has(lang) ? o.get(lang) : o.get("default");
        return t == null ? "" : t.getAsString();
    }

    /** Sign-in service stand-in: any id and password are accepted for the store of the data file. */
    private JsonObject login(Map<String, String> p) throws IOException {
        JsonObject store = rows("MST_STORE", null, null).stream().filter(r -> "Y".equals(str(r, "MS_USEYN")))
                .findFirst().orElse(null);
        if (store == null) return envelope("00001202", "no store is registered", 0);
        JsonObject r = new JsonObject();
        r.addProperty("brand", str(store, "MS_BRAND"));
        r.addProperty("store", str(store, "MS_STORE"));
        r.addProperty("id", p.getOrDefault("id", ""));
        return withResult(envelope(OK, "success", 1), r);
    }

    /** Licence check: this stand-in grants no licence, so every licence ran out at the end of yesterday (Seoul). */
    private JsonObject storeCheck(Map<String, String> p) throws IOException {
        String brand = p.getOrDefault("brand", ""), store = p.getOrDefault("store", "");
        if (rows("MST_STORE", brand, store).isEmpty())
            return envelope("00001202", "no store " + brand + "/" + store, 0);
        ZonedDateTime now = ZonedDateTime.now(LICENCE_ZONE);
        String limit = LocalDate.now(LICENCE_ZONE).atStartOfDay(LICENCE_ZONE).minusSeconds(1).format(STAMP);
        JsonObject r = new JsonObject();
        r.addProperty("limitdt", limit);
        r.addProperty("isPayYn", "N");
        r.addProperty("isLimitYn", limit.compareTo(now.format(STAMP)) < 0 ? "Y" : "N");
        return withResult(envelope(OK, "licence expired", 1), r);
    }

    /** Licence check: device authorisation is always refused. */
    private JsonObject deviceAuth(Map<String, String> p) {
        return envelope("90000001", "Device not authorised: no device licence is available for serial '"
                + p.getOrDefault("serial", "") + "' (" + p.getOrDefault("model", "") + ", "
                + p.getOrDefault("app", "") + ").", 0);
    }

    // ------------------------------------------------------------------ master data

    private void mastDown(HttpExchange ex, Map<String, String> p) throws IOException {
        String div = p.getOrDefault("div", ""), brand = p.getOrDefault("brand_cd", "");
        String store = p.getOrDefault("store_cd", ""), key = brand + "|" + store + "|" + p.getOrDefault("pos", "");
        String now = ZonedDateTime.now().format(STAMP);
        switch (div) {
            case "RESET": {
                served.remove(key);
                json(ex, 200, envelope(OK, "reset", 0));
                return;
            }
            case "DOWN_CHECK": {
                // Rows of the store updated after the table was last served to this device.
                Map<String, String> last = served.getOrDefault(key, Map.of());
                int cnt = 0, tableCnt = 0;
                for (Map.Entry<String, String> t : TABLES.entrySet()) {
                    String since = last.getOrDefault(t.getKey(), "");
                    long n = rows(t.getKey(), brand, store).stream()
                            .filter(r -> str(r, t.getValue() + "_UPDT").compareTo(since) > 0).count();
                    if (t.getKey().equals("MST_TABLE")) tableCnt += n; else cnt += n;
                }
                JsonObject r = new JsonObject();
                r.addProperty("CNT", String.valueOf(cnt));
                r.addProperty("TABLE_CNT", String.valueOf(tableCnt));
                json(ex, 200, withResult(envelope(OK, "success", 1), r));
                return;
            }
            case "MST_ITEMIMG_L": {
                List<String> codes = new ArrayList<>();
                for (JsonObject r : rows("MST_ITEM", brand, store)) codes.add(str(r, "MM_CODE"));
                JsonArray simg = new JsonArray();
                try (Stream<Path> files = Files.isDirectory(filesDir) ? Files.list(filesDir) : Stream.empty()) {
                    files.map(f -> f.getFileName().toString()).sorted().forEach(name -> {
                        Matcher m = TOUCH_IMAGE.matcher(name);
                        if (m.matches() && codes.contains(m.group(1))) simg.add(base() + "files/" + name);
                    });
                }
                JsonObject o = envelope(OK, "success", simg.size());
                o.getAsJsonArray("return").get(0).getAsJsonObject().add("simg", simg);
                json(ex, 200, o);
                return;
            }
            case "MST_MEDIA": {
                JsonArray media = new JsonArray();
                JsonElement all = data().get("MST_MEDIA");
                if (all != null) for (JsonElement e : all.getAsJsonArray()) {
                    JsonObject r = strings(e.getAsJsonObject());
                    if (str(r, "MM_BRAND").equals(brand) && str(r, "MM_STORE").equals(store)) media.add(r);
                }
                JsonObject o = envelope(OK, "success", media.size());
                o.add("MST_MEDIA", media);
                json(ex, 200, o);
                return;
            }
            default:
                if (!TABLES.containsKey(div)) {
                    json(ex, 400, envelope("80000000", "div error: " + div, 0));
                    return;
                }
                JsonArray arr = new JsonArray();
                rows(div, brand, store).forEach(arr::add);
                served.computeIfAbsent(key, k -> new ConcurrentHashMap<>()).put(div, now);
                JsonObject o = envelope(OK, "success", arr.size());
                o.add(div, arr);
                json(ex, 200, o);
        }
    }

    /**
     * Rows of a master table for a brand and store (null: every store). The data file holds each table as
     * {"defaults":{...},"rows":[{...}]}; a row is its defaults overlaid with its own values, every value a string.
     */
    private List<JsonObject> rows(String table, String brand, String store) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        JsonObject tables = data().getAsJsonObject("tables");
        if (tables == null || !tables.has(table)) return out;
        JsonObject t = tables.getAsJsonObject(table);
        JsonObject defaults = t.has("defaults") ? t.getAsJsonObject("defaults") : new JsonObject();
        String prefix = TABLES.get(table);
        for (JsonElement e : t.getAsJsonArray("rows")) {
            JsonObject r = strings(defaults);
            strings(e.getAsJsonObject()).entrySet().forEach(x -> r.add(x.getKey(), x.getValue()));
            if (brand == null || str(r, prefix + "_BRAND").equals(brand) && str(r, prefix + "_STORE").equals(store))
                out.add(r);
        }
        return out;
    }

    /** A copy of a flat object with every value as a JSON string (the app reads each value with asString). */
    private static JsonObject strings(JsonObject o) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> x : o.entrySet())
            if (!x.getValue().isJsonNull()) r.addProperty(x.getKey(), x.getValue().getAsString());
        return r;
    }

    // ------------------------------------------------------------------ files and plumbing

    private void file(HttpExchange ex, String name) throws IOException {
        Path f = filesDir.resolve(name).normalize();
        if (!f.startsWith(filesDir) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "no such file: " + name);
            return;
        }
        String n = f.getFileName().toString().toLowerCase();
        String type = n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".png") ? "image/png"
                : n.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        byte[] b = Files.readAllBytes(f);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
    }

    private static JsonObject envelope(String code, String msg, int cnt) {
        JsonObject r = new JsonObject();
        r.addProperty("return_cd", code);
        r.addProperty("return_msg", msg);
        if (cnt >= 0) r.addProperty("return_cnt", String.valueOf(cnt));
        JsonArray a = new JsonArray();
        a.add(r);
        JsonObject o = new JsonObject();
        o.add("return", a);
        return o;
    }

    private static JsonObject withResult(JsonObject o, JsonObject result) {
        JsonArray a = new JsonArray();
        a.add(result);
        o.add("result", a);
        return o;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> params(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private void json(HttpExchange ex, int status, JsonObject o) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(o));
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }
}
