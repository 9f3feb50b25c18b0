// Stand-in for the nirvana core utilities shipped with the Aliyun number-auth SDK (com.nirvana.tools.core), which no registry serves.
package com.nirvana.tools.core;

import android.content.Context;

public class AppUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
