/*
 * Starts MainActivity against the stub server and checks how the server's answers shape it. These
 * answers set the tab names and home fragment, switch to a shop-only mode under version 5, and
 * decide the update, referrer and notification prompts. Tests change the server's "start" and
 * "home" areas before a start, and startMain then waits for three setup calls plus a short
 * wall-clock grace before asserting. Later screens are checked through the intents the app starts,
 * and system screens are found by draining the started-activity queue. A stub ContentProvider
 * stands in for WeChat, so the tap that launches a mini program can be recorded.
 */
package com.sydario.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.ralvedex.ibrarybasic.application.Api;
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
        // Clears the recorded calls so the waits below only match calls made by this start.
        server.calls.clear();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitUntil(() -> server.calls.contains("get_default_home") && server.calls.contains("/live/getLiveListUrl")
                && server.calls.contains("getAppletsSettings"));
        // the calls are counted as they are answered: let the answers reach the screen
        long settled = System.currentTimeMillis() + 300;
        // Gives the answers 300 ms of wall-clock time to be applied to the views and preferences
        // before the caller asserts.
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
        // The mall page URL from the server is stored as docking_url, and the mall tab later opens
        // that same URL.
        assertEquals(server.base + "/page/shop/mall", SpfUtils.get(app(), "docking_url", ""));
        assertEquals("10001", JPushInterface.getAlias(app()));
        // The push tags must equal exactly these three, with nothing extra left over.
        assertEquals(new HashSet<>(Arrays.asList("level_2", "msg_push_enable", "android")), JPushInterface.getTags(app()));
        // A plain first start with the default server data shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialog() {
        // Raising the server's version_code to 8 is what makes this start offer an update.
        start().getAsJsonObject("app_version").addProperty("version_code", "8");
        startMain();
        AlertDialog dialog = (AlertDialog) newDialog(null);
        assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
        assertEquals("1. 新增直播入口\n2. 修复已知问题", shadowOf(dialog).getMessage().toString());
        // The negative button only dismisses the dialog; the next start offers the update again.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());

        MainActivity main = startMain();
        ((AlertDialog) newDialog(dialog)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button asks for a permission. Handing back that request's permissions with
        // DENIED under request code 17 leads to the storage toast.
        main.onRequestPermissionsResult(17, shadowOf(main).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有存储权限，无法保存文件，请在设置中打开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeFollowsTheServersModelAndDefaultHome() {
        // The server's "default" home model gives HomeFragment3, and default_home "2" opens the
        // mall in ShopActivity2 straight after the start.
        server.area("home").getAsJsonObject("index_setting").getAsJsonObject("model").addProperty("type", "default");
        start().addProperty("default_home", "2");
        MainActivity main = startMain();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("17") instanceof HomeFragment3);
        assertEquals(server.base + "/page/shop/mall", started(ShopActivity2.class).getStringExtra("url"));
    }

    @Test
    public void mallTabOpensTheShopPageAndTheLiveTabShowsOnceTheShopHasALiveRoom() {
        MainActivity main = startMain();
        // On the first start the live tab stays hidden, because this start has not yet learned
        // that the shop has a live room.
        assertEquals(View.GONE, main.findViewById(R.id.linear_btm2).getVisibility());
        main.findViewById(R.id.linear_btm1).performClick();
        assertEquals(server.base + "/page/shop/mall", started(ShopActivity2.class).getStringExtra("url"));

        // each start asks with the shop id and shows the tab as the start before it learned
        startMain();
        main = startMain();
        // The third start is checked, since the tab reflects what the start before it learned.
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_btm2).getVisibility());
        assertEquals("直播", text(main, R.id.tv_btm2));
        main.findViewById(R.id.linear_btm2).performClick();
        assertEquals(server.base + "/page/live_list", started(ShopActivity2.class).getStringExtra("url"));

        // With jump_to_applets "1", the mall tab launches a mini program instead of the shop page.
        start().getAsJsonObject("applets").addProperty("jump_to_applets", "1");
        main = startMain();
        // Installs a package under WeChat's name signed with the certificate below and registers
        // the stub provider at the SDK's authority. The open SDK needs both before it will query
        // the provider.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(WECHAT_CERTIFICATE)};
        shadowOf(app().getPackageManager()).installPackage(wechat);
        Robolectric.setupContentProvider(WeChat.class, "com.tencent.mm.sdk.comm.provider");
        main.findViewById(R.id.linear_btm1).performClick();
        // The SDK's request arrives as a query: the last path segment names the action, and the
        // selection args carry the app id, the mini program name and an empty path.
        assertEquals("launchWXMiniprogram", WeChat.asked.getLastPathSegment());
        assertEquals(Arrays.asList(Api.app_id, "gh_5a1e2c3d4b6f", ""), Arrays.asList(WeChat.args).subList(0, 3));
    }

    /** The certificate WeChat is signed with: the open SDK talks only to an app signed with it. */
    private static final String WECHAT_CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** WeChat's side of the open SDK: the provider that the SDK asks to launch a mini program. */
    public static class WeChat extends ContentProvider {
        /**
         * These fields are static so the test can read what the SDK sent, whichever provider
         * instance Robolectric created.
         */
        static Uri asked;
        static String[] args;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so the SDK's query reaches it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            asked = uri;
            args = selectionArgs;
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void versionFiveMakesTheAppTheShopPage() {
        // Server version "5" turns the app into the shop-only mode checked below.
        start().getAsJsonObject("logged_sync").addProperty("version", "5");
        // Setting this flag would normally bring the referrer prompt, and here it must not appear.
        SpfUtils.put(app(), "isFirstBindId", true);
        server.calls.clear();
        // setupActivity is used instead of startMain because this screen finishes itself, so
        // startMain's waits do not fit.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(server.base + "/page/shop/index", started(ShopActivity2.class).getStringExtra("url"));
        assertTrue(main.isFinishing());
        // the closing screen asks for no referrer
        waitUntil(() -> server.calls.contains("getAppletsSettings"));
        // Waits 300 ms, the same grace startMain uses, so a late prompt would have had time to
        // show.
        long settled = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertNull(ShadowDialog.getLatestDialog());
        // The bottom tab bar is hidden in this mode, while the push alias is still set.
        assertEquals(View.GONE, main.findViewById(R.id.linear_bottom).getVisibility());
        assertEquals("10001", JPushInterface.getAlias(app()));

        // from then on the splash ad leads into the app rather than to the ad's page
        Intent ad = new Intent(app(), ADActivity.class).putExtra("ad_time", "3").putExtra("ad_url", "http://ad.example");
        Robolectric.buildActivity(ADActivity.class, ad).setup().get().findViewById(R.id.img_ad).performClick();
        started(MainActivity.class);
    }

    @Test
    public void inVersionFiveWithAnUpdateBackLeavesTheAppOnceTheUpdateIsPutOff() {
        start().getAsJsonObject("logged_sync").addProperty("version", "5");
        start().getAsJsonObject("app_version").addProperty("version_code", "8");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AlertDialog update = (AlertDialog) newDialog(null);
        // The app stores the lightweight flag once it has the version 5 answer; only then is the
        // back key's behaviour the one under test.
        waitUntil(() -> (boolean) SpfUtils.get(app(), "theCurrentVersionIsLightweight", false));
        // While the update is pending, the screen stays open.
        assertFalse(main.isFinishing());
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home;
        // Drains the started-activity queue until it finds the launcher's home intent, skipping
        // any other screens started on the way.
        do {
            home = shadowOf(app()).getNextStartedActivity();
        } while (home != null && !home.hasCategory(Intent.CATEGORY_HOME));
        assertNotNull("back went nowhere", home);
        assertEquals(Intent.ACTION_MAIN, home.getAction());
    }

    @Test
    public void aLinkOpensTheMaterialAfterTheStart() {
        // Marks the app as started before, so the link's start goes through the ad screen that is
        // followed next.
        SpfUtils.put(app(), "isFirstIn", false);
        launch("sydario://detail?101?2");
        follow(ADActivity.class).findViewById(R.id.tv_skip).performClick();
        follow(MainActivity.class);
        // The link's first value, 101, becomes the material_id for the detail screen after the
        // main screen is up.
        assertEquals("101", started(DynamicDetailActivity.class).getStringExtra("material_id"));
        // Once used, the link is cleared from storage.
        assertEquals("", SpfUtils.get(app(), "schemeUri", ""));
    }

    @Test
    public void aNotificationTapOpensTheChatOrThePage() {
        // This is the intent a notification tap delivers, with the message JSON in data and the
        // flags for reusing the top screen.
        Intent tap = new Intent(app(), MainActivity.class).putExtra("isFromNotification", true).putExtra("data", "{\"msg_id\":\"1\"}")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityController<MainActivity> main = startMain(tap);
        Intent chat = started(IMActivityRxJava.class);
        assertEquals("{\"msg_id\":\"1\"}", chat.getStringExtra("data"));
        // The chat screen gets the same data and the notification flag.
        assertTrue(chat.getBooleanExtra("isFromNotification", false));

        // A second tap delivered through newIntent to the running screen, with a url extra, opens
        // that page in ShopActivity2 instead of the chat.
        main.newIntent(new Intent(tap).putExtra("url", server.base + "/page/shop/goods_1"));
        assertEquals(server.base + "/page/shop/goods_1", started(ShopActivity2.class).getStringExtra("url"));
    }

    @Test
    public void theNotificationPromptComesFromTheSecondStartWhenNotificationsAreOff() {
        // Turns notifications off in the shadow NotificationManager so the prompt has a reason to
        // appear.
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        startMain();
        // The first start shows no dialog even with notifications off; only the second start
        // prompts.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        startMain();
        Dialog prompt = newDialog(null);
        assertEquals("检测到您没有开启通知权限，是否去开启", text(prompt, R.id.tv_dialog_title));
        // The right button closes the prompt and opens the system's notification settings for this
        // app.
        prompt.findViewById(R.id.tv_dialog_right).performClick();
        assertFalse(prompt.isShowing());
        Intent settings;
        // Skips earlier starts until the notification settings intent comes up in the queue.
        do {
            settings = shadowOf(app()).getNextStartedActivity();
        } while (!Settings.ACTION_APP_NOTIFICATION_SETTINGS.equals(settings.getAction()));
        assertEquals("com.sydario", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void aUserWithoutAReferrerIsAskedToSetOne() {
        // The stored isFirstBindId flag set to true is what brings up the referrer prompt.
        SpfUtils.put(app(), "isFirstBindId", true);
        startMain();
        Dialog prompt = newDialog(null);
        assertEquals("您还未设置上级，是否前往设置？", text(prompt, R.id.tv_dialog_title));
        // The right button goes to the referrer screen.
        prompt.findViewById(R.id.tv_dialog_right).performClick();
        started(MyReferencesActivity.class);

        // "不再提示" keeps it from coming back
        startMain();
        // The left button turns the flag off, so the prompt does not come back.
        newDialog(null).findViewById(R.id.tv_dialog_left).performClick();
        assertFalse((boolean) SpfUtils.get(app(), "isFirstBindId", true));
    }
}
