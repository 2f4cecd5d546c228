/*
 * Tests the settings screen reached from the me tab. It covers showing the profile, editing the
 * nickname and bio in their own screens, picking birthday, gender and region from wheel dialogs,
 * and changing the avatar and background through the gallery picker. It also covers the push and
 * auto-share switches, binding a mobile, changing the password and logging out. open() brings main
 * up to the me tab, starts settings from it and stops main as Android would while settings covers
 * it. main is kept in a field so later steps can restart it or check that logging out finished it.
 */
package com.sydario.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.sydario.MainActivity;
import com.sydario.R;
import com.sydario.me.moduleitem.ChangePwdActivity;
import com.sydario.me.moduleitem.JJActivity;
import com.sydario.me.moduleitem.NickNameActivity;
import com.sydario.me.moduleitem.PersonalSettingActivity;
import com.sydario.picker.PickerTest;
import com.sydario.start.LoginActivity;
import com.valvobex.imagepickerlibrary.ImagePickerActivity;
import com.valvobex.imagepickerlibrary.ImagePreviewActivity;
import com.valvobex.imagepickerlibrary.UCropActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The settings screen, opened from the me tab's settings icon (PickerTest: a gallery to pick pictures from). */
public class PersonalSettingTest extends PickerTest {

    /**
     * Set by open(); loggedOut and the back step rely on it, so they need open() to have run
     * first.
     */
    private ActivityController<MainActivity> main;

