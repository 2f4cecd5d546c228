/*
 * Shows the guide images passed in as URLs, one pager page each, with a row of dots marking the
 * current page. The start button appears only on the last page and leads to LoginActivity. On
 * creation, the screen also reports a first app open and only logs the result. Page changes update
 * the dots and the button through onPageSelected.
 */
package com.sydario.start;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.sydario.R;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseModelImpl;
import com.sydario.network.ICallBack;
import com.sydario.util.CommonUtils;
import com.sydario.util.OnRxClicksListener;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.smarx.notchlib.NotchScreenManager;

import java.util.ArrayList;
import java.util.List;

public class GuideImgActivity extends AppCompatActivity implements OnRxClicksListener, ViewPager.OnPageChangeListener {
    private ArrayList<String> imgUrls;
    private List<ImageView> imgs_point;
    private TextView tv_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /******************* 横竖屏 *******************/
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        /******************* 全面屏 *******************/
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        setContentView(R.layout.activity_guide_img);
        // 上报首次打开应用
        new BaseModelImpl().doPostData("http://api.shop.example/index/first_open_app?v=v16", CommonParams.getInstance().getMap(), new ICallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("===", "onSuccess: " + result);
            }

            @Override
            public void onFailed(String error) {
                Log.i("===", "onFailed: " + error);
            }
        });

        LinearLayout rel_point = findViewById(R.id.rel_point);

        tv_start = findViewById(R.id.tv_start);
        ThemeUtils.setThemeColorWithShape(this, tv_start);
        CommonUtils.rxClicks(tv_start, this);

        ViewPager vp = findViewById(R.id.guide_vp);
        // The intent must carry guideImgs, because size() is called on it directly. The number of
        // URLs sets both the number of dots and the number of pages.
        imgUrls = getIntent().getStringArrayListExtra("guideImgs");
        imgs_point = new ArrayList<>();
        // 设置小点
        for (int i = 0; i < imgUrls.size(); i++) {
            ImageView img_point = new ImageView(this);
            img_point.setBackgroundResource(R.drawable.circle_white_radius_alpha);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dim_6)
                    , (int) getResources().getDimension(R.dimen.dim_6));
            // Every dot after the first gets a left margin so the row starts flush with its
            // container.
            params.setMargins(i == 0 ? 0 : (int) getResources().getDimension(R.dimen.dim_5), 0, 0, 0);
            rel_point.addView(img_point, params);
            imgs_point.add(img_point);
        }

        List<ImageView> imgs = new ArrayList<>();
        // One LayoutParams object is shared by all pages, each of which fills the pager.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        for (int i = 0; i < imgUrls.size(); i++) {
            FaceBookImageView img = new FaceBookImageView(this);
            img.setLayoutParams(params);
            img.loadUrl(imgUrls.get(i));
            imgs.add(img);
        }

        vp.setAdapter(new GuidePageAdapter(imgs));
        vp.addOnPageChangeListener(this);
        // Called by hand because the pager does not report its initial page. This lights the first
        // dot and, when there is only one image, shows the start button at once.
        onPageSelected(0);
        ThemeUtils.setShape(this, rel_point, "#000000", 100);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectedPoint(position);
        // With three images, the button is visible only at position 2.
        if (position == imgUrls.size() - 1) {
            // 最后一页显示开始按钮
            tv_start.setVisibility(View.VISIBLE);
        } else {
            tv_start.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 切换小点
     */
    public void selectedPoint(int position) {
        // Loops over every dot, so exactly one is drawn with the selected background and the rest
        // are reset to the faded one.
        for (int i = 0; i < imgUrls.size(); i++) {
            if (i == position) {
                //选中状态
                imgs_point.get(i).setBackgroundResource(R.drawable.circle_white_radius);
            } else {
                imgs_point.get(i).setBackgroundResource(R.drawable.circle_white_radius_alpha);
            }
        }
    }

    @Override
    public void rxClick(View v) {
        // Closes the guide after opening login, so going back does not return to it.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
