package com.sydario.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.sydario.MainActivity;
import com.sydario.R;
import com.sydario.dynamic.DynamicDetailActivity;
import com.sydario.home.HomeFragment3;
import com.sydario.home.VLayoutHomeFragment;
import com.sydario.im.IMActivityRxJava;
import com.sydario.me.moduleitem.MyReferencesActivity;
import com.sydario.shop.ShopActivity2;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11-15: the main screen as the server sets it up, shop-only mode, links, notifications and prompts. */
public class MainScreenTest extends FlowTest {

    /** Starts the main screen (logged in as 10001) and waits until it has its home, tabs and settings. */
    private static ActivityController<MainActivity> startMain(Intent intent) {
        server.calls.clear();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitUntil(() -> server.calls.contains("get_default_home") && server.calls.contains("/live/getLiveListUrl")
                && server.calls.contains("getAppletsSettings"));
        // the calls are counted as they are answered: let the answers reach the screen
        long settled = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > settled);
        return main;
    }

    private static MainActivity startMain() {
        return startMain(new Intent(app(), MainActivity.class)).get();
    }

    private static JsonObject start() {
        return server.area("start");
    }

    @Test
    public void mainScreenSyncsTheAccountAndNamesTheTabsAsTheServerSays() {
        MainActivity main = startMain();
        assertEquals("首页", text(main, R.id.tv_home));
        assertEquals("商城", text(main, R.id.tv_btm1));
        assertEquals("我的", text(main, R.id.tv_mine));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("17") instanceof VLayoutHomeFragment);
        assertEquals(server.base + "/page/shop/mall", SpfUtils.get(app(), "docking_url", ""));
        assertEquals("10001", JPushInterface.getAlias(app()));
        assertEquals(new HashSet<>(Arrays.asList("level_2", "msg_push_enable", "android")), JPushInterface.getTags(app()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialog() {
        start().getAsJsonObject("app_version").addProperty("version_code", "8");
        startMain();
        AlertDialog dialog = (AlertDialog) newDialog(null);
        assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
        assertEquals("1. 新增直播入口\n2. 修复已知问题", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void homeFollowsTheServersModelAndDefaultHome() {
        server.area("home").getAsJsonObject("index_setting").getAsJsonObject("model").addProperty("type", "default");
        start().addProperty("default_home", "2");
        MainActivity main = startMain();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("17") instanceof HomeFragment3);
        assertEquals(server.base + "/page/shop/mall", started(ShopActivity2.class).getStringExtra("url"));
    }

    @Test
    public void mallTabOpensTheShopPageAndTheLiveTabShowsOnceTheShopHasALiveRoom() {
        MainActivity main = startMain();
        assertEquals(View.GONE, main.findViewById(R.id.linear_btm2).getVisibility());
        main.findViewById(R.id.linear_btm1).performClick();
        assertEquals(server.base + "/page/shop/mall", started(ShopActivity2.class).getStringExtra("url"));

        // each start asks with the shop id and shows the tab as the start before it learned
        startMain();
        main = startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_btm2).getVisibility());
        assertEquals("直播", text(main, R.id.tv_btm2));
        main.findViewById(R.id.linear_btm2).performClick();
        assertEquals(server.base + "/page/live_list", started(ShopActivity2.class).getStringExtra("url"));

        start().getAsJsonObject("applets").addProperty("jump_to_applets", "1");
        main = startMain();
        main.findViewById(R.id.linear_btm1).performClick();
        assertEquals("暂不支持打开微信小程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionFiveMakesTheAppTheShopPage() {
        start().getAsJsonObject("logged_sync").addProperty("version", "5");
        server.calls.clear();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(server.base + "/page/shop/index", started(ShopActivity2.class).getStringExtra("url"));
        assertTrue(main.isFinishing());
        assertEquals(View.GONE, main.findViewById(R.id.linear_bottom).getVisibility());
        assertEquals("10001", JPushInterface.getAlias(app()));

        // from then on the splash ad leads into the app rather than to the ad's page
        Intent ad = new Intent(app(), ADActivity.class).putExtra("ad_time", "3").putExtra("ad_url", "http://ad.example");
        Robolectric.buildActivity(ADActivity.class, ad).setup().get().findViewById(R.id.img_ad).performClick();
        started(MainActivity.class);
    }

    @Test
    public void aLinkOpensTheMaterialAfterTheStart() {
        SpfUtils.put(app(), "isFirstIn", false);
        launch("sydario://detail?101?2");
        follow(ADActivity.class).findViewById(R.id.tv_skip).performClick();
        follow(MainActivity.class);
        assertEquals("101", started(DynamicDetailActivity.class).getStringExtra("material_id"));
        assertEquals("", SpfUtils.get(app(), "schemeUri", ""));
    }

    @Test
    public void aNotificationTapOpensTheChatOrThePage() {
        Intent tap = new Intent(app(), MainActivity.class).putExtra("isFromNotification", true).putExtra("data", "{\"msg_id\":\"1\"}")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityController<MainActivity> main = startMain(tap);
        Intent chat = started(IMActivityRxJava.class);
        assertEquals("{\"msg_id\":\"1\"}", chat.getStringExtra("data"));
        assertTrue(chat.getBooleanExtra("isFromNotification", false));

        main.newIntent(new Intent(tap).putExtra("url", server.base + "/page/shop/goods_1"));
        assertEquals(server.base + "/page/shop/goods_1", started(ShopActivity2.class).getStringExtra("url"));
    }

    @Test
    public void theNotificationPromptComesFromTheSecondStartWhenNotificationsAreOff() {
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        startMain();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        startMain();
        Dialog prompt = newDialog(null);
        assertEquals("检测到您没有开启通知权限，是否去开启", text(prompt, R.id.tv_dialog_title));
        prompt.findViewById(R.id.tv_dialog_right).performClick();
        assertFalse(prompt.isShowing());
        Intent settings;
        do {
            settings = shadowOf(app()).getNextStartedActivity();
        } while (!Settings.ACTION_APP_NOTIFICATION_SETTINGS.equals(settings.getAction()));
        assertEquals("com.sydario", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void aUserWithoutAReferrerIsAskedToSetOne() {
        SpfUtils.put(app(), "isFirstBindId", true);
        startMain();
        Dialog prompt = newDialog(null);
        assertEquals("您还未设置上级，是否前往设置？", text(prompt, R.id.tv_dialog_title));
        prompt.findViewById(R.id.tv_dialog_right).performClick();
        started(MyReferencesActivity.class);

        // "不再提示" keeps it from coming back
        startMain();
        newDialog(null).findViewById(R.id.tv_dialog_left).performClick();
        assertFalse((boolean) SpfUtils.get(app(), "isFirstBindId", true));
    }
}
