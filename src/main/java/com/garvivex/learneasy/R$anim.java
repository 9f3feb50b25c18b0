package com.garvivex.learneasy;

public final class R$anim {
    /**
     * 0x7f010019 splits into package 0x7f, type 0x01 and entry index 25.
     */
    public static int camera_take_picture = 0x7f010019;

    private R$anim() {
    }
}
