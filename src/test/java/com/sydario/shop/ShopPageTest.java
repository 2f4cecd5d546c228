/*
 * Covers ShopActivity2 reached from MainActivity through the MainScreen base. The mall tab opens
 * the shop with the store key, then shares a page and saves a long-pressed image. An account
 * lacking WeChat is shown the bind dialog and enters after returning. An empty docking URL makes a
 * page load plainly. A logged_sync version of "5" puts the app in shop-only mode, where
 * MainActivity finishes, ShopActivity2 opens directly, and logging out clears the user and stops
 * push. Tests compare the server's call list, the loaded URL and the shown dialogs.
 */
package com.sydario.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.sydario.MainActivity;
import com.sydario.R;
import com.sydario.application.App;
import com.sydario.im.MainScreen;
import com.sydario.start.LoginActivity;
import com.sydario.view.BindWxDialog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** ShopActivity2, the shop's pages with the user logged into the store: from the mall tab, and as the whole app in shop-only mode. */
public class ShopPageTest extends MainScreen {

    @Before
    public void loginPageSeen() {
        // kept from the login page's display settings
        SpfUtils.put(App.getInstance(), "app_icon", server.base + "/img/app_icon.png");
    }

    /**
     * The store account of user 10001. Tests change it in place on the server.
     */
    private static JsonObject account() {
        return server.area("shop").getAsJsonObject("accounts").getAsJsonObject("10001");
    }

    /** The shop's page once its web view is in place (it is added after the first layout). */
    private static android.webkit.WebView page(ShopActivity2 shop) {
        // The web view is added to framelayout only after the first layout, so finding it any
        // earlier would fail.
        FrameLayout frame = shop.findViewById(R.id.framelayout);
        waitUntil(() -> frame.getChildCount() > 0);
        return WebActivityTest.page(shop);
    }

    @Test
    public void theMallTabOpensTheShopLoggedInToShareAndSaveFrom() {
        // Storage is granted up front so saving the image needs no permission step, unlike the
        // WebActivity test.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openMain();
        // Waiting for get_model lets the home screen's own calls finish. The count taken next
        // separates them from the calls the mall tab makes.
        waitUntil(() -> server.calls.contains("get_model"));  // the home page has asked for its modules
        int before = server.calls.size();
        main.findViewById(R.id.linear_btm1).performClick();
        ShopActivity2 shop = next(main, ShopActivity2.class);
        android.webkit.WebView page = page(shop);
        ShadowWebView web = shadowOf(page);
        waitUntil(() -> web.getLastLoadedUrl() != null);

        String mall = server.base + "/page/shop/mall";
        assertEquals(Arrays.asList("logged_sync", "app_login_wfx"), server.calls.subList(before, server.calls.size()));
        assertEquals(mall + "?afb_user_key=" + account().get("login_key").getAsString(), web.getLastLoadedUrl());
        assertEquals("1", web.getLastAdditionalHttpHeaders().get("afb_alipay_native"));

        // share the page to a WeChat friend
        web.getWebChromeClient().onReceivedTitle(page, "悦购商城");
        WebActivityTest.tap(shop.findViewById(R.id.rel_more));
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_share_wechat).performClick();
        Platform.ShareParams shared = Platform.getLastShareParams();
        assertEquals(Wechat.NAME, Platform.getLastSharePlatform());
        assertEquals("悦购商城", shared.getTitle());
        assertEquals(mall, shared.getUrl());
        assertEquals(server.base + "/img/app_icon.png", shared.getImageUrl());

