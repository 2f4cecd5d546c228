/*
 * Drives ShopFragment inside ShopHostActivity against the test server. Each test sets the state of
 * account 10001 in the server's "shop" area, opens a URL, and checks three things: the server
 * calls made (in order), the URL and headers loaded into the web view, and which panel or dialog
 * appears. Setup stores the docking shop URL and the app icon. Flows that send the user to WeChat
 * change the account on the server, then replay a stop/restart so the fragment checks again. The
 * last tests cover the More menu and the edge-swipe back gesture.
 */
package com.sydario.shop;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.application.App;
import com.sydario.me.BindMobileActivity;
import com.sydario.view.BindWxDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class ShopFragmentTest extends ServerTest {

    /**
     * The docking shop URL. Opening exactly this URL goes through the store login; other pages
     * load as given.
     */
    private String shop;

    @Before
    public void shopOfTheApp() {
        shop = server.base + "/page/shop";
        // MainActivity keeps these from logged_sync and the login page
        SpfUtils.put(App.getInstance(), "docking_shop_url", shop);
        // The stored app icon is what the share tests expect as the share image.
        SpfUtils.put(App.getInstance(), "app_icon", server.base + "/img/app_icon.png");
    }

    /**
     * setup() runs create, start and resume, so the fragment is committed and has begun loading by
     * the time this returns.
     */
    private static ActivityController<ShopHostActivity> open(String url) {
        return Robolectric.buildActivity(ShopHostActivity.class,
                new Intent(App.getInstance(), ShopHostActivity.class).putExtra("url", url)).setup();
    }

    private static ShadowWebView web(Activity activity) {
        return shadowOf(WebActivityTest.page(activity));
    }

    private static JsonObject account() {
        // The server's store account for user 10001. Tests change its JSON in place before or
        // between requests, and the next server reply reflects the change.
        return server.area("shop").getAsJsonObject("accounts").getAsJsonObject("10001");
    }

    private static void backFromWeChat(ActivityController<ShopHostActivity> host) {
        // Pause through resume plays the user leaving for WeChat and coming back. The tests below
        // rely on the fragment repeating its checks on this return.
        host.pause().stop().restart().start().resume();
    }

    @Test
    public void theShopLogsTheUserInWithTheStoreKeyAndTheNativePayHeader() {
        // The link already ends with an empty afb_user_key parameter. The expected URL is this
        // link with login_key appended, e.g. shop + "?afb_user_key=" + key.
        String link = shop + "?afb_user_key=";
        ShopHostActivity activity = open(link).get();
        ShadowWebView web = web(activity);
        waitUntil(() -> web.getLastLoadedUrl() != null);

        // For a bound account, only two calls are made, logged_sync then app_login_wfx.
        assertEquals(asList("logged_sync", "app_login_wfx"), server.calls);
        assertEquals(link + account().get("login_key").getAsString(), web.getLastLoadedUrl());
        assertEquals("1", web.getLastAdditionalHttpHeaders().get("afb_alipay_native"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_more).getVisibility());
    }

    @Test
    public void anUnmatchedUserEntersTheShopAsANewUser() {
        account().addProperty("is_bind_store_init", "0");
        ShopHostActivity activity = open(shop).get();
        View newUser = activity.findViewById(R.id.rel_new_user);
        waitUntil(() -> newUser.getVisibility() == View.VISIBLE);
        assertEquals(asList("logged_sync", "user_login_store_init", "get_shop_setting"), server.calls);
        assertEquals("匹配用户信息", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // Entering as a new user sets the account's flag to "1" on the server. The shop URL is
        // then loaded with no key appended.
        activity.findViewById(R.id.btn_new_user).performClick();
        ShadowWebView web = web(activity);
        waitUntil(() -> web.getLastLoadedUrl() != null);
        assertEquals("1", account().get("is_bind_store_init").getAsString());
        assertEquals(shop, web.getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_no_user_info).getVisibility());
    }

    @Test
    public void findMyAccountSharesTheLinkToWeChatAndLogsInOnReturn() {
        account().addProperty("is_bind_store_init", "0");
        // With init_new_user_login_store_enable "0" the new-user button stays hidden, and only the
        // find-my-account panel is offered.
        server.area("shop").getAsJsonObject("shop_info").addProperty("init_new_user_login_store_enable", "0");
        ActivityController<ShopHostActivity> host = open(shop);
        ShopHostActivity activity = host.get();
        View findUser = activity.findViewById(R.id.rel_go_to_wx);
        waitUntil(() -> findUser.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rel_new_user).getVisibility());

        activity.findViewById(R.id.btn_find_user).performClick();
        // Find-my-account shares the find_account page to a WeChat friend, using the stored app
        // icon as its image.
        Platform.ShareParams shared = Platform.getLastShareParams();
        assertEquals(Wechat.NAME, Platform.getLastSharePlatform());
        assertEquals("找回我的商城账号", shared.getTitle());
        assertEquals("在微信中打开链接，登录原来的商城账号", shared.getText());
        assertEquals(server.base + "/page/find_account", shared.getUrl());
        assertEquals(server.base + "/img/app_icon.png", shared.getImageUrl());

        // in WeChat the user logs into the old store account
        account().addProperty("is_bind_store_init", "1");
        backFromWeChat(host);
        ShadowWebView web = web(activity);
        waitUntil(() -> web.getLastLoadedUrl() != null);
        assertEquals(shop + "?afb_user_key=" + account().get("login_key").getAsString(), web.getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_no_user_info).getVisibility());
    }

    @Test
    public void anAccountWithoutWeChatIsAskedToBindItFirst() {
        // need_bind_wechat "1" stops the flow after logged_sync: the bind dialog shows and no
        // store login call is made.
        account().addProperty("need_bind_wechat", "1");
        ActivityController<ShopHostActivity> host = open(shop);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BindWxDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(asList("logged_sync"), server.calls);

        dialog.findViewById(R.id.btn_bind_wx).performClick();
        Platform.ShareParams shared = Platform.getLastShareParams();
        assertEquals("绑定微信，畅享悦购商城", shared.getTitle());
        assertEquals(server.base + "/page/bind_wechat", shared.getUrl());
        assertEquals(server.base + "/img/share_bind_wechat.png", shared.getImageUrl());

        // opening the link in WeChat bound the account
        account().addProperty("need_bind_wechat", "0");
        // On return, logged_sync runs again and now proceeds to app_login_wfx. That is why the
        // call list holds logged_sync twice, and why the dialog must be closed.
        backFromWeChat(host);
        ShadowWebView web = web(host.get());
        waitUntil(() -> web.getLastLoadedUrl() != null);
        assertTrue(!dialog.isShowing());
        assertEquals(asList("logged_sync", "logged_sync", "app_login_wfx"), server.calls);
    }

    @Test
    public void otherPagesLoadAsTheyAreAndAShopAccountWithoutMobileAsksForOne() {
        // A page other than the docking shop is loaded unchanged after only logged_sync, with no
        // store login.
        String page = server.base + "/page/activity";
        ShopHostActivity activity = open(page).get();
        ShadowWebView web = web(activity);
        waitUntil(() -> web.getLastLoadedUrl() != null);
        assertEquals(page, web.getLastLoadedUrl());
        assertEquals("1", web.getLastAdditionalHttpHeaders().get("afb_alipay_native"));
        assertEquals(asList("logged_sync"), server.calls);

        // An unbound account whose user has an empty mobile is asked to bind a mobile instead of
        // entering. The dialog's right button starts BindMobileActivity and the shop page never
        // loads.
        account().addProperty("is_bind_store_init", "0");
        server.user("10001").addProperty("mobile", "");
        activity = open(shop).get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该功能需要绑定手机号", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_right).performClick();
        assertEquals(BindMobileActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(web(activity).getLastLoadedUrl());
    }

    @Test
    public void theServersRefusalIsShownAndNothingLoads() {
        // With the first user removed from the server, logged_sync is refused. The server's
        // message is shown as a toast and no page is loaded.
        server.users().remove(0);
        ShopHostActivity activity = open(shop).get();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertNull(web(activity).getLastLoadedUrl());
    }

    @Test
    public void moreSharesThePageToWeChatCopiesTheLinkAndRefreshes() {
        ShopHostActivity activity = open(shop).get();
        android.webkit.WebView page = WebActivityTest.page(activity);
        ShadowWebView web = shadowOf(page);
        waitUntil(() -> web.getLastLoadedUrl() != null);
        // the user opens a product of the shop
        String goods = server.base + "/page/goods?id=8";
        // The page-finished callback is how the fragment learns the current URL, which copy-link
        // and refresh use below.
        web.getWebViewClient().onPageFinished(page, goods);
        web.getWebChromeClient().onReceivedTitle(page, "春季新款真丝连衣裙");
        // The title bar keeps only the first eight characters: the nine-character title loses its
        // last one.
        assertEquals("春季新款真丝连衣", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // tap() waits a second first, because each More tap comes right after another click.
        WebActivityTest.tap(activity.findViewById(R.id.rel_more));
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_share_wechat).performClick();
        Platform.ShareParams shared = Platform.getLastShareParams();
        assertEquals(Wechat.NAME, Platform.getLastSharePlatform());
        assertEquals("春季新款真丝连衣裙", shared.getTitle());
        assertEquals("春季新款真丝连衣裙", shared.getText());
        assertEquals(shop, shared.getUrl());
        assertEquals(server.base + "/img/app_icon.png", shared.getImageUrl());

        WebActivityTest.tap(activity.findViewById(R.id.rel_more));
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_share_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(goods, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        WebActivityTest.tap(activity.findViewById(R.id.rel_more));
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_share_refresh).performClick();
        assertEquals(goods, web.getLastLoadedUrl());
    }

    /** A finger sliding in from the left edge: the screen's back gesture. */
    private static void slideBack(Activity activity) {
        // DOWN at x=5 starts at the left edge, then the finger moves to x=400 along y=300 over 60
        // ms before lifting.
        View decor = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 300, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 300, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 400, 300, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 400, 300, 0));
    }

    @Test
    public void slidingBackGoesBackAPageThenLeavesTheShop() {
        ShopHostActivity activity = open(shop).get();
        ShadowWebView web = web(activity);
        waitUntil(() -> web.getLastLoadedUrl() != null);
        // Two history entries let the web view go back once. After that single goBack it has
        // nowhere left, so the second slide leaves through onExit and the host finishes.
        web.pushEntryToHistory(shop);
        web.pushEntryToHistory(server.base + "/page/goods");
        slideBack(activity);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        slideBack(activity);
        assertTrue(activity.isFinishing());
    }
}
