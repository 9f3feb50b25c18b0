// Stand-in for Umeng's honor push channel (org.android.agoo.honor), which no registry serves: no vendor push here.
package org.android.agoo.honor;

import android.content.Context;

public final class HonorRegister {
    private HonorRegister() {}

    public static void register(Context context) {}
}