        // a long press on a picture of the page saves it to the album
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        // The first image inserted into the album gets id 1, so its bytes land in this stream.
        shadowOf(shop.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), album);
        // The hit test reports an image at goods.png, so the long press offers the save-picture
        // dialog.
        web.setHitTestResult(ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.IMAGE_TYPE, server.base + "/img/goods.png"));
        web.getOnLongClickListener().onLongClick(page);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_save_pic).performClick();
        waitUntil(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(album.size() > 0);
    }

    @Test
    public void anAccountWithoutWeChatBindsItAndGoesOnIntoTheShop() {
        account().addProperty("need_bind_wechat", "1");
        MainActivity main = openMain();
        waitUntil(() -> server.calls.contains("get_model"));
        main.findViewById(R.id.linear_btm1).performClick();
        // The activity is built from the intent MainActivity started, keeping a controller so the
        // return from WeChat can be replayed.
        ActivityController<ShopActivity2> host = Robolectric.buildActivity(ShopActivity2.class, started(main, ShopActivity2.class)).setup();
        ShopActivity2 shop = host.get();
        ShadowWebView web = shadowOf(page(shop));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BindWxDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_bind_wx).performClick();

        // opening the shared link in WeChat bound the account; the user comes back
        account().addProperty("need_bind_wechat", "0");
        // Leaving for WeChat and coming back. With the account now bound, the dialog must be gone,
        // the activity must stay open, and the mall must load with the key.
        host.pause().stop().restart().start().resume();
        waitUntil(() -> web.getLastLoadedUrl() != null);
        assertFalse(dialog.isShowing());
        assertFalse(shop.isFinishing());
        assertEquals(server.base + "/page/shop/mall?afb_user_key=" + account().get("login_key").getAsString(), web.getLastLoadedUrl());
    }

    @Test
    public void withNoDockingShopStoredAnOrdinaryPageLoadsAsItIs() {
        // With an empty docking URL no page counts as the shop, so only logged_sync runs and the
        // URL loads unchanged.
        SpfUtils.put(App.getInstance(), "docking_shop_url", "");
        String goods = server.base + "/page/goods_101";
        ShopActivity2 shop = Robolectric.buildActivity(ShopActivity2.class,
                new Intent(App.getInstance(), ShopActivity2.class).putExtra("url", goods)).setup().get();
        ShadowWebView web = shadowOf(page(shop));
        waitUntil(() -> web.getLastLoadedUrl() != null);
        assertEquals(goods, web.getLastLoadedUrl());
        assertEquals("1", web.getLastAdditionalHttpHeaders().get("afb_alipay_native"));
        assertEquals(Arrays.asList("logged_sync"), server.calls);
    }

    @Test
    public void inShopOnlyModeAnUnmatchedUserCanLogOut() {
        // With logged_sync reporting version "5", MainActivity finishes and opens ShopActivity2
        // directly on /page/shop/index, the shop-only mode.
        server.area("start").getAsJsonObject("logged_sync").addProperty("version", "5");
        account().addProperty("is_bind_store_init", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(main::isFinishing);
        ShopActivity2 shop = next(main, ShopActivity2.class);
        assertEquals(server.base + "/page/shop/index", shop.getIntent().getStringExtra("url"));
        // The push alias is set to the user id before the shop opens.
        assertEquals("10001", JPushInterface.getAlias(shop));

        // no store member has the user's mobile: the user may enter as a new member, or log out
        View logout = shop.findViewById(R.id.lgo);
        page(shop);
        waitUntil(() -> logout.getVisibility() == View.VISIBLE);
        // Only the last three calls are compared, since MainActivity made calls of its own before.
        List<String> calls = server.calls.subList(server.calls.size() - 3, server.calls.size());
        assertEquals(Arrays.asList("logged_sync", "user_login_store_init", "get_shop_setting"), calls);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.rel_new_user).getVisibility());
        // Logging out is expected to open LoginActivity, clear wx_user_id, clear the push alias
        // and stop push.
        shop.findViewById(R.id.rel_logout).performClick();

        started(shop, LoginActivity.class);
        assertEquals("", SpfUtils.get(shop, "wx_user_id", ""));
        assertEquals("", JPushInterface.getAlias(shop));
        assertTrue(JPushInterface.isPushStopped(shop));
    }
}
