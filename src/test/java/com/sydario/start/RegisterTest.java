/*
 * Covers registering, the notice dialog that can take its place, and resetting a password, all
 * against the stub server. Each test starts logged out, with the stored user id blanked.
 * typeMobileAndCode takes the SMS code the server received and types it back, so the register and
 * reset screens pass their code check. The display_setting switches are edited in place on the
 * server's start area, and the next openLogin shows the result. The reset test then logs in on a
 * MobileLoginActivity it opened before the reset, using the new password.
 */
package com.sydario.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.sydario.MainActivity;
import com.sydario.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Jobs 9-10: register (or the follow-our-account notice) and reset the password. */
public class RegisterTest extends FlowTest {

    @Before
    public void loggedOut() {
        // Blanks the stored user id so each test begins logged out.
        SpfUtils.put(app(), "wx_user_id", "");
    }

    private static LoginActivity openLogin() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Branding text that is not empty shows the server's display settings have reached the
        // screen, and the register switches come from those same settings.
        waitUntil(() -> text(login, R.id.tv_store_icon_text).length() > 0);
        return login;
    }

    /** Types the mobile, taps get code and types the code the screen sent (as the server got it). */
    private static void typeMobileAndCode(Activity screen, String mobile) {
        type(screen, R.id.edt_phonenumber, mobile);
        screen.findViewById(R.id.tv_get_code).performClick();
        waitUntil(() -> server.area("me").getAsJsonObject("auth_codes").has(mobile));
        JsonObject sent = server.area("me").getAsJsonObject("auth_codes").getAsJsonObject(mobile);
        // Both register and reset send their code with type "2", and the test fails if the screen
        // asks for another type.
        assertEquals("2", sent.get("type").getAsString());
        type(screen, R.id.edt_code, sent.get("code").getAsString());
    }

    @Test
    public void registersWithMobileAndReferrer() {
        openLogin().findViewById(R.id.tv_register).performClick();
        RegisterActivity screen = follow(RegisterActivity.class);
        assertEquals("悦购", text(screen, R.id.tv_store_icon_text));
        typeMobileAndCode(screen, "13700137000");
        // The referrer id 10001 is expected back as the new user's referrer_id.
        type(screen, R.id.edt_id, "10001");
        ((CheckBox) screen.findViewById(R.id.checkbox_agree)).setChecked(true);
        screen.findViewById(R.id.rel_register).performClick();

        // The screen finishes only after the server accepts the registration, so the test waits
        // for that.
        waitUntil(screen::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The new user is found by mobile, since the server assigned its id.
        JsonObject user = StubServer.find(server.users(), "mobile", "13700137000");
        assertEquals("10001", user.get("referrer_id").getAsString());
        // A successful registration also stores the mobile locally.
        assertEquals("13700137000", SpfUtils.get(app(), "userMobile", ""));
    }

    @Test
    public void registerSwitchesShowTheNoticeOrHideRegistering() {
        JsonObject display = server.area("start").getAsJsonObject("display_setting");
        // With register_remind "1", tapping register shows a notice dialog instead of opening
        // RegisterActivity, and no screen is started.
        display.addProperty("register_remind", "1");
        openLogin().findViewById(R.id.tv_register).performClick();
        Dialog notice = newDialog(null);
        assertEquals("请先关注公众号", text(notice, R.id.tv_register_title));
        assertEquals(display.get("register_remind_text").getAsString(), text(notice, R.id.tv_register_content));
        assertNull(shadowOf(app()).getNextStartedActivity());

        // register_enabled "0" hides the register entry on both the login screen and the mobile
        // login screen.
        display.addProperty("register_enabled", "0");
        LoginActivity login = openLogin();
        assertEquals(View.GONE, login.findViewById(R.id.tv_register).getVisibility());
        login.findViewById(R.id.rel_mobilelogin).performClick();
        assertEquals(View.GONE, follow(MobileLoginActivity.class).findViewById(R.id.tv_register).getVisibility());
    }

    @Test
    public void theNoticeShowsWithoutAQrCode() {
        JsonObject display = server.area("start").getAsJsonObject("display_setting");
        display.addProperty("register_remind", "1");
        // Without a QR code in the settings, the notice still shows with its title.
        display.remove("ghz_qrcode");
        openLogin().findViewById(R.id.tv_register).performClick();
        assertEquals("请先关注公众号", text(newDialog(null), R.id.tv_register_title));
    }

    @Test
    public void resetsThePasswordAndLogsInWithTheNewOne() {
        // This screen is set up first and stays open through the reset, then is reused to log in
        // with the new password.
        MobileLoginActivity login = Robolectric.setupActivity(MobileLoginActivity.class);
        login.findViewById(R.id.tv_forgot).performClick();
        ForgotActivity forgot = follow(ForgotActivity.class);
        typeMobileAndCode(forgot, "13800138000");
        type(forgot, R.id.edt_new_pwd, "abc123");
        type(forgot, R.id.edt_confirm_pwd, "abc123");
        // The reset screen's submit button uses the rel_register id.
        forgot.findViewById(R.id.rel_register).performClick();
        waitUntil(forgot::isFinishing);
        assertEquals("密码找回成功", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edt_phonenumber, "13800138000");
        // Switches to password mode, so edt_code takes the new password.
        login.findViewById(R.id.checkbox).performClick();
        type(login, R.id.edt_code, "abc123");
        ((CheckBox) login.findViewById(R.id.checkbox_agree)).setChecked(true);
        login.findViewById(R.id.rel_mobilelogin).performClick();
        started(MainActivity.class);
        // The mobile 13800138000 belongs to user 10001, so logging in with the new password stores
        // that id.
        assertEquals("10001", SpfUtils.get(app(), "wx_user_id", ""));
    }

    @Test
    public void aPasswordMismatchIsRefusedOnThePhone() {
        ForgotActivity forgot = Robolectric.setupActivity(ForgotActivity.class);
        typeMobileAndCode(forgot, "13800138000");
        type(forgot, R.id.edt_new_pwd, "abc123");
        type(forgot, R.id.edt_confirm_pwd, "abc124");
        forgot.findViewById(R.id.rel_register).performClick();
        // The mismatch is caught on the phone. The toast is there at once, the screen stays open,
        // and no forget call is recorded.
        assertEquals("密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(forgot.isFinishing());
        assertFalse(server.calls.contains("forget"));
    }
}
