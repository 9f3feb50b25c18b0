// Stand-in for Umeng's xiaomi push channel (org.android.agoo.xiaomi), which no registry serves: no vendor push here.
package org.android.agoo.xiaomi;

import android.content.Context;

public final class MiPushRegistar {
    private MiPushRegistar() {}

    public static void register(Context context, String appId, String appKey) {}
}
