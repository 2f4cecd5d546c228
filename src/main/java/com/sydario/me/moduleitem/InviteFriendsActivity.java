/*
 * Shows an invitation page. The avatar comes from the "headimgUrl" extra and the app icon from the
 * stored "app_icon" preference. A post to the invite endpoint then fills in the invite count, the
 * subtitle and the QR code image, and copies the returned title and link into the share helper.
 * The parsed InviteData is a field shared by the request callback and the share dialog, so the
 * copy-link option does nothing until a successful response has arrived. Tapping the invite block
 * opens a share dialog whose options call the two share methods or copy the invite link.
 */
package com.sydario.me.moduleitem;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevan.libres.FaceBookImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.R;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseActivity;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.me.entity.InviteData;
import com.sydario.network.ICallBack;
import com.sydario.util.CommonUtils;
import com.sydario.view.ShareDialog;
import com.valvobex.imagepickerlibrary.utils.PermissionUtils;
import com.lbsd.sharesdklib.BaseShare;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsActivity extends BaseActivity implements View.OnLongClickListener {

    private RelativeLayout rel_invite;
    private BaseShare baseShare;
    private FaceBookImageView img_code, img_head, img_app_icon;//邀请二维码、头像、appicon
    private String headimgUrl;//头像图片地址
    private String appIconUrl;//apppicon图片地址
    private TextView tv_my_invite_num, tv_title_second;//我的邀请人数
    /**
     * Set only when the server answers status "1"; it stays null before that and after any
     * failure, which is why the copy-link option checks it.
     */
    private InviteData data;
    /**
     * Created in initData; bindView relies on it already being set when it posts the request.
     */
    private IBaseModel model;

    @Override
    protected void onNetStatusChange(boolean netStatus) {
        Log.e("==>>>", "onNetStatusChange: " + netStatus);
    }

    @Override
    protected void initView() {
        TextView tv_title = findViewById(com.dralevan.libres.R.id.tv_title);
        tv_title.setText(getString(R.string.str_invite_friends));
        rel_invite = findViewById(R.id.rel_invite);
        rel_invite.setOnClickListener(this);
        img_head = findViewById(R.id.img_head);
        img_app_icon = findViewById(R.id.img_app_icon);
        img_code = findViewById(R.id.img_code);
        img_code.setOnLongClickListener(this);
        tv_my_invite_num = findViewById(R.id.tv_my_invite_num);
        ThemeUtils.setThemeColor(context, tv_my_invite_num);
        tv_title_second = findViewById(R.id.tv_title_second);
    }

    @Override
    protected void initData() {
        // The share helper must exist before the request callback calls setShareInfo, which writes
        // into it.
        baseShare = new BaseShare(context);
        headimgUrl = getIntent().getStringExtra("headimgUrl");
        // Falls back to an empty string when no icon has been stored; setShareInfo reads the same
        // preference again.
        appIconUrl = (String) SpfUtils.get(context, "app_icon", "");
        model = new BaseModelImpl();
    }

    @Override
    protected void bindView() {
        ThemeUtils.setThemeColorWithShape(context, rel_invite);
        img_head.loadUrl(headimgUrl);
        img_app_icon.loadUrl(appIconUrl);
        // The request parameters start from the map CommonParams returns, with the user's id added
        // on top.
        LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id", wx_user_id);
        model.doPostData("https://api.shop.example/index/invite_friends?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String json) {
                Log.i("", "onSuccess: " + json);
                try {
                    JSONObject object = new JSONObject(json);
                    // Only status "1" counts as success; any other status toasts the server's
                    // "msg". A missing key or malformed body throws JSONException, which is only
                    // logged, so the page stays unfilled.
                    if (object.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        // The "data" object is turned back into a string and parsed by Gson into
                        // InviteData, with the TypeToken supplying the target type.
                        data = gson.fromJson(object.getJSONObject("data").toString(), new TypeToken<InviteData>() {
                        }.getType());
                        tv_my_invite_num.setText(data.getMy_invite_num());
                        tv_title_second.setText(data.getTitle());
                        // setShareInfo dereferences data, so it must run after the assignment
                        // above.
                        setShareInfo();
                        // The QR image is loaded only when the response carries a code URL;
                        // otherwise img_code keeps its previous content.
                        if (img_code != null && data.getInvite_qrcode() != null) {
                            img_code.loadUrl(data.getInvite_qrcode());
                        }

                    } else {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        // The dialog's item index picks the action: 0 and 1 call the two share methods, 2 copies
        // the invite link, and any other index does nothing.
        if (v.getId() == R.id.rel_invite) {
            ShareDialog dialog = new ShareDialog(this, false);
            dialog.setClickListener(new ShareDialog.OnDialogClickListener() {
                @Override
                public void onItemClick(int which) {
                    switch (which) {
                        case 0:
                            baseShare.share2WX();
                            break;
                        case 1:
                            baseShare.share2WXFriend();
                            break;
                        case 2:
                            // Before a successful invite response data is null, so copying is
                            // skipped without any toast.
                            if (data == null) {
                                break;
                            }
                            CommonUtils.copyText(context, data.getLink());
                            Toast.makeText(context, getString(R.string.str_copy_cownlink), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
            });
            dialog.show();
        }
    }

    private void setShareInfo() {
        // The image is read again from the stored app_icon value rather than taken from the
        // response, and the title is also used as the introduction text.
        baseShare.setImageUrl((String) SpfUtils.get(context, "app_icon", ""));
        baseShare.setTitle(data.getTitle());
        baseShare.setIntroduce(data.getTitle());
        baseShare.setShareUrl(data.getLink());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friends;
    }

    /**
     * Returning false reports the long press on the QR code as not handled.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 17 is handled here; results for other codes go to the superclass
        // alone.
        if (requestCode == 17) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                save();
            } else {
                // When the permission is denied, the toast and the jump to the permission screen
                // happen only if PermissionUtils.isRejected returns false for write storage.
                if (!PermissionUtils.isRejected(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(context, getString(R.string.str_write_permission_refuse), Toast.LENGTH_SHORT).show();
                    CommonUtils.intentPermissionActivity(this);
                }
            }
        }
    }

    private void save() {
    }
}
