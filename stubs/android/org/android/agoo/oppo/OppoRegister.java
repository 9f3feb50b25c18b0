// Stand-in for Umeng's oppo push channel (org.android.agoo.oppo), which no registry serves: no vendor push here.
package org.android.agoo.oppo;

import android.content.Context;

public final class OppoRegister {
    private OppoRegister() {}

    public static void register(Context context, String appKey, String appSecret) {}
}
