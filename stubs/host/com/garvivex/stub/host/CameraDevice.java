package com.garvivex.stub.host;

import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import javax.imageio.ImageIO;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

/**
 * Stand-in of the camera device (the host has none): one back camera with a 12-megapixel (3024x4032) sensor whose
 * pictures show the image it is pointed at, by default the app's own sample page (assets/camera_sample.jpg), and
 * whose preview delivers NV21 frames of the preview size the app sets to its preview callbacks, about ten a second on
 * the looper of the thread that opened it. The preview shows that image as a scanning user holds the camera over it: in the middle of the
 * frame on white, its aspect kept, its longer side 40% of the frame's shorter side (so a code in it lies inside a
 * scanner's viewfinder). It reports the recording profiles of such a camera (camera libraries size their outputs from them).
 */
@Implements(Camera.class)
public class CameraDevice extends ShadowCamera {
    private static byte[] picture;
    private static BufferedImage scene;
    @RealObject private Camera camera;
    private Camera.PreviewCallback preview;
    private boolean oneShot, withBuffer;
    private final java.util.List<byte[]> buffers = new java.util.ArrayList<>();
    /** As on a device, the callbacks come on the looper of the thread that opened the camera (the main one if it has none). */
    private final Handler frames = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());

    /** Puts the back camera in the device, pointed at the image in FILE (null: the sample page). */
    public static void install(String file) throws IOException {
        // The native graphics runtime looks up its JNI constants (java.nio's buffer classes) on the first decode of a file
        // descriptor; when several image loader threads (Glide's thumbnails of the album) race to do it, a lookup fails and
        // the runtime aborts the JVM ("Class not found: java/nio/FloatBuffer"). So the host does it first, on the main thread.
        try (FileInputStream none = new FileInputStream("/dev/null")) { BitmapFactory.decodeFileDescriptor(none.getFD()); }
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        for (int q : new int[]{CamcorderProfile.QUALITY_HIGH, CamcorderProfile.QUALITY_1080P}) ShadowCamcorderProfile.addProfile(0, q, ShadowCamcorderProfile.createProfile(30, q,
                MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 17_000_000, 30, 1920, 1080, MediaRecorder.AudioEncoder.AAC, 96_000, 48_000, 1));
        byte[] scene;
        if (file != null) scene = Files.readAllBytes(Paths.get(file));
        else try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("camera_sample.jpg")) { scene = in.readAllBytes(); }
        BufferedImage frame = new BufferedImage(3024, 4032, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = frame.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        CameraDevice.scene = ImageIO.read(new ByteArrayInputStream(scene));
        g.drawImage(CameraDevice.scene, 0, 0, frame.getWidth(), frame.getHeight(), null);
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(frame, "jpg", jpeg);
        picture = jpeg.toByteArray();
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) shutter.onShutter();
        if (jpeg != null) jpeg.onPictureTaken(picture.clone(), camera);
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        takePicture(shutter, raw, jpeg);
    }

    @Implementation
    @Override
    protected void setPreviewCallback(Camera.PreviewCallback cb) {
        super.setPreviewCallback(cb);
        callback(cb, false, false);
    }

    @Implementation
    @Override
    protected void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
        super.setOneShotPreviewCallback(cb);
        callback(cb, true, false);
    }

    @Implementation
    @Override
    protected void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) {
        super.setPreviewCallbackWithBuffer(cb);
        callback(cb, false, true);
    }

    @Implementation
    @Override
    protected void addCallbackBuffer(byte[] buffer) {
        super.addCallbackBuffer(buffer);
        buffers.add(buffer);
    }

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        nextFrame();
    }

    @Implementation
    @Override
    protected void stopPreview() {
        super.stopPreview();
        frames.removeCallbacksAndMessages(null);
    }

    private void callback(Camera.PreviewCallback cb, boolean oneShot, boolean withBuffer) {
        preview = cb;
        this.oneShot = oneShot;
        this.withBuffer = withBuffer;
        nextFrame();
    }

    private void nextFrame() {
        frames.removeCallbacksAndMessages(null);
        if (preview != null && isPreviewing() && !isReleased()) frames.postDelayed(this::deliverFrame, 100);
    }

    /** One preview frame: the scene scaled to the preview size, as NV21 (Y plane, then interleaved V and U at half size). */
    private void deliverFrame() {
        Camera.PreviewCallback cb = preview;
        if (cb == null || !isPreviewing() || isReleased()) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height, frameSize = w * h * 3 / 2;
        byte[] data;
        if (withBuffer) {
            data = buffers.stream().filter(b -> b.length >= frameSize).findFirst().orElse(null);
            if (data == null) return; // no buffer: the frame is dropped, as on a device
            buffers.remove(data);
        } else data = new byte[frameSize];
        BufferedImage frame = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = frame.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, w, h);
        double scale = 0.4 * Math.min(w, h) / Math.max(scene.getWidth(), scene.getHeight());
        int sw = (int) (scene.getWidth() * scale), sh = (int) (scene.getHeight() * scale);
        g.drawImage(scene, (w - sw) / 2, (h - sh) / 2, sw, sh, null);
        g.dispose();
        int[] rgb = frame.getRGB(0, 0, w, h, null, 0, w);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int p = rgb[y * w + x], r = (p >> 16) & 0xff, gr = (p >> 8) & 0xff, b = p & 0xff;
                data[y * w + x] = (byte) Math.max(0, Math.min(255, ((66 * r + 129 * gr + 25 * b + 128) >> 8) + 16));
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int uv = w * h + (y / 2) * w + x;
                    data[uv] = (byte) Math.max(0, Math.min(255, ((112 * r - 94 * gr - 18 * b + 128) >> 8) + 128));
                    if (uv + 1 < frameSize) data[uv + 1] = (byte) Math.max(0, Math.min(255, ((-38 * r - 74 * gr + 112 * b + 128) >> 8) + 128));
                }
            }
        if (oneShot) preview = null;
        else nextFrame();
        cb.onPreviewFrame(data, camera);
    }
}
