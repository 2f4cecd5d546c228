/*
 * Checks that the introduction screen shows its title and a text that begins with the platform's
 * opening words.
 */
package com.sydario.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.me.moduleitem.IntroductionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IntroductionActivityTest extends ServerTest {

    @Test
    public void showsThePlatformIntroduction() {
        IntroductionActivity activity = Robolectric.setupActivity(IntroductionActivity.class);
        assertEquals("平台介绍", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_introduction)).getText().toString().startsWith("悦购是一个"));
    }
}
