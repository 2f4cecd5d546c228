/*
 * Shows a QR-code camera scanner and routes each decoded text to the shop screen or a web screen.
 * A CaptureFragment does the camera work, and this activity passes its own resume, pause and
 * destroy calls on to it. The user can also toggle the torch, or pick a gallery image to decode
 * once storage permission is granted. Camera and gallery results both end in the shared
 * analyzeCallback. Two static helpers split the query part of a scanned address into a key/value
 * map.
 */
package com.sydario.other;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydario.R;
import com.sydario.application.Api;
import com.sydario.base.BaseActivity;
import com.sydario.other.view.IScanView;
import com.sydario.shop.ShopActivity2;
import com.sydario.shop.WebActivity;
import com.sydario.util.CommonUtils;
import com.valvobex.imagepickerlibrary.ImagePickerActivity;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class ScanActivity extends BaseActivity implements IScanView {

    /**
     * Created in initView; onResume, onPause and onDestroy call it directly, so initView must have
     * assigned it before those run.
     */
    private CaptureFragment captureFragment;
    /**
     * Torch state shown by the light icon; false means off, which is the starting state.
     */
    private boolean isOpen = false;
    private ImageView img_light;

    /**
     * Read in initData with "" as the default; while it is empty, no scan result can route to the
     * shop screen.
     */
    private String docking_shop_url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void onNetStatusChange(boolean netStatus) {

    }

    @Override
    protected void initView() {
        ((TextView) findViewById(com.dralevan.libres.R.id.tv_title)).setText(getString(R.string.str_scan));
        /**
         * 执行扫面Fragment的初始化操作
         */
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.custom_camera);
        // The camera decoder reports to the same callback as the gallery path in onActivityResult,
        // so both sources are routed identically.
        captureFragment.setAnalyzeCallback(analyzeCallback);

        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // move2Gallery pauses the fragment directly, and this resume restarts it when the picker
        // returns.
        captureFragment.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureFragment.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureFragment.onDestroy();
    }

    @Override
    protected void initData() {
        docking_shop_url =(String) SpfUtils.get(context, "docking_shop_url","");
    }

    @Override
    protected void bindView() {
        img_light = (ImageView) findViewById(R.id.img_light);
        img_light.setOnClickListener(this);

        findViewById(R.id.img_photo).setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.img_light) {
            if (!isOpen) {
                isOpen = true;
                CodeUtils.isLightEnable(true);
                img_light.setImageResource(R.mipmap.icon_light_open);
            } else {
                isOpen = false;
                CodeUtils.isLightEnable(false);
                img_light.setImageResource(R.mipmap.icon_light_closed);
            }
        } else if (v.getId() == R.id.img_photo) {
            // Granted permission opens the picker at once; otherwise the request's answer arrives
            // in onRequestPermissionsResult, which opens the picker if nothing was denied.
            if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                move2Gallery();
            } else {
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Api.REQUEST_CODE_PERMISSION_WRITE);
            }
        }
    }

    private void move2Gallery() {
        // Stops the camera before the picker takes the screen.
        captureFragment.onPause();
        ImagePickerActivity.startSingle(this,false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //若未获取到存储权限，则打开权限配置页面让用户授权
        if (requestCode == Api.REQUEST_CODE_PERMISSION_WRITE && grantResults.length > 0) {
            // A single denied entry is enough, e.g. [GRANTED, DENIED] gives denied = true; an
            // empty result array skips the whole block.
            boolean denied = false;
            for (int re : grantResults) {
                if (re == PackageManager.PERMISSION_DENIED) {
                    denied = true;
                }
            }
            if (denied) {
                toast(getString(R.string.str_write_permission_refuse));
                // Sends the user to the permission settings page instead of asking again.
                CommonUtils.intentPermissionActivity(this);
            } else {
                move2Gallery();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102: 图片选择器的请求码
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            //input the file path list to scan the qrcode
            boolean isClickCancel = data.getBooleanExtra("isClickCancel", false);//这个参数就是为了判断用户点击的是取消还是确定
            // The picker returns RESULT_OK even when cancel was tapped and flags that case in this
            // extra, so nothing is decoded.
            if (isClickCancel) {
                return;
            }
            // Only the first selected path is decoded.
            ArrayList<String> aa = (ArrayList<String>) data.getSerializableExtra("outputList");
            String path = aa.get(0);
            // Android Q and up: the picker gives a content URI, the decoder reads a file
            if (Build.VERSION.SDK_INT >= 29) {
                // Each pick overwrites the same cache file; a failed copy goes to onAnalyzeFailed
                // and stops before decoding.
                File file = new File(getCacheDir(), "scan_image");
                try (InputStream in = getContentResolver().openInputStream(Uri.parse(path))) {
                    FileUtils.copyInputStreamToFile(in, file);
                } catch (IOException e) {
                    e.printStackTrace();
                    analyzeCallback.onAnalyzeFailed();
                    return;
                }
                path = file.getPath();
            }
            // The result arrives in analyzeCallback, the same as a camera scan.
            CodeUtils.analyzeBitmap(path, analyzeCallback);
        }
    }

    /**
     * 定义二维码识别回调方法
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        // Shop routing needs a non-empty stored value that occurs anywhere in the result: with
        // stored "abc", a result "xabcx" opens ShopActivity2 and "xyz" opens WebActivity; a null
        // result opens nothing.
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            //如果是对接店铺链接则跳转到店铺，否则打开网页
            if (result != null){
                if (!docking_shop_url.isEmpty() && result.contains(docking_shop_url)){
                    ShopActivity2.start(ScanActivity.this, result);
                } else {
                    WebActivity.start(context,result);
                }
            }
        }

        @Override
        public void onAnalyzeFailed() {
            // Reached for camera decode failures, gallery decode failures and a failed copy of a
            // picked image.
            Toast.makeText(context, "二维码识别失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * @param s 传入二维码链接
     */
    private static String TruncateUrlPage(String s) {
        // Trims and lowercases the whole input, then returns the text after the first '?' up to
        // any second '?', e.g. "A?X=1&Y" gives "x=1&y"; it returns null when there is no '?', when
        // the input has at most one character, or when nothing follows the '?' ("a?" splits to
        // ["a"]).
        String strAllParam = null;
        String[] arrTemp = null;
        // 转化小写
        s = s.trim().toLowerCase();
        arrTemp = s.split("[?]");
        if (s.length() > 1) {
            if (arrTemp.length > 1) {
                if (arrTemp[1] != null) {
                    strAllParam = arrTemp[1];
                } else {
                    strAllParam = null;
                }
            }
        }
        return strAllParam;
    }

    /**
     * @param strUrlParam 传入二维码链接
     */
    public static Map<String, String> URLRequest(String strUrlParam) {
        // Splits the query from TruncateUrlPage on '&' and each part on '=', e.g. "x?a=1&b&&c=2=3"
        // gives {a=1, b="", c=2}: text after a second '=' is dropped, empty parts are skipped, and
        // a repeated key keeps its last value; with no query the map is empty.
        String strURL = null;
        Map<String, String> mapRequest = new HashMap<String, String>();
        String[] arrSplit = null;
        strURL = TruncateUrlPage(strUrlParam);

        if (strURL == null) {
            return mapRequest;
        }

        arrSplit = strURL.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            arrSplitEqual = strSplit.split("[=]");
            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                // A part with no '=' or with only a trailing '=' (e.g. "a=") ends up here and is
                // stored with an empty value.
                if (!"".equals(arrSplitEqual[0])) {
                    //只有参数没有值，值记为空
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    @Override
    public void scanResult(String confirm, String clean) {

    }

    @Override
    public void toast(String toast) {
        // Used by the permission-denied path as well as any IScanView caller.
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }
}
