/*
 * Tests WebActivity: URL loading, shortened titles, back handling, sharing and copying from the
 * More menu, and saving a long-pressed image after the storage permission is allowed. It also
 * holds page(), which reaches the system WebView inside the X5 view, and tap(), which outlasts the
 * 800 ms double-tap guard. ShopFragmentTest and ShopPageTest use both helpers.
 */
package com.sydario.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aoliliya.x5webview.X5Webview;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.application.App;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.moments.WechatMoments;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class WebActivityTest extends ServerTest {

    /** The system web view inside the page's X5 view (tbssdk falls back to it without the X5 core). */
    static android.webkit.WebView page(Activity activity) {
        // The first child of framelayout is the X5Webview. Its getView() is the system WebView the
        // shadows act on.
        X5Webview x5 = (X5Webview) ((FrameLayout) activity.findViewById(R.id.framelayout)).getChildAt(0);
        return (android.webkit.WebView) x5.getView();
    }

    /** A tap a moment after the last one (the screens ignore a second tap on a view within 800 ms). */
    static void tap(View view) {
        // Idling the main looper a full second moves past the 800 ms window, so this click is not
        // dropped as a repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void loadsTheLinkShowsThePageTitleAndBackGoesBack() {
        String goods = server.base + "/page/goods";
        Intent intent = new Intent(App.getInstance(), WebActivity.class)
                .putExtra("url", goods.substring("http://".length()));
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        android.webkit.WebView page = page(activity);
        ShadowWebView web = shadowOf(page);

        assertEquals(goods, web.getLastLoadedUrl());
        web.getWebChromeClient().onReceivedTitle(page, "夏季新品限时特惠专场");
        // A ten-character title is cut to its first eight characters in the title bar.
        assertEquals("夏季新品限时特惠", title(activity));

        // the user follows a link of the page, then presses back twice
        web.pushEntryToHistory(goods);
        web.pushEntryToHistory(server.base + "/page/goods_detail");
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theUserAgreementOpensInTheBrowserAndTheBackButtonClosesIt() {
        // A plain activity stands in for the screen that calls WebActivity.start. The intent it
        // records is then used to build WebActivity.
        Activity privacyDialogHost = Robolectric.setupActivity(Activity.class);
        String agreement = "http://m.shop.example/App/user_agreement?sid=1086";
        WebActivity.start(privacyDialogHost, agreement, "用户协议");

        Intent started = shadowOf(privacyDialogHost).getNextStartedActivity();
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        android.webkit.WebView page = page(activity);
        assertEquals(agreement, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "用户协议");
        // The four-character title is short enough to show whole.
        assertEquals("用户协议", title(activity));

        activity.findViewById(R.id.linear_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreSharesThePageToMomentsAndCopiesItsLink() {
        SpfUtils.put(App.getInstance(), "app_icon", server.base + "/img/app_icon.png");
        String link = server.base + "/page/activity";
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                new Intent(App.getInstance(), WebActivity.class).putExtra("url", link)).setup().get();
        android.webkit.WebView page = page(activity);
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "会员日");

        // Sharing to Moments uses the page title as both title and text, with the opened link and
        // the stored app icon.
        tap(activity.findViewById(R.id.rel_more));
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_share_moments).performClick();
        Platform.ShareParams shared = Platform.getLastShareParams();
        assertEquals(WechatMoments.NAME, Platform.getLastSharePlatform());
        assertEquals("会员日", shared.getTitle());
        assertEquals("会员日", shared.getText());
        assertEquals(link, shared.getUrl());
        assertEquals(server.base + "/img/app_icon.png", shared.getImageUrl());

        tap(activity.findViewById(R.id.rel_more));
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_share_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying the link also shows a confirmation toast.
        assertEquals("链接已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOnAnImageSavesItToTheAlbumOnceStorageIsAllowed() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                new Intent(App.getInstance(), WebActivity.class).putExtra("url", server.base + "/page/goods")).setup().get();
        android.webkit.WebView page = page(activity);
        // The album is the application's content resolver, which the activity is expected to write
        // into.
        ShadowContentResolver album = shadowOf(App.getInstance().getContentResolver());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // the album's first picture gets id 1
        album.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);

        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(
                android.webkit.WebView.HitTestResult.IMAGE_TYPE, server.base + "/img/goods.png"));
        shadowOf(page).getOnLongClickListener().onLongClick(page);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Storage is not granted yet, so saving first requests WRITE_EXTERNAL_STORAGE.
        dialog.findViewById(R.id.tv_save_pic).performClick();
        // Android asks; the user allows it
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is applied, then the result callback is called with the request's own code and
        // permissions, as the system would.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        waitUntil(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.size() > 0);
        // The album entry is expected as image/jpeg, even though the image URL ends in .png.
        assertEquals("image/jpeg", album.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
    }
}
