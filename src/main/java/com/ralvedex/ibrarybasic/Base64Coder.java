package com.ralvedex.ibrarybasic;

import android.util.Base64;

public class Base64Coder {

    /**
     * Standard Base64 of the bytes, broken into lines of 76 characters ending in "\n".
     */
    public static String encodeLines(byte[] in) {
        return Base64.encodeToString(in, Base64.DEFAULT);
    }
}
