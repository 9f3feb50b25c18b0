package com.garvivex.stub.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import org.apache.fontbox.ttf.TrueTypeCollection;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;

/** Image work (size, crop, clean-up, question boxes) and print files (PDFBox) for the stand-in server. */
final class Media {
    private Media() { }

    static BufferedImage read(byte[] b) {
        try { return b == null ? null : ImageIO.read(new ByteArrayInputStream(b)); } catch (IOException | RuntimeException e) { return null; }
    }

    static BufferedImage rgb(BufferedImage img) {
        if (img.getType() == BufferedImage.TYPE_INT_RGB) return img;
        BufferedImage o = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        o.createGraphics().drawImage(img, 0, 0, Color.WHITE, null);
        return o;
    }

    static byte[] jpg(BufferedImage img) {
        try { ByteArrayOutputStream o = new ByteArrayOutputStream(); ImageIO.write(rgb(img), "jpg", o); return o.toByteArray(); }
        catch (IOException e) { throw new IllegalStateException(e); }
    }

    /** Crops a normalised rectangle {x0, y0, x1, y1} (0..1). */
    static BufferedImage crop(BufferedImage img, double[] r) {
        int w = img.getWidth(), h = img.getHeight();
        int x0 = clamp((int) Math.floor(r[0] * w), 0, w - 1), y0 = clamp((int) Math.floor(r[1] * h), 0, h - 1);
        int x1 = clamp((int) Math.ceil(r[2] * w), x0 + 1, w), y1 = clamp((int) Math.ceil(r[3] * h), y0 + 1, h);
        return img.getSubimage(x0, y0, x1 - x0, y1 - y0);
    }

    static int clamp(int v, int lo, int hi) { return Math.max(lo, Math.min(hi, v)); }

    static int lum(int rgb) { return ((rgb >> 16 & 255) * 299 + (rgb >> 8 & 255) * 587 + (rgb & 255) * 114) / 1000; }

