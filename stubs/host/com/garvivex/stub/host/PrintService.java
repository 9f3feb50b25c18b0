package com.garvivex.stub.host;

import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import java.io.File;
import java.io.IOException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in of Android's print service and a printer (the host has no android.software.print): print(...) runs the
 * app's PrintDocumentAdapter as the system does (onStart, onLayout on A4, onWrite of all pages, onFinish, on the
 * main thread), and the printer takes the written document: target/print-N.pdf, its page count on standard output.
 */
@Implements(PrintManager.class)
public class PrintService {
    private static int jobs;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter adapter, PrintAttributes attributes) {
        File out = new File("target/print-" + (++jobs) + ".pdf").getAbsoluteFile();
        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("printer", "printer", 300, 300))
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        CancellationSignal signal = new CancellationSignal();
        new Handler(Looper.getMainLooper()).post(() -> {
            adapter.onStart();
            adapter.onLayout(null, a4, signal, new PrintDocumentAdapter.LayoutResultCallback() {
                @Override
                public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                    write(printJobName, adapter, signal, out);
                }

                @Override
                public void onLayoutFailed(CharSequence error) {
                    finish(adapter, printJobName + ": layout failed: " + error);
                }

                @Override
                public void onLayoutCancelled() {
                    finish(adapter, printJobName + ": cancelled");
                }
            }, null);
        });
        return null;
    }

    private static void write(String name, PrintDocumentAdapter adapter, CancellationSignal signal, File out) {
        ParcelFileDescriptor fd;
        try {
            out.getParentFile().mkdirs();
            fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
        } catch (IOException e) {
            finish(adapter, name + ": " + e);
            return;
        }
        adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, fd, signal, new PrintDocumentAdapter.WriteResultCallback() {
            @Override
            public void onWriteFinished(PageRange[] pages) {
                close(fd);
                try (PDDocument pdf = PDDocument.load(out)) {
                    finish(adapter, name + ": " + out + ", " + pdf.getNumberOfPages() + " page(s)");
                } catch (IOException e) {
                    finish(adapter, name + ": " + out + " is no PDF: " + e.getMessage());
                }
            }

            @Override
            public void onWriteFailed(CharSequence error) {
                close(fd);
                finish(adapter, name + ": write failed: " + error);
            }

            @Override
            public void onWriteCancelled() {
                close(fd);
                finish(adapter, name + ": cancelled");
            }
        });
    }

    private static void close(ParcelFileDescriptor fd) {
        try {
            fd.close();
        } catch (IOException ignored) {
        }
    }

    private static void finish(PrintDocumentAdapter adapter, String printed) {
        adapter.onFinish();
        System.out.println("printer: " + printed);
    }
}
