/*
 * Collects a feedback form (text, an optional mobile number, one of four category checkboxes and
 * picked images) and posts it as a multipart upload. initView wires the widgets. initData builds
 * the image grid, whose list always ends with an empty-string entry that serves as the add tile.
 * onRequestPermissionsResult and onActivityResult carry a tap on that tile through the permission
 * request and the image picker, then back into the list. widgetClick validates the text, turns
 * each non-empty list entry into a request part and hands the parts plus the form fields to the
 * model, while the keyboard callbacks slide the scroll view up and back.
 */
package com.sydario.other;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevan.libres.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseActivity;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.me.adapter.FeedbackAdapter;
import com.sydario.network.ICallBack;
import com.sydario.util.CommonUtils;
import com.valvobex.imagepickerlibrary.ImagePickerActivity;
import com.ralvedex.ibrarybasic.CustomGridLayoutManager;
import com.ralvedex.ibrarybasic.DensityUtil;
import com.ralvedex.ibrarybasic.DisposeManager;
import com.ralvedex.ibrarybasic.KeyboardWatcher;
import com.ralvedex.ibrarybasic.ThemeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SoftKeyboardStateListener so the KeyboardWatcher created in initData can report
 * keyboard changes back to this activity.
 */
public class FeedbackActivity extends BaseActivity implements KeyboardWatcher.SoftKeyboardStateListener {

    /**
     * Shows the live character count of edcontent.
     */
    TextView itnum;
    EditText edcontent,edmobile;
    IBaseModel model;
    CheckBox ty, gn, jy,qt;
    RecyclerView rvimg;
    FeedbackAdapter adapter;
    /**
     * Entries shown in the image grid; the last element is always the empty add slot. Real entries
     * are read as content URI strings on Android Q and as file paths otherwise, matching the two
     * upload branches in widgetClick.
     */
    ArrayList<String> files = new ArrayList<>();
    /**
     * Most recent picker output, merged into files just before the trailing add slot.
     */
    ArrayList<String> files02 = new ArrayList<>();
    private KeyboardWatcher keyboardWatcher;
    private ScrollView scrollView;
    String plusPath;
    int type = 0;

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("功能反馈");
        scrollView = findViewById(com.sydario.R.id.scrol);
        rvimg = findViewById(com.sydario.R.id.rvimg);
        // Three-column grid with its own scrolling turned off, so the outer ScrollView scrolls the
        // whole form.
        CustomGridLayoutManager manager = new CustomGridLayoutManager(this, 3);
        manager.setScrollEnabled(false);
        rvimg.setLayoutManager(manager);

