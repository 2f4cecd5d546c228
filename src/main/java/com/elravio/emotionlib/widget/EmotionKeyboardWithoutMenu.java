package com.elravio.emotionlib.widget;

import android.app.Activity;

/**
 * Switches an input bar without a menu row between the soft keyboard and the emoji panel (the
 * same keyboard as EmotionKeyboard; its menu-row switch is not bound).
 * Built with with(activity), the bind calls and build().
 */
public class EmotionKeyboardWithoutMenu extends EmotionKeyboard<EmotionKeyboardWithoutMenu> {

    public static EmotionKeyboardWithoutMenu with(Activity activity) {
        return new EmotionKeyboardWithoutMenu().attach(activity);
    }
}
