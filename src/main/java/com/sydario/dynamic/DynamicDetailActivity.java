/*
 * Shows one material and wires its actions to DynamicDetailPresenter, whose answers come back
 * through the DetailIView callbacks. bindView fires three requests: the material, comment page 1
 * and the recommendations, and each answer fills its own part. notifyHeadView fills the header,
 * while notifyCommentList, getCommentNum, getTotalPages and showNullLayout fill the comments and
 * notifyRecomendList fills the grid. Likes on the material and on recommended items are not
 * applied directly; their results are posted as DZNotify on EventBus, and dzMsg, registered in
 * initData, updates the views. pid and replyClickPos carry a tapped comment to the send button and
 * on to the reply-count answer.
 */
package com.sydario.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.ninegrid.ImageInfo;
import com.dralevan.libres.ninegrid.ThreeGridView;
import com.dralevan.libres.ninegrid.ThreeGridViewAdapter;
import com.elravio.emotionlib.EmotionPluginsFragment;
import com.elravio.emotionlib.util.SpanStringUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.ralvedex.ibrarybasic.DensityUtil;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.sydario.R;
import com.sydario.application.Api;
import com.sydario.base.BaseActivity;
import com.sydario.dynamic.adapter.CommentListAdapter;
import com.sydario.dynamic.adapter.RecomendAdapter;
import com.sydario.dynamic.entity.CommentBean;
import com.sydario.dynamic.entity.DynamicDetailBean;
import com.sydario.dynamic.entity.RecomendBean;
import com.sydario.dynamic.iview.DetailIView;
import com.sydario.dynamic.presenter.DynamicDetailPresenter;
import com.sydario.eventbus.CommentNumNotify;
import com.sydario.eventbus.DZNotify;
import com.sydario.other.PersonInfoActivity;
import com.sydario.other.TJActivity;
import com.sydario.util.CommonUtils;
import com.sydario.view.MorePopupWindow;
import com.sydario.view.OneKeyShareDialog;
import com.sydario.wechatutil.AppInfo;
import com.sydario.wechatutil.AppVersionUtils;
import com.sydario.wechatutil.OneKeyShareHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A picture material: its author, text, pictures and tags, like / one-key share / buy, the first
 * page of its comments with an input box (emoji panel; tapping a comment replies to it) and the
 * recommended materials (the heading opens them all), a "more" menu in the title bar.
 * Extras: material_id and custom_link (the buy link).
 */
public class DynamicDetailActivity extends BaseActivity implements DetailIView, EmotionPluginsFragment.OnFragmentInteractionListener {

    protected String materialId;
    private String customLink;
    private DynamicDetailPresenter presenter;
    /**
     * detailBean comes from notifyHeadView and drives likes and the header; shareBean comes from
     * setShareData, and sharing waits for it.
     */
    private DynamicDetailBean detailBean;
    private DynamicDetailBean shareBean;

    private TextView tv_comment_title, tv_null_comment, tv_all_comment, cz;
    private ImageView icz;
    private KPSwitchPanelLinearLayout panel_root;
    private EditText send_edt;
    private TextView btn_send;

    private CommentListAdapter commentAdapter;
    private List<CommentBean> commentBeanList = new ArrayList<>();
    private RecomendAdapter recomendAdapter;
    private List<RecomendBean> recomendBeanList = new ArrayList<>();
    /**
     * Starts from the server count in getCommentNum and is raised locally for each new comment.
     */
    private int commentNum;
    /** The reply target: "0" for a new comment, else the tapped comment's id. */
    private String pid = "0";
    /**
     * Row of the last tapped comment; notifyCommentReplyNum updates it.
     */
    private int replyClickPos;
    /**
     * Row whose "more replies" opened CommentDetailActivity; onActivityResult updates it.
     */
    private int clickPos;

    private OneKeyShareDialog shareDialog;
    private OneKeyShareHelper shareHelper;

