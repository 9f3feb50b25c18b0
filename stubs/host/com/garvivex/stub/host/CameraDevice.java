package com.garvivex.stub.host;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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
 * which reports the recording profiles of such a camera (camera libraries size their outputs from them).
 */
@Implements(Camera.class)
public class CameraDevice extends ShadowCamera {
    private static byte[] picture;
    @RealObject private Camera camera;

    /** Puts the back camera in the device, pointed at the image in FILE (null: the sample page). */
    public static void install(String file) throws IOException {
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
        g.drawImage(ImageIO.read(new ByteArrayInputStream(scene)), 0, 0, frame.getWidth(), frame.getHeight(), null);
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
}
