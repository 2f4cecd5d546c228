/*
 * Loads the first home page for user "10001" from the test server through HomePresenter, then
 * binds its materials to HomeAdapterGrid inside a RecyclerView. The list is measured and laid out
 * once at 1080×20000 px, so several rows are bound before any of them is read. The test then
 * checks one row's texts, the image span in its title, its picture grid and the like icons. It
 * also checks child-click callbacks, recorded as "viewId@position" strings, and what a long press
 * on the title and a tap on a picture do.
 */
package com.sydario.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevan.libres.ninegrid.NineGridView;
import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.application.App;
import com.sydario.home.entity.HomeDataBean;
import com.sydario.home.presenter.HomePresenter;
import com.valvobex.imagepickerlibrary.SavePreviewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The default home page's material feed rows (HomeAdapterGrid on item_dynamic_home). */
public class MaterialFeedTest extends ServerTest {

    @Test
    public void rowsShowTheMaterialsAndHandLikeAndShareTapsToThePage() {
        HomeView view = new HomeView();
        new HomePresenter(App.getInstance(), view, "10001").requestHomeData(1);
        // The presenter fills view.pages through its callback, so nothing is built until at least
        // one page has arrived; pages.get(0) below relies on that.
        waitUntil(() -> !view.pages.isEmpty());

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<HomeDataBean.MaterialsBean> materials = view.pages.get(0).getMaterials();
        // The activity passed here is the one whose clipboard and started intents are read at the
        // end of the test.
        HomeAdapterGrid adapter = new HomeAdapterGrid(R.layout.item_dynamic_home, materials, activity);
        List<String> taps = new ArrayList<>();
        // Each child click is stored as its view id and adapter position, so a tap on row 0's like
        // button becomes R.id.dz + "@0"; the assertion at the end checks both the target and the
        // order of the taps.
        adapter.setOnItemChildClickListener((a, v, position) -> taps.add(v.getId() + "@" + position));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        // Exact measure and layout calls at a height far above one screen bind rows 0 to 3 at
        // once, so getChildAt(3) below returns a bound row without any scrolling.
        root.addView(list, new FrameLayout.LayoutParams(1080, 20000));
        activity.setContentView(root);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);

        View first = list.getChildAt(0);
        TextView title = first.findViewById(R.id.tv_title);
        assertEquals("夏日清爽连衣裙[爱心]", title.getText().toString());
        assertEquals("2024-05-20 10:00", text(first, R.id.tv_time));
        // The three counts come from img_share, tv_likes and cnum, in that order.
        assertEquals(Arrays.asList("5", "1", "7"), Arrays.asList(text(first, R.id.img_share), text(first, R.id.tv_likes), text(first, R.id.cnum)));
        assertEquals("雪纺面料，轻薄透气，三色可选，今日下单包邮。", text(first, R.id.tv_content));
        Spanned spanned = (Spanned) title.getText();
        // The title's text keeps its bracketed token as plain characters, and the token is drawn
        // as a single ImageSpan over them.
        assertEquals(1, spanned.getSpans(0, spanned.length(), ImageSpan.class).length);
        // The grid is expected to hold one child per picture of the row, three here.
        assertEquals(3, ((NineGridView) first.findViewById(R.id.angv)).getChildCount());

        // the like icon tells liked (104) from not liked (101)
        assertEquals(R.mipmap.ic_dz, shadowOf(((ImageView) first.findViewById(2131296740)).getDrawable()).getCreatedFromResId());
        // Rows 0 and 3 are expected to show different like icons; the shadow's creating resource
        // id is compared, so no bitmaps are compared.
        assertEquals(R.mipmap.ic_dz_blue, shadowOf(((ImageView) list.getChildAt(3).findViewById(2131296740)).getDrawable()).getCreatedFromResId());

        // the raw ids are the like icon and the like button the page compares with
        assertEquals(2131296740, R.id.img_dz);
        assertEquals(2131296828, R.id.dz);
        first.findViewById(2131296828).performClick();
        list.getChildAt(1).findViewById(R.id.img_share).performClick();
        // Taps on two different rows arrive in tap order, each with its own adapter position.
        assertEquals(Arrays.asList(R.id.dz + "@0", R.id.img_share + "@1"), taps);

        // the title copies on a long press; a picture opens the preview of the row's pictures
        first.findViewById(R.id.tv_title).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard receives the title's raw text, bracketed token included, not the drawn
        // image.
        assertEquals("夏日清爽连衣裙[爱心]", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ((NineGridView) first.findViewById(R.id.angv)).getChildAt(1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The grid child at index 1 gives position 1, which is also the index into the "images"
        // list checked below.
        assertEquals(1, preview.getIntExtra("position", -1));
        assertTrue(preview.getStringArrayListExtra("images").get(1).endsWith("/img/material_101_2.png"));
    }

    /**
     * Throws if the id is missing from the row or does not belong to a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
