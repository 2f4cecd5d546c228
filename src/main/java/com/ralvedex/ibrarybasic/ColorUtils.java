package com.ralvedex.ibrarybasic;

public class ColorUtils {

    /**
     * Returns baseColor with its alpha replaced by alpha (0..1), e.g. 0.3f gives about 30% opacity.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }
}
