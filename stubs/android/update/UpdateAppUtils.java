// Stand-in for UpdateAppUtils (package update), which no registry serves: the in-app updater, with no update server here.
package update;

import android.content.Context;

public final class UpdateAppUtils {
    private static Context context;

    private UpdateAppUtils() {}

    public static void init(Context context) {
        UpdateAppUtils.context = context.getApplicationContext();
    }
}