    private PersonalSettingActivity open() {
        main = MeTab.open(PersonalSettingTest::waitUntil);
        MeTab.tab(main.get()).findViewById(R.id.imsset).performClick();
        PersonalSettingActivity settings = MeTab.next(main.get(), PersonalSettingActivity.class).get();
        main.pause().stop();
        // the region picker is made once the city list has arrived
        waitUntil(() -> ReflectionHelpers.getField(settings, "picker") != null);
        return settings;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JsonObject user() {
        return server.user("10001");
    }

    /** The screens drop a second tap on a view within 800 ms (of real time): a user's next tap comes later. */
    private static void aMomentLater() throws InterruptedException {
        // 900 ms is past the 800 ms window, so the next tap is not dropped.
        Thread.sleep(900);
    }

    /** The wheels of the open picker dialog. */
    private static List<NumberPicker> wheels() {
        List<NumberPicker> wheels = new ArrayList<>();
        // Searches the whole window of the latest dialog, so it sees the wheels only if that
        // dialog is the one just opened.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        return wheels;
    }

    /**
     * Depth-first in child order, so the list follows layout order, which the tests rely on: year,
     * month, day for the date.
     */
    private static void collect(View v, List<NumberPicker> into) {
        if (v instanceof NumberPicker) {
            into.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** Taps 确定 on the open picker dialog (the wheels' row sits under the 取消/确定 bar). */
    private static void confirmPicker() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Two levels up from the first wheel is the layout that holds the button bar as its first
        // child, with the wheels' row after it.
        ViewGroup bar = (ViewGroup) wheels().get(0).getParent().getParent();
        ViewGroup buttons = (ViewGroup) bar.getChildAt(0);
        // 确定 is the bar's last child.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        // Confirming closes the dialog; a dialog still showing means the tap missed the button.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showsTheProfileAndSavesNameAndBio() {
        PersonalSettingActivity settings = open();
        assertEquals("设置", text(settings, R.id.tv_title));
        // The stub server's profile for user 10001 in row order; the last value, the invitation
        // code, equals the user's id.
        assertEquals(Arrays.asList("小悦", "1995-06-18", "女", "13800138000", "广东省 广州市", "喜欢分享好物", "10001"),
                Arrays.asList(text(settings, R.id.tv_nickname), text(settings, R.id.tv_birthday), text(settings, R.id.tv_sex),
                        text(settings, R.id.tv_mobile), text(settings, R.id.tv_address), text(settings, R.id.tv_jj),
                        text(settings, R.id.tv_invitation_code)));
        // Both switches start on for this user.
        assertTrue(((CompoundButton) settings.findViewById(R.id.switchcompt)).isChecked());
        assertTrue(((CompoundButton) settings.findViewById(R.id.switchcompt_autoshare)).isChecked());

        settings.findViewById(R.id.rel_nickname).performClick();
        NickNameActivity nickname = opened(settings, NickNameActivity.class);
        ((EditText) nickname.findViewById(R.id.edt_nickname)).setText("悦悦");
        nickname.findViewById(R.id.rel_confirm).performClick();
        waitUntil(nickname::isFinishing);
        // The editor's result must reach settings for the row to show the new name without a
        // reload.
        returns(nickname, settings);
        assertEquals("悦悦", text(settings, R.id.tv_nickname));

        settings.findViewById(R.id.rel_jj).performClick();
        JJActivity bio = opened(settings, JJActivity.class);
        assertEquals("喜欢分享好物", ((EditText) bio.findViewById(R.id.edtruj)).getText().toString());
        ((EditText) bio.findViewById(R.id.edtruj)).setText("爱生活，爱分享");
        bio.findViewById(R.id.eih).performClick();
        waitUntil(bio::isFinishing);
        returns(bio, settings);
        assertEquals("爱生活，爱分享", text(settings, R.id.tv_jj));
        // The server's copies confirm that both edits were sent, not only shown.
        assertEquals("悦悦", user().get("nickname").getAsString());
        assertEquals("爱生活，爱分享", user().get("profile").getAsString());

        // back: the me tab reloads as it comes back
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // Restarting the stopped main brings the tab back and makes it fetch the user again, so
        // the new nickname appears there too.
        main.restart().resume();
        waitUntil(() -> MeTab.text(main.get(), R.id.tv_nickname).equals("悦悦"));
    }

    @Test
    public void picksBirthdayGenderAndRegion() {
        PersonalSettingActivity settings = open();
        settings.findViewById(R.id.rel_edit_birthday).performClick();
        List<NumberPicker> date = wheels();
        // The wheels open on the stored birthday, 1995-06-18, read as each wheel's displayed value
        // at its current index.
        assertEquals("1995", date.get(0).getDisplayedValues()[date.get(0).getValue()]);
        assertEquals("06", date.get(1).getDisplayedValues()[date.get(1).getValue()]);
        assertEquals("18", date.get(2).getDisplayedValues()[date.get(2).getValue()]);
        // Wheel values are indexes. Index 60 on the year wheel is 1990, so the wheel starts at
        // 1930; month index 4 is 05 and day index 19 is 20, which gives 1990-05-20.
        date.get(0).setValue(1990 - 1930);
        date.get(1).setValue(4);
        date.get(2).setValue(19);
        confirmPicker();
        assertEquals("1990-05-20", text(settings, R.id.tv_birthday));

        settings.findViewById(R.id.rel_edit_sex).performClick();
        NumberPicker sex = wheels().get(0);
        assertEquals(Arrays.asList("男", "女"), Arrays.asList(sex.getDisplayedValues()));
        // The wheel opens on 女, index 1, the stored gender.
        assertEquals(1, sex.getValue());
        // Index 0 picks 男, which the server then stores as sex 1.
        sex.setValue(0);
        confirmPicker();
        assertEquals("男", text(settings, R.id.tv_sex));

        settings.findViewById(R.id.rel_edit_address).performClick();
        List<NumberPicker> place = wheels();
        assertEquals("广东省", place.get(0).getDisplayedValues()[place.get(0).getValue()]);
        // The city wheel lists the cities of the current province; index 1 is 深圳市.
        assertEquals(Arrays.asList("广州市", "深圳市", "佛山市", "东莞市"), Arrays.asList(place.get(1).getDisplayedValues()));
        place.get(1).setValue(1);
        confirmPicker();
        assertEquals("广东省 深圳市", text(settings, R.id.tv_address));

        // the three settings go out side by side
        waitUntil(() -> Collections.frequency(server.calls, "user_setting") == 3);
        assertEquals("深圳市", user().get("city").getAsString());
        assertEquals("1990-05-20", user().get("birthday").getAsString());
        assertEquals("1", user().get("sex").getAsString());
        // Saving the region sends the province along with the city.
        assertEquals("广东省", user().get("province").getAsString());
    }

    @Test
    public void changesAvatarAndBackgroundFromTheGallery() throws Exception {
        // One picture in the gallery's Camera folder, for the picker to offer.
        addPicture("Camera", "me.png", 60, 90, 1000);
        PersonalSettingActivity settings = open();

        // the first time Android asks for the camera and storage
        settings.findViewById(R.id.rel_change_headImg).performClick();
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // The first tap asks for storage and camera together.
        assertEquals(Arrays.asList(asked), Arrays.asList(shadowOf(settings).getLastRequestedPermission().requestedPermissions));
        shadowOf(settings.getApplication()).grantPermissions(asked);
        // The grant is set on the application and the result is delivered to the screen as Android
        // would deliver it, with both permissions granted.
        settings.onRequestPermissionsResult(17, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        ImagePickerActivity picker = opened(settings, ImagePickerActivity.class);
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);   // the camera cell, then the picture
        cell(grid, 1).findViewById(R.id.iv_picture).performClick();
        ImagePreviewActivity preview = opened(picker, ImagePreviewActivity.class);
        preview.findViewById(R.id.tv_preview_done).performClick();
        UCropActivity crop = opened(preview, UCropActivity.class);
        crop.findViewById(R.id.tv_crop_confirm).performClick();
        // Cropping finishes the crop screen; its result then passes back through preview and
        // picker to settings, in that order.
        waitUntil(crop::isFinishing);
        returns(crop, preview);
        returns(preview, picker);
        returns(picker, settings);
        // The avatar url the stub server gives the upload; the screen must store it both on the
        // server and in the headimgurl preference.
        String avatar = server.base + "/img/avatar_10001_1.png";
        waitUntil(() -> user().get("headimgurl").getAsString().equals(avatar));
        waitUntil(() -> avatar.equals(SpfUtils.get(settings, "headimgurl", "")));

        settings.findViewById(R.id.rel_change_bg).performClick();
        picker = opened(settings, ImagePickerActivity.class);
        RecyclerView pictures = picker.findViewById(R.id.folder_list);
        // The background picker shows no camera cell, only the one picture.
        waitUntil(() -> pictures.getAdapter().getItemCount() == 1);
        cell(pictures, 0).findViewById(R.id.iv_picture).performClick();
        // Here a single tap on the picture returns straight to settings, with no preview or crop
        // step.
        returns(picker, settings);
        waitUntil(() -> user().get("bg_img").getAsString().equals(server.base + "/img/bg_10001_1.png"));
    }

    @Test
    public void withoutPermissionOrPictureNothingIsUploaded() throws Exception {
        addPicture("Camera", "me.png", 60, 90, 1000);
        PersonalSettingActivity settings = open();
        settings.findViewById(R.id.rel_change_bg).performClick();
        // Takes whatever permissions the screen asked for and answers them with the second one
        // refused.
        String[] asked = shadowOf(settings).getLastRequestedPermission().requestedPermissions;
        settings.onRequestPermissionsResult(17, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("没有存储权限，无法保存文件，请在设置中打开", ShadowToast.getTextOfLatestToast());
        // A refusal opens this app's details page in the system settings, where the user can allow
        // the permission.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());

        // allowed in the system settings; this time the user leaves the picker without a picture
        shadowOf(settings.getApplication()).grantPermissions(asked);
        aMomentLater();
        settings.findViewById(R.id.rel_change_bg).performClick();
        ImagePickerActivity picker = opened(settings, ImagePickerActivity.class);
        picker.findViewById(R.id.cancel).performClick();
        returns(picker, settings);
        // Runs pending main-thread work so that any upload the cancel might start would already
        // have been sent before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.calls.contains("set_person_background"));
        // The background stays the stub server's original picture.
        assertEquals(server.base + "/img/bg_10001.png", user().get("bg_img").getAsString());
    }

    @Test
    public void switchesPushAndAutoShare() {
        PersonalSettingActivity settings = open();
        settings.findViewById(R.id.switchcompt).performClick();
        // Turning push off is saved on the server as msg_push_enable 0.
        waitUntil(() -> user().get("msg_push_enable").getAsString().equals("0"));
        settings.findViewById(R.id.switchcompt_autoshare).performClick();
        // Auto-share lives only in preferences, so it is read at once; the default true would come
        // back if nothing had been written.
        assertEquals(false, SpfUtils.get(settings, "isAutoShare", true));
    }

    @Test
    public void bindsAMobileWhenNoneIsSet() throws Exception {
        // An empty mobile makes the row read 未设置 and lets the tap open the binding screen.
        user().addProperty("mobile", "");
        PersonalSettingActivity settings = open();
        assertEquals("未设置", text(settings, R.id.tv_mobile));
        settings.findViewById(R.id.rel_mobile).performClick();
        BindMobileActivity bind = opened(settings, BindMobileActivity.class);
        ((EditText) bind.findViewById(R.id.edt_phonenumber)).setText("13700137000");
        bind.findViewById(R.id.tv_get_code).performClick();
        waitUntil(() -> server.calls.contains("send_auth_code"));
        ((EditText) bind.findViewById(R.id.edt_code)).setText(BindMobileActivityTest.sentCode("13700137000"));
        bind.findViewById(R.id.rel_complete).performClick();
        waitUntil(bind::isFinishing);
        returns(bind, settings);
        assertEquals("13700137000", text(settings, R.id.tv_mobile));
        assertEquals("13700137000", user().get("mobile").getAsString());

        // a bound mobile is not changed here
        aMomentLater();
        settings.findViewById(R.id.rel_mobile).performClick();
        // Once a mobile is bound, the tap only shows a toast.
        assertEquals("手机号已绑定", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewPasswordSendsTheUserToLogInAgain() {
        PersonalSettingActivity settings = open();
        settings.findViewById(R.id.rel_change_pwd).performClick();
        ChangePwdActivity change = MeTab.next(settings, ChangePwdActivity.class).get();
        ((EditText) change.findViewById(R.id.edt_old_pwd)).setText("123456");
        ((EditText) change.findViewById(R.id.edt_new_pwd)).setText("654321");
        ((EditText) change.findViewById(R.id.edt_confirm_pwd)).setText("654321");
        change.findViewById(R.id.rel_confirm).performClick();
        waitUntil(change::isFinishing);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // The new password is saved before the user is sent to log in again.
        assertEquals("654321", user().get("password").getAsString());
        loggedOut(change);
    }

    @Test
    public void aWrongOldPasswordKeepsTheUserLoggedIn() {
        PersonalSettingActivity settings = open();
        settings.findViewById(R.id.rel_change_pwd).performClick();
        ChangePwdActivity change = MeTab.next(settings, ChangePwdActivity.class).get();
        ((EditText) change.findViewById(R.id.edt_old_pwd)).setText("111111");
        ((EditText) change.findViewById(R.id.edt_new_pwd)).setText("654321");
        ((EditText) change.findViewById(R.id.edt_confirm_pwd)).setText("654321");
        change.findViewById(R.id.rel_confirm).performClick();
        // The server refuses the wrong old password, and the screen stays open.
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        assertEquals("123456", user().get("password").getAsString());
        // wx_user_id still holds the user id, so the user is still logged in.
        assertEquals("10001", SpfUtils.get(change, "wx_user_id", "?"));
    }

    @Test
    public void logsOutAfterConfirming() throws Exception {
        PersonalSettingActivity settings = open();
        settings.findViewById(R.id.rel_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        // The left button cancels: the dialog closes and the stored user id stays.
        dialog.findViewById(R.id.tv_dialog_left).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("10001", SpfUtils.get(settings, "wx_user_id", "?"));

        aMomentLater();
        // Checking that the alias is the user id first shows that the empty alias checked later
        // comes from logging out.
        assertEquals("10001", JPushInterface.getAlias(settings));   // set by the main screen
        settings.findViewById(R.id.rel_logout).performClick();
        // The second tap shows the same dialog object again.
        assertTrue(dialog.isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        loggedOut(settings);
    }

    /** `from` went to the login screen with the user forgotten and push stopped; the login screen closes the rest. */
    private void loggedOut(Activity from) {
        // The stored user id is emptied rather than removed: the default ? would come back if the
        // key were gone.
        assertEquals("", SpfUtils.get(from, "wx_user_id", "?"));
        assertEquals("", JPushInterface.getAlias(from));
        assertTrue(JPushInterface.isPushStopped(from));
        // Asserts that the next started screen is the login screen and builds it.
        MeTab.next(from, LoginActivity.class);
        // Main, still stopped in the background, must be finishing as well.
        assertTrue(main.get().isFinishing());
    }
}
