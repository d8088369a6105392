// Stand-in for the store's main POS, for tests and the start command: answers the tablet's DB-socket
// requests from its own SQLite DB, built from stubs/data/pos.sql.
//
// Transport (as DBSocketClient uses it): one TCP connection per request on 127.0.0.1:<port>. The tablet
// writes the request text with no terminator and does not half-close, so a request ends when its bytes
// form a complete JSON object or array (braces counted outside strings); text that is not JSON ends after
// 200 ms of silence. The reply is one UTF-8 line ending in "\n", then the connection is closed.
// handle(request) gives the same reply without a socket (used for the Nearby transport).
//
// Replies use the app's JsonStr envelope {"return":[{"return_cd","return_msg","return_cnt"}],"result":..}:
//   {"DIV":"S","SQL":<select>}               result = array of row objects, every value a string (NULL "")
//   {"DIV":"I","USERID":..,"LIST":[{"NAME":<table>,"VALUE":{col:val}}]}   insert or replace, return_cnt = rows
//   {"DIV":"GET_SERVER_DT"}                  result = {SYSDATE, OPENDATE, SHIFT}
//   {"DIV":"CHECK_MAST_DOWN","DATA":{UPDT,TABLE_UPDT}}   result = {CNT, TABLE_CNT} (master rows changed since)
//   {"DIV":"FLAT_SAVE_ORDER","DATA":{..}}    saves into TR_ORDERH / TR_ORDERD; codes in saveOrder
//   {"DIV":"CALL","FCD","TCD","NM","DOC"}    saved in TR_CALL
//   {"DIV":"FLAT_GIFT_CHECK" | "GIFT_TABLE_INIT" | "FLAT_GIFT_ORDER","DATA":<gift data>}   see giftCheck
//   bad JSON 90000100, SQL error 90000000, a non-select SQL 90000001, any other DIV 80000000.
// The DB: start(port, dbFile, seed) opens dbFile when it exists; when it does not, or when dbFile is null
// or ":memory:", a new DB is made by running the seed. main: [port=18100] [db=target/pos-stub.db]
// [seed=stubs/data/pos.sql]; delete the db file to start again from the seed.
package stubs;

import com.google.gson.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.sql.*;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;

