// Stand-in for Android-Image-Cropper 2.x (com.theartofdev.edmodo.cropper), which no registry serves:
// an ImageView that shows the picture with a crop frame, and cuts that frame out of the bitmap.
// setImageUriAsync loads the image (sampled down to at most 4096 px on its long side and turned
// upright from its EXIF orientation); the frame starts 10% in from every edge and its nearest corner
// follows a drag. getCroppedImageAsync crops and hands the result to the listener on the next
// main-loop turn, as the library delivers it asynchronously.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** The cropped picture, or null when no image was loaded. */
        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private static final int MAX_SIDE = 4096;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF crop = new RectF();   // in bitmap pixels
    private Bitmap bitmap;
    private OnCropImageCompleteListener listener;
    private int dragCorner = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Decoding runs at once on the calling thread, unlike the library, which loads the image in a
     * background task and reports the outcome to a listener; here a failed load only leaves no
     * image and reports no error.
     */
    public void setImageUriAsync(Uri uri) {
        Bitmap loaded = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                loaded = BitmapFactory.decodeStream(in, null, options);
            }
            if (loaded != null && "file".equals(uri.getScheme())) {
                int orientation = new ExifInterface(uri.getPath()).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                if (degrees != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degrees);
                    loaded = Bitmap.createBitmap(loaded, 0, 0, loaded.getWidth(), loaded.getHeight(), matrix, true);
                }
            }
        } catch (Exception ignored) {
            loaded = null;
        }
        bitmap = loaded;
        if (bitmap != null) {
            float dx = bitmap.getWidth() * 0.1f, dy = bitmap.getHeight() * 0.1f;
            crop.set(dx, dy, bitmap.getWidth() - dx, bitmap.getHeight() - dy);
        }
        setImageBitmap(bitmap);
    }

    public void getCroppedImageAsync() {
        final CropResult result;
        if (bitmap == null) {
            result = new CropResult(null);
        } else {
            Rect r = new Rect();
            crop.round(r);
            r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            result = new CropResult(Bitmap.createBitmap(bitmap, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height())));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onCropImageComplete(this, result);
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        RectF onScreen = new RectF(crop);
        getImageMatrix().mapRect(onScreen);
        onScreen.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(onScreen, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        inverse.mapPoints(p);
        float x = Math.max(0, Math.min(bitmap.getWidth(), p[0]));
        float y = Math.max(0, Math.min(bitmap.getHeight(), p[1]));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = (x > crop.centerX() ? 1 : 0) + (y > crop.centerY() ? 2 : 0);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner < 0) return false;
                float min = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 0.05f;
                if ((dragCorner & 1) == 0) crop.left = Math.min(x, crop.right - min); else crop.right = Math.max(x, crop.left + min);
                if ((dragCorner & 2) == 0) crop.top = Math.min(y, crop.bottom - min); else crop.bottom = Math.max(y, crop.top + min);
                invalidate();
                return true;
            default:
                dragCorner = -1;
                return true;
        }
    }
}
