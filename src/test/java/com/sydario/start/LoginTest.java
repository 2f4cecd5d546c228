/*
 * Drives the login screens through Robolectric against the stub server and checks what each way of
 * logging in leaves behind. Every test starts logged out because the stored wx_user_id is blanked
 * first. openLogin waits for the display settings call before a test taps anything. sendCode reads
 * the SMS code from the server's auth_codes area, so a test can type the same code the screen
 * sent. A login counts as done when MainActivity is started and the stored wx_user_id holds the
 * server's user id.
 */
package com.sydario.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import cn.sharesdk.framework.Platform;

import com.google.gson.JsonObject;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.sydario.MainActivity;
import com.sydario.R;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5-8: the login screen's branding and the three ways to log in. */
public class LoginTest extends FlowTest {

    @Before
    public void loggedOut() {
        // Blanks the stored user id so each test begins logged out. The refusal test checks later
        // that this value is unchanged.
        SpfUtils.put(app(), "wx_user_id", "");
    }

    @After
    public void theDevicesWechatUser() {
        // Undoes the profile that the new-unionid test sets, so later WeChat logins use the
        // device's default account again.
        Platform.setUserProfile(null);
    }

    private static LoginActivity openLogin() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The screen asks for display_setting while it is being set up. Waiting for that call
        // means the branding request has gone out before a test reads or taps anything.
        waitUntil(() -> server.calls.contains("display_setting"));
        return login;
    }

    private static MobileLoginActivity openMobileLogin(String mobile) {
        MobileLoginActivity screen = Robolectric.setupActivity(MobileLoginActivity.class);
        type(screen, R.id.edt_phonenumber, mobile);
        return screen;
    }

    /** Taps get code and returns the code the screen made up and sent by SMS (as the server got it). */
    private static String sendCode(MobileLoginActivity screen, String mobile) {
        screen.findViewById(R.id.tv_get_code).performClick();
        // Polls until the server has an auth_codes entry keyed by this mobile. That entry's code
        // field is the value the screen generated and sent.
        waitUntil(() -> server.area("me").getAsJsonObject("auth_codes").has(mobile));
        return server.area("me").getAsJsonObject("auth_codes").getAsJsonObject(mobile).get("code").getAsString();
    }

    private static void tapLogin(MobileLoginActivity screen, boolean agreed) {
        ((CheckBox) screen.findViewById(R.id.checkbox_agree)).setChecked(agreed);
        screen.findViewById(R.id.rel_mobilelogin).performClick();
    }

    @Test
    public void loginScreenShowsTheShopsBrandingAndPassesOnTheAgreement() {
        LoginActivity login = openLogin();
        // The branding text is filled in when the server's answer arrives, so the check waits
        // instead of asserting at once.
        waitUntil(() -> text(login, R.id.tv_store_icon_text).equals("悦购"));
        assertEquals(server.base + "/img/app_icon.png", SpfUtils.get(app(), "app_icon", ""));
        assertEquals("悦购", SpfUtils.get(app(), "app_name", ""));
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_register).getVisibility());

        login.findViewById(R.id.rel_mobilelogin).performClick();
        MobileLoginActivity mobile = follow(MobileLoginActivity.class);
        assertEquals(server.base + "/page/user_agreement", mobile.getIntent().getStringExtra("user_agreement_link"));
        assertTrue(text(mobile, R.id.tv_useragreement).contains("悦购"));
    }

    @Test
    public void logsInWithMobileAndSmsCode() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.rel_mobilelogin).performClick();
        MobileLoginActivity screen = follow(MobileLoginActivity.class);
        type(screen, R.id.edt_phonenumber, "13800138000");
        String code = sendCode(screen, "13800138000");
        // The countdown starts at 60 on the tap. Moving the looper clock on by 1000 ms ticks it
        // once, giving 59.
        assertEquals("60s", text(screen, R.id.tv_get_code));
        later(1000);
        assertEquals("59s", text(screen, R.id.tv_get_code));

        type(screen, R.id.edt_code, code);
        tapLogin(screen, true);
        started(MainActivity.class);
        assertEquals("10001", SpfUtils.get(app(), "wx_user_id", ""));
        assertEquals("小悦", SpfUtils.get(app(), "user_nickname", ""));
        // A successful login finishes both the mobile screen and the login screen under it.
        assertTrue(screen.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongCodeOrAnUntickedAgreementIsRefusedOnThePhone() {
        MobileLoginActivity screen = openMobileLogin("13800138000");
        String code = sendCode(screen, "13800138000");
        type(screen, R.id.edt_code, "000000");
        tapLogin(screen, true);
        // This toast is checked without waiting because the screen rejects the wrong code itself,
        // before any request is made.
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());

        // Without the wall-clock pause, the second tap on the login button would fall within 800
        // ms of the first and be dropped.
        pause();
        type(screen, R.id.edt_code, code);
        tapLogin(screen, false);
        assertEquals("您还未阅读并同意服务条款", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server: no login call was recorded and the stored id is
        // still the blank value.
        assertFalse(server.calls.contains("login"));
        assertEquals("", SpfUtils.get(app(), "wx_user_id", ""));
    }

    @Test
    public void logsInWithMobileAndPasswordAndAWrongOneGetsTheServersMessage() {
        MobileLoginActivity screen = openMobileLogin("13900139000");
        // The checkbox switches the screen to password mode. The get-code button is hidden, and
        // edt_code then takes the password.
        screen.findViewById(R.id.checkbox).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.tv_get_code).getVisibility());
        type(screen, R.id.edt_code, "123456");
        tapLogin(screen, true);
        // The wrong-password message comes back from the server asynchronously, so this check
        // waits for the toast.
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        pause();
        type(screen, R.id.edt_code, "654321");
        tapLogin(screen, true);
        started(MainActivity.class);
        assertEquals("10002", SpfUtils.get(app(), "wx_user_id", ""));
    }

    @Test
    public void logsInWithTheDevicesWechatAccount() {
        openLogin().findViewById(R.id.rel_wxlogin).performClick();
        started(MainActivity.class);
        // With no profile set, the device's WeChat account logs in as user 10001.
        assertEquals("10001", SpfUtils.get(app(), "wx_user_id", ""));
    }

    @Test
    public void logsInWithWechatAndANewUnionIdMakesAnAccount() {
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("unionid", "wx-union-new");
        profile.put("openid", "openid-new");
        profile.put("nickname", "微信小白");
        profile.put("headimgurl", "http://wx.example/head.png");
        profile.put("sex", 1);
        profile.put("province", "广东");
        profile.put("city", "深圳");
        Platform.setUserProfile(profile);

        openLogin().findViewById(R.id.rel_wxlogin).performClick();
        started(MainActivity.class);
        // The server assigns the id for an unknown unionid, so the user is looked up by whatever
        // id the app stored.
        JsonObject user = server.user((String) SpfUtils.get(app(), "wx_user_id", ""));
        assertEquals("wx-union-new", user.get("unionid").getAsString());
        assertEquals("微信小白", user.get("nickname").getAsString());
        // The profile carries sex as the integer 1, and the server record holds it as the string
        // "1".
        assertEquals("1", user.get("sex").getAsString());
        assertEquals("深圳", user.get("city").getAsString());
    }
}
