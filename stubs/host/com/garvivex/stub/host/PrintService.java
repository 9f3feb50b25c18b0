/*
 * No print screen or printer is shown. The whole job is posted to the main looper, so none of it
 * runs until that looper does.
 */
package com.garvivex.stub.host;

import android.app.Activity;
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
import java.util.ArrayList;
import java.util.List;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ActivityReflector;
import org.robolectric.shadows.ShadowActivityThread;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Reflector;

/**
 * Stand-in of Android's print service and a printer (the host has no android.software.print): print(...) runs the
 * app's PrintDocumentAdapter as the system does (onStart, onLayout on the attributes the app gives, A4 where it gives
 * none, onWrite of all pages, onFinish, on the main thread) while its print screen covers the app's activities in
 * front, which pause and stop, and resume when the printer is done; the printer takes the written document:
 * target/print-N.pdf, its page count on standard output.
 */
@Implements(PrintManager.class)
public class PrintService {
    private static int jobs;
    private static List<Activity> covered;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter adapter, PrintAttributes attributes) {
        File out = new File("target/print-" + (++jobs) + ".pdf").getAbsoluteFile();
        PrintAttributes given = attributes != null ? attributes : new PrintAttributes.Builder().build();
        PrintAttributes layout = new PrintAttributes.Builder()
                .setMediaSize(given.getMediaSize() != null ? given.getMediaSize() : PrintAttributes.MediaSize.ISO_A4)
                .setResolution(given.getResolution() != null ? given.getResolution() : new PrintAttributes.Resolution("printer", "printer", 300, 300))
                .setColorMode(given.getColorMode() != 0 ? given.getColorMode() : PrintAttributes.COLOR_MODE_COLOR)
                .setMinMargins(given.getMinMargins() != null ? given.getMinMargins() : PrintAttributes.Margins.NO_MARGINS).build();
        CancellationSignal signal = new CancellationSignal();
        new Handler(Looper.getMainLooper()).post(() -> {
            cover(true);
            adapter.onStart();
            // Lays out just once, with null old attributes and null extras, and the signal is
            // never cancelled. The system's print screen lays out again each time the user changes
            // an option.
            adapter.onLayout(null, layout, signal, new PrintDocumentAdapter.LayoutResultCallback() {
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
        // Returns null, where the real manager returns the PrintJob it started.
        return null;
    }

    /** The system's print screen covers the app's activities in front (they pause and stop), or closes (they restart and resume). */
    private static void cover(boolean covering) {
        if (covering) {
            covered = new ArrayList<>();
            for (Object record : Reflector.reflector(ShadowActivityThread.ActivityThreadReflector.class, RuntimeEnvironment.getActivityThread()).getActivities().values()) {
                Activity a = ReflectionHelpers.getField(record, "activity");
                if (a.isResumed() && !a.isFinishing()) covered.add(a);
            }
        }
        for (Activity activity : covered) {
            ActivityReflector a = Reflector.reflector(ActivityReflector.class, activity);
            if (covering) {
                a.performPause();
                a.performStop(true, "print");
            } else {
                a.performRestart(true);
                a.performResume(true, "print");
            }
        }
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
        cover(false);
    }
}
