/*
 * Parses nothing but a text scan of the raw bytes: pages are counted from /Type /Page matches and
 * every page gets the size of the first MediaBox found, where pdfium reads each page's own. The
 * password is ignored.
 */
package com.garvivex.stub.host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in of the PDF renderer (pdfium's native library, which the host can't load), for the
 * app's PDF viewer: it reads a document's page count and page size and draws each page as a blank
 * white sheet. Needs instrumentedPackages = "com.shockwave.pdfium".
 */
@Implements(PdfiumCore.class)
public class PdfiumRenderer {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)");
    /** Per document: page count, page width and height in points. */
    private static final Map<PdfDocument, float[]> documents = new WeakHashMap<>();

    @Implementation
    protected PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            return newDocument(in.readAllBytes(), password);
        }
    }

    @Implementation
    protected PdfDocument newDocument(byte[] data, String password) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) throw new IOException("not a PDF document");
        int pages = 0;
        for (Matcher m = PAGE.matcher(text); m.find(); ) pages++;
        Matcher box = MEDIA_BOX.matcher(text);
        float w = 595, h = 842; // A4, the default page
        if (box.find()) {
            w = Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1));
            h = Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2));
        }
        PdfDocument doc = ReflectionHelpers.callConstructor(PdfDocument.class);
        documents.put(doc, new float[]{pages, w, h});
        return doc;
    }

    @Implementation
    protected int getPageCount(PdfDocument doc) {
        return (int) documents.get(doc)[0];
    }

    @Implementation
    protected Size getPageSize(PdfDocument doc, int index) {
        float[] d = documents.get(doc);
        int dpi = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().densityDpi;
        return new Size((int) (d[1] * dpi / 72), (int) (d[2] * dpi / 72));
    }

    @Implementation
    protected void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int page, int x, int y, int w, int h, boolean annotations) {
        // Fills the whole bitmap white, ignoring the page and the x, y, w, h region that pdfium
        // would draw the page's content into.
        bitmap.eraseColor(Color.WHITE);
    }

    @Implementation
    protected List<PdfDocument.Link> getPageLinks(PdfDocument doc, int page) {
        return new ArrayList<>();
    }

    @Implementation
    protected List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return new ArrayList<>();
    }
}