        gn = findViewById(com.sydario.R.id.gn);
        // All four category boxes get the same setup: a stroke selector, a click listener that
        // enforces exclusivity in widgetClick, and a text colour that turns white when checked and
        // grey when unchecked.
        ThemeUtils.setStrokeSelector(context, gn, Color.parseColor("#FF999999"), ThemeUtils.getThemeColor(context), 100);
        gn.setOnClickListener(this);
        gn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    gn.setTextColor(Color.WHITE);
                }else{
                    gn.setTextColor(Color.parseColor("#ff666666"));
                }
            }
        });
        ty = findViewById(com.sydario.R.id.ty);
        ThemeUtils.setStrokeSelector(context, ty, Color.parseColor("#FF999999"), ThemeUtils.getThemeColor(context), 100);
        ty.setOnClickListener(this);
        ty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ty.setTextColor(Color.WHITE);
                }else{
                    ty.setTextColor(Color.parseColor("#ff666666"));
                }
            }
        });
        jy = findViewById(com.sydario.R.id.jy);
        ThemeUtils.setStrokeSelector(context, jy, Color.parseColor("#FF999999"), ThemeUtils.getThemeColor(context), 100);
        jy.setOnClickListener(this);
        jy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    jy.setTextColor(Color.WHITE);
                }else{
                    jy.setTextColor(Color.parseColor("#ff666666"));
                }
            }
        });
        qt = findViewById(com.sydario.R.id.qt);
        ThemeUtils.setStrokeSelector(context, qt, Color.parseColor("#FF999999"), ThemeUtils.getThemeColor(context), 100);
        qt.setOnClickListener(this);
        qt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    qt.setTextColor(Color.WHITE);
                }else{
                    qt.setTextColor(Color.parseColor("#ff666666"));
                }
            }
        });

        itnum = findViewById(com.sydario.R.id.itnum);
        findViewById(com.sydario.R.id.tj).setOnClickListener(this);
        edcontent = findViewById(com.sydario.R.id.edcontent);
        edcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                // For example, 57 typed characters show "57/200"; this only displays the count and
                // does not cap the input.
                itnum.setText(len + "/200");
            }
        });
        edmobile = findViewById(com.sydario.R.id.edmobile);



    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
        // Watches the content root for the keyboard showing or hiding; the listener is removed
        // again in onDestroy.
        keyboardWatcher = new KeyboardWatcher(findViewById(android.R.id.content));
        keyboardWatcher.addSoftKeyboardStateListener(this);
        plusPath = "android.resource://" + CommonUtils.getPackageInfo(this).packageName +"/mipmap-xxxhdpi/2131558454";
        // Seeds the list with only the add slot, so an empty form shows a single tile.
        files.add("");
        adapter = new FeedbackAdapter(files);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The last position is always the add slot; tapping any other tile removes that
                // image and redraws. Example: with files = [a, b, ""], tapping position 2 opens
                // the picker, while tapping position 0 leaves [b, ""].
                if (position == files.size() - 1) {
                    // Both storage and camera must already be granted before the picker opens;
                    // otherwise both are requested together.
                    if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && checkPermission(Manifest.permission.CAMERA)) {
                        move2Gallery();
                    } else {
                        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 17);
                    }
                } else {
                    files.remove(position);
                    adapter.notifyDataSetChanged();
                }

            }
        });
        rvimg.setAdapter(adapter);
    }

    /**
     * The picked images come back through onActivityResult.
     */
    private void move2Gallery() {
        ImagePickerActivity.startMultiple(this, 3, false, 1);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 17 must match the code passed to requestPermission in the item click handler. An empty
        // result array, as from a cancelled request, does nothing.
        if (requestCode == 17 && grantResults.length > 0) {
            boolean needGo = false;
            // A denial of either of the two permissions marks the whole request as refused.
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    needGo = true;
                }
            }
            if (needGo) {
                Toast.makeText(context, getString(com.sydario.R.string.str_write_permission_refuse), Toast.LENGTH_SHORT).show();
                // After the toast it hands off to CommonUtils.intentPermissionActivity instead of
                // asking again.
                CommonUtils.intentPermissionActivity(this);
            } else {
                move2Gallery();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 102 is merged; every other result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            files02 = data.getStringArrayListExtra("outputList");
            // A true isClickCancel means the picker was closed with cancel, and files stays as it
            // was.
            boolean needDoNothing = data.getBooleanExtra("isClickCancel", false);
            if (needDoNothing) {
                //点击了取消
            } else {
                // Drops the trailing slot, appends the picks and re-adds the slot, so the slot
                // stays last. Example: [a, ""] with picks [b, c] becomes [a, b, c, ""].
                files.remove(files.size() - 1);
                files.addAll(files02);
                files.add("");
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void bindView() {

    }

    @Override
    protected void onNetStatusChange(boolean netStatus) {
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case com.sydario.R.id.tj:
                String content = edcontent.getText().toString().trim();
                // Whitespace-only text trims to empty and is rejected before any request is built.
                if (content.equals("")) {
                    showToast("请填写反馈内容");
                    return;
                }
                // The form fields go into the map returned by CommonParams.getInstance().getMap(),
                // alongside the image parts built below.
                final LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
                map.put("wx_user_id", wx_user_id);
                map.put("content", edcontent.getText().toString().trim());
                map.put("mobile", edmobile.getText().toString().trim());
                // The first checked box in the order gn, ty, jy, qt gives "1" to "4", and no
                // checked box sends "0". Exclusivity in the cases below means at most one is
                // normally checked.
                map.put("type", gn.isChecked() ? "1" : ty.isChecked() ? "2" : jy.isChecked() ? "3" : qt.isChecked() ? "4" : "0");
                final HashMap<String, RequestBody> bodyHashMap = new HashMap<>();
                // Part numbering follows list position, so [a, b, ""] yields img_1 and img_2, and
                // the empty add slot is skipped.
                for (int i = 0; i < files.size(); i++) {
                    if(!files.get(i).equals("")){
                        if (isAndroidQ) {
                            final int index = i;
                            // With no subscribeOn or observeOn, the Observable runs on this thread
                            // inside subscribe. Each part therefore lands in bodyHashMap before
                            // doUpLoadPic is called below. index is a final copy because the inner
                            // classes read it.
                            Disposable disposable = Observable.create(new ObservableOnSubscribe<byte[]>() {
                                @Override
                                public void subscribe(ObservableEmitter<byte[]> e) throws Exception {
                                    InputStream in = null;
                                    try {
                                        Uri uri = Uri.parse(files.get(index));
                                        in = context.getContentResolver().openInputStream(uri);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    if (in != null) {
                                        // The whole image is read into memory before its request
                                        // body is built.
                                        byte[] bytes = IOUtils.toByteArray(in);
                                        in.close();
                                        e.onNext(bytes);
                                    } else {
                                        // Emitting an empty array marks a stream that could not be
                                        // opened. The subscriber then shows a toast and adds no
                                        // part for this image.
                                        e.onNext(new byte[0]);
                                    }
                                }
                            }).subscribe(new Consumer<byte[]>() {
                                @Override
                                public void accept(byte[] bytes) throws Exception {
                                    // An image that cannot be read only shows a toast; the upload
                                    // still goes ahead without that part.
                                    if (bytes == null || bytes.length == 0) {
                                        showToast("照片获取失败，请重试");
                                        return;
                                    }
                                    // The filename is whatever follows the last "/" of the
                                    // resolved path, or of the URI when it resolves to none.
                                    String path = uriToPath(Uri.parse(files.get(index)));
                                    String name = path == null ? Uri.parse(files.get(index)).getLastPathSegment() : path.substring(path.lastIndexOf("/") + 1);
                                    RequestBody file = RequestBody.create(MediaType.parse("image/*"), bytes);
                                    // The key carries a quoted filename after the field name. For
                                    // example, index 0 named a.jpg gives img_1"; filename="a.jpg.
                                    bodyHashMap.put("img_"+(index+1)+"\"; filename=\"" + name, file);
                                }
                            });
                            // Registered with the compositeDisposable that the base activity
                            // provides.
                            compositeDisposable.add(disposable);
                        } else {
                            // Before Q, each entry is a file path, and RequestBody reads the
                            // content straight from that file.
                            File file = new File(files.get(i));
                            RequestBody photo = RequestBody.create(MediaType.parse("image/*"), file);
                            bodyHashMap.put("img_"+(i+1)+"\"; filename=\"" + file.getName(), photo);
                        }
                    }

                }

                // Runs even when no image was picked or every image failed, in which case only the
                // form fields go out.
                model.doUpLoadPic("https://api.sample-app.example/index/feedback?v=v16", bodyHashMap, map, new ICallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // A status of "1" means accepted: thank the user and close. Any other
                            // status shows the server's msg, and an unparseable response is only
                            // logged.
                            if (object.getString("status").equals("1")) {
                                showToast("我们已收到您的反馈，感谢使用！");
                                finish();
                            } else {
                                showToast(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        // Transport failures show their error text to the user.
                        showToast(error);
                    }
                });

                break;
            case com.sydario.R.id.gn:
                // Checking one category clears the other three. Clicking an already checked box
                // unchecks it, leaving none checked and type "0".
                ty.setChecked(false);
                jy.setChecked(false);
                qt.setChecked(false);
                break;
            case com.sydario.R.id.ty:
                gn.setChecked(false);
                jy.setChecked(false);
                qt.setChecked(false);
                break;
            case com.sydario.R.id.jy:
                ty.setChecked(false);
                gn.setChecked(false);
                qt.setChecked(false);
                break;
            case com.sydario.R.id.qt:
                ty.setChecked(false);
                jy.setChecked(false);
                gn.setChecked(false);
                break;

        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {

        // Shifts up a fixed 180dp over 300 ms, independent of keyboardHeightInPx.
        ObjectAnimator animator = ObjectAnimator.ofFloat(scrollView, "translationY", 0f, -DensityUtil.dip2px(context, 180));
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    public void onSoftKeyboardClosed() {
        // Starts from the current translation, so a close that interrupts the opening animation
        // does not jump.
        ObjectAnimator animator = ObjectAnimator.ofFloat(scrollView, "translationY", scrollView.getTranslationY(), 0f);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the watcher stops calling back into this destroyed activity.
        keyboardWatcher.removeSoftKeyboardStateListener(this);
    }

    @Override
    protected int getLayoutId() {
        return com.sydario.R.layout.activity_feedback;
    }

}
