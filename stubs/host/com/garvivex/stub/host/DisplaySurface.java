package com.garvivex.stub.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.PixelFormat;
import android.view.SurfaceView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in of the display's compositor for a SurfaceView (the host has none): once the view is laid out, its
 * holder's callbacks hear that the surface has that size, as they do on a device when the window shows it.
 */
@Implements(SurfaceView.class)
public class DisplaySurface extends ShadowSurfaceView {
    @RealObject private SurfaceView view;

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        boolean changed = reflector(SurfaceViewReflector.class, view).setFrame(left, top, right, bottom);
        if (changed && right > left && bottom > top) getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBX_8888, right - left, bottom - top);
        return changed;
    }

    @ForType(SurfaceView.class)
    interface SurfaceViewReflector {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
