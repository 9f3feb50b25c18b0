// Stand-in for lib_screen (com.yanbo.lib_screen), an unpublished screen-casting module: no cast device here.
package com.yanbo.lib_screen;

import android.app.Application;

public final class VApplication {
    private static Application application;

    private VApplication() {}

    public static void init(Application application) {
        VApplication.application = application;
    }
}
