// Stand-in for Luban (top.zibin.luban), which no registry serves: an image compressor with Luban's
// builder calls. launch() works on a background thread and reports on the main thread: onStart once,
// then onSuccess once per input, in input order. An input no larger than ignoreBy KB comes back
// unchanged; a larger one is decoded with a power-of-two sample size so its long side is at most
// 1920 px, turned upright from its EXIF orientation and written as a quality-60 JPEG to
// cacheDir/luban_disk_cache. A file that can't be read or decoded gives onError.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Luban {
    private static final int MAX_SIDE = 1920;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int ignoreKb = 100;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        public Builder load(String path) {
            files.add(path == null ? null : new File(path));
            return this;
        }

        public <T> Builder load(List<T> list) {
            if (list != null) {
                for (T item : list) {
                    if (item instanceof File) load((File) item);
                    else load(item == null ? null : item.toString());
                }
            }
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            ignoreKb = sizeKb;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Here onStart is posted once for the whole batch, and the loaded files stay in the
         * builder, so a second launch compresses them again. Luban posts onStart once per input
         * and drops each input once it is queued. If the batch is empty and a listener is set,
         * Luban reports onError, while here the listener only gets onStart.
         */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final List<File> inputs = new ArrayList<>(files);
            final OnCompressListener l = listener;
            if (l != null) main.post(l::onStart);
            EXECUTOR.execute(() -> {
                for (File input : inputs) {
                    try {
                        File out = compress(input);
                        if (l != null) main.post(() -> l.onSuccess(out));
                    } catch (Throwable e) {
                        if (l != null) main.post(() -> l.onError(e));
                    }
                }
            });
        }

        private File compress(File input) throws IOException {
            if (input == null || !input.isFile()) throw new IOException("Cannot read image " + input);
            if (input.length() <= ignoreKb * 1024L) return input;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(input.getAbsolutePath(), options);
            // This sample size only doubles until the long side is at most 1920 px. Luban picks
            // its sample size from the image's aspect ratio and long side by its own thresholds,
            // so its output dimensions differ from these.
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(input.getAbsolutePath(), options);
            if (bitmap == null) throw new IOException("Cannot decode image " + input);
            int degrees = new ExifInterface(input.getAbsolutePath()).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = degrees == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : degrees == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : degrees == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
            }
            return out;
        }
    }
}
