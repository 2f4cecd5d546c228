/*
 * Drives the app's start screens under Robolectric. Each test seeds preferences or the test
 * server's "start" data, launches StartActivity, and checks what follows: the consent dialog, the
 * guide slides, the splash ad, and the screen each one leads to. Requests the app makes are read
 * back from server.calls. The ad countdown is stepped through with later().
 */
package com.sydario.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonArray;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.sydario.MainActivity;
import com.sydario.R;
import com.sydario.shop.ShopActivity2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-4: privacy consent, start configuration, guide slides, splash ad. */
public class StartActivityTest extends FlowTest {

    @Test
    public void privacyConsentIsAskedOnFirstInstallOnly() {
        SpfUtils.put(app(), "isFirstInstall", true);
        StartActivity refused = launch(null);
        Dialog dialog = newDialog(null);
        assertTrue(text(dialog, R.id.tv_private).contains("《用户协议》及《隐私政策》"));
        // Refusing finishes the screen before any request is made, so server.calls stays empty.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(refused.isFinishing());
        assertTrue(server.calls.isEmpty());

        launch(null);
        newDialog(dialog).findViewById(R.id.tv_confirm).performClick();
        // Confirming clears the first-install flag; only then is guide_setting fetched.
        assertFalse((boolean) SpfUtils.get(app(), "isFirstInstall", true));
        started(GuideImgActivity.class);
        assertEquals(Arrays.asList("guide_setting"), server.calls);

        // With the flag cleared no dialog appears, so the shown count stays at 2, one from each of
        // the first two launches.
        launch(null);
        started(ADActivity.class);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void leavingBeforeTheConsentIsAskedShowsNoConsentAfterwards() {
        SpfUtils.put(app(), "isFirstInstall", true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), StartActivity.class);
        // The activity is created and torn down at once, before its delayed consent step can run.
        Robolectric.buildActivity(StartActivity.class, launcher).setup().pause().stop().destroy();
        // a timer set now ends well after the screen's 400 ms would have
        boolean[] past = {false};
        Observable.timer(800, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(t -> past[0] = true);
        waitUntil(() -> past[0]);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void startConfigurationSetsTheThemeAndLeadsToTheGuideThenToTheAd() {
        // The theme colour set here is expected on the guide's start button background.
        server.area("start").getAsJsonObject("guide_setting").addProperty("theme_color", "#3366FF");
        launch(null);
        GuideImgActivity guide = follow(GuideImgActivity.class);
        // The default guide_setting yields three slides.
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.guide_vp)).getAdapter().getCount());
        assertEquals(Color.parseColor("#3366FF"),
                ((GradientDrawable) guide.findViewById(R.id.tv_start).getBackground()).getColor().getDefaultColor());

        // The first launch already led to the guide, so this one goes to the ad and passes its
        // settings as string extras.
        launch(null);
        Intent ad = started(ADActivity.class);
        // The image and link paths come back prefixed with server.base.
        assertEquals(server.base + "/img/ad_new_year.png", ad.getStringExtra("ad_img"));
        assertEquals("3", ad.getStringExtra("ad_time"));
        assertEquals(server.base + "/page/shop/new_year", ad.getStringExtra("ad_url"));
    }

    @Test
    public void guideReportsTheFirstOpenAndItsLastPageLeadsToLogin() {
        launch(null);
        GuideImgActivity guide = follow(GuideImgActivity.class);
        // first_open_app arrives asynchronously, so the test waits for it before reading the
        // server's count of 1.
        waitUntil(() -> server.calls.contains("first_open_app"));
        assertEquals(1, server.area("start").get("first_opens").getAsInt());
        View start = guide.findViewById(R.id.tv_start);
        ViewPager pager = guide.findViewById(R.id.guide_vp);
        // The start button stays hidden until the last page, index 2 of 3.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        started(LoginActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aOnePictureGuideShowsTheStartButtonAtOnce() {
        JsonArray pictures = server.area("start").getAsJsonObject("guide_setting").getAsJsonArray("guide_img");
        // Only the first picture is kept, so page 0 is also the last page.
        while (pictures.size() > 1) {
            pictures.remove(1);
        }
        launch(null);
        GuideImgActivity guide = follow(GuideImgActivity.class);
        View start = guide.findViewById(R.id.tv_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        started(LoginActivity.class);
    }

    @Test
    public void splashAdCountsDownAndGoesOnByItself() {
        // Clearing isFirstIn sends StartActivity straight to the ad.
        SpfUtils.put(app(), "isFirstIn", false);
        launch(null);
        ADActivity ad = follow(ADActivity.class);
        assertEquals("跳过 3", text(ad, R.id.tv_skip));
        // With ad_time 3 the label starts at 3 and drops by one per second. The remaining 2000 ms
        // end the count at 0, which starts MainActivity.
        later(1000);
        assertEquals("跳过 2", text(ad, R.id.tv_skip));
        later(2000);
        started(MainActivity.class);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void skippingTheAdLeadsToLoginWhenLoggedOutAndTheAdOpensItsLink() {
        ADActivity tapped = openAd();
        // Tapping the image opens ShopActivity2 with ad_url as its url extra.
        tapped.findViewById(R.id.img_ad).performClick();
        assertEquals("http://ad.example/page", started(ShopActivity2.class).getStringExtra("url"));

        // An empty wx_user_id counts as logged out, so skipping leads to login.
        SpfUtils.put(app(), "wx_user_id", "");
        openAd().findViewById(R.id.tv_skip).performClick();
        started(LoginActivity.class);
    }

    @Test
    public void backOnTheAdWhileOfflineLeavesItAndNoScreenFollowsLater() {
        // A null active network makes the device offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<ADActivity> ad = adScreen();
        later(1000);
        ad.get().onBackPressed();
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        // These 3000 ms run past where the countdown would have ended, yet the destroyed screen
        // starts nothing.
        later(3000);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    private static ADActivity openAd() {
        return adScreen().get();
    }

    /**
     * Builds ADActivity directly, bypassing StartActivity, with an empty image, a 3-second
     * countdown and a fixed link.
     */
    private static ActivityController<ADActivity> adScreen() {
        Intent intent = new Intent(app(), ADActivity.class).putExtra("ad_img", "")
                .putExtra("ad_time", "3").putExtra("ad_url", "http://ad.example/page");
        return Robolectric.buildActivity(ADActivity.class, intent).setup();
    }
}
