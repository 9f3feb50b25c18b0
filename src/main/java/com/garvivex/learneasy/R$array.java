package com.garvivex.learneasy;

public final class R$array {
    /**
     * These ids are not final, so they cannot be switch case labels.
     */
    public static int paper_tabs = 0x7f030004;
    public static int schema_tabs = 0x7f030005;

    private R$array() {
    }
}
