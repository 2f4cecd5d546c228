/*
 * Shows and edits the signed-in user's profile settings: head and background images, nickname,
 * mobile, sex, birthday, region, bio, push and auto-share switches, privacy text and logout. The
 * activity's setup hooks run in the order initView, initData, bindView; bindView fills the views
 * from the MineData passed in the intent and asks the presenter for region data. Each edit either
 * opens a picker whose callback updates the text and calls a presenter edit method, or starts
 * another activity whose result onActivityResult applies. Presenter callbacks (toast,
 * editHeadSuccess, getAddressData, editBgSuccess) come back through PersonSetIView.
 * clickChangeImgType is shared state that carries the head-or-background choice across the
 * permission request and the image picker result.
 */
package com.sydario.me.moduleitem;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dralevan.libres.FaceBookImageView;
import com.sydario.R;
import com.sydario.application.Api;
import com.sydario.base.BaseActivity;
import com.sydario.me.BindMobileActivity;
import com.sydario.me.entity.MineData;
import com.sydario.me.interf.PersonSetIView;
import com.sydario.me.presenter.PersonalSetPresenter;
import com.sydario.start.LoginActivity;
import com.sydario.start.PrivateDialog;
import com.sydario.util.CommonUtils;
import com.sydario.util.UserInfoUtils;
import com.sydario.view.TwoBtnDialog;
import com.valvobex.imagepickerlibrary.ImagePickerActivity;
import com.mdpk.modulepickers.entity.AddressData;
import com.mdpk.modulepickers.listener.OnItemPickListener;
import com.mdpk.modulepickers.listener.OnLinkageListener;
import com.mdpk.modulepickers.picker.AddressPicker;
import com.mdpk.modulepickers.picker.DatePicker;
import com.mdpk.modulepickers.picker.SinglePicker;
import com.ralvedex.ibrarybasic.Base64Coder;
import com.ralvedex.ibrarybasic.ColorUtils;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.ralvedex.ibrarybasic.TimeUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PersonalSettingActivity extends BaseActivity implements PersonSetIView {
    private FaceBookImageView img_head;
    private FaceBookImageView img_bg;
    private TextView tv_invitation_code, tv_address, tv_nickname, tv_mobile, tv_sex, tv_birthday, tv_jj;
    private SwitchCompat switchCompat;
    private SwitchCompat switchcompt_autoshare;
    /**
     * Filled by getAddressData; while it is empty the region row shows a toast instead of opening
     * the picker, which is what keeps the null picker field from being used.
     */
    private List<AddressData> addressDataList = new ArrayList<>();
    /**
     * Stays null until getAddressData builds it. It is a different object from the local
     * DatePicker and SinglePicker variables in widgetClick that share its name.
     */
    private AddressPicker picker;
    private PersonalSetPresenter presenter;
    /**
     * provinceStr and cityStr hold the current region and preselect the address picker. They start
     * empty, take mineData's values in bindView, and are replaced after each pick.
     */
    private String provinceStr = "";
    private String cityStr = "";
    /**
     * Read from the "personalinfo" intent extra. Most handlers call getWx_user_id() on it to name
     * the user in presenter requests.
     */
    private MineData mineData;
    private String mobile = "";
    private TwoBtnDialog logoutDialog;
    /**
     * Created in initData and disposed in onDestroy. It only collects the Disposable returned by
     * the Uri-based background upload.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * 0 means head image and 1 means background. It is set before the permission check so that
     * onRequestPermissionsResult and onActivityResult can tell which flow to continue.
     */
    private int clickChangeImgType = 0;

    @Override
    protected void onNetStatusChange(boolean mNetMobile) {
        // Only logs the change; no state is touched.
        Log.e("==>>>", "onNetStatusChange: " + mNetMobile);
    }

    @Override
    protected void initView() {
        // Each row registers this activity as its click listener, and widgetClick tells rows apart
        // by view id. The rows stay local because only their ids are needed later.
        TextView tv_title = findViewById(com.dralevan.libres.R.id.tv_title);
        tv_title.setText(getString(R.string.str_settings));
        RelativeLayout rel_change_bg = findViewById(R.id.rel_change_bg);
        rel_change_bg.setOnClickListener(this);
        RelativeLayout rel_change_pwd = findViewById(R.id.rel_change_pwd);
        rel_change_pwd.setOnClickListener(this);
        RelativeLayout rel_logout = findViewById(R.id.rel_logout);
        rel_logout.setOnClickListener(this);
        RelativeLayout rel_jj = findViewById(R.id.rel_jj);
        rel_jj.setOnClickListener(this);
        RelativeLayout rel_edit_sex = findViewById(R.id.rel_edit_sex);
        rel_edit_sex.setOnClickListener(this);
        RelativeLayout rel_change_head = findViewById(R.id.rel_change_headImg);
        rel_change_head.setOnClickListener(this);
        RelativeLayout rel_birthday = findViewById(R.id.rel_edit_birthday);
        rel_birthday.setOnClickListener(this);
        RelativeLayout rel_address = findViewById(R.id.rel_edit_address);
        rel_address.setOnClickListener(this);
        RelativeLayout rel_nickname = findViewById(R.id.rel_nickname);
        rel_nickname.setOnClickListener(this);
        RelativeLayout rel_mobile = findViewById(R.id.rel_mobile);
        rel_mobile.setOnClickListener(this);
        TextView logout = findViewById(R.id.tv_logout);
        ThemeUtils.setThemeColor(context, logout);
        RelativeLayout rl_privacy = findViewById(R.id.rl_privacy);
        rl_privacy.setOnClickListener(this);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_sex = findViewById(R.id.tv_sex);
        img_head = findViewById(R.id.img_head);
        img_bg = findViewById(R.id.img_bg);
        tv_jj = findViewById(R.id.tv_jj);
        tv_birthday = findViewById(R.id.tv_birthday);
        tv_invitation_code = findViewById(R.id.tv_invitation_code);
        switchCompat = findViewById(R.id.switchcompt);
        switchcompt_autoshare = findViewById(R.id.switchcompt_autoshare);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_address = findViewById(R.id.tv_address);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_setting;
    }

    @Override
    protected void initData() {
        // Created before the try block so it exists even when the intent data is missing and the
        // rest of setup throws.
        compositeDisposable = new CompositeDisposable();
        try {
            Intent intent = getIntent();
            // If the extra is absent, mineData is null and the getMobile() call below throws. The
            // catch logs the error and reports it to Bugly, so mobile stays "" and tv_mobile keeps
            // its layout text.
            mineData = intent.getParcelableExtra("personalinfo");
            presenter = new PersonalSetPresenter(context, this);
            logoutDialog = new TwoBtnDialog(context);
            logoutDialog.setTitleStr(getString(R.string.str_logout_confirm));
            logoutDialog.setListener(new TwoBtnDialog.OnItemClickListener() {
                @Override
                public void onClickListener(int index) {
                    // Index 0 logs out and then closes the dialog. Index 1 only closes it.
                    switch (index) {
                        case 0:
                            onLogout();
                            logoutDialog.cancel();
                            break;
                        case 1:
                            logoutDialog.cancel();
                            break;
                    }
                }
            });
            mobile = mineData.getMobile();
            tv_mobile.setText(mobile);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

    }

    @Override
    protected void bindView() {

        // Defaults to true when the "isAutoShare" key has never been written.
        boolean isAutoShare = (boolean) SpfUtils.get(getApplicationContext(), "isAutoShare", true);
        switchcompt_autoshare.setChecked(isAutoShare);

        // In both switches the thumb uses the theme colour when checked and gray otherwise, and
        // the track uses the theme colour at 0.3 alpha. ColorStateList takes the first state set
        // that matches, and the empty set matches every state, so it must come last.
        int theme = ThemeUtils.getThemeColor(context);
        int gray = ContextCompat.getColor(context, R.color.colorGray03);
        DrawableCompat.setTintList(switchCompat.getThumbDrawable(),
                new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}}, new int[]{theme, gray}));
        DrawableCompat.setTintList(switchCompat.getTrackDrawable(), new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_checked}, new int[]{}}, new int[]{ColorUtils.getColorWithAlpha(0.3f, theme), gray}));

        DrawableCompat.setTintList(switchcompt_autoshare.getThumbDrawable(),
                new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}}, new int[]{theme, gray}));
        DrawableCompat.setTintList(switchcompt_autoshare.getTrackDrawable(), new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_checked}, new int[]{}}, new int[]{ColorUtils.getColorWithAlpha(0.3f, theme), gray}));
        // Each field is applied only when non-null, so null values leave the layout's default text
        // and images.
        if (mineData != null) {
            if (mineData.getNickname() != null) {
                tv_nickname.setText(mineData.getNickname());
            }
            if (mineData.getHeadimgurl() != null) {
                img_head.loadUrl(mineData.getHeadimgurl());

            }
            if (mineData.getBg_img() != null) {
                img_bg.loadUrl(mineData.getBg_img());
            }
            if (mineData.getBirthday() != null) {
                tv_birthday.setText(mineData.getBirthday());
            }
            if (mineData.getSex() != null) {
                tv_sex.setText(mineData.getSex());
            }
            if (mineData.getWx_user_id() != null) {
                tv_invitation_code.setText(mineData.getWx_user_id());
            }
            if (mineData.getMsg_push_enable() != null) {
                // Only the exact string "1" checks the switch; any other value leaves it
                // unchecked.
                switchCompat.setChecked(mineData.getMsg_push_enable().equals("1"));
            }
            if (mineData.getProvince_city() != null) {
                tv_address.setText(mineData.getProvince_city());
            }
            if (mineData.getProvince() != null) {
                provinceStr = mineData.getProvince();
            }
            if (mineData.getCity() != null) {
                cityStr = mineData.getCity();
            }
            if (mineData.getProfile() != null) {
                tv_jj.setText(mineData.getProfile());
            }
        }
        // These listeners are attached after the initial setChecked calls above, so filling in the
        // saved states neither sends a push request nor rewrites the preference. The checked value
        // b is ignored; only the user id is sent.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                presenter.editMsgPushEnable(mineData.getWx_user_id());
            }
        });
        switchcompt_autoshare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SpfUtils.put(context, "isAutoShare", b);
            }
        });
        // The response arrives asynchronously through getAddressData, which builds the address
        // picker.
        presenter.requestCityData();
    }

    /**
     * Clears cookies, sets an empty JPush alias with sequence 1, stops push, resets the
     * "theCurrentVersionIsLightweight" flag and user info, and then opens LoginActivity. This
     * activity is not finished here.
     */
    private void onLogout() {
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        JPushInterface.setAlias(context, 1, "");
        JPushInterface.stopPush(getApplicationContext());
        SpfUtils.put(context, "theCurrentVersionIsLightweight", false);
        UserInfoUtils.onCleanUserInfo(context);
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void widgetClick(View v) {
        // Any exception in a click handler is printed and reported to Bugly instead of crashing
        // the screen.
        try {
            if (v.getId() == R.id.rel_logout) {
                logoutDialog.show();
            } else if (v.getId() == R.id.rel_change_pwd) {
                Intent intent = new Intent(context, ChangePwdActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.rl_privacy) {
                PrivateDialog dialog = new PrivateDialog(this);
                dialog.setListener(index -> dialog.cancel());
                dialog.show();
            } else if (v.getId() == R.id.rel_change_headImg) {
                clickChangeImgType = 0;
                // Both storage and camera must be granted. If either is missing, both are
                // requested with code 17, and onRequestPermissionsResult resumes using
                // clickChangeImgType.
                boolean hasStorage = checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                boolean hasCamera = checkPermission(Manifest.permission.CAMERA);
                if (hasStorage && hasCamera) {
                    //更换头像
                    move2Gallery();
                } else {
                    requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 17);
                }
            } else if (v.getId() == R.id.rel_edit_birthday) {
                DatePicker picker = new DatePicker(this);
                picker.setCanLoop(false);
                picker.setWheelModeEnable(true);
                picker.setTopPadding(15);
                // The selectable range runs from 1930-01-01 to 2050-12-31.
                picker.setRangeStart(1930, 1, 1);//开始时间
                picker.setRangeEnd(2050, 12, 31);//结束时间
                String birthDay = tv_birthday.getText().toString();
                // When the text equals the literal, the picker starts on today's date. Otherwise
                // the text is split on "-" and parsed, so "1990-05-12" selects 1990, 5, 12. Text
                // without three numeric parts throws and is caught by the outer handler.
                if (birthDay.equals("未设置")) {
                    picker.setSelectedItem(TimeUtils.getSysYear(), TimeUtils.getSysMonth(), TimeUtils.getSysDay());
                } else {
                    String[] days = birthDay.split("-");
                    picker.setSelectedItem(Integer.valueOf(days[0]), Integer.valueOf(days[1]), Integer.valueOf(days[2]));
                }

                picker.setWeightEnable(true);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // The picker's strings are joined as they are, for example "1990", "05",
                        // "12" gives "1990-05-12". The label is updated before the request is
                        // sent.
                        String birthday = year + "-" + month + "-" + day;
                        tv_birthday.setText(birthday);

                        //接口请求，参数：userid，生日
                        presenter.edit(mineData.getWx_user_id(), "2", birthday);
                    }
                });
                picker.show();

            } else if (v.getId() == R.id.rel_edit_sex) {
                // List order fixes the index mapping used in the pick callback: 0 is male and 1 is
                // female.
                final List<String> strings = new ArrayList<>();
                strings.add(getString(R.string.str_male));
                strings.add(getString(R.string.str_female));

                SinglePicker<String> picker = new SinglePicker<>(this, strings);
                picker.setCanLoop(false);
                picker.setWheelModeEnable(true);
                picker.setItemWidth(-1);
                String sex = tv_sex.getText().toString();
                // An unset value preselects male. Otherwise the label text itself is used as the
                // selected item.
                if (sex.equals(getString(R.string.str_not_set))) {
                    picker.setSelectedItem(getString(R.string.str_male));
                } else {
                    picker.setSelectedItem(sex);
                }
                picker.setOnItemPickListener(new OnItemPickListener() {
                    @Override
                    public void onItemPicked(int index, Object item) {
                        // The choice is mapped by comparing its text with str_male: male sends
                        // "1", female sends "2", and the label shows the localized text.
                        String sex = strings.get(index).equals(getString(R.string.str_male)) ? "1" : "2";
                        tv_sex.setText(strings.get(index));
                        //接口请求，参数：userid，性别
                        presenter.edit(mineData.getWx_user_id(), "6", sex);
                    }
                });
                picker.show();


            } else if (v.getId() == R.id.rel_edit_address) {
                if (addressDataList.size() == 0) {
                    Toast.makeText(context, "地区数据获取失败，请退出重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Preselects the last known region. It relies on the non-empty list check above,
                // which implies getAddressData has already built the picker.
                picker.setSelectedItem(provinceStr, cityStr);
                picker.show();

            } else if (v.getId() == R.id.rel_nickname) {
                Intent intent = new Intent(context, NickNameActivity.class);
                // The trimmed current nickname is passed in, and the new one comes back in
                // onActivityResult under REQUEST_CODE_NickNameActivity.
                intent.putExtra("nickName", tv_nickname.getText().toString().trim());
                startActivityForResult(intent, Api.REQUEST_CODE_NickNameActivity);
            } else if (v.getId() == R.id.rel_mobile) {
                //绑定手机号
                if (tv_mobile.getText().equals(getString(R.string.str_not_set))) {
                    // Binding starts only while the label reads str_not_set; a number that is
                    // already bound only shows a toast.
                    BindMobileActivity.startForResult(this, true);
                } else {
                    Toast.makeText(context, getString(R.string.str_phone_bound), Toast.LENGTH_SHORT).show();
                }
            } else if (v.getId() == R.id.rel_change_bg) {
                clickChangeImgType = 1;
                boolean hasStorage = checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                boolean hasCamera = checkPermission(Manifest.permission.CAMERA);
                if (hasStorage && hasCamera) {
                    //更换背景
                    chooseBgImg();
                } else {
                    requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 17);
                }

            } else if (v.getId() == R.id.rel_jj) {
                Intent intent = new Intent(context, JJActivity.class);
                // The current bio comes from mineData rather than the label, which is why
                // onActivityResult writes the edited bio back into mineData.
                startActivityForResult(intent.putExtra("profile", mineData.getProfile()), Api.REQUEST_CODE_JJActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

    }


    private void move2Gallery() {
        // Launches the picker for the head image; the result returns to onActivityResult.
        ImagePickerActivity.startSingleCrop(this, true, 100, 100);
    }

    private void chooseBgImg() {
        // Launches the picker for the background image; the result returns to onActivityResult.
        ImagePickerActivity.startSingle(this, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single denial sends the user to the permission settings. An empty grantResults array,
        // as from a cancelled request, does nothing.
        if (requestCode == 17 && grantResults.length > 0) {
            boolean denied = false;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    denied = true;
                }
            }
            if (denied) {
                Toast.makeText(context, getString(R.string.str_write_permission_refuse), Toast.LENGTH_SHORT).show();
                CommonUtils.intentPermissionActivity(this);
            } else {
                // Resumes whichever image flow the user tapped before the permission prompt; any
                // other value does nothing.
                switch (clickChangeImgType) {
                    case 0:
                        move2Gallery();
                        break;
                    case 1:
                        chooseBgImg();
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == 102) {
                    // Code 102 is read as the list of chosen image paths in "outputList". A
                    // missing list returns early, and only the first path is used.
                    ArrayList<String> imagePath = (ArrayList<String>) data.getSerializableExtra("outputList");
                    if (null == imagePath) {
                        return;
                    }
                    switch (clickChangeImgType) {
                        case 0:
                            // The head image file is read into bytes and Base64-encoded line by
                            // line, then sent with the user id.
                            String base64 = Base64Coder.encodeLines(CommonUtils.getBytes(imagePath.get(0)));
                            presenter.editHeadImg(base64, mineData.getWx_user_id());
                            break;
                        case 1:
                            // On Android 10 and later the path is parsed as a Uri and the returned
                            // Disposable is tracked so onDestroy can dispose it. Older versions
                            // pass the raw path string instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                Uri uri = Uri.parse(imagePath.get(0));
                                Disposable disposable = presenter.editBgImg(uri, mineData.getWx_user_id());
                                compositeDisposable.add(disposable);
                            } else {
                                String realPath = imagePath.get(0);
                                presenter.editBgImg(realPath, mineData.getWx_user_id());
                            }
                            break;
                    }

                } else if (requestCode == Api.REQUEST_CODE_NickNameActivity) {//改昵称
                    if (data != null) {
                        String nickName = data.getStringExtra("nickName");
                        // The new nickname is also stored under "user_nickname" so that other
                        // screens reading that preference see it.
                        SpfUtils.put(context, "user_nickname", nickName);
                        tv_nickname.setText(nickName);
                    }
                } else if (requestCode == 19) {//绑定手机号
                    if (data != null) {
                        // Any returned value that CommonUtils.isMobile rejects, including null,
                        // shows the not-set text again, which re-enables binding on the next tap.
                        mobile = data.getStringExtra("mobile");
                        if (CommonUtils.isMobile(mobile)) {
                            tv_mobile.setText(mobile);
                        } else {
                            tv_mobile.setText(getString(R.string.str_not_set));
                        }
                    }
                } else if (requestCode == Api.REQUEST_CODE_JJActivity) {
                    if (data != null) {
                        String jjStr = data.getStringExtra("profile_result");
                        // The bio is written back into mineData so that the next bio edit opens
                        // with this text.
                        mineData.setProfile(jjStr);
                        tv_jj.setText(jjStr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }

    }

    @Override
    public void toast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void editHeadSuccess(String url) {
        img_head.loadUrl(url);
        // The new URL is cached under "headimgurl" in addition to being shown.
        SpfUtils.put(context, "headimgurl", url);
    }

    @Override
    public void getAddressData(List<AddressData> addressDataList) {
        try {
            // The field is cleared and refilled rather than replaced. If the copy fails (for
            // example a null list), a toast is shown, and the picker below still tries to build
            // from the parameter.
            this.addressDataList.clear();
            this.addressDataList.addAll(addressDataList);
        } catch (Exception e) {
            Toast.makeText(context, "地址数据初始化失败，请退出重新", Toast.LENGTH_SHORT).show();
            Log.i("PersonalSettingActivity", "getAddressData: " + e.getMessage());
        }

        try {
            // Built from the parameter list, not the field. Columns are weighted about one third
            // for province and two thirds for city.
            picker = new AddressPicker(this, addressDataList);
            picker.setCanLoop(true);
            picker.setHideProvince(false);
            picker.setWheelModeEnable(true);
            picker.setColumnWeight(0.33333334f, 0.6666667f);
            picker.setOnLinkageListener(new OnLinkageListener() {
                @Override
                public void onAddressPicked(AddressData province, AddressData.CitiesBean city) {
                    // The stored strings feed the next preselection. The label shows province and
                    // city separated by a space, for example "A B".
                    provinceStr = province.getProvince();
                    cityStr = city.getCity_name();
                    tv_address.setText(province.getProvince() + " " + city.getCity_name());
                    //接口请求，参数：userid，省份，城市
                    presenter.editAdress(mineData.getWx_user_id(), "3", province.getProvince(), city.getCity_name());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

    }


    @Override
    public void editAddressSuccess() {
    }

    @Override
    public void editBgSuccess(String url) {
        img_bg.loadUrl(url);
    }


    @Override
    public void onBackPressed() {
        // Flags the profile fragment to reload before closing. finish() is called directly instead
        // of the superclass handler.
        SpfUtils.put(context, "isMineFragmentNeedRefresh", true);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the region data, picker and dialog references after the superclass teardown.
        // Disposing the container cancels any background upload still running.
        if (addressDataList != null) {
            addressDataList.clear();
            addressDataList = null;
        }
        if (picker != null) {
            picker = null;
        }
        if (logoutDialog != null) {
            logoutDialog = null;
        }
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }


}
