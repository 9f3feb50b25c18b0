package com.garvivex.stub.host;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in of the window system's surfaces for SurfaceViews (the host never gives a SurfaceView its surface): once a
 * SurfaceView is attached and laid out, its holder has a surface of the view's size, and its callbacks hear
 * surfaceCreated and surfaceChanged, as on a device (a camera preview starts on them).
 */
@Implements(SurfaceView.class)
public class DisplaySurfaces extends ShadowSurfaceView {
    @RealObject private SurfaceView view;
    private final Holder holder = new Holder();
    private boolean created;

    /** The view's holder, whose surface exists once it is created. */
    private class Holder extends FakeSurfaceHolder {
        private final Surface surface = new Surface();

        @Override
        public Surface getSurface() {
            return created ? surface : null;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, view.getWidth(), view.getHeight());
        }
    }

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        view.post(this::create);
    }

    private void create() {
        if (created || !view.isAttachedToWindow()) return;
        if (view.getWidth() == 0 || view.getHeight() == 0) { view.postDelayed(this::create, 16); return; } // not laid out yet
        created = true;
        for (SurfaceHolder.Callback cb : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) cb.surfaceCreated(holder);
        for (SurfaceHolder.Callback cb : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0]))
            cb.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
    }
}
