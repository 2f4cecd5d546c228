/*
 * Static platform-introduction screen: code sets only the title, and all other content comes from
 * the activity_introduction layout.
 */
package com.sydario.me.moduleitem;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sydario.R;
import com.sydario.base.BaseActivity;

public class IntroductionActivity extends BaseActivity {



    @Override
    protected void onNetStatusChange(boolean hasNet) {
        Log.e("==>>>", "onNetStatusChange: " + hasNet);
    }

    @Override
    protected void initView() {
        TextView tv_title = findViewById(com.dralevan.libres.R.id.tv_title);
        tv_title.setText(getString(R.string.str_platform_introduction));

    }

    /**
     * No model, request or click target is needed, so initData, bindView and widgetClick stay
     * empty.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void bindView() {

    }

    @Override
    protected void widgetClick(View v) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_introduction;
    }

}
