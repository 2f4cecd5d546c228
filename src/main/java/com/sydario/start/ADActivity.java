/*
 * Shows a full-screen splash advertisement with a countdown skip label, then sends the user
 * onward. The caller passes the image, the countdown seconds and a target link as intent extras.
 * The countdown controller reports each tick through setDisable and the end of the countdown
 * through setAble. Navigation happens in one of three ways: the timer running out, the skip label,
 * or a tap on the ad. The destination depends on whether a stored user id exists and on a stored
 * lightweight-mode flag.
 */
package com.sydario.start;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydario.MainActivity;
import com.sydario.R;
import com.sydario.shop.ShopActivity2;
import com.sydario.util.CommonUtils;
import com.ralvedex.ibrarybasic.DensityUtil;
import com.ralvedex.ibrarybasic.InputMethodManagerLeakUtils;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.count.IStationFactory;
import com.ralvedex.ibrarybasic.count.TimerAim;
import com.ralvedex.ibrarybasic.count.YTCaptchaController;
import com.ralvedex.ibrarybasic.util.ImageLoaderHelper;
import com.smarx.notchlib.NotchScreenManager;

public class ADActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * An empty string here means no user is stored, and both the tap and skip paths then route to
     * LoginActivity instead of the main screen.
     */
    private String wx_user_id = "";

    private YTCaptchaController captchaController;
    private TextView tv_skip;
    private String ad_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /******************* 横竖屏 *******************/
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        /******************* 全面屏 *******************/
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        setContentView(R.layout.activity_ad);
        // Read once in onCreate, so a login that happens while this screen is open is not seen.
        wx_user_id = (String) SpfUtils.get(this, "wx_user_id", "");
        tv_skip = findViewById(R.id.tv_skip);
        tv_skip.setOnClickListener(this);

        ImageView img_ad = findViewById(R.id.img_ad);
        img_ad.setOnClickListener(this);
        captchaController = new YTCaptchaController(TimerAim.ForAD);
        Intent intent = getIntent();
        String ad_img = intent.getStringExtra("ad_img");
        String ad_time = intent.getStringExtra("ad_time");
        // Only used when the ad is tapped by a logged-in user outside lightweight mode, where it
        // is handed to ShopActivity2.
        ad_url = getIntent().getStringExtra("ad_url");
        // The initial label joins the text and the seconds without a space, while later ticks from
        // setDisable insert one.
        tv_skip.setText(getString(R.string.str_skip) + ad_time);
        captchaController.setFactory(new IStationFactory() {
            @Override
            public void setAble(String message) {
                // The countdown has reached its end, so navigate and then release the controller.
                goNext();
                if (captchaController != null) {
                    captchaController.quitAndClean();
                }
            }

            @Override
            public void setDisable(String message) {
                tv_skip.setText(getString(R.string.str_skip) + " " + message);
            }
        });
        // ad_time must be a numeric string; Integer.valueOf throws NumberFormatException if it is
        // missing or not a number.
        captchaController.startTimer(Integer.valueOf(ad_time));
        ImageLoaderHelper.load(img_ad, ad_img);

        ImageView img_logo = findViewById(R.id.img_logo);
        TextView name = findViewById(R.id.name);


        // The listener is never removed, so the visibility check repeats before every draw of the
        // image.
        img_ad.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        // 获取真实的屏幕高度
                        int realSizeHeight = CommonUtils.getRealSizeHeight(ADActivity.this);

                        // 71dp 转换为像素
                        int distance = DensityUtil.dip2px(ADActivity.this, 71f);


                        Log.i("-=----", "onPreDraw: realSizeHeight: " + realSizeHeight);
                        Log.i("-=----", "onPreDraw: distance: " + distance);

                        // The logo and name appear only when the real screen height exceeds 1920
                        // px by more than 71 dp. For example, at density 3 the 71 dp become 213
                        // px: a 2160 px screen leaves 240 and shows them, while a 2040 px screen
                        // leaves 120 and hides them.
                        if ((realSizeHeight - 1920) > distance) {
                            img_logo.setVisibility(View.VISIBLE);
                            name.setVisibility(View.VISIBLE);
                        } else {
                            img_logo.setVisibility(View.GONE);
                            name.setVisibility(View.GONE);
                        }
                        // Returning true lets the pending draw go ahead.
                        return true;
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ad:
                // The timer is stopped first so that setAble cannot fire later and start a second
                // navigation.
                if(captchaController!=null){
                    captchaController.stopTimer();
                    captchaController.quitAndClean();
                }
                if (wx_user_id.equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    boolean theCurrentVersionIsLightweight = (boolean) SpfUtils.get(this, "theCurrentVersionIsLightweight", false);
                    if (theCurrentVersionIsLightweight) {
                        Intent i = new Intent(this, MainActivity.class);
                        startActivity(i);
                    } else {
                        // Opens the shop page at the ad's link, passing true as the third
                        // argument.
                        ShopActivity2.start(this, ad_url, true);

                    }
                    finish();
                }
                break;
            case R.id.tv_skip:
                if(captchaController!=null){
                    captchaController.stopTimer();
                    captchaController.quitAndClean();
                }
                goNext();
                break;
            default:
                break;
        }
    }

    /**
     * Routes by login state: no stored id goes to LoginActivity, otherwise to MainActivity. In
     * both cases this screen is closed so it does not stay on the back stack.
     */
    private void goNext() {
        if (wx_user_id.equals("")) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 有网络时忽略返回键，无网络时按默认方式返回。
     */
    @Override
    public void onBackPressed() {

        // Back only works while the device has no network connection.
        if (CommonUtils.isNetworkConnected(this)) {
            return;
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        if (captchaController != null) {
            captchaController.stopTimer();
            captchaController.quitAndClean();
        }
        super.onDestroy();
        // Runs after super.onDestroy so the activity is already torn down when the input-method
        // reference is cleared.
        InputMethodManagerLeakUtils.fixInputMethodManagerLeak(this);
    }
}
