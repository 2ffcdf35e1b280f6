// Stands in for the wholesale market's web service that the app reaches at market_service_url:
// a small HTTP server on 127.0.0.1 answering the app's calls and the client download from the
// rows in Store, with real filtering, sorting, inserts, updates, deletes, recovery, closing and
// sums.
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Every request goes through handle: read turns it into a Req with a lowercased path, the query
 * values and form values (first occurrence wins), and the raw body. route then picks a handler
 * while holding the store's lock, so reads and changes of Store rows run one at a time. A null
 * result gives 404, a Binary is sent as an attachment, and any other result is written as Gson
 * JSON; a Fail becomes a 200 reply with isSuccess "N", and other runtime errors give 500. Batch
 * updates check every item before changing any row, so one bad item leaves all rows untouched.
 */
public class MarketServer {
    public final Store store;
    private final HttpServer http;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String JSON = "application/json; charset=utf-8";

    /** A logical failure: answered as HTTP 200 with isSuccess "N" and this message. */
    static final class Fail extends RuntimeException {
        Fail(String message) { super(message, null, false, false); }
    }

    record Binary(String type, byte[] bytes, String name) { }

    private MarketServer(Store store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1:port, loads stubs/market-data.json and starts serving. */
    public static MarketServer start(int port) {
        try {
            MarketServer m = new MarketServer(Store.load(Path.of("stubs/market-data.json")), port);
            m.http.start();
            return m;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Store store() { return store; }

    public void setClientVersion(int version) { store.setClientVersion(version); }

    public void stop() { http.stop(0); }

    // ---------------------------------------------------------------- plumbing

    static final class Req {
        String method, path, contentType, apiKey, body;
        /** Query and form values; the first occurrence of a key wins. */
        final Map<String, String> q = new LinkedHashMap<>();

        String get(String k) {
            String v = q.get(k);
            return v == null ? "" : v.trim();
        }

        boolean isJson() { return contentType.toLowerCase(Locale.ROOT).contains("json") || body.trim().startsWith("{"); }

        JsonObject json() {
            try {
                return JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail("資料格式錯誤");
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = JSON, name = null;
        byte[] out;
        Req r = null;
        try {
            r = read(ex);
            Object res;
            synchronized (store) {
                res = route(r);
            }
            if (res == null) {
                status = 404;
                out = GSON.toJson(reply("N", "查無此功能")).getBytes(StandardCharsets.UTF_8);
            } else if (res instanceof Binary b) {
                type = b.type();
                name = b.name();
                out = b.bytes();
            } else {
                out = GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            Map<String, Object> m = reply("N", f.getMessage());
            // CSetClose declares resultList as an array: leave it out there.
            if (r == null || !r.path.equals("/closeaccount/multisaler")) m.put("resultList", dataList(List.of()));
            out = GSON.toJson(m).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(reply("N", "伺服器錯誤：" + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (name != null) ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String p = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT).replaceAll("/+", "/");
        r.path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
        r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        r.contentType = ct == null ? "" : ct;
        r.apiKey = ex.getRequestHeaders().getFirst("ApiKey");
        if (!r.body.isEmpty() && !r.isJson()) form(r.body, r.q);
        form(ex.getRequestURI().getRawQuery(), r.q);
        return r;
    }

    /** Decodes "k=v&..." once into q, keeping the first occurrence of each key. */
    private static void form(String s, Map<String, String> q) {
        if (s == null) return;
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            String k = decode(i < 0 ? part : part.substring(0, i)), v = i < 0 ? "" : decode(part.substring(i + 1));
            q.putIfAbsent(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return pct(s);
        }
    }

    /** Decodes %XX sequences only; "+" and malformed sequences stay as they are. */
    static String pct(String s) {
        if (s == null || s.indexOf('%') < 0) return s;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); ) {
            if (s.charAt(i) == '%' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                b.write(Character.digit(s.charAt(i + 1), 16) * 16 + Character.digit(s.charAt(i + 2), 16));
                i += 3;
            } else {
                int cp = s.codePointAt(i);
                b.writeBytes(new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8));
                i += Character.charCount(cp);
            }
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    private Object route(Req r) throws IOException {
        String m = r.method;
        switch (r.path) {
            case "/version": return version();
            case "/version/download": return download();
            case "/usr/login": return login(r);
            case "/usr/allsaler": return allSalers(r);
            case "/closeaccount/multisaler": return closeSalers(r);
            case "/saletoday":
                if (m.equals("GET")) return saleList(r);
                if (m.equals("PUT")) return updateSales(r, items(r), true);
                return r.isJson() ? updateSales(r, items(r), false) : insertSale(r);
            case "/saletoday/getone": return getOne(r);
            case "/saletoday/deletesalestoday": return deleteSale(r);
            case "/saletoday/salemark": return markSale(r);
            case "/saletoday/getdeleted": return deletedList(r);
            case "/saletoday/recoverydeleted": return recoverSale(r);
            case "/saletoday/getmodified": return modifiedList(r);
            case "/salesource": return saleSource(r);
            case "/saletoday/getdiffinprice": return diffInPrice(r);
            case "/saletoday/getcheckerror": return checkErrors(r);
            case "/saletoday/getsalersalebasicdata": return basicData(r);
            case "/saletoday/geta13102data": return summons(r);
            case "/salehistory": return saleList(r);
            case "/pricetoday": return m.equals("GET") ? priceList(r) : updatePrices(r);
            case "/pricetoday/deletepricetoday": return deletePrice(r);
            case "/pricetoday/getpricegroupbygoods": return priceByGoods(r);
            case "/pricesource": return priceSource(r);
            case "/report/goodsreport": return report(r, Reports.Kind.GOODS);
            case "/report/productreport": return report(r, Reports.Kind.SUPPLY);
            case "/report/saleramountreport": return report(r, Reports.Kind.SALER);
            default: return null;
        }
    }

    static Map<String, Object> reply(String ok, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isSuccess", ok);
        m.put("message", message == null ? "" : message);
        return m;
    }

    static Map<String, Object> dataList(List<?> rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("dataList", rows);
        return m;
    }

    static Map<String, Object> list(List<?> rows) {
        Map<String, Object> m = reply("Y", "");
        m.put("resultList", dataList(rows));
        return m;
    }

    /** The rows cut to the given keys, "" for a missing value; sbutotalType "2" when asked. */
    static List<Map<String, String>> project(List<Map<String, String>> rows, String[] keys, boolean dataRow) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            Map<String, String> o = new LinkedHashMap<>();
            for (String k : keys) o.put(k, nz(r.get(k)));
            if (dataRow) o.put("sbutotalType", "2");
            out.add(o);
        }
        return out;
    }

    static String nz(String s) { return s == null ? "" : s; }

    /** The signed-in user of the ApiKey header (or of an authKey field), if the key is known. */
    private Map<String, String> caller(Req r) {
        String key = r.apiKey != null && !r.apiKey.isBlank() ? r.apiKey.trim() : r.get("authKey");
        return store.sessions.get(key);
    }

    private String callerCode(Req r) {
        Map<String, String> u = caller(r);
        return u == null ? null : u.get("USRCODE");
    }

    /** The market of a query: MARKET_CODE (first occurrence), else the ApiKey's, else "1". */
    private String market(Req r) {
        String mc = marketOrAny(r);
        return mc.isEmpty() ? "1" : mc;
    }

    /** As market(), but "" (any market) when neither the call nor an ApiKey tells it. */
    private String marketOrAny(Req r) {
        if (!r.get("MARKET_CODE").isEmpty()) return r.get("MARKET_CODE");
        Map<String, String> u = caller(r);
        return u == null ? "" : u.get("MARKET_CODE");
    }

    private static boolean isSaler(Map<String, String> u) { return u.get("USRCODE").toUpperCase(Locale.ROOT).startsWith("L"); }

    private String closedFlag(Req r, String mc, String saler) {
        if (saler.isEmpty()) {
            Map<String, String> u = caller(r);
            if (u != null && isSaler(u)) saler = u.get("USRCODE");
        }
        return store.isClosed(mc, saler) ? "Y" : "N";
    }

    private JsonArray items(Req r) {
        JsonElement l = r.json().get("dataList");
        if (l == null || !l.isJsonArray() || l.getAsJsonArray().size() == 0) throw new Fail("沒有要更新的資料");
        return l.getAsJsonArray();
    }

    private static Map<String, String> strings(JsonElement e, boolean decode) {
        Map<String, String> m = new HashMap<>();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            String v = en.getValue().isJsonNull() ? "" : en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().toString();
            m.put(en.getKey(), (decode ? pct(v) : v).trim());
        }
        return m;
    }

    private void checkWritable(Map<String, String> row, String callerCode, String action) {
        if (callerCode != null && !callerCode.equalsIgnoreCase(row.get("SALER_CODE")))
            throw new Fail("只能" + action + "自己的資料");
        if (store.isClosed(row.get("MARKET_CODE"), row.get("SALER_CODE")))
            throw new Fail("已關帳，無法" + action);
    }

    // ---------------------------------------------------------------- sign-in and salers

    private Object version() {
        Map<String, Object> m = reply("Y", "");
        m.put("clientVersion", String.valueOf(store.clientVersion));
        return m;
    }

    private Object download() throws IOException {
        Path p = Path.of(store.clientFile);
        if (!Files.isRegularFile(p)) return null;
        return new Binary("application/vnd.android.package-archive", Files.readAllBytes(p), p.getFileName().toString());
    }

    private Object login(Req r) {
        String user = r.get("user").toUpperCase(Locale.ROOT), password = r.get("password");
        if (user.isEmpty()) throw new Fail("請輸入帳號");
        if (password.isEmpty()) throw new Fail("請輸入密碼");
        Map<String, String> u = store.user(market(r), user);
        if (u == null || !u.get("PASSWORD").equals(password)) throw new Fail("帳號或密碼錯誤");
        Map<String, Object> m = reply("Y", "");
        m.put("USRNAME", u.get("USRNAME"));
        m.put("ApiKey", store.newSession(u));
        return m;
    }

    private Object allSalers(Req r) {
        String mc = market(r), closed = r.get("IsClosed").toUpperCase(Locale.ROOT);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> u : store.users)
            if (isSaler(u) && u.get("MARKET_CODE").equals(mc) && (closed.isEmpty() || closed.equals(u.get("CLOSED"))))
                rows.add(u);
        return list(project(rows, new String[]{"USRCODE", "USRNAME"}, false));
    }

    private Object closeSalers(Req r) {
        List<String> codes = new ArrayList<>();
        String mc;
        if (r.isJson()) {
            JsonObject o = r.json();
            JsonElement l = o.get("SALER_CODEList");
            if (l != null && l.isJsonArray()) for (JsonElement e : l.getAsJsonArray()) codes.add(e.getAsString().trim());
            mc = o.has("MARKET_CODE") ? o.get("MARKET_CODE").getAsString().trim() : "";
        } else {
            for (String c : r.get("SALER_CODEList").replaceAll("[\\[\\]\"]", "").split(","))
                if (!c.isBlank()) codes.add(c.trim());
            mc = r.get("MARKET_CODE");
        }
        if (mc.isEmpty()) mc = market(r);
        if (codes.isEmpty()) throw new Fail("請選擇要關帳的拍賣員");
        List<Map<String, String>> found = new ArrayList<>();
        for (String c : codes) {
            Map<String, String> u = store.user(mc, c);
            if (u == null || !isSaler(u)) throw new Fail("查無拍賣員 " + c);
            found.add(u);
        }
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> u : found) {
            u.put("CLOSED", "Y");
            result.add(Map.of("SALER_CODE", u.get("USRCODE")));
        }
        Map<String, Object> m = reply("Y", "");
        m.put("resultList", result);
        return m;
    }

    // ---------------------------------------------------------------- sales lists

    private static final DateTimeFormatter QUERY_DAY = DateTimeFormatter.ofPattern("y-M-d");

    private static LocalDate queryDay(String s, LocalDate none) {
        s = s.trim().replace('/', '-');
        if (s.isEmpty()) return none;
        if (s.indexOf(' ') > 0) s = s.substring(0, s.indexOf(' '));
        try {
            return LocalDate.parse(s, QUERY_DAY);
        } catch (RuntimeException e) {
            throw new Fail("日期格式錯誤：" + s);
        }
    }

    /** Today's (or the asked days') sales, deleted or not, of the market that pass the filters. */
    private List<Map<String, String>> sales(String mc, LocalDate from, LocalDate to, boolean deleted,
                                            Map<String, String> q, String saler) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> s : store.sales) {
            LocalDate d = Store.day(s.get("SALE_DATE"));
            if (s.get("MARKET_CODE").equals(mc) && "Y".equals(s.get("DELETE_FLAG")) == deleted
                    && !d.isBefore(from) && !d.isAfter(to) && store.passes(s, q, saler))
                rows.add(s);
        }
        return rows;
    }

