package com.garvivex.learneasy;

/**
 * Menu ids, type 0x0d; inflate one with MenuInflater before it shows items.
 */
public final class R$menu {
    public static int navigation_menu = 0x7f0d0001;
    public static int navigation_menu_limit = 0x7f0d0002;
    public static int navigation_menu_old = 0x7f0d0003;

    private R$menu() {
    }
}
