package com.garvivex.common;

/**
 * Mipmap IDs, resolved like drawables through the context's resources.
 */
public final class R$mipmap {
    public static int back_quit = 2131623939;
    public static int ic_action_clear = 2131623940;
    public static int iv_src_common_back = 2131624014;
    public static int iv_src_common_close = 2131624016;
    public static int load_empty = 2131624100;
    public static int load_error = 2131624101;

    private R$mipmap() {
    }
}
