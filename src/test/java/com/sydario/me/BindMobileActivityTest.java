/*
 * Tests binding a mobile number from the settings screen against the test server. The get-code
 * button becomes clickable only once a number is typed. A tap starts a 60-second countdown and
 * asks the server to send a code. Completing with the right code stores the number and finishes
 * the screen with that number as its result. sentCode reads the code the server recorded, so a
 * test can type what the user would receive.
 */
package com.sydario.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sydario.R;
import com.sydario.ServerTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BindMobileActivityTest extends ServerTest {

    private static BindMobileActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindMobileActivity.class)
                .putExtra("isFromSettingActivity", true);
        return Robolectric.buildActivity(BindMobileActivity.class, intent).setup().get();
    }

    /** The code that went by SMS to the mobile. */
    static String sentCode(String mobile) {
        // Looks the number up under auth_codes in the server's me area; if no code was sent for
        // it, getAsJsonObject gives null and the chain throws.
        return server.area("me").getAsJsonObject("auth_codes").getAsJsonObject(mobile).get("code").getAsString();
    }

    @Test
    public void sendsACodeCountsDownAndBindsTheMobile() {
        BindMobileActivity activity = open();
        TextView getCode = activity.findViewById(R.id.tv_get_code);
        assertFalse(getCode.isClickable());
        ((EditText) activity.findViewById(R.id.edt_phonenumber)).setText("13700137000");
        assertTrue(getCode.isClickable());

        getCode.performClick();
        // The countdown replaces the label at once, before the server answers; one second of
        // looper time later it reads 59s.
        assertEquals("60s", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        waitUntil(() -> server.calls.contains("send_auth_code"));
        assertTrue(server.area("me").getAsJsonObject("auth_codes").has("13700137000"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", getCode.getText().toString());

        ((EditText) activity.findViewById(R.id.edt_code)).setText(sentCode("13700137000"));
        activity.findViewById(R.id.rel_complete).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13700137000", server.user("10001").get("mobile").getAsString());
        assertEquals("13700137000", shadowOf(activity).getResultIntent().getStringExtra("mobile"));
    }

    @Test
    public void refusesABadNumberAWrongCodeAndOneBoundByAnotherUser() throws Exception {
        BindMobileActivity activity = open();
        EditText mobile = activity.findViewById(R.id.edt_phonenumber);
        // Seven digits fail the number check before any server call, so no user_setting request is
        // made.
        mobile.setText("1370013");
        ((EditText) activity.findViewById(R.id.edt_code)).setText("123456");
        activity.findViewById(R.id.rel_complete).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("user_setting"));

        // 13900139000 is user 10002's
        mobile.setText("13900139000");
        activity.findViewById(R.id.tv_get_code).performClick();
        waitUntil(() -> server.calls.contains("send_auth_code"));
        // The field still holds 123456, not the sent code, so the screen refuses and again skips
        // user_setting.
        activity.findViewById(R.id.rel_complete).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("user_setting"));
        ((EditText) activity.findViewById(R.id.edt_code)).setText(sentCode("13900139000"));
        Thread.sleep(800); // the screen ignores a second tap within 800 ms
        activity.findViewById(R.id.rel_complete).performClick();
        // With the right code the server refuses, because the number already belongs to user
        // 10002. The countdown returns to its label, user 10001 keeps its old number and the
        // screen stays open.
        waitUntil(() -> "该手机号已被其他账号绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取验证码", ((TextView) activity.findViewById(R.id.tv_get_code)).getText().toString());
        assertEquals("13800138000", server.user("10001").get("mobile").getAsString());
        assertFalse(activity.isFinishing());
    }
}
