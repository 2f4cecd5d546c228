/*
 * Shows a public account's name and QR code, fetched by posting the user id. A long press opens
 * SavePicDialog only once a QR URL has arrived. The dialog's save action checks write-storage
 * permission and either saves at once or requests it, and onRequestPermissionsResult saves if the
 * request is granted. Each save's Disposable goes into compositeDisposable, which onDestroy
 * clears. initData must run before bindView and before any long press, because both use the model
 * and the dialog it creates.
 */
package com.sydario.me.moduleitem;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.R;
import com.sydario.application.Api;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseActivity;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.network.ICallBack;
import com.sydario.util.CommonUtils;
import com.valvobex.imagepickerlibrary.utils.PermissionUtils;
import com.valvobex.imagepickerlibrary.view.SavePicDialog;
import com.ralvedex.ibrarybasic.SavePicUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusWXActivity extends BaseActivity implements View.OnLongClickListener {

    private FaceBookImageView img_wx_qrcode;

    private TextView nameTv;

    private IBaseModel model;

    /**
     * Stays empty until the detail response arrives; onLongClick and save both rely on it.
     */
    private String qrCodeUrl = "";
    private SavePicDialog savePicDialog;
    /**
     * Collects one Disposable per save so that onDestroy can dispose any that are still pending.
     */
    private CompositeDisposable compositeDisposable;

    public static void start(Context context) {
        Intent intent = new Intent(context, FocusWXActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onNetStatusChange(boolean hasNet) {
        Log.e("==>>>", "onNetStatusChange: " + hasNet);
    }

    @Override
    protected void initView() {
        TextView title = findViewById(R.id.tv_title);
        title.setText("关注公众号");

        img_wx_qrcode = findViewById(com.sydario.R.id.img_wx_qrcode);
        img_wx_qrcode.setOnLongClickListener(this);
        nameTv = findViewById(com.sydario.R.id.tv_name);
    }

    @Override
    protected void initData() {

        model = new BaseModelImpl();
        // Created here because both save() and onDestroy dereference it.
        compositeDisposable = new CompositeDisposable();
        savePicDialog = new SavePicDialog(context);
        savePicDialog.setClickListener(new SavePicDialog.OnSaveClickListener() {
            @Override
            public void onSave() {
                // If write access is held, the image is saved immediately. Otherwise the request's
                // outcome arrives in onRequestPermissionsResult under
                // Api.REQUEST_CODE_PERMISSION_WRITE.
                if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    save();
                }else {
                    requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},Api.REQUEST_CODE_PERMISSION_WRITE);
                }
            }
        });
    }

    @Override
    protected void bindView() {
        LinkedHashMap<String, String> linkedHashMap = CommonParams.getInstance().getMap();
        linkedHashMap.put("wx_user_id", wx_user_id);

        model.doPostData("http://api.shop.example/index/public_account_detail?v=v16", linkedHashMap, new ICallBack() {
            @Override
            public void onSuccess(String success) {
                Log.i("", "onSuccess: " + success);
                try {
                    JSONObject jsonObject = new JSONObject(success);

                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");

                        // Expects data.public_account with "name" and "qrcode" keys. Any missing
                        // key throws JSONException, which is only printed.
                        JSONObject accountObject = dataObject.getJSONObject("public_account");

                        nameTv.setText(accountObject.getString("name"));
                        // Stored before loading so that a later long press saves the same URL that
                        // is on screen.
                        qrCodeUrl = accountObject.getString("qrcode");
                        img_wx_qrcode.loadUrl(qrCodeUrl);
                    } else {

                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                Log.i("", "onSuccess: " + error);
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes every tracked save and leaves the container reusable.
        compositeDisposable.clear();
    }

    /**
     * Nothing here is clickable; the QR image is handled by the long-click listener instead.
     */
    @Override
    protected void widgetClick(View v) {
    }

    @Override
    protected int getLayoutId() {
        return com.sydario.R.layout.activity_focus_wx;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!TextUtils.isEmpty(qrCodeUrl)){
            savePicDialog.show();
        }
        // Returning false reports the long click as not consumed.
        return false;
    }

    private void save() {
        // The returned Disposable is tracked so that a save still in progress is disposed with the
        // activity.
        Disposable disposable = SavePicUtils.saveToloacl(context, qrCodeUrl);
        compositeDisposable.add(disposable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Api.REQUEST_CODE_PERMISSION_WRITE){
            // An empty grantResults array means the request was interrupted, and it takes the
            // refusal branch. Only the first result is checked because only one permission is
            // requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                save();
            }else {
                //被拒绝了
                if (!PermissionUtils.isRejected(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(context, getString(com.sydario.R.string.str_write_permission_refuse), Toast.LENGTH_SHORT).show();
                    CommonUtils.intentPermissionActivity(this);
                }
            }
        }
    }
}
