/*
 * Opens the bio editor with a starting bio passed in the intent and checks its character counter.
 * It then saves an edited bio and checks both the server's copy and the result handed back to the
 * caller, each with the surrounding spaces removed.
 */
package com.sydario.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.me.moduleitem.JJActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class JJActivityTest extends ServerTest {

    @Test
    public void savesTheBioTrimmed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JJActivity.class).putExtra("profile", "喜欢分享好物");
        JJActivity activity = Robolectric.buildActivity(JJActivity.class, intent).setup().get();
        EditText bio = activity.findViewById(R.id.edtruj);
        TextView count = activity.findViewById(R.id.tvnum);
        assertEquals("喜欢分享好物", bio.getText().toString());
        // The counter counts characters: the six-character bio reads 6 against a limit of 140.
        assertEquals("6/140", count.getText().toString());

        bio.setText(" 爱生活，爱分享 ");
        // The counter counts the untrimmed text, so a space, seven characters and a space make 9.
        // The value saved below drops both spaces and has seven characters.
        assertEquals("9/140", count.getText().toString());
        activity.findViewById(R.id.eih).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("爱生活，爱分享", server.user("10001").get("profile").getAsString());
        // The editor hands the trimmed bio back as its result under profile_result, a different
        // key from the profile extra that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("爱生活，爱分享", shadowOf(activity).getResultIntent().getStringExtra("profile_result"));
    }
}
