// Stand-in for Umeng's vivo push channel (org.android.agoo.vivo), which no registry serves: no vendor push here.
package org.android.agoo.vivo;

import android.content.Context;

public final class VivoRegister {
    private VivoRegister() {}

    public static void register(Context context) {}
}
