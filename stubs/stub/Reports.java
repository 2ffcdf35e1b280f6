// Stands in for the market service's three PDF reports (Report/GoodsReport, Report/ProductReport,
// Report/SalerAmountReport): real PDFs made with Apache PDFBox from the rows of the list query
// the report carries, grouped by goods, supply code or saler with counts, pieces, weight and amount.
package stub;

import org.apache.fontbox.ttf.TrueTypeCollection;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Reports {
    enum Kind {
        GOODS("GOODS_CODE", "品名代號報表 Goods code report", "品名代號 Goods", "GoodsReport"),
        SUPPLY("SUPPLY_CODE", "供應代號報表 Supply code report", "供應代號 Supply", "ProductReport"),
        SALER("SALER_CODE", "拍賣員交易金額統計表 Saler amount statistics", "拍賣員 Saler", "SalerAmountReport");

        final String key, title, column, file;

        Kind(String key, String title, String column, String file) {
            this.key = key;
            this.title = title;
            this.column = column;
            this.file = file;
        }
    }

    /** A Latin font and a CJK font, where the machine has them; else Helvetica. */
    private static final String LATIN = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
    private static final String[] CJK = {
            "/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf",
            "/usr/share/fonts/truetype/wqy/wqy-microhei.ttc",
            "/usr/share/fonts/truetype/wqy/wqy-zenhei.ttc",
            "/usr/share/fonts/truetype/arphic/uming.ttc"};

    /** Column right edges (numbers) or left edges (code, name). */
    private static final float X_CODE = 40, X_NAME = 130, X_ROWS = 330, X_NUM = 395, X_WEIGHT = 470, X_AMOUNT = 555;

    static byte[] pdf(Kind kind, List<Map<String, String>> rows, MarketServer.Req r, Store store, String market) throws IOException {
        TreeMap<String, BigDecimal[]> groups = new TreeMap<>(Store::compare);
        BigDecimal[] total = zero();
        for (Map<String, String> s : rows) {
            BigDecimal[] g = groups.computeIfAbsent(s.get(kind.key), k -> zero());
            for (BigDecimal[] t : new BigDecimal[][]{g, total}) {
                BigDecimal w = Store.num(s.get("SALE_WEIGHT"));
                t[0] = t[0].add(BigDecimal.ONE);
                t[1] = t[1].add(Store.num(s.get("SALE_NUM")));
                t[2] = t[2].add(w);
                t[3] = t[3].add(w.multiply(Store.num(s.get("SALEPRICE"))));
            }
        }
        List<Closeable> open = new ArrayList<>();
        try (PDDocument doc = new PDDocument()) {
            try (Writer w = new Writer(doc, fonts(doc, open))) {
                w.page();
                w.text(X_CODE, 16, kind.title, false);
                w.y -= 24;
                String saler = r.get("SALER_CODE");
                String days = r.get("IsToday").equalsIgnoreCase("Y") ? LocalDate.now().toString()
                        : (r.get("StartDate").isEmpty() ? "-" : r.get("StartDate")) + " ~ " + (r.get("EndDate").isEmpty() ? "-" : r.get("EndDate"));
                w.text(X_CODE, 10, "市場 Market: " + market + "    日期 Date: " + days + "    拍賣員 Saler: "
                        + (saler.isEmpty() ? "全部 All" : saler), false);
                w.y -= 14;
                w.text(X_CODE, 10, "列印時間 Printed: " + Store.now(), false);
                w.y -= 26;
                w.header(kind);
                if (groups.isEmpty()) {
                    w.text(X_CODE, 10, "查無資料 No data", false);
                } else {
                    for (Map.Entry<String, BigDecimal[]> e : groups.entrySet()) {
                        if (w.y < 60) {
                            w.page();
                            w.header(kind);
                        }
                        String name = kind == Kind.GOODS ? store.goodsName(e.getKey())
                                : kind == Kind.SUPPLY ? store.supplyName(e.getKey()) : salerName(store, market, e.getKey());
                        w.row(e.getKey(), name, e.getValue(), 10);
                    }
                    w.rule();
                    w.row("合計 Total", "", total, 10);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        } finally {
            for (Closeable c : open) c.close();
        }
    }

    private static BigDecimal[] zero() {
        return new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
    }

    private static String salerName(Store store, String market, String code) {
        Map<String, String> u = store.user(market, code);
        return u == null ? "" : u.get("USRNAME");
    }

    private static List<PDFont> fonts(PDDocument doc, List<Closeable> open) {
        List<PDFont> fonts = new ArrayList<>();
        PDFont latin = load(doc, LATIN, open);
        if (latin != null) fonts.add(latin);
        for (String f : CJK) {
            PDFont cjk = load(doc, f, open);
            if (cjk != null) {
                fonts.add(cjk);
                break;
            }
        }
        if (fonts.isEmpty()) fonts.add(new PDType1Font(Standard14Fonts.FontName.HELVETICA));
        return fonts;
    }

    private static PDFont load(PDDocument doc, String f, List<Closeable> open) {
        File file = new File(f);
        if (!file.isFile()) return null;
        try {
            if (!f.endsWith(".ttc")) return PDType0Font.load(doc, file);
            TrueTypeCollection c = new TrueTypeCollection(file);
            open.add(c);
            TrueTypeFont[] first = new TrueTypeFont[1];
            c.processAllFonts(t -> { if (first[0] == null) first[0] = t; });
            return first[0] == null ? null : PDType0Font.load(doc, first[0], true);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Writes lines top-down on A4 pages. Each character is drawn in the first font that has it;
     * characters no font has are left out.
     */
    private static final class Writer implements Closeable {
        final PDDocument doc;
        final List<PDFont> fonts;
        final Map<Integer, PDFont> fontOf = new HashMap<>();
        PDPageContentStream cs;
        float y;

        Writer(PDDocument doc, List<PDFont> fonts) {
            this.doc = doc;
            this.fonts = fonts;
        }

        void page() throws IOException {
            if (cs != null) cs.close();
            PDPage p = new PDPage(PDRectangle.A4);
            doc.addPage(p);
            cs = new PDPageContentStream(doc, p);
            y = 800;
        }

        void header(Kind kind) throws IOException {
            text(X_CODE, 10, kind.column, false);
            text(X_NAME, 10, "名稱 Name", false);
            text(X_ROWS, 10, "筆數 Rows", true);
            text(X_NUM, 10, "件數 Pieces", true);
            text(X_WEIGHT, 10, "重量 Weight", true);
            text(X_AMOUNT, 10, "金額 Amount", true);
            rule();
        }

        void row(String code, String name, BigDecimal[] t, float size) throws IOException {
            text(X_CODE, size, code, false);
            text(X_NAME, size, clip(fit(name), X_ROWS - 60 - X_NAME, size), false);
            text(X_ROWS, size, Store.plain(t[0]), true);
            text(X_NUM, size, Store.plain(t[1]), true);
            text(X_WEIGHT, size, Store.plain(t[2]), true);
            text(X_AMOUNT, size, Store.plain(t[3].setScale(2, RoundingMode.HALF_UP)), true);
            y -= 16;
        }

        void rule() throws IOException {
            cs.moveTo(X_CODE, y - 5);
            cs.lineTo(X_AMOUNT, y - 5);
            cs.stroke();
            y -= 18;
        }

        void text(float x, float size, String s, boolean right) throws IOException {
            s = fit(s);
            if (s.isEmpty()) return;
            cs.beginText();
            cs.newLineAtOffset(right ? x - width(s, size) : x, y);
            for (int i = 0; i < s.length(); ) {
                PDFont f = fontOf.get(s.codePointAt(i));
                int j = i;
                while (j < s.length() && fontOf.get(s.codePointAt(j)) == f) j += Character.charCount(s.codePointAt(j));
                cs.setFont(f, size);
                cs.showText(s.substring(i, j));
                i = j;
            }
            cs.endText();
        }

        float width(String s, float size) throws IOException {
            float w = 0;
            for (int i = 0; i < s.length(); i += Character.charCount(s.codePointAt(i))) {
                int cp = s.codePointAt(i);
                w += fontOf.get(cp).getStringWidth(new String(Character.toChars(cp))) / 1000 * size;
            }
            return w;
        }

        String clip(String s, float max, float size) throws IOException {
            while (!s.isEmpty() && width(s, size) > max) s = s.substring(0, s.offsetByCodePoints(s.length(), -1));
            return s;
        }

        /** The text without the characters no font can show, spaces collapsed. */
        String fit(String s) {
            StringBuilder b = new StringBuilder();
            s.codePoints().forEach(cp -> {
                if (fontOf.computeIfAbsent(cp, this::fontFor) != null) b.appendCodePoint(cp);
            });
            return b.toString().replaceAll("\\s+", " ").trim();
        }

        private PDFont fontFor(int cp) {
            for (PDFont f : fonts) {
                try {
                    f.encode(new String(Character.toChars(cp)));
                    return f;
                } catch (IOException | IllegalArgumentException e) {
                    // try the next font
                }
            }
            return null;
        }

        @Override
        public void close() throws IOException {
            if (cs != null) cs.close();
        }
    }
}
