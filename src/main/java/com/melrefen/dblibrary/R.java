package com.melrefen.dblibrary;

public final class R {
    private R() {
    }

    /**
     * String contents file.
     */
    public static final class string {
        private string() {
        }

        public static final int app_name = 2131689545;
    }
}
