package com.garvivex.smartcropperlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The perspective crop of a quad, and finding the quad of a bright page on a dark ground. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class SmartCropperTest {
    private static final Point[] QUAD = {
        new Point(40, 30), new Point(170, 50), new Point(160, 170), new Point(30, 150)
    };

    /** A 200x200 bitmap of [ground] with the quad QUAD filled with [fill]. */
    private static Bitmap quadOn(int ground, int fill) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(ground);
        Path path = new Path();
        path.moveTo(QUAD[0].x, QUAD[0].y);
        for (int i = 1; i < 4; i++) path.lineTo(QUAD[i].x, QUAD[i].y);
        path.close();
        Paint paint = new Paint();
        paint.setColor(fill);
        canvas.drawPath(path, paint);
        return bitmap;
    }

    @Test
    public void cropTurnsTheQuadIntoARectangleOfItsColour() {
        Bitmap cropped = SmartCropper.crop(quadOn(Color.WHITE, Color.RED), QUAD);

        // As wide as the longer of the top and bottom edges (both 131.5 px), as high as the longer
        // of the left and right edges (both 120.4 px).
        assertEquals(131, cropped.getWidth());
        assertEquals(120, cropped.getHeight());
        // Apart from a 2 px seam at the border, every pixel is the quad's red.
        for (int y = 2; y < cropped.getHeight() - 2; y++) {
            for (int x = 2; x < cropped.getWidth() - 2; x++) {
                assertEquals("pixel " + x + "," + y, Color.RED, cropped.getPixel(x, y));
            }
        }
    }

    @Test
    public void scanFindsTheCornersOfThePage() {
        Point[] found = SmartCropper.scan(quadOn(Color.BLACK, Color.WHITE));

        for (int i = 0; i < 4; i++) {
            assertTrue("corner " + i + " at " + found[i],
                Math.abs(found[i].x - QUAD[i].x) <= 3 && Math.abs(found[i].y - QUAD[i].y) <= 3);
        }
    }
}
