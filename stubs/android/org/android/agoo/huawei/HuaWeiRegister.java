// Stand-in for Umeng's huawei push channel (org.android.agoo.huawei), which no registry serves: no vendor push here.
package org.android.agoo.huawei;

import android.content.Context;

public final class HuaWeiRegister {
    private HuaWeiRegister() {}

    public static void register(Context context) {}
}