    private List<Map<String, String>> todaySales(String mc, boolean deleted, Map<String, String> q, String saler) {
        LocalDate t = LocalDate.now();
        return sales(mc, t, t, deleted, q, saler);
    }

    /**
     * The rows of the sales list, the history and the reports: IsToday, StartDate, EndDate,
     * filters, sort.
     */
    private List<Map<String, String>> selectSales(Req r) {
        LocalDate t = LocalDate.now();
        boolean today = r.get("IsToday").equalsIgnoreCase("Y");
        LocalDate from = today ? t : queryDay(r.get("StartDate"), LocalDate.MIN);
        LocalDate to = today ? t : queryDay(r.get("EndDate"), LocalDate.MAX);
        List<Map<String, String>> rows = sales(market(r), from, to, false, r.q, r.get("SALER_CODE"));
        String cols = r.get("SortColumn");
        if (cols.isEmpty()) Store.sort(rows, "SUB_SUPPLY_CODE,SUPPLY_CODE,SERIES", "N,N,N", Store.SALE_KEYS);
        else Store.sort(rows, cols, r.get("IsDesc"), Store.SALE_KEYS);
        return rows;
    }

    private Object saleList(Req r) {
        Map<String, Object> m = list(project(selectSales(r), Store.SALE_KEYS, true));
        m.put("isCloseAccount", closedFlag(r, market(r), r.get("SALER_CODE")));
        return m;
    }

