package com.garvivex.learneasy;

/**
 * Type 0x07 ids; resolve them through Resources to get a size in pixels.
 */
public final class R$dimen {
    public static int common_big_notes_text = 0x7f070065;
    public static int common_content_text = 0x7f070066;
    public static int common_list_text = 0x7f070067;
    public static int common_small_notes_text = 0x7f070068;
    public static int common_title_text = 0x7f070069;
    public static int home_title_size = 0x7f0700c0;

    private R$dimen() {
    }
}