    /** Clean-up of a page photo: 1 print (grey, stretched contrast), 2 colour (as is), 3 black and white. */
    static BufferedImage clean(BufferedImage img, int type) {
        if (type == 2) return rgb(img);
        int w = img.getWidth(), h = img.getHeight(), lo = 255, hi = 0;
        for (int y = 0; y < h; y += 4) for (int x = 0; x < w; x += 4) { int l = lum(img.getRGB(x, y)); lo = Math.min(lo, l); hi = Math.max(hi, l); }
        int mid = (lo + hi) / 2, span = Math.max(1, hi - lo);
        BufferedImage o = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int l = lum(img.getRGB(x, y));
            int v = type == 3 ? (l < mid ? 0 : 255) : clamp((l - lo) * 255 / span, 0, 255);
            o.setRGB(x, y, v << 16 | v << 8 | v);
        }
        return o;
    }

    /**
     * Question boxes {x0, y0, x1, y1} (0..1) worked out from the picture: bands of rows that hold ink,
     * split at blank gaps; a picture with no such bands is cut into bands by its shape.
     */
    static List<double[]> boxes(BufferedImage img, int w, int h) {
        List<double[]> out = new ArrayList<>();
        if (img != null) {
            int step = Math.max(1, Math.max(w, h) / 500), rows = h / step;
            long sum = 0; int n = 0;
            for (int y = 0; y < h; y += step) for (int x = 0; x < w; x += step) { sum += lum(img.getRGB(x, y)); n++; }
            int dark = (int) (sum / Math.max(1, n) * 0.6);
            boolean[] ink = new boolean[rows];
            for (int r = 0; r < rows; r++) {
                int c = 0;
                for (int x = 0; x < w; x += step) if (lum(img.getRGB(x, r * step)) < dark) c++;
                ink[r] = c > 0;
            }
            int gap = Math.max(2, rows / 40), start = -1, last = -1;
            List<int[]> runs = new ArrayList<>();
            for (int r = 0; r <= rows; r++) {
                boolean on = r < rows && ink[r];
                if (on) { if (start < 0) start = r; last = r; }
                else if (start >= 0 && (r == rows || r - last > gap)) { runs.add(new int[]{start, last}); start = -1; }
            }
            runs.removeIf(x -> x[1] - x[0] < rows / 60);
            while (runs.size() > 8) { // merge the two closest neighbours
                int best = 0;
                for (int i = 1; i < runs.size() - 1; i++) if (runs.get(i + 1)[0] - runs.get(i)[1] < runs.get(best + 1)[0] - runs.get(best)[1]) best = i;
                runs.get(best)[1] = runs.remove(best + 1)[1];
            }
            for (int[] run : runs) {
                int x0 = w, x1 = 0;
                for (int r = run[0]; r <= run[1]; r++) for (int x = 0; x < w; x += step)
                    if (lum(img.getRGB(x, r * step)) < dark) { x0 = Math.min(x0, x); x1 = Math.max(x1, x); }
                double pad = 0.01;
                out.add(new double[]{Math.max(0, (double) x0 / w - pad), Math.max(0, (double) run[0] * step / h - pad),
                        Math.min(1, (double) (x1 + step) / w + pad), Math.min(1, (double) (run[1] + 1) * step / h + pad)});
            }
        }
        if (out.isEmpty()) {
            int bands = clamp((int) Math.round((double) h / Math.max(1, w) / 0.45), 1, 4);
            for (int i = 0; i < bands; i++) out.add(new double[]{0.04, 0.04 + 0.92 * i / bands, 0.96, 0.04 + 0.92 * (i + 1) / bands - 0.01});
        }
        return out;
    }

    /** A print file: title, then each item's label, picture and text; an item marked "page" (a scanned page) is one page, its picture fitted to it. */
    static byte[] pdf(String title, List<Map<String, Object>> items, boolean b5, boolean answerArea, boolean watermark) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            List<Closeable> keep = new ArrayList<>();
            Pdf p = new Pdf(doc, fonts(doc, keep), b5 ? new PDRectangle(498.9f, 708.7f) : PDRectangle.A4, watermark);
            p.text(title, 16);
            p.y -= 8;
            for (Map<String, Object> it : items) {
                boolean page = it.containsKey("page");
                if (page && it != items.get(0)) p.page();
                p.text((String) it.get("label"), 11);
                BufferedImage img = read((byte[]) it.get("image"));
                if (img != null) p.image(img, page);
                for (String line : String.valueOf(it.getOrDefault("text", "")).split("\n")) if (!line.isBlank()) p.text(line, 11);
                if (answerArea) p.need(90); else p.y -= 6;
                p.y -= 8;
            }
            p.close();
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            doc.save(o);
            for (Closeable c : keep) c.close();
            return o.toByteArray();
        }
    }

    /** Fonts tried in turn for each character: DejaVu (else Helvetica), then a Chinese one where installed (-Dpdf.font, Droid fallback, WenQuanYi, AR PL). */
    private static List<PDFont> fonts(PDDocument doc, List<Closeable> keep) {
        List<PDFont> out = new ArrayList<>();
        String[] paths = {"/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf", System.getProperty("pdf.font", ""), "/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf",
                "/usr/share/fonts/truetype/wqy/wqy-microhei.ttc", "/usr/share/fonts/truetype/wqy/wqy-zenhei.ttc", "/usr/share/fonts/truetype/arphic/uming.ttc"};
        for (String p : paths) {
            File f = new File(p);
            if (p.isEmpty() || !f.isFile()) continue;
            try {
                if (!p.endsWith(".ttc")) out.add(PDType0Font.load(doc, f));
                else {
                    TrueTypeCollection ttc = new TrueTypeCollection(f);
                    keep.add(ttc);
                    TrueTypeFont[] first = new TrueTypeFont[1];
                    ttc.processAllFonts(t -> { if (first[0] == null) first[0] = t; });
                    if (first[0] != null) out.add(PDType0Font.load(doc, first[0], true));
                }
            } catch (IOException | RuntimeException ignored) { }
            if (out.size() == 2) break;
        }
        if (out.isEmpty() || !p0(out.get(0))) out.add(0, PDType1Font.HELVETICA);
        return out;
    }

    private static boolean p0(PDFont f) { try { f.encode("A?"); return true; } catch (IOException | RuntimeException e) { return false; } }

    private static final class Pdf {
        final PDDocument doc; final List<PDFont> fonts; final PDRectangle size; final boolean watermark; final float m = 40;
        PDPageContentStream cs; float y;
        Pdf(PDDocument doc, List<PDFont> fonts, PDRectangle size, boolean watermark) throws IOException {
            this.doc = doc; this.fonts = fonts; this.size = size; this.watermark = watermark; page();
        }
        void page() throws IOException {
            close();
            PDPage pg = new PDPage(size);
            doc.addPage(pg);
            cs = new PDPageContentStream(doc, pg);
            y = size.getHeight() - m;
        }
        void need(float h) throws IOException { if (y - h < m) page(); y -= h; }
        /** The text split into runs of one font each: {font, text}; characters no font has become '?'. */
        List<Object[]> runs(String s) {
            List<Object[]> out = new ArrayList<>();
            s.codePoints().forEach(c -> {
                String ch = Character.isISOControl(c) ? " " : new String(Character.toChars(c));
                PDFont f = null;
                for (PDFont x : fonts) try { x.encode(ch); f = x; break; } catch (IOException | RuntimeException ignored) { }
                if (f == null) { f = fonts.get(0); ch = "?"; }
                if (!out.isEmpty() && out.get(out.size() - 1)[0] == f) out.get(out.size() - 1)[1] += ch;
                else out.add(new Object[]{f, ch});
            });
            return out;
        }
        float width(String s, float pt) throws IOException {
            float w = 0;
            for (Object[] r : runs(s)) w += ((PDFont) r[0]).getStringWidth((String) r[1]) / 1000 * pt;
            return w;
        }
        void write(String s, float pt, float x, float at) throws IOException {
            cs.beginText(); cs.newLineAtOffset(x, at);
            for (Object[] r : runs(s)) { cs.setFont((PDFont) r[0], pt); cs.showText((String) r[1]); }
            cs.endText();
        }
        void text(String s, float pt) throws IOException {
            String t = s == null ? "" : s.strip();
            float max = size.getWidth() - 2 * m;
            while (!t.isEmpty()) {
                int n = t.length();
                while (n > 1 && width(t.substring(0, n), pt) > max) n--;
                need(pt * 1.5f);
                write(t.substring(0, n), pt, m, y);
                t = t.substring(n);
            }
        }
        void image(BufferedImage img, boolean fit) throws IOException {
            float maxW = size.getWidth() - 2 * m, maxH = fit ? y - m - 4 : size.getHeight() - 2 * m - 30;
            float sc = Math.min(1f, Math.min(maxW / img.getWidth(), maxH / img.getHeight()));
            float w = img.getWidth() * sc, h = img.getHeight() * sc;
            need(h + 4);
            cs.drawImage(JPEGFactory.createFromImage(doc, rgb(img), 0.85f), m, y, w, h);
        }
        void close() throws IOException {
            if (cs == null) return;
            if (watermark) { // over the page's content, as a watermark is
                cs.setNonStrokingColor(new Color(170, 170, 170));
                write(fonts.size() > 1 ? "LearnEasy 样张 · 开通会员去除水印" : "LearnEasy SAMPLE", 20, m, size.getHeight() / 2);
            }
            cs.close(); cs = null;
        }
    }
}
