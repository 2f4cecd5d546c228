/*
 * Tests the nickname editor. A changed name is saved on the server and handed back as the screen's
 * result. An empty name is rejected with a toast before any request is made.
 */
package com.sydario.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.me.moduleitem.NickNameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NickNameActivityTest extends ServerTest {

    private static NickNameActivity open() {
        // The current nickname comes in through the nickName extra and fills the field.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NickNameActivity.class).putExtra("nickName", "小悦");
        return Robolectric.buildActivity(NickNameActivity.class, intent).setup().get();
    }

    @Test
    public void changesTheNicknameOnTheServer() {
        NickNameActivity activity = open();
        EditText name = activity.findViewById(R.id.edt_nickname);
        assertEquals("修改昵称", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("小悦", name.getText().toString());

        name.setText("悦悦");
        activity.findViewById(R.id.rel_confirm).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("悦悦", server.user("10001").get("nickname").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the new name under the same nickName key that opened the
        // screen.
        assertEquals("悦悦", shadowOf(activity).getResultIntent().getStringExtra("nickName"));
    }

    @Test
    public void anEmptyNameIsNotSent() {
        NickNameActivity activity = open();
        ((EditText) activity.findViewById(R.id.edt_nickname)).setText("");
        activity.findViewById(R.id.rel_confirm).performClick();

        // Checked without waiting, because the empty name is rejected on the tap itself; the
        // absence of any user_setting call shows that no request went out.
        assertEquals("请输入要修改的昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(server.calls.contains("user_setting"));
    }
}