public final class PosServer {
    static final String OK = "00000000";
    // The app's own envelopes (com.misano.common.util.obj.JsonStr).
    static final String FAIL = env("90000001", "[ERROR] error has occurred.", 0);
    static final String DB_ERROR = env("90000000", "[DB_ERROR] DB error has occurred.", 0);
    static final String JSON_ERROR = env("90000100", "[JSON_ERROR] Json Syntax Exception", 0);
    static final String DIV_ERROR = env("80000000", "div error", 0);
    /** The master tables the tablet downloads, with their column prefix. */
    static final String[][] MASTERS = {{"MST_CONFIG", "MC"}, {"MST_ITEM", "MM"}, {"MST_ITEMOPTION", "MO"},
            {"MST_ITEMSET", "MS"}, {"MST_ITEMGROUPLANG", "ML"}, {"MST_STORE", "MS"}, {"MST_TABLE", "TB"},
            {"MST_FLATH", "MH"}, {"MST_FLATD", "MD"}, {"SHOP_ITEM", "SI"}};
    /** Item flags copied from MST_ITEM (MM_x) to each order line (OD_x). */
    static final String[] LINE_FLAGS = {"VATDIV", "TAXDIV", "OPTDIV", "OPENDIV", "SVRDIV", "STOCKDIV", "POINTDIV",
            "DCDIV", "REFUNDDIV", "DLVDIV", "EXCEPTDIV", "ORDDIV", "CTCODE", "STOCKQTY"};
    /** A gift check holds its receiving table this long unless GIFT_TABLE_INIT or FLAT_GIFT_ORDER ends it. */
    static final int GIFT_HOLD_SECONDS = 90;
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final ServerSocket server;
    private final Connection db;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "pos-stub"); t.setDaemon(true); return t; });

    private PosServer(int port, Connection db) throws IOException {
        this.db = db;
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        pool.submit(this::acceptLoop);
    }

    /** Serves on 127.0.0.1:port (0 = any free port) from dbFile; see the top of the file for when the seed runs. */
    public static PosServer start(int port, Path dbFile, Path seedSql) throws IOException, SQLException {
        boolean memory = dbFile == null || dbFile.toString().equals(":memory:");
        boolean fresh = memory || !Files.exists(dbFile);
        if (!memory && dbFile.toAbsolutePath().getParent() != null) Files.createDirectories(dbFile.toAbsolutePath().getParent());
        Connection c = DriverManager.getConnection("jdbc:sqlite:" + (memory ? ":memory:" : dbFile.toAbsolutePath()));
        try {
            if (fresh) seed(c, Files.readString(seedSql, StandardCharsets.UTF_8));
            return new PosServer(port, c);
        } catch (IOException | SQLException | RuntimeException e) {
            c.close();
            if (fresh && !memory) Files.deleteIfExists(dbFile);
            throw e;
        }
    }

    public int port() { return server.getLocalPort(); }

    /** The POS's DB, so tests can look at what was saved (use it between requests). */
    public Connection db() { return db; }

    /** Every request text received so far (socket and handle()), oldest first. */
    public List<String> requests() { return Collections.unmodifiableList(requests); }

    public void stop() {
        try { server.close(); } catch (IOException ignored) { }
        pool.shutdownNow();
        synchronized (this) { try { db.close(); } catch (SQLException ignored) { } }
    }

    public static void main(String[] a) throws Exception {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 18100;
        Path dbFile = Paths.get(a.length > 1 ? a[1] : "target/pos-stub.db");
        Path seed = Paths.get(a.length > 2 ? a[2] : "stubs/data/pos.sql");
        PosServer s = start(port, dbFile, seed);
        System.out.println("PosServer listening on 127.0.0.1:" + s.port() + " with " + dbFile.toAbsolutePath());
        Thread.currentThread().join();
    }

    /** Runs the seed script (all its statements, in one transaction). */
    static void seed(Connection c, String script) throws SQLException {
        try (Statement st = c.createStatement()) {
            c.setAutoCommit(false);
            st.executeUpdate(script);
            c.commit();
        } finally {
            c.setAutoCommit(true);
        }
    }

    // ---------------------------------------------------------------- socket

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                pool.submit(() -> serve(s));
            } catch (IOException | RejectedExecutionException e) {
                if (!server.isClosed()) e.printStackTrace();
            }
        }
    }

    /** Reads one request (see the top of the file for where it ends), writes the reply line, closes. */
    private void serve(Socket s) {
        try (s) {
            s.setSoTimeout(200);
            InputStream in = s.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int depth = 0, kind = 0;                   // kind: 0 nothing yet, 1 JSON, 2 not JSON
            boolean inStr = false, esc = false, done = false;
            long deadline = System.currentTimeMillis() + 5000;
            while (!done) {
                int n;
                try { n = in.read(b); } catch (SocketTimeoutException e) {
                    if (kind == 2 || System.currentTimeMillis() > deadline) break;
                    continue;
                }
                if (n < 0) break;
                buf.write(b, 0, n);
                for (int i = 0; i < n && !done && kind != 2; i++) {   // {}[]"\ are single bytes in UTF-8
                    int c = b[i] & 0xff;
                    if (kind == 0 && (Character.isWhitespace(c) || c >= 0x80)) continue;   // also skips a BOM
                    if (kind == 0) kind = c == '{' || c == '[' ? 1 : 2;
                    if (kind == 2) break;
                    if (inStr) { if (esc) esc = false; else if (c == '\\') esc = true; else if (c == '"') inStr = false; }
                    else if (c == '"') inStr = true;
                    else if (c == '{' || c == '[') depth++;
                    else if ((c == '}' || c == ']') && --depth == 0) done = true;
                }
            }
            s.getOutputStream().write((handle(buf.toString(StandardCharsets.UTF_8)) + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- requests

    /** The reply line (without "\n") for one request text. */
    public String handle(String request) {
        requests.add(request);
        JsonObject req;
        try { req = JsonParser.parseString(request).getAsJsonObject(); } catch (RuntimeException e) { return JSON_ERROR; }
        synchronized (this) {
            try {
                db.setAutoCommit(false);
                String reply = dispatch(req);
                db.commit();
                return reply;
            } catch (SQLException e) {
                System.err.println("PosServer: " + e.getMessage());
                return DB_ERROR;
            } catch (RuntimeException e) {   // missing or mistyped fields
                return JSON_ERROR;
            } finally {
                try { if (!db.getAutoCommit()) { db.rollback(); db.setAutoCommit(true); } } catch (SQLException ignored) { }
            }
        }
    }

    private String dispatch(JsonObject req) throws SQLException {
        JsonObject data = req.get("DATA") instanceof JsonObject ? req.getAsJsonObject("DATA") : null;
        switch (str(req, "DIV")) {
            case "S": return select(str(req, "SQL"));
            case "I": return save(req.getAsJsonArray("LIST"));
            case "GET_SERVER_DT": return serverDate();
            case "CHECK_MAST_DOWN": return mastCheck(Objects.requireNonNull(data));
            case "FLAT_SAVE_ORDER": return saveOrder(Objects.requireNonNull(data), false);
            case "FLAT_GIFT_ORDER": return saveOrder(Objects.requireNonNull(data), true);
            case "FLAT_GIFT_CHECK": return giftCheck(Objects.requireNonNull(data));
            case "GIFT_TABLE_INIT": return giftInit(Objects.requireNonNull(data));
            case "CALL": return call(req);
            default: return DIV_ERROR;
        }
    }

    /** DIV S: a SELECT, run with the DB read-only; anything else is refused. */
    private String select(String sql) throws SQLException {
        if (!sql.trim().regionMatches(true, 0, "select", 0, 6)) return FAIL;
        exec("PRAGMA query_only = 1");
        try {
            List<Map<String, String>> rows = rows(sql);
            return result(rows.size(), gson.toJsonTree(rows));
        } finally {
            exec("PRAGMA query_only = 0");
        }
    }

    /** DIV I: insert or replace each VALUE into its table; table and column names must exist in the DB. */
    private String save(JsonArray list) throws SQLException {
        int n = 0;
        for (JsonElement e : list) {
            String table = str(e.getAsJsonObject(), "NAME");
            JsonObject v = e.getAsJsonObject().getAsJsonObject("VALUE");
            Set<String> cols = new HashSet<>();
            if (table.matches("\\w+")) for (Map<String, String> r : rows("PRAGMA table_info(" + table + ")")) cols.add(r.get("name").toUpperCase());
            List<String> keys = new ArrayList<>(v.keySet());
            if (cols.isEmpty() || keys.isEmpty()) throw new SQLException("no table " + table);
            for (String k : keys) if (!cols.contains(k.toUpperCase())) throw new SQLException("no column " + table + "." + k);
            Object[] args = keys.stream().map(k -> str(v, k)).toArray();
            n += exec("INSERT OR REPLACE INTO " + table + " (" + String.join(",", keys) + ") VALUES ("
                    + String.join(",", Collections.nCopies(keys.size(), "?")) + ")", args);
        }
        return env(OK, "success", n);
    }

    private String serverDate() throws SQLException {
        Map<String, String> open = openDay();
        String now = now(0);
        JsonObject r = new JsonObject();
        r.addProperty("SYSDATE", now);
        r.addProperty("OPENDATE", open != null ? open.get("SO_DATE") : now.substring(0, 8));
        r.addProperty("SHIFT", open != null && !open.get("SO_SHIFT").isEmpty() ? open.get("SO_SHIFT") : "1");
        return result(1, r);
    }

    /** CNT: rows of the ten master tables changed after UPDT; TABLE_CNT: MST_TABLE rows changed after TABLE_UPDT. */
    private String mastCheck(JsonObject d) throws SQLException {
        long cnt = 0;
        for (String[] t : MASTERS) cnt += Long.parseLong(one("select count(*) from " + t[0] + " where " + t[1] + "_UPDT > ?", str(d, "UPDT")));
        JsonObject r = new JsonObject();
        r.addProperty("CNT", String.valueOf(cnt));
        r.addProperty("TABLE_CNT", one("select count(*) from MST_TABLE where TB_UPDT > ?", str(d, "TABLE_UPDT")));
        return result(1, r);
    }

    private String call(JsonObject req) throws SQLException {
        String[] bs = store();
        Map<String, String> tb = table(bs, str(req, "FCD"), str(req, "TCD"));
        if (tb == null || tb.get("TT_SERIAL").isEmpty()) return env("10000003", "table not registered", 0);
        exec("insert into TR_CALL (TC_BRAND,TC_STORE,TC_FIDX,TC_TIDX,TC_TABLENM,TC_DOC,TC_INDT) values (?,?,?,?,?,?,?)",
                bs[0], bs[1], str(req, "FCD"), str(req, "TCD"), str(req, "NM"), str(req, "DOC"), now(0));
        return env(OK, "success", 1);
    }

    /**
     * FLAT_SAVE_ORDER (the table FIDX/TIDX, device SERIAL or DEV) and FLAT_GIFT_ORDER (the receiving table
     * GIFT_FIDX/GIFT_TIDX, device GIFT_SERIAL). Codes: 10000002 no open business day; 10000003 the table is
     * not in use or no tablet is registered to it; 10000010 another device is registered to it; 10000001
     * the table is open on the POS (TB_INGYN 'Y'); 90000001 no lines; 10000004 an item or set/option item is
     * unknown, not in use, sold out, or its price differs from the POS's; 00000000 saved (return_cnt = lines).
     */
    private String saveOrder(JsonObject d, boolean gift) throws SQLException {
        String[] bs = store();
        String f = str(d, gift ? "GIFT_FIDX" : "FIDX"), t = str(d, gift ? "GIFT_TIDX" : "TIDX");
        String serial = gift ? str(d, "GIFT_SERIAL") : str(d, "SERIAL").isEmpty() ? str(d, "DEV") : str(d, "SERIAL");
        JsonArray lines = d.getAsJsonArray("ITEM_SELECT_LIST");
        Map<String, String> open = openDay();
        if (open == null) return env("10000002", "store is closed", 0);
        Map<String, String> tb = table(bs, f, t);
        if (tb == null || tb.get("TT_SERIAL").isEmpty()) return env("10000003", "table not registered", 0);
        if (!tb.get("TT_SERIAL").equals(serial)) return env("10000010", "table registered to another device", 0);
        if ("Y".equals(tb.get("TB_INGYN"))) return env("10000001", "table is in use on the POS", 0);
        if (lines == null || lines.size() == 0) return FAIL;
        if (!itemsOk(bs, lines)) return env("10000004", "item sold out or changed", 0);

        String now = now(0), user = str(d, "USERID"), custQty = str(d, "TT_CUSTQTY").isEmpty() ? str(d, "USERCNT") : str(d, "TT_CUSTQTY");
        Object[] key = {bs[0], bs[1], f, t};
        String where = " where OH_BRAND=? and OH_STORE=? and OH_FIDX=? and OH_TIDX=?";
        if (one("select count(*) from TR_ORDERH" + where, key).equals("0")) {
            exec("insert into NO_SEQ values (?,?,'TBLORDER',?,1) on conflict do update set NO_INDEX = NO_INDEX + 1", bs[0], bs[1], open.get("SO_DATE"));
            String no = open.get("SO_DATE") + String.format("%05d", Integer.parseInt(one("select NO_INDEX from NO_SEQ where NO_BRAND=? and NO_STORE=? and NO_GROUP='TBLORDER' and NO_DATE=?", bs[0], bs[1], open.get("SO_DATE"))));
            exec("insert into TR_ORDERH (OH_BRAND,OH_STORE,OH_FIDX,OH_TIDX,OH_TABLENM,OH_OUSER,OH_ORDQTY,OH_CUSTNO,OH_CUSTQTY,OH_VATDIV,OH_TBLORDNO,OH_INDT,OH_INID,OH_UPDT,OH_UPID)"
                    + " values (?,?,?,?,?,?,0,'',?,'1',?,?,?,?,?)", bs[0], bs[1], f, t, tb.get("TB_FNM") + "-" + tb.get("TB_TNM"), user,
                    (int) num0(gift ? tb.get("TT_CUSTQTY") : custQty), no, now, user, now, user);
        }
        int orderNo = Integer.parseInt(one("select OH_ORDQTY + 1 from TR_ORDERH" + where, key));
        int seq = Integer.parseInt(one("select IFNULL(max(OD_SEQ), 0) from TR_ORDERD where OD_BRAND=? and OD_STORE=? and OD_FIDX=? and OD_TIDX=?", key));
        String doc = gift ? "GIFT " + str(d, "TABLENM") : "";
        int saved = 0;
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            int qty = (int) Math.round(num(str(l, "QTY")));
            JsonArray set = setItems(l);
            int head = ++seq;
            String link = set.size() > 0 ? "H" + head : "";
            addLine(bs, f, t, head, str(l, "MM_CODE"), qty, num(str(l, "MM_SCOST")) + num0(str(l, "ADDCOST")), link, set.size() > 0 ? qty : 0, doc, orderNo, user, now);
            saved++;
            for (JsonElement se : set) {
                JsonObject s = se.getAsJsonObject();
                int sq = Math.max(1, (int) Math.round(num(str(s, "QTY"))));
                addLine(bs, f, t, ++seq, str(s, "MM_CODE"), sq * qty, num0(str(s, "TOTAMT")) / sq, "L" + head, sq, doc, orderNo, user, now);
                saved++;
            }
        }
        String k = " from TR_ORDERD where OD_BRAND=OH_BRAND and OD_STORE=OH_STORE and OD_FIDX=OH_FIDX and OD_TIDX=OH_TIDX";
        String firstOrder = !gift && "Y".equals(str(d, "FIRST_ORDER_YN")) ? ", OH_CUSTQTY = " + (int) num0(custQty) : "";
        exec("update TR_ORDERH set OH_QTYITEM = (select count(*)" + k + " and OD_LINK not like 'L%')"
                + ", OH_QTYSUM = (select IFNULL(sum(OD_CONT),0)" + k + " and OD_LINK not like 'L%')"
                + ", OH_TOTAMT = (select IFNULL(sum(OD_TOTAMT),0)" + k + "), OH_GRDAMT = (select IFNULL(sum(OD_GRDAMT),0)" + k + ")"
                + ", OH_SALEAMT = (select IFNULL(sum(OD_SALEAMT),0)" + k + "), OH_VATAMT = (select IFNULL(sum(OD_VATAMT),0)" + k + ")"
                + ", OH_NETAMT = (select IFNULL(sum(OD_NETAMT),0)" + k + "), OH_ORDQTY = ?, OH_OUSER = ?, OH_UPDT = ?, OH_UPID = ?"
                + firstOrder + where, orderNo, user, now, user, bs[0], bs[1], f, t);
        if (!firstOrder.isEmpty())
            exec("update TR_TABLE set TT_GENDER=?, TT_CUSTQTY=?, TT_UPDT=? where TT_BRAND=? and TT_STORE=? and TT_FIDX=? and TT_TIDX=?",
                    str(d, "TT_GENDER"), (int) num0(custQty), now, bs[0], bs[1], f, t);
        if (gift) exec("delete from TR_GIFT where TG_BRAND=? and TG_STORE=? and TG_FIDX=? and TG_TIDX=?", key);
        return env(OK, "success", saved);
    }

    /** One order line; amounts include VAT (rate MM_VATRATE, none when MM_TAXDIV is '2'). */
    private void addLine(String[] bs, String f, String t, int seq, String code, int qty, double cost, String link, int linkQty,
                         String doc, int orderNo, String user, String now) throws SQLException {
        Map<String, String> it = item(bs, code);
        long tot = Math.round(cost * qty);
        double rate = num0(it.get("MM_VATRATE"));
        long vat = "2".equals(it.get("MM_TAXDIV")) ? 0 : Math.round(tot * rate / (100 + rate));
        StringBuilder cols = new StringBuilder(), sel = new StringBuilder();
        for (String x : LINE_FLAGS) { cols.append(",OD_").append(x); sel.append(",MM_").append(x); }
        exec("insert into TR_ORDERD (OD_BRAND,OD_STORE,OD_FIDX,OD_TIDX,OD_SEQ,OD_ITEMCD,OD_ITEMNM,OD_CONT,OD_COST,OD_TOTAMT,OD_SALEAMT,"
                        + "OD_GRDAMT,OD_NETAMT,OD_VATRATE,OD_VATAMT,OD_LINK,OD_LINKQTY,OD_DOC,OD_ORNO,OD_INDT,OD_INID,OD_UPDT,OD_UPID" + cols + ")"
                        + " select ?,?,?,?,?,MM_CODE,MM_LNM,?,?,?,?,?,?,MM_VATRATE,?,?,?,?,?,?,?,?,?" + sel
                        + " from MST_ITEM where MM_BRAND=? and MM_STORE=? and MM_CODE=?",
                bs[0], bs[1], f, t, seq, qty, Math.round(cost), tot, tot, tot, tot - vat, vat, link, linkQty, doc, orderNo,
                now, user, now, user, bs[0], bs[1], code);
    }

    /**
     * FLAT_GIFT_CHECK: may FIDX/TIDX send these items to GIFT_FIDX/GIFT_TIDX? Codes: 10000005 no open business
     * day or no items; 10000012 the receiver is the sender; 10000013 no such table in use; 10000011 no tablet
     * registered to it; 10000010 registered to a device other than GIFT_SERIAL; 10000003 the receiver has no
     * order; 10000021 the receiver is open on the POS (TB_INGYN 'Y'); 10000001 another table's gift to it is
     * in progress; 10000004 an item sold out or changed; 00000000 ok, and the receiver is held for this gift
     * (TR_GIFT) until GIFT_TABLE_INIT, FLAT_GIFT_ORDER or GIFT_HOLD_SECONDS.
     */
    private String giftCheck(JsonObject d) throws SQLException {
        String[] bs = store();
        String f = str(d, "FIDX"), t = str(d, "TIDX"), gf = str(d, "GIFT_FIDX"), gt = str(d, "GIFT_TIDX");
        JsonArray lines = d.getAsJsonArray("ITEM_SELECT_LIST");
        if (openDay() == null || lines == null || lines.size() == 0) return env("10000005", "gift not possible now", 0);
        if (num(gf) == num(f) && num(gt) == num(t)) return env("10000012", "gift to the own table", 0);
        Map<String, String> tb = table(bs, gf, gt);
        if (tb == null) return env("10000013", "no such table", 0);
        if (tb.get("TT_SERIAL").isEmpty()) return env("10000011", "no tablet on that table", 0);
        if (!tb.get("TT_SERIAL").equals(str(d, "GIFT_SERIAL"))) return env("10000010", "table registered to another device", 0);
        if (tb.get("ORDERS").equals("0")) return env("10000003", "table has no order", 0);
        if ("Y".equals(tb.get("TB_INGYN"))) return env("10000021", "table is in use on the POS", 0);
        if (!one("select count(*) from TR_GIFT where TG_BRAND=? and TG_STORE=? and TG_FIDX=? and TG_TIDX=? and TG_INDT > ?"
                + " and not (TG_FROM_FIDX=? and TG_FROM_TIDX=?)", bs[0], bs[1], gf, gt, now(-GIFT_HOLD_SECONDS), f, t).equals("0"))
            return env("10000001", "another gift to that table is in progress", 0);
        if (!itemsOk(bs, lines)) return env("10000004", "item sold out or changed", 0);
        exec("insert or replace into TR_GIFT values (?,?,?,?,?,?,?,?,?)", bs[0], bs[1], gf, gt, f, t, str(d, "TABLENM"), d.toString(), now(0));
        return env(OK, "success", 1);
    }

    /** GIFT_TABLE_INIT: ends the sender's hold on the receiving table; return_cnt = holds ended. */
    private String giftInit(JsonObject d) throws SQLException {
        String[] bs = store();
        return env(OK, "success", exec("delete from TR_GIFT where TG_BRAND=? and TG_STORE=? and TG_FIDX=? and TG_TIDX=? and TG_FROM_FIDX=? and TG_FROM_TIDX=?",
                bs[0], bs[1], str(d, "GIFT_FIDX"), str(d, "GIFT_TIDX"), str(d, "FIDX"), str(d, "TIDX")));
    }

    // ---------------------------------------------------------------- POS state

    /** This POS's brand and store: its MST_STORE row. */
    private String[] store() throws SQLException {
        List<Map<String, String>> r = rows("select MS_BRAND, MS_STORE from MST_STORE order by rowid limit 1");
        if (r.isEmpty()) throw new SQLException("no MST_STORE row");
        return new String[]{r.get(0).get("MS_BRAND"), r.get(0).get("MS_STORE")};
    }

    /** The open business day (newest TB_SHOPOPEN row not day-closed), or null when the store is closed. */
    private Map<String, String> openDay() throws SQLException {
        String[] bs = store();
        List<Map<String, String>> r = rows("select SO_DATE, SO_SHIFT from TB_SHOPOPEN where SO_BRAND=? and SO_STORE=?"
                + " and IFNULL(SO_DAYCLOSE,'N') <> 'Y' order by SO_DATE desc limit 1", bs[0], bs[1]);
        return r.isEmpty() ? null : r.get(0);
    }

    /** A table in use with its registration (TT_SERIAL "" when none) and ORDERS (header count); null when unknown. */
    private Map<String, String> table(String[] bs, String f, String t) throws SQLException {
        List<Map<String, String>> r = rows("select TB_FNM, TB_TNM, TB_INGYN, TT_SERIAL, TT_CUSTQTY, (select count(*) from TR_ORDERH"
                + " where OH_BRAND=TB_BRAND and OH_STORE=TB_STORE and OH_FIDX=TB_FIDX and OH_TIDX=TB_TIDX) ORDERS from MST_TABLE"
                + " left join TR_TABLE on TT_BRAND=TB_BRAND and TT_STORE=TB_STORE and TT_FIDX=TB_FIDX and TT_TIDX=TB_TIDX"
                + " where TB_BRAND=? and TB_STORE=? and TB_FIDX=? and TB_TIDX=? and TB_USEYN='Y'", bs[0], bs[1], f, t);
        return r.isEmpty() ? null : r.get(0);
    }

    /** An item in use with SOLDOUT 'Y'/'N' (SHOP_ITEM.SI_SOLDOUT or MST_FLATD.MD_SOLDOUTYN); null when unknown. */
    private Map<String, String> item(String[] bs, String code) throws SQLException {
        List<Map<String, String>> r = rows("select MST_ITEM.*, case when IFNULL(SI_SOLDOUT,'N') = 'Y' or exists (select 1 from MST_FLATD"
                + " where MD_BRAND=MM_BRAND and MD_STORE=MM_STORE and MD_CODE=MM_CODE and MD_SOLDOUTYN='Y') then 'Y' else 'N' end SOLDOUT"
                + " from MST_ITEM left join SHOP_ITEM on SI_BRAND=MM_BRAND and SI_STORE=MM_STORE and SI_CODE=MM_CODE"
                + " where MM_BRAND=? and MM_STORE=? and MM_CODE=? and MM_USEYN='Y'", bs[0], bs[1], code);
        return r.isEmpty() ? null : r.get(0);
    }

    /** Every cart line and its set/option items are known, not sold out, and priced as on the POS. */
    private boolean itemsOk(String[] bs, JsonArray lines) throws SQLException {
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            Map<String, String> it = item(bs, str(l, "MM_CODE"));
            if (it == null || it.get("SOLDOUT").equals("Y") || !(num(str(l, "QTY")) >= 1)    // NaN fails too
                    || !(Math.abs(num(it.get("MM_SCOST")) - num(str(l, "MM_SCOST"))) < 0.5)) return false;
            for (JsonElement se : setItems(l)) {
                JsonObject s = se.getAsJsonObject();
                Map<String, String> si = item(bs, str(s, "MM_CODE"));
                // The added cost of a set item (MST_ITEMSET.MS_AMT) or an option (its price when MO_UPDIV is '2').
                String add = one("select MS_AMT from MST_ITEMSET where MS_BRAND=? and MS_STORE=? and MS_ITEMCD=? and MS_OPTCD=? and MS_USEYN='Y'"
                        + " union all select case when MO_UPDIV='2' then MM_SCOST else 0 end from MST_ITEMOPTION join MST_ITEM on MM_BRAND=MO_BRAND"
                        + " and MM_STORE=MO_STORE and MM_CODE=MO_ITEMCD where MO_BRAND=? and MO_STORE=? and MO_CODE=? and MO_ITEMCD=? and MO_USEYN='Y'",
                        bs[0], bs[1], it.get("MM_CODE"), str(s, "MM_CODE"), bs[0], bs[1], it.get("MM_CODE"), str(s, "MM_CODE"));
                double sq = Math.max(1, num(str(s, "QTY")));
                if (si == null || add == null || si.get("SOLDOUT").equals("Y") || !(Math.abs(num(add) - num(str(s, "TOTAMT")) / sq) < 0.5)) return false;
            }
        }
        return true;
    }

    /** A cart line's SETITEMS (JSON text of an array, or an array), or an empty array. */
    private static JsonArray setItems(JsonObject line) {
        JsonElement s = line.get("SETITEMS");
        if (s == null || s.isJsonNull()) return new JsonArray();
        JsonElement p = s.isJsonArray() ? s : s.getAsString().isBlank() ? new JsonArray() : JsonParser.parseString(s.getAsString());
        return p.getAsJsonArray();
    }

    // ---------------------------------------------------------------- helpers

    private List<Map<String, String>> rows(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
            List<Map<String, String>> out = new ArrayList<>();
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, String> m = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) m.put(md.getColumnLabel(i), text(rs.getObject(i)));
                out.add(m);
            }
            return out;
        }
    }

    /** First column of the first row, or null when there is no row. */
    private String one(String sql, Object... args) throws SQLException {
        List<Map<String, String>> r = rows(sql, args);
        return r.isEmpty() ? null : r.get(0).values().iterator().next();
    }

    private int exec(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args)) {
            return ps.executeUpdate();
        }
    }

    private PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement ps = db.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
        return ps;
    }

    /** A DB value as the tablet reads it: NULL "", whole numbers without ".0". */
    static String text(Object v) {
        if (v == null) return "";
        if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        if (v instanceof byte[]) return Base64.getEncoder().encodeToString((byte[]) v);
        return v.toString();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(String s) {
        try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return Double.NaN; }
    }

    static double num0(String s) { double d = num(s == null ? "" : s); return Double.isNaN(d) ? 0 : d; }

    static String now(int plusSeconds) { return LocalDateTime.now().plusSeconds(plusSeconds).format(STAMP); }

    static String env(String code, String msg, int cnt) {
        return "{\"return\":[{\"return_cd\":\"" + code + "\",\"return_msg\":\"" + msg + "\",\"return_cnt\":\"" + cnt + "\"}]}";
    }

    private String result(int cnt, JsonElement result) {
        JsonObject r = JsonParser.parseString(env(OK, "success", cnt)).getAsJsonObject();
        r.add("result", result);
        return gson.toJson(r);
    }
}
