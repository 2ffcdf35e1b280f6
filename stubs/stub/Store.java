// Stands in for the market web service's database: the users, goods, suppliers, buyers, sale
// rows (with their source snapshots) and price rows, kept in memory and seeded from
// stubs/market-data.json. Rows are plain maps of strings so tests can read and change them.
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {
    public static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Keys of a sale row as the app reads them (CGetSalesToday and the classes like it). */
    static final String[] SALE_KEYS = {"MARKET_CODE", "SYSTEMNO", "SUBSERIES", "SALE_DATE", "UPDATE_DATE",
            "SALER_CODE", "SERIES", "CITATION", "SUB_CITATION", "SUB_CITATION2", "GOODS_CODE", "GOODS_NAME",
            "SUPPLY_CODE", "SUB_SUPPLY_CODE", "SUB_SUPPLY_CODE2", "SUPPLY_NAME", "SALE_NUM", "SALE_WEIGHT",
            "SALEPRICE", "CLASSKIND", "BUYER_CODE", "BUYER_NAME", "SPECKIND", "SUB_SPECKIND", "SUB_SPECKIND2",
            "SALEKIND", "NETWEIGHT", "CAHOOT", "STOCKTABLE", "SUB_STOCKTABLE", "SUB_STOCKTABLE2", "IS_PLASTIC",
            "ISMARK", "ISMODIFIED", "DELETE_FLAG"};
    /** Keys of a price row (CGetPriceToday, upper-case fields). */
    static final String[] PRICE_KEYS = {"MARKET_CODE", "SYSTEMNO", "PRICEDATE", "SALER_CODE", "SERIES",
            "GOODS_CODE", "GOODS_NAME", "SUPPLY_CODE", "SUB_SUPPLY_CODE", "SUB_SUPPLY_CODE2", "SUPPLY_NAME", "NUM",
            "NETWEIGHT", "TOTALWEIGHT", "CLASSKIND", "DPRICE", "STOCKTABLE", "SUB_STOCKTABLE", "SUB_STOCKTABLE2",
            "SPECKIND", "SUB_SPECKIND", "SUB_SPECKIND2", "CAHOOT", "SALEKIND", "IS_PLASTIC", "ISMODIFIED"};
    /** Values a sale row keeps as its source snapshot, stored in the row as SOURCE_<key>. */
    static final String[] SALE_SOURCE = {"CITATION", "SERIES", "GOODS_CODE", "GOODS_NAME", "SUPPLY_CODE",
            "SUPPLY_NAME", "SALE_NUM", "SALE_WEIGHT", "CLASSKIND", "SALEPRICE", "BUYER_CODE", "BUYER_NAME",
            "SPECKIND", "SALEKIND", "NETWEIGHT", "CAHOOT", "STOCKTABLE", "IS_PLASTIC"};
    static final String[] PRICE_SOURCE = {"SERIES", "GOODS_CODE", "SUPPLY_CODE", "NUM", "NETWEIGHT",
            "TOTALWEIGHT", "CLASSKIND", "DPRICE", "STOCKTABLE", "SPECKIND", "CAHOOT", "SALEKIND", "IS_PLASTIC"};
    static final String[] COMPOSITES = {"CITATION", "SUPPLY_CODE", "STOCKTABLE", "SPECKIND"};

    /** MARKET_CODE, USRCODE, USRNAME, PASSWORD, CLOSED ("Y" once the saler's account is closed). */
    public final List<Map<String, String>> users = new ArrayList<>();
    /** Sale rows of every day: the keys of SALE_KEYS, SOURCE_* snapshot keys, optional FLAG and STATUS. */
    public final List<Map<String, String>> sales = new ArrayList<>();
    /** Price rows: the keys of PRICE_KEYS and SOURCE_* snapshot keys. */
    public final List<Map<String, String>> prices = new ArrayList<>();
    /** GOODS_CODE to {GOODS_CODE, GOODS_NAME, SPECIES}. */
    public final Map<String, Map<String, String>> goods = new LinkedHashMap<>();
    public final Map<String, String> suppliers = new LinkedHashMap<>();
    public final Map<String, String> buyers = new LinkedHashMap<>();
    public int clientVersion = 1;
    public String clientFile = "";
    /** ApiKey to user row. */
    final Map<String, Map<String, String>> sessions = new HashMap<>();

    public void setClientVersion(int v) { clientVersion = v; }

    // ---------------------------------------------------------------- loading

    public static Store load(Path file) throws IOException {
        JsonObject o = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        Store s = new Store();
        LocalDate today = LocalDate.now();
        s.clientVersion = o.get("clientVersion").getAsInt();
        s.clientFile = o.get("clientFile").getAsString();
        for (JsonElement e : o.getAsJsonArray("users")) {
            Map<String, String> u = strings(e, today);
            u.putIfAbsent("CLOSED", "N");
            s.users.add(u);
        }
        for (JsonElement e : o.getAsJsonArray("goods")) {
            Map<String, String> g = strings(e, today);
            s.goods.put(g.get("GOODS_CODE"), g);
        }
        for (JsonElement e : o.getAsJsonArray("suppliers")) {
            Map<String, String> m = strings(e, today);
            s.suppliers.put(m.get("SUPPLY_CODE"), m.get("SUPPLY_NAME"));
        }
        for (JsonElement e : o.getAsJsonArray("buyers")) {
            Map<String, String> m = strings(e, today);
            s.buyers.put(m.get("BUYER_CODE"), m.get("BUYER_NAME"));
        }
        for (JsonElement e : o.getAsJsonArray("sales"))
            s.sales.add(s.initSale(strings(e, today), source(e, today)));
        for (JsonElement e : o.getAsJsonArray("prices"))
            s.prices.add(s.initPrice(strings(e, today), source(e, today)));
        return s;
    }

    private static final Pattern DAY = Pattern.compile("TODAY(?:-(\\d+))?(?: (\\d{2}:\\d{2}:\\d{2}))?");

    /** The object's values as strings; "TODAY", "TODAY-n" and "TODAY-n HH:mm:ss" become dates. */
    private static Map<String, String> strings(JsonElement e, LocalDate today) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            if (!en.getValue().isJsonPrimitive()) continue;
            String v = en.getValue().getAsString();
            Matcher d = DAY.matcher(v);
            if (d.matches()) {
                LocalDate day = today.minusDays(d.group(1) == null ? 0 : Integer.parseInt(d.group(1)));
                v = day + " " + (d.group(2) == null ? "00:00:00" : d.group(2));
            }
            m.put(en.getKey(), v);
        }
        return m;
    }

    private static Map<String, String> source(JsonElement e, LocalDate today) {
        JsonElement src = e.getAsJsonObject().get("SOURCE");
        return src == null ? new HashMap<>() : strings(src, today);
    }

    /** Completes a sale row: halves, number formats, names, flags and the source snapshot. */
    Map<String, String> initSale(Map<String, String> r, Map<String, String> src) {
        for (String k : new String[]{"ISMARK", "ISMODIFIED", "DELETE_FLAG", "IS_PLASTIC"}) r.putIfAbsent(k, "N");
        for (String k : SALE_KEYS) r.putIfAbsent(k, "");
        if (r.get("UPDATE_DATE").isEmpty()) r.put("UPDATE_DATE", r.get("SALE_DATE"));
        normSale(r);
        Map<String, String> snap = new HashMap<>(r);
        snap.putAll(src);
        normSale(snap);
        for (String k : SALE_SOURCE) r.put("SOURCE_" + k, snap.getOrDefault(k, ""));
        if (!src.isEmpty()) r.put("ISMODIFIED", "Y");
        return r;
    }

    Map<String, String> initPrice(Map<String, String> r, Map<String, String> src) {
        r.putIfAbsent("ISMODIFIED", "N");
        r.putIfAbsent("IS_PLASTIC", "N");
        for (String k : PRICE_KEYS) r.putIfAbsent(k, "");
        normPrice(r);
        Map<String, String> snap = new HashMap<>(r);
        snap.putAll(src);
        normPrice(snap);
        for (String k : PRICE_SOURCE) r.put("SOURCE_" + k, snap.getOrDefault(k, ""));
        if (!src.isEmpty()) r.put("ISMODIFIED", "Y");
        return r;
    }

    /** Splits the whole values into halves, formats the numbers and fills the names. */
    void normSale(Map<String, String> r) {
        for (String c : COMPOSITES) split(r, c);
        r.put("SALE_NUM", intText(r.get("SALE_NUM")));
        r.put("SALE_WEIGHT", dbl(r.get("SALE_WEIGHT")));
        r.put("SALEPRICE", plain(r.get("SALEPRICE")));
        r.put("NETWEIGHT", plain(r.get("NETWEIGHT")));
        names(r);
    }

    void normPrice(Map<String, String> r) {
        for (String c : COMPOSITES) split(r, c);
        r.put("NUM", intText(r.get("NUM")));
        for (String k : new String[]{"NETWEIGHT", "TOTALWEIGHT", "DPRICE"}) r.put(k, plain(r.get(k)));
        names(r);
    }

    void names(Map<String, String> r) {
        r.put("GOODS_NAME", goodsName(r.get("GOODS_CODE")));
        r.put("SUPPLY_NAME", supplyName(r.get("SUPPLY_CODE")));
        if (r.containsKey("BUYER_CODE")) r.put("BUYER_NAME", buyers.getOrDefault(r.get("BUYER_CODE"), ""));
    }

    /** "100001-01" gives SUB_x "100001" and SUB_x2 "01"; without "-" the second half is "". */
    static void split(Map<String, String> r, String whole) {
        String v = r.getOrDefault(whole, "");
        int i = v.indexOf('-');
        r.put("SUB_" + whole, i < 0 ? v : v.substring(0, i));
        r.put("SUB_" + whole + "2", i < 0 ? "" : v.substring(i + 1));
    }

    /** Rebuilds the whole value from its halves; SPECKIND always keeps its "-". */
    static void join(Map<String, String> r, String whole) {
        String a = r.getOrDefault("SUB_" + whole, ""), b = r.getOrDefault("SUB_" + whole + "2", "");
        r.put(whole, whole.equals("SPECKIND") || !b.isEmpty() ? a + "-" + b : a);
    }

    // ---------------------------------------------------------------- master data and users

    String goodsName(String code) {
        Map<String, String> g = goods.get(code == null ? "" : code);
        return g == null ? "" : g.getOrDefault("GOODS_NAME", "");
    }

    String species(String code) {
        Map<String, String> g = goods.get(code == null ? "" : code);
        return g == null ? "" : g.getOrDefault("SPECIES", "");
    }

    /** The supplier's name by the whole code, else by the part before "-". */
    String supplyName(String code) {
        if (code == null) return "";
        String n = suppliers.get(code);
        if (n == null && code.indexOf('-') > 0) n = suppliers.get(code.substring(0, code.indexOf('-')));
        return n == null ? "" : n;
    }

    public Map<String, String> user(String market, String code) {
        for (Map<String, String> u : users)
            if (u.get("USRCODE").equalsIgnoreCase(code == null ? "" : code.trim())
                    && (market == null || market.isEmpty() || u.get("MARKET_CODE").equals(market)))
                return u;
        return null;
    }

    public boolean isClosed(String market, String saler) {
        Map<String, String> u = user(market, saler);
        return u != null && "Y".equals(u.get("CLOSED"));
    }

    String newSession(Map<String, String> user) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, user);
        return key;
    }

    // ---------------------------------------------------------------- rows

    public Map<String, String> sale(String market, String systemNo, String subSeries) {
        for (Map<String, String> r : sales)
            if (r.get("SYSTEMNO").equals(systemNo.trim()) && sameNumber(r.get("SUBSERIES"), subSeries)
                    && (market == null || market.isEmpty() || r.get("MARKET_CODE").equals(market)))
                return r;
        return null;
    }

    public Map<String, String> price(String market, String systemNo) {
        for (Map<String, String> r : prices)
            if (r.get("SYSTEMNO").equals(systemNo.trim())
                    && (market == null || market.isEmpty() || r.get("MARKET_CODE").equals(market)))
                return r;
        return null;
    }

    String nextSystemNo() {
        long max = 0;
        for (Map<String, String> r : sales) {
            try { max = Math.max(max, Long.parseLong(r.get("SYSTEMNO"))); } catch (NumberFormatException ignored) { }
        }
        return String.valueOf(max + 1);
    }

    static boolean isToday(Map<String, String> r, String dateKey) {
        return day(r.get(dateKey)).equals(LocalDate.now());
    }

    /** The date part of a stored "yyyy-MM-dd HH:mm:ss" value. */
    static LocalDate day(String ts) {
        try { return LocalDate.parse(ts.length() >= 10 ? ts.substring(0, 10) : ts); }
        catch (RuntimeException e) { return LocalDate.MIN; }
    }

    static String now() { return LocalDateTime.now().format(TS); }

    // ---------------------------------------------------------------- numbers

    static boolean isNumber(String s) {
        if (s == null || s.trim().isEmpty()) return false;
        try { new BigDecimal(s.trim()); return true; } catch (NumberFormatException e) { return false; }
    }

    static boolean isInteger(String s) {
        return isNumber(s) && new BigDecimal(s.trim()).stripTrailingZeros().scale() <= 0;
    }

    static BigDecimal num(String s) { return isNumber(s) ? new BigDecimal(s.trim()) : BigDecimal.ZERO; }

    /** Integer text: "12" or "12.0" give "12"; anything else is kept as given. */
    static String intText(String s) {
        return isInteger(s) ? new BigDecimal(s.trim()).toBigInteger().toString() : s == null ? "" : s.trim();
    }

    /** As Java's Double.toString writes it: "12" gives "12.0". */
    static String dbl(String s) {
        return isNumber(s) ? Double.toString(Double.parseDouble(s.trim())) : s == null ? "" : s.trim();
    }

    /** Shortest plain text: "12.0" gives "12", "12.50" gives "12.5". */
    static String plain(String s) {
        return isNumber(s) ? plain(new BigDecimal(s.trim())) : s == null ? "" : s.trim();
    }

    static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    static boolean sameNumber(String a, String b) {
        if (isNumber(a) && isNumber(b)) return num(a).compareTo(num(b)) == 0;
        return String.valueOf(a).trim().equals(String.valueOf(b).trim());
    }

    // ---------------------------------------------------------------- filtering and sorting

    static final String[] CODE_FILTERS = {"GOODS_CODE", "SUPPLY_CODE", "CITATION", "BUYER_CODE", "SERIES", "MachineCode",
            "SALEKIND", "CAHOOT", "CLASSKIND"};
    static final String[][] RANGES = {{"SALE_NUM_MIN", "SALE_NUM_MAX", "SALE_NUM"},
            {"SALEPRICE_MIN", "SALEPRICE_MAX", "SALEPRICE"}, {"NUM_MIN", "NUM_MAX", "NUM"},
            {"DPRICE_MIN", "DPRICE_MAX", "DPRICE"}};

    /**
     * Whether a row passes the query's filters: saler, code filters (whole value, trimmed, any
     * case), numeric ranges and GOODS_Species. Keys absent from the query or empty filter nothing.
     */
    boolean passes(Map<String, String> r, Map<String, String> q, String saler) {
        if (!saler.isEmpty() && !r.getOrDefault("SALER_CODE", "").trim().equalsIgnoreCase(saler)) return false;
        for (String k : CODE_FILTERS) {
            String v = q.getOrDefault(k, "").trim();
            if (!v.isEmpty() && !r.getOrDefault(k, "").trim().equalsIgnoreCase(v)) return false;
        }
        for (String[] range : RANGES) {
            String lo = q.getOrDefault(range[0], "").trim(), hi = q.getOrDefault(range[1], "").trim();
            if (lo.isEmpty() && hi.isEmpty()) continue;
            for (String b : new String[]{lo, hi})
                if (!b.isEmpty() && !isNumber(b)) throw new MarketServer.Fail("查詢條件「" + b + "」須為數字");
            BigDecimal v = num(r.get(range[2]));
            if (!lo.isEmpty() && v.compareTo(num(lo)) < 0) return false;
            if (!hi.isEmpty() && v.compareTo(num(hi)) > 0) return false;
        }
        String sp = q.getOrDefault("GOODS_Species", "").trim();
        return sp.isEmpty() || species(r.get("GOODS_CODE")).equalsIgnoreCase(sp);
    }

    /** Sorts by a comma list of columns with a paired comma list of Y (descending) / N. */
    static void sort(List<Map<String, String>> rows, String columns, String desc, String[] keys) {
        Map<String, String> byName = new HashMap<>();
        for (String k : keys) byName.put(k.replace("_", "").toUpperCase(), k);
        String[] cols = columns.split(","), ds = desc.split(",");
        Comparator<Map<String, String>> c = null;
        for (int i = 0; i < cols.length; i++) {
            String key = byName.get(cols[i].trim().replace("_", "").toUpperCase());
            if (key == null) continue;
            Comparator<Map<String, String>> one = (a, b) -> compare(a.get(key), b.get(key));
            if (i < ds.length && ds[i].trim().equalsIgnoreCase("Y")) one = one.reversed();
            c = c == null ? one : c.thenComparing(one);
        }
        if (c != null) rows.sort(c);
    }

    private static final Pattern TOKEN = Pattern.compile("\\d+(?:\\.\\d+)?|\\D+");

    /**
     * Natural order: runs of digits (with an optional fraction) compare as numbers, other runs as
     * text, a number before text; equal orders fall back to the plain text. So "9" comes before
     * "10", "100001" before "100001-01" before "100002", and "17.25" before "17.5".
     */
    static int compare(String a, String b) {
        a = a == null ? "" : a.trim();
        b = b == null ? "" : b.trim();
        Matcher x = TOKEN.matcher(a), y = TOKEN.matcher(b);
        while (true) {
            boolean hx = x.find(), hy = y.find();
            if (!hx || !hy) return hx ? 1 : hy ? -1 : a.compareTo(b);
            String tx = x.group(), ty = y.group();
            boolean nx = tx.charAt(0) <= '9' && tx.charAt(0) >= '0', ny = ty.charAt(0) <= '9' && ty.charAt(0) >= '0';
            int c = nx && ny ? new BigDecimal(tx).compareTo(new BigDecimal(ty)) : nx ? -1 : ny ? 1 : tx.compareTo(ty);
            if (c != 0) return c;
        }
    }
}