    private Object getOne(Req r) {
        Map<String, String> row = store.sale(r.get("MARKET_CODE"), r.get("SYSTEMNO"), r.get("SUBSERIES"));
        if (row == null || "Y".equals(row.get("DELETE_FLAG"))) {
            Map<String, Object> m = list(List.of());
            m.put("message", "查無資料");
            return m;
        }
        return list(project(List.of(row), Store.SALE_KEYS, true));
    }

    private Object deletedList(Req r) {
        List<Map<String, String>> rows = todaySales(market(r), true, Map.of(), r.get("SALER_CODE"));
        Store.sort(rows, "UPDATE_DATE", "Y", Store.SALE_KEYS);
        return list(project(rows, Store.SALE_KEYS, false));
    }

    static final String[] MODIFIED_KEYS;
    static {
        List<String> k = new ArrayList<>(List.of(Store.SALE_KEYS));
        for (String s : new String[]{"GOODS_CODE", "SALE_NUM", "SALE_WEIGHT", "BUYER_CODE", "CITATION"}) k.add("SOURCE_" + s);
        MODIFIED_KEYS = k.toArray(new String[0]);
    }

    private Object modifiedList(Req r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> s : todaySales(market(r), false, r.q, r.get("SALER_CODE")))
            if ("Y".equals(s.get("ISMODIFIED"))) rows.add(s);
        Store.sort(rows, "UPDATE_DATE", "Y", Store.SALE_KEYS);
        return list(project(rows, MODIFIED_KEYS, false));
    }

    private Object saleSource(Req r) {
        Map<String, String> row = store.sale(r.get("MARKET_CODE"), r.get("SYSTEMNO"), r.get("SUBSERIES"));
        if (row == null) {
            Map<String, Object> m = list(List.of());
            m.put("message", "查無原始資料");
            return m;
        }
        Map<String, String> o = new LinkedHashMap<>();
        for (String k : new String[]{"MARKET_CODE", "SYSTEMNO", "SUBSERIES", "SALER_CODE", "SALE_DATE"}) o.put(k, nz(row.get(k)));
        for (String k : Store.SALE_SOURCE)
            o.put(k.equals("IS_PLASTIC") ? "Is_Plastic" : k, nz(row.getOrDefault("SOURCE_" + k, row.get(k))));
        return list(List.of(o));
    }

    private static boolean todayPrice(Map<String, String> p) {
        return nz(p.get("PRICEDATE")).isEmpty() || Store.isToday(p, "PRICEDATE");
    }

    private Object diffInPrice(Req r) {
        String mc = market(r);
        Map<String, String> dprice = new HashMap<>();
        for (Map<String, String> p : store.prices)
            if (p.get("MARKET_CODE").equals(mc) && todayPrice(p))
                dprice.putIfAbsent(p.get("SALER_CODE") + "|" + p.get("SERIES"), p.get("DPRICE"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> s : todaySales(mc, false, r.q, r.get("SALER_CODE"))) {
            String d = dprice.get(s.get("SALER_CODE") + "|" + s.get("SERIES"));
            if (d != null && !Store.sameNumber(s.get("SALEPRICE"), d)) rows.add(s);
        }
        Store.sort(rows, "SALER_CODE,SERIES,SUBSERIES", "N,N,N", Store.SALE_KEYS);
        return list(project(rows, Store.SALE_KEYS, false));
    }

    private Object checkErrors(Req r) {
        String mc = market(r), saler = r.get("SALER_CODE");
        List<Map<String, String>> all = todaySales(mc, false, Map.of(), "");
        Store.sort(all, "SYSTEMNO,SUBSERIES", "N,N", Store.SALE_KEYS);
        Map<String, Integer> citationRows = new HashMap<>();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> s : all) {
            int n = citationRows.merge(s.get("CITATION"), 1, Integer::sum);
            if (!saler.isEmpty() && !s.get("SALER_CODE").equalsIgnoreCase(saler)) continue;
            Map<String, String> c = new LinkedHashMap<>();
            for (String k : new String[]{"SYSTEMNO", "SUBSERIES", "SALER_CODE", "CITATION", "SERIES", "BUYER_CODE",
                    "SALE_NUM", "SALEPRICE", "GOODS_CODE", "SALE_WEIGHT", "SUPPLY_CODE", "SALEKIND"})
                c.put(k, nz(s.get(k)));
            c.put("NUM", c.get("SALE_NUM"));
            c.put("SALENUM", c.get("SALE_NUM"));
            c.put("GOODS_NO", store.goods.containsKey(c.get("GOODS_CODE")) ? c.get("GOODS_CODE") : "");
            c.put("GOODS_NAMES", store.goodsName(c.get("GOODS_CODE")));
            c.put("CONSIGN_NO", store.buyers.containsKey(c.get("BUYER_CODE")) ? c.get("BUYER_CODE") : "");
            c.put("CONSIGN_NAME", nz(store.buyers.get(c.get("BUYER_CODE"))));
            c.put("SUPPLY_NAMES", store.supplyName(c.get("SUPPLY_CODE")));
            c.put("SUPPLY_NO", c.get("SUPPLY_NAMES").isEmpty() ? "" : c.get("SUPPLY_CODE"));
            c.put("FLAG", nz(s.get("FLAG")));
            c.put("STATUS", nz(s.get("STATUS")));
            c.put("CITATIONROW", String.valueOf(n));
            c.put("CHKMSG", "");
            if (breaksRule(c)) rows.add(c);
        }
        return list(rows);
    }

    /** The checks of the app's DataRule, on the same fields. */
    static boolean breaksRule(Map<String, String> c) {
        String supply = c.get("SUPPLY_CODE"), weight = c.get("SALE_WEIGHT"), price = c.get("SALEPRICE");
        String citation = c.get("CITATION");
        boolean zeroPrice = price.equals("0") || price.equals("0.0");
        return c.get("GOODS_NO").isBlank() || c.get("CONSIGN_NO").isBlank() || c.get("SUPPLY_NO").isBlank()
                || (supply.contains("-") && supply.split("-")[0].length() != 6)
                || weight.equals("0") || weight.equals("0.0")
                || c.get("FLAG").equals("1") || c.get("FLAG").equals("2") || c.get("STATUS").equals("0")
                || (!c.get("SALEKIND").equals("5") && zeroPrice)
                || (c.get("SALEKIND").equals("5") && (!c.get("BUYER_CODE").equals("9999") || !zeroPrice))
                || citation.length() < 9 || !citation.substring(2, 3).equals("-")
                || Integer.parseInt(c.get("CITATIONROW")) > 1;
    }

    private Object basicData(Req r) {
        String mc = market(r), saler = r.get("SALER_CODE");
        List<Map<String, String>> live = todaySales(mc, false, Map.of(), saler);
        List<Map<String, String>> deleted = todaySales(mc, true, Map.of(), saler);
        TreeMap<String, Sum> goods = new TreeMap<>(Store::compare);
        Sum all = new Sum();
        for (Map<String, String> s : live) {
            goods.computeIfAbsent(s.get("GOODS_CODE"), k -> new Sum()).sale(s);
            all.sale(s);
        }
        for (Map<String, String> p : store.prices)
            if (p.get("MARKET_CODE").equals(mc) && todayPrice(p) && (saler.isEmpty() || p.get("SALER_CODE").equalsIgnoreCase(saler))) {
                goods.computeIfAbsent(p.get("GOODS_CODE"), k -> new Sum()).stock(p);
                all.stock(p);
            }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<String, Sum> e : goods.entrySet()) {
            Sum g = e.getValue();
            Map<String, String> o = new LinkedHashMap<>();
            o.put("GoodsCode", e.getKey());
            o.put("GoodsName", store.goodsName(e.getKey()));
            g.prices(o);
            o.put("SaleNum", Store.plain(g.num));
            o.put("SaleWeight", Store.plain(g.weight));
            o.put("CitationPagerNumber", String.valueOf(g.citations.size()));
            g.stockFields(o);
            rows.add(o);
        }
        Set<String> used = new HashSet<>(all.citations), invalid = new HashSet<>();
        for (Map<String, String> s : deleted) invalid.add(s.get("CITATION"));
        used.addAll(invalid);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("SaleDate", LocalDate.now() + " 00:00:00");
        t.put("Saler", saler);
        t.put("UsePagerNumber", String.valueOf(used.size()));
        t.put("ValidPagerNumber", String.valueOf(all.citations.size()));
        t.put("InvalidPagerNumber", String.valueOf(invalid.size()));
        t.put("SaleNum", Store.plain(all.num));
        t.put("SaleWeight", Store.plain(all.weight));
        Map<String, String> tf = new LinkedHashMap<>();
        all.stockFields(tf);
        all.prices(tf);
        t.putAll(tf);
        t.put("TotalPrice", Store.plain(all.amount.setScale(2, RoundingMode.HALF_UP)));
        t.put("SaleDataList", rows);
        Map<String, Object> m = reply("Y", "");
        m.put("resultList", t);
        return m;
    }

    /** Sums of sold rows and of the day's price rows (the incoming stock). */
    private static final class Sum {
        BigDecimal num = BigDecimal.ZERO, weight = BigDecimal.ZERO, amount = BigDecimal.ZERO;
        BigDecimal stockNum = BigDecimal.ZERO, stockWeight = BigDecimal.ZERO, max, min;
        final Set<String> citations = new HashSet<>();

        void sale(Map<String, String> s) {
            BigDecimal w = Store.num(s.get("SALE_WEIGHT")), p = Store.num(s.get("SALEPRICE"));
            num = num.add(Store.num(s.get("SALE_NUM")));
            weight = weight.add(w);
            amount = amount.add(w.multiply(p));
            max = max == null || p.compareTo(max) > 0 ? p : max;
            min = min == null || p.compareTo(min) < 0 ? p : min;
            citations.add(s.get("CITATION"));
        }

        void stock(Map<String, String> p) {
            stockNum = stockNum.add(Store.num(p.get("NUM")));
            stockWeight = stockWeight.add(Store.num(p.get("TOTALWEIGHT")));
        }

        void prices(Map<String, String> o) {
            o.put("MaxPrice", max == null ? "0" : Store.plain(max));
            o.put("AvgPrice", weight.signum() == 0 ? "0" : Store.plain(amount.divide(weight, 2, RoundingMode.HALF_UP)));
            o.put("MinPrice", min == null ? "0" : Store.plain(min));
        }

        void stockFields(Map<String, String> o) {
            o.put("SurplusNum", Store.plain(stockNum.subtract(num)));
            o.put("SurplusWeight", Store.plain(stockWeight.subtract(weight)));
            o.put("TotalNum", Store.plain(stockNum));
            o.put("TotalWeight", Store.plain(stockWeight));
        }
    }

    private Object summons(Req r) {
        // the price query's quantity and price ranges apply to the sales' SALE_NUM and SALEPRICE
        Map<String, String> q = new HashMap<>(r.q);
        for (String[] k : new String[][]{{"NUM", "SALE_NUM"}, {"DPRICE", "SALEPRICE"}})
            for (String end : new String[]{"_MIN", "_MAX"}) q.put(k[1] + end, nz(q.remove(k[0] + end)));
        List<Map<String, String>> rows = todaySales(market(r), false, q, r.get("SALER_CODE"));
        Store.sort(rows, "SERIES,SUBSERIES", "N,N", Store.SALE_KEYS);
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> s : rows) {
            Map<String, String> o = new LinkedHashMap<>();
            for (String k : new String[]{"SERIES", "CITATION", "GOODS_CODE", "SUPPLY_CODE", "NETWEIGHT", "CLASSKIND",
                    "CAHOOT", "SPECKIND", "BUYER_CODE", "SALE_NUM", "SALEPRICE", "SALE_WEIGHT", "SYSTEMNO", "SALER_CODE"})
                o.put(k.toLowerCase(Locale.ROOT), nz(s.get(k)));
            out.add(o);
        }
        return list(out);
    }

    // ---------------------------------------------------------------- sales changes

    static final String[][] INSERT_REQUIRED = {{"SALER_CODE", "拍賣員"}, {"CITATION", "傳票號碼"}, {"SERIES", "序號"},
            {"GOODS_CODE", "品名代號"}, {"SUPPLY_CODE", "供應代號"}, {"SALE_NUM", "件數"}, {"SALE_WEIGHT", "重量"},
            {"SALEPRICE", "單價"}, {"BUYER_CODE", "買方代號"}};
    static final String[][] EDIT_REQUIRED = {{"SUB_CITATION", "傳票號碼"}, {"SUB_SUPPLY_CODE", "供應代號"},
            {"GOODS_CODE", "品名代號"}, {"SALE_NUM", "件數"}, {"SALE_WEIGHT", "重量"}, {"SALEPRICE", "單價"},
            {"BUYER_CODE", "買方代號"}, {"SALEKIND", "出售別"}};
    static final String[] SALE_EDIT = {"SUB_CITATION", "SUB_CITATION2", "SUB_SUPPLY_CODE", "SUB_SUPPLY_CODE2",
            "SALE_NUM", "CLASSKIND", "SALEPRICE", "BUYER_CODE", "SUB_SPECKIND", "SUB_SPECKIND2", "SALEKIND", "NETWEIGHT",
            "CAHOOT", "IS_PLASTIC", "SUB_STOCKTABLE", "SUB_STOCKTABLE2", "GOODS_CODE", "SALE_WEIGHT"};

    private static void required(Map<String, String> c, String[][] fields, String label) {
        for (String[] f : fields)
            if (nz(c.get(f[0])).trim().isEmpty()) throw new Fail(label + f[1] + "不得為空白");
    }

    private static void checkSaleValues(Map<String, String> c, String label) {
        if (!Store.isInteger(c.get("SALE_NUM"))) throw new Fail(label + "件數須為整數");
        if (!Store.isNumber(c.get("SALE_WEIGHT"))) throw new Fail(label + "重量須為數字");
        if (!Store.isNumber(c.get("SALEPRICE"))) throw new Fail(label + "單價須為數字");
        if (!nz(c.get("NETWEIGHT")).isEmpty() && !Store.isNumber(c.get("NETWEIGHT"))) throw new Fail(label + "單件重須為數字");
        if (!nz(c.get("CLASSKIND")).matches("[1-4]")) throw new Fail(label + "等級須為1至4");
    }

    private Object insertSale(Req r) {
        Map<String, String> u = caller(r);
        String saler = r.get("SALER_CODE").toUpperCase(Locale.ROOT);
        if (saler.isEmpty() && u != null) saler = u.get("USRCODE");
        String mc = r.get("MARKET_CODE");
        if (mc.isEmpty()) {
            Map<String, String> owner = u != null ? u : store.user(null, saler);
            mc = owner != null ? owner.get("MARKET_CODE") : "1";
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("MARKET_CODE", mc);
        row.put("SALER_CODE", saler);
        for (String k : new String[]{"CITATION", "SERIES", "GOODS_CODE", "SUPPLY_CODE", "SALE_NUM", "SALE_WEIGHT",
                "CLASSKIND", "SALEPRICE", "BUYER_CODE", "SPECKIND", "SALEKIND", "NETWEIGHT", "CAHOOT", "STOCKTABLE"})
            row.put(k, r.get(k));
        required(row, INSERT_REQUIRED, "");
        if (row.get("CLASSKIND").isEmpty()) row.put("CLASSKIND", "1");
        if (row.get("SALEKIND").isEmpty()) row.put("SALEKIND", "1");
        if (row.get("SPECKIND").isEmpty()) row.put("SPECKIND", "-");
        checkSaleValues(row, "");
        if (row.get("NETWEIGHT").isEmpty()) {
            BigDecimal n = Store.num(row.get("SALE_NUM"));
            row.put("NETWEIGHT", n.signum() == 0 ? "0" : Store.plain(Store.num(row.get("SALE_WEIGHT")).divide(n, 1, RoundingMode.HALF_UP)));
        }
        if (u != null && !u.get("USRCODE").equalsIgnoreCase(saler)) throw new Fail("只能新增自己的資料");
        if (store.isClosed(mc, saler)) throw new Fail("已關帳，無法新增");
        row.put("SYSTEMNO", store.nextSystemNo());
        row.put("SUBSERIES", "1");
        row.put("SALE_DATE", Store.now());
        store.sales.add(store.initSale(row, new HashMap<>()));
        return reply("Y", "");
    }

    // JSON POST from the list's Save, or PUT from the row editor with values URL-encoded
    private Object updateSales(Req r, JsonArray items, boolean encoded) {
        String who = callerCode(r);
        List<Map<String, String>> rows = new ArrayList<>(), changed = new ArrayList<>();
        for (JsonElement e : items) {
            Map<String, String> in = strings(e, encoded);
            Map<String, String> row = store.sale(in.getOrDefault("MARKET_CODE", ""), in.getOrDefault("SYSTEMNO", ""),
                    in.getOrDefault("SUBSERIES", ""));
            if (row == null) throw new Fail("查無交易資料 " + in.getOrDefault("SYSTEMNO", ""));
            String label = "傳票 " + row.get("CITATION") + "：";
            if ("Y".equals(row.get("DELETE_FLAG"))) throw new Fail(label + "此筆資料已刪除");
            checkWritable(row, who, "修改");
            Map<String, String> c = new HashMap<>(row);
            for (String k : SALE_EDIT) c.put(k, in.getOrDefault(k, ""));
            if (!in.getOrDefault("SERIES", "").isEmpty()) c.put("SERIES", in.get("SERIES"));
            for (String k : Store.COMPOSITES) Store.join(c, k);
            required(c, EDIT_REQUIRED, label);
            checkSaleValues(c, label);
            rows.add(row);
            changed.add(c);
        }
        String now = Store.now();
        for (int i = 0; i < rows.size(); i++) {
            Map<String, String> c = changed.get(i);
            store.normSale(c);
            c.put("ISMODIFIED", "Y");
            c.put("UPDATE_DATE", now);
            rows.get(i).putAll(c);
        }
        return reply("Y", "");
    }

    private Map<String, String> saleOf(Req r) {
        Map<String, String> row = store.sale(marketOrAny(r), r.get("SYSTEMNO"), r.get("SUBSERIES"));
        if (row == null) throw new Fail("查無交易資料");
        return row;
    }

    private Object deleteSale(Req r) {
        Map<String, String> row = saleOf(r);
        if ("Y".equals(row.get("DELETE_FLAG"))) throw new Fail("此筆資料已刪除");
        checkWritable(row, callerCode(r), "刪除");
        row.put("DELETE_FLAG", "Y");
        row.put("UPDATE_DATE", Store.now());
        return reply("Y", "");
    }

    private Object markSale(Req r) {
        Map<String, String> row = saleOf(r);
        String who = callerCode(r) != null ? callerCode(r) : r.get("USRCODE").isEmpty() ? null : r.get("USRCODE");
        String mark = r.get("ISMARK").toUpperCase(Locale.ROOT);
        if (!mark.equals("Y") && !mark.equals("N")) throw new Fail("ISMARK 須為 Y 或 N");
        if ("Y".equals(row.get("DELETE_FLAG"))) throw new Fail("此筆資料已刪除");
        checkWritable(row, who, "勾選");
        row.put("ISMARK", mark);
        return reply("Y", "");
    }

    private Object recoverSale(Req r) {
        Map<String, String> row = saleOf(r);
        if (!"Y".equals(row.get("DELETE_FLAG"))) throw new Fail("此筆資料未刪除");
        Map<String, String> u = caller(r);
        // market staff (status M) may recover any saler's sale; a saler only his own
        checkWritable(row, u != null && isSaler(u) ? u.get("USRCODE") : null, "復原");
        row.put("DELETE_FLAG", "N");
        return reply("Y", "");
    }

    // ---------------------------------------------------------------- prices

    private List<Map<String, String>> todayPrices(String mc, Map<String, String> q, String saler) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> p : store.prices)
            if (p.get("MARKET_CODE").equals(mc) && todayPrice(p) && store.passes(p, q, saler)) rows.add(p);
        return rows;
    }

    private Object priceList(Req r) {
        List<Map<String, String>> rows = todayPrices(market(r), r.q, r.get("SALER_CODE"));
        String cols = r.get("SortColumn");
        if (cols.isEmpty()) Store.sort(rows, "SUB_SUPPLY_CODE,SUPPLY_CODE,SERIES", "N,N,N", Store.PRICE_KEYS);
        else Store.sort(rows, cols, r.get("IsDesc"), Store.PRICE_KEYS);
        Map<String, Object> m = list(project(rows, Store.PRICE_KEYS, true));
        m.put("isCloseAccount", closedFlag(r, market(r), r.get("SALER_CODE")));
        return m;
    }

    static final String[] PRICE_EDIT = {"GOODS_CODE", "SUB_SUPPLY_CODE", "SUB_SUPPLY_CODE2", "NUM", "NETWEIGHT",
            "TOTALWEIGHT", "CLASSKIND", "DPRICE", "SUB_STOCKTABLE", "SUB_STOCKTABLE2", "SUB_SPECKIND", "SUB_SPECKIND2",
            "CAHOOT", "SALEKIND", "IS_PLASTIC"};
    static final String[][] PRICE_REQUIRED = {{"GOODS_CODE", "品名代號"}, {"SUB_SUPPLY_CODE", "供應代號"},
            {"CLASSKIND", "等級"}, {"SALEKIND", "出售別"}, {"IS_PLASTIC", "塑膠箱"}};

    // The list's Save sends every column (SUBSERIES included); PriceDetail sends URL-encoded
    // values of the non-empty fields and no SUBSERIES.
    private Object updatePrices(Req r) {
        String who = callerCode(r);
        List<Map<String, String>> rows = new ArrayList<>(), changed = new ArrayList<>();
        for (JsonElement e : items(r)) {
            boolean encoded = !e.getAsJsonObject().has("SUBSERIES");
            Map<String, String> in = strings(e, encoded);
            Map<String, String> row = store.price(in.getOrDefault("MARKET_CODE", ""), in.getOrDefault("SYSTEMNO", ""));
            if (row == null) throw new Fail("查無行情資料 " + in.getOrDefault("SYSTEMNO", ""));
            String label = "序號 " + row.get("SERIES") + "：";
            checkWritable(row, who, "修改");
            Map<String, String> c = new HashMap<>(row);
            for (String k : PRICE_EDIT) c.put(k, in.getOrDefault(k, ""));
            for (String k : new String[]{"SUPPLY_CODE", "STOCKTABLE", "SPECKIND"}) Store.join(c, k);
            required(c, PRICE_REQUIRED, label);
            if (!Store.isInteger(c.get("NUM"))) throw new Fail(label + "件數須為整數");
            for (String[] f : new String[][]{{"NETWEIGHT", "單件重"}, {"TOTALWEIGHT", "總重"}, {"DPRICE", "單價"}})
                if (!Store.isNumber(c.get(f[0]))) throw new Fail(label + f[1] + "須為數字");
            rows.add(row);
            changed.add(c);
        }
        for (int i = 0; i < rows.size(); i++) {
            Map<String, String> c = changed.get(i);
            store.normPrice(c);
            c.put("ISMODIFIED", "Y");
            rows.get(i).putAll(c);
        }
        return reply("Y", "");
    }

    private Object deletePrice(Req r) {
        Map<String, String> row = store.price(marketOrAny(r), r.get("SYSTEMNO"));
        if (row == null) throw new Fail("查無行情資料");
        checkWritable(row, callerCode(r), "刪除");
        store.prices.remove(row);
        return reply("Y", "");
    }

    // The app renames SALER_CODE to PRICE_CODE in this query.
    private Object priceByGoods(Req r) {
        String saler = !r.get("PRICE_CODE").isEmpty() ? r.get("PRICE_CODE") : r.get("SALER_CODE");
        TreeMap<String, BigDecimal[]> groups = new TreeMap<>(Store::compare);
        for (Map<String, String> p : todayPrices(market(r), r.q, saler)) {
            BigDecimal[] g = groups.computeIfAbsent(p.get("GOODS_CODE"), k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
            g[0] = g[0].add(BigDecimal.ONE);
            g[1] = g[1].add(Store.num(p.get("NUM")));
            g[2] = g[2].add(Store.num(p.get("TOTALWEIGHT")));
        }
        List<Map<String, String>> out = new ArrayList<>();
        for (Map.Entry<String, BigDecimal[]> e : groups.entrySet()) {
            Map<String, String> o = new LinkedHashMap<>();
            o.put("goods_code", e.getKey());
            o.put("goods_name", store.goodsName(e.getKey()));
            o.put("tcount", Store.plain(e.getValue()[0]));
            o.put("num", Store.plain(e.getValue()[1]));
            o.put("totalweight", Store.plain(e.getValue()[2]));
            out.add(o);
        }
        return list(out);
    }

    private Object priceSource(Req r) {
        Map<String, String> row = store.price(r.get("MARKET_CODE"), r.get("SYSTEMNO"));
        if (row == null) {
            Map<String, Object> m = list(List.of());
            m.put("message", "查無原始資料");
            return m;
        }
        Map<String, String> o = new LinkedHashMap<>();
        for (String k : new String[]{"MARKET_CODE", "SYSTEMNO", "SALER_CODE"}) o.put(k, nz(row.get(k)));
        for (String k : Store.PRICE_SOURCE) o.put(k, nz(row.getOrDefault("SOURCE_" + k, row.get(k))));
        return list(List.of(o));
    }

    // ---------------------------------------------------------------- reports

    private Object report(Req r, Reports.Kind kind) throws IOException {
        byte[] pdf = Reports.pdf(kind, selectSales(r), r, store, market(r));
        return new Binary("application/pdf", pdf, kind.file + ".pdf");
    }
}
