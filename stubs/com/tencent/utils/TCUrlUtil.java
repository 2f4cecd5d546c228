// Stand-in for utils.TCUrlUtil of Tencent's MLVB demo (served by no registry): time labels of the
// player's progress bar.
package com.tencent.utils;

import java.util.Locale;

public class TCUrlUtil {

    /** Seconds as mm:ss, e.g. 75 gives "01:15". */
    public static String getStringTime(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