    /**
     * customLink may be empty here; notifyHeadView then takes the material's own link.
     */
    public static void start(Activity activity, String id, String customLink) {
        activity.startActivity(new Intent(activity, DynamicDetailActivity.class)
                .putExtra("material_id", id).putExtra("custom_link", customLink));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_detail;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_dynamic_detail);
        tv_comment_title = findViewById(R.id.tv_comment_title);
        tv_null_comment = findViewById(R.id.tv_null_comment);
        tv_all_comment = findViewById(R.id.tv_all_comment);
        cz = findViewById(R.id.cz);
        icz = findViewById(R.id.icz);
        panel_root = findViewById(R.id.panel_root);
        send_edt = findViewById(R.id.send_edt);
        btn_send = findViewById(R.id.btn_send);
        ThemeUtils.setThemeColorWithShape(context, btn_send);
        ThemeUtils.setThemeColorWithShape(context, findViewById(R.id.lpd));
        findViewById(R.id.lz).setOnClickListener(this);
        findViewById(R.id.ls).setOnClickListener(this);
        findViewById(R.id.lpd).setOnClickListener(this);
        tv_all_comment.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        findViewById(R.id.tv_recommend).setOnClickListener(this);
        findViewById(R.id.img_more).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        materialId = getIntent().getStringExtra("material_id");
        customLink = getIntent().getStringExtra("custom_link");
        presenter = new DynamicDetailPresenter(context, this, wx_user_id);
        shareDialog = new OneKeyShareDialog(context);
        shareHelper = new OneKeyShareHelper(context);
        // From here on, dzMsg receives DZNotify posts from this screen and from others.
        EventBus.getDefault().register(this);
        initKeyBoard();
    }

    private void initKeyBoard() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_emotionview_main, EmotionPluginsFragment.newInstance());
        transaction.commit();
        KeyboardUtil.attach(this, panel_root);
        KPSwitchConflictUtil.attach(panel_root, findViewById(R.id.plus_iv), send_edt,
                new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(View v, boolean switchToPanel) {
                        if (switchToPanel) {
                            send_edt.clearFocus();
                        } else {
                            send_edt.requestFocus();
                        }
                    }
                });
    }

    @Override
    protected void initAdapter() {
        RecyclerView commentView = findViewById(R.id.plj);
        commentView.setLayoutManager(new LinearLayoutManager(context));
        commentAdapter = new CommentListAdapter(R.layout.item_dynamic_detail, commentBeanList, context);
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped comment becomes the reply target; its row is kept so the reply count
                // can be updated after the send.
                pid = commentBeanList.get(position).getId();
                replyClickPos = position;
                send_edt.requestFocus();
                KPSwitchConflictUtil.showKeyboard(panel_root, send_edt);
                send_edt.setHint("回复" + commentBeanList.get(position).getAuthor_nickname() + "：");
            }
        });
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentBean bean = commentBeanList.get(position);
                if (view.getId() == R.id.img_avatar) {
                    PersonInfoActivity.start(DynamicDetailActivity.this, bean.getUser_id());
                } else if (view.getId() == R.id.tv_more_reply) {
                    // Remembered so the reply count returned by CommentDetailActivity lands on
                    // this row.
                    clickPos = position;
                    startActivityForResult(new Intent(context, CommentDetailActivity.class)
                            .putExtra("id", bean.getId()).putExtra("material_id", materialId), Api.REQUEST_CODE_CommentDetailActivity);
                } else if (view.getId() == R.id.lz) {
                    // The position comes back in notifyDzNum, where a value of 0 or more means a
                    // comment row.
                    presenter.dz(bean.getId(), "comment", bean.getIs_do_like().equals("0") ? "add" : "del", position);
                }
            }
        });
        commentView.setAdapter(commentAdapter);

        RecyclerView recommendView = findViewById(R.id.rv_recommend);
        // Recommendations are laid out in two columns.
        recommendView.setLayoutManager(new GridLayoutManager(context, 2));
        recomendAdapter = new RecomendAdapter(context, recomendBeanList);
        recomendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecomendBean bean = recomendBeanList.get(position);
                // Video items with is_video "1" open the video screen, and all others open another
                // copy of this screen.
                if (bean.getThumb().getIs_video().equals("1")) {
                    VideoDetailActivity.start(DynamicDetailActivity.this, bean.getId(), bean.getCustom_link());
                } else {
                    DynamicDetailActivity.start(DynamicDetailActivity.this, bean.getId(), bean.getCustom_link());
                }
            }
        });
        recomendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RecomendBean bean = recomendBeanList.get(position);
                // The position comes back in notifyDzRecommond, which posts the change for dzMsg
                // to apply.
                presenter.dzRecommond(bean.getId(), "material", bean.getIs_do_like().equals("0") ? "add" : "del", position);
            }
        });
        recommendView.setAdapter(recomendAdapter);
    }

    @Override
    protected void bindView() {
        send_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button exists only while the box holds text.
                btn_send.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        shareDialog.setListener(new OneKeyShareDialog.OnBindClickListener() {
            @Override
            public void iSee() {
                // Storing false means later shares skip the dialog and start at once.
                SpfUtils.put(context, "isFirstClickOneKeyShare", false);
                startShare();
            }

            @Override
            public void continueToRemind() {
                // The flag stays true, so the dialog shows again on the next share.
                shareDialog.cancel();
                startShare();
            }
        });
        // Issued back to back; each answer arrives through its own callback in whatever order the
        // presenter delivers it.
        presenter.requestDynamicDetailData(materialId);
        presenter.requestCommentData(materialId, 1);
        presenter.requestRecommendData(materialId);
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.lz) {
            if (detailBean != null) {
                // Ignored until the material has loaded; -1 tells notifyDzNum the like was on the
                // material.
                presenter.dz(materialId, "material", detailBean.getIs_do_like().equals("0") ? "add" : "del", -1);
            }
        } else if (id == R.id.ls) {
            share();
        } else if (id == R.id.lpd) {
            buy();
        } else if (id == R.id.tv_all_comment) {
            // Request code 23 is matched in onActivityResult to reload the comments on return.
            startActivityForResult(new Intent(context, AllCommentActivity.class).putExtra("materialId", materialId), 23);
        } else if (id == R.id.tv_recommend) {
            startActivity(new Intent(context, TJActivity.class).putExtra("material_id", materialId));
        } else if (id == R.id.img_more) {
            new MorePopupWindow(this).show(v);
        } else if (id == R.id.btn_send) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(panel_root);
            // pid goes in twice: "0" makes a new comment, and a comment id makes a reply to it.
            presenter.comment(materialId, pid, pid, send_edt.getText().toString().trim());
        }
    }

    /** The buy link opens in the shop screen when it is on the shop's site, else in the web screen. */
    private void buy() {
        // An empty stored shop URL always sends the link to the web screen.
        String dockingShopUrl = (String) SpfUtils.get(context, "docking_shop_url", "");
        Intent intent = new Intent();
        // by class name, as SavePreviewFragment does: both screens belong to the shop
        intent.setClassName(context, !TextUtils.isEmpty(dockingShopUrl) && customLink.contains(dockingShopUrl)
                ? "com.sydario.shop.ShopActivity2" : "com.sydario.shop.WebActivity");
        intent.putExtra("url", customLink);
        startActivity(intent);
    }

    /** One-key share: the text goes to the clipboard, the pictures to WeChat Moments. */
    private void share() {
        // Nothing happens until the share data has arrived.
        if (shareBean == null) {
            return;
        }
        CommonUtils.copyText(context, shareBean.getContent());
        List<AppInfo> apps = AppVersionUtils.getAppInfo(context, 1);
        // An empty list stops here with a toast asking to install WeChat.
        if (apps.size() == 0) {
            Toast.makeText(context, "您的手机未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag defaults to true, so the first share shows the dialog, whose buttons then call
        // startShare.
        if ((boolean) SpfUtils.get(context, "isFirstClickOneKeyShare", true)) {
            shareDialog.show();
        } else {
            startShare();
        }
    }

    private void startShare() {
        // Read again because startShare can run later from the dialog; the first entry's
        // versionName is passed on.
        List<AppInfo> apps = AppVersionUtils.getAppInfo(context, 1);
        List<String> urls = new ArrayList<>();
        // Only the picture URLs are shared; the text was already copied in share().
        for (DynamicDetailBean.ImagesBean image : shareBean.getImages()) {
            urls.add(image.getUrl());
        }
        shareHelper.startOneKeyShare(0, urls, shareBean.getContent(), apps.get(0).versionName);
    }

    @Override
    protected void onNetStatusChange(boolean isConnected) {
    }

    @Override
    public void requestFail() {
    }

    @Override
    public void setShareData(DynamicDetailBean bean) {
        shareBean = bean;
    }

    @Override
    public void notifyHeadView(DynamicDetailBean bean) {
        detailBean = bean;
        // A link passed in the extras wins over the material's own link.
        if (TextUtils.isEmpty(customLink)) {
            customLink = bean.getCustom_link();
        }
        // The buy button is hidden when there is no link at all.
        findViewById(R.id.lpd).setVisibility(TextUtils.isEmpty(customLink) ? View.GONE : View.VISIBLE);
        ((FaceBookImageView) findViewById(R.id.fahead)).loadUrl(bean.getApp_icon());
        ((TextView) findViewById(R.id.tan)).setText(bean.getApp_name());
        ((TextView) findViewById(R.id.tdt)).setText(bean.getCreate_time());
        TextView title = findViewById(R.id.ct);
        title.setText(SpanStringUtils.convertEmotionString(context, title, bean.getTitle()));
        TextView content = findViewById(R.id.tv_detail_content);
        content.setText(SpanStringUtils.convertEmotionString(context, content, bean.getContent()));
        FlexboxLayout tags = findViewById(R.id.dflex);
        // Old tags are removed first, so a repeated load does not duplicate them.
        tags.removeAllViews();
        for (String tag : bean.getTag()) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_tag, null);
            ((TextView) view.findViewById(R.id.tvtip)).setText(tag);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each tag gets a 5 dp left margin.
            params.setMargins(DensityUtil.dip2px(context, 5), 0, 0, 0);
            tags.addView(view, params);
        }
        showMedia(bean);
        showLike();
    }

    /** The pictures in a grid; VideoDetailActivity shows the video instead. */
    protected void showMedia(DynamicDetailBean bean) {
        List<ImageInfo> list = new ArrayList<>();
        for (DynamicDetailBean.ImagesBean image : bean.getImages()) {
            ImageInfo info = new ImageInfo();
            info.setBigImageUrl(image.getUrl());
            info.setThumbnailUrl(image.getUrl());
            // Width and height come as strings and must be numeric, or Integer.valueOf throws.
            info.setImageViewWidth(Integer.valueOf(image.getWidth()));
            info.setImageViewHeight(Integer.valueOf(image.getHeight()));
            list.add(info);
        }
        ((ThreeGridView) findViewById(R.id.three)).setAdapter(new ThreeGridViewAdapter(context, list));
    }

    private void showLike() {
        cz.setText(detailBean.getLike_num());
        // Only "1" shows the liked, themed icon, and any other value shows the grey one.
        if (detailBean.getIs_do_like().equals("1")) {
            icz.setImageResource(R.mipmap.ic_dz_blue);
            ThemeUtils.setThemeColor(context, icz);
        } else {
            icz.setImageResource(R.mipmap.ic_dz);
            ThemeUtils.setThemeColor(context, icz, "#999999");
        }
    }

    @Override
    public void notifyDzNum(String num, int position) {
        // Comment rows flip their own state and take the server's count; the material's like goes
        // through EventBus instead.
        if (position >= 0) {
            CommentBean bean = commentBeanList.get(position);
            bean.setIs_do_like(bean.getIs_do_like().equals("0") ? "1" : "0");
            bean.setLike_num(num);
            commentAdapter.notifyItemChanged(position);
            return;
        }
        // the lists showing this material follow, and so does this screen (dzMsg)
        EventBus.getDefault().post(new DZNotify(num, materialId, detailBean.getIs_do_like().equals("0") ? "1" : "0"));
    }

    @Override
    public void notifyDzRecommond(String num, int position) {
        RecomendBean bean = recomendBeanList.get(position);
        // The same flip is posted for a recommended item, and dzMsg finds it by id.
        EventBus.getDefault().post(new DZNotify(num, bean.getId(), bean.getIs_do_like().equals("0") ? "1" : "0"));
    }

    /** A material was liked or unliked here or on another screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dzMsg(DZNotify msg) {
        // The header changes only once loaded and only for this material; the loop below still
        // updates each recommended item with the same id.
        if (detailBean != null && msg.getId().equals(materialId)) {
            detailBean.setIs_do_like(msg.getIsdolike());
            detailBean.setLike_num(msg.getNum());
            showLike();
        }
        for (int i = 0; i < recomendBeanList.size(); i++) {
            if (recomendBeanList.get(i).getId().equals(msg.getId())) {
                recomendBeanList.get(i).setIs_do_like(msg.getIsdolike());
                recomendBeanList.get(i).setLike_num(msg.getNum());
                recomendAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void getCommentNum(String num) {
        // The count must be numeric, or Integer.valueOf throws; comment() builds on it.
        commentNum = Integer.valueOf(num);
        tv_comment_title.setText("评论（" + num + "）");
    }

    @Override
    public void showNullLayout(int visibility) {
        tv_null_comment.setVisibility(visibility);
    }

    @Override
    public void notifyCommentList(List<CommentBean> list) {
        // Clear and refill keeps the adapter's list reference valid.
        commentBeanList.clear();
        commentBeanList.addAll(list);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void getTotalPages(String pages) {
        // The all-comments link shows only past one page, e.g. "1" hides it and "3" shows it.
        tv_all_comment.setVisibility(Integer.valueOf(pages) > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void notifyRecomendList(List<RecomendBean> list) {
        recomendBeanList.clear();
        recomendBeanList.addAll(list);
        recomendAdapter.notifyDataSetChanged();
    }

    @Override
    public void comment(CommentBean bean) {
        resetInput();
        // The new comment goes on top; a count of 7 becomes "评论（8）", the empty hint is hidden and
        // CommentNumNotify tells other screens.
        commentBeanList.add(0, bean);
        commentAdapter.notifyItemInserted(0);
        commentNum++;
        tv_comment_title.setText("评论（" + commentNum + "）");
        tv_null_comment.setVisibility(View.GONE);
        EventBus.getDefault().post(new CommentNumNotify(materialId, String.valueOf(commentNum)));
    }

    @Override
    public void notifyCommentReplyNum(String num) {
        resetInput();
        // The server's reply count goes to the row tapped before sending.
        commentBeanList.get(replyClickPos).setReply_num(num);
        commentAdapter.notifyItemChanged(replyClickPos);
    }

    private void resetInput() {
        // After any send the target goes back to a new comment.
        pid = "0";
        send_edt.setText("");
        send_edt.setHint(R.string.str_dynamic_comment_hint);
    }

    @Override
    public void toast(String text) {
        showToast(text);
    }

    @Override
    public void dispatchKeyEvent() {
        send_edt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public void setSelection(String emotionName, int emotion_map_type) {
        // Inserts the emoji name at the cursor, re-renders the text as emoji spans and moves the
        // cursor past it, e.g. cursor 2 and a 5-char name leave it at 7.
        int selectionStart = send_edt.getSelectionStart();
        StringBuilder builder = new StringBuilder(send_edt.getText().toString());
        builder.insert(selectionStart, emotionName);
        send_edt.setText(SpanStringUtils.getEmotionContent(emotion_map_type, context, send_edt, builder.toString()));
        send_edt.setSelection(selectionStart + emotionName.length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == Api.REQUEST_CODE_CommentDetailActivity) {
            // For example, 4 returned replies set the row to "4条回复>".
            commentBeanList.get(clickPos).setReply_num(data.getIntExtra("replynum", 0) + "条回复>");
            commentAdapter.notifyItemChanged(clickPos);
        } else if (requestCode == 23) {
            // back from 全部评论: its comments and likes show here too
            presenter.requestCommentData(materialId, 1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the keyboard or emoji panel and leaves only on the next press.
        if (panel_root.getVisibility() == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(panel_root);
        } else {
            finish();
        }
    }
}
