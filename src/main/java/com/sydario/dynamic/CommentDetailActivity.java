/*
 * Shows one comment with its replies and sends replies through CommentDetailPresenter, which
 * answers through the CommentIView callbacks. bindView asks for the thread, notify fills the
 * header and the reply list, and comment and dzSuccess patch them after a send or a like. The pid
 * field carries the reply target from list taps to the send button, and goes back to the comment
 * after every load, send and list touch. The emoji fragment talks back through setSelection and
 * dispatchKeyEvent, and finish hands the reply count to the caller.
 */
package com.sydario.dynamic;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralevan.libres.FaceBookImageView;
import com.elravio.emotionlib.EmotionPluginsFragment;
import com.elravio.emotionlib.util.SpanStringUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.sydario.R;
import com.sydario.base.BaseActivity;
import com.sydario.dynamic.adapter.CommentDetailAdapter;
import com.sydario.dynamic.entity.CommentDetailBean;
import com.sydario.dynamic.iview.CommentIView;
import com.sydario.dynamic.presenter.CommentDetailPresenter;
import com.sydario.other.PersonInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment's thread: the comment on top, its replies below, and a box that replies to the comment
 * or, after tapping a reply, to that reply. Extras: id (the comment) and material_id. Closing it
 * returns RESULT_OK with the int "replynum", the thread's reply count.
 */
public class CommentDetailActivity extends BaseActivity implements CommentIView, EmotionPluginsFragment.OnFragmentInteractionListener {

    private String commentId;
    private String materialId;
    private CommentDetailPresenter presenter;
    private CommentDetailBean commentBean;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled but never replaced.
     */
    private List<CommentDetailBean.ChildrenBean> children = new ArrayList<>();
    private CommentDetailAdapter adapter;
    /**
     * Inflated once here and attached as the list header on the first load only.
     */
    private View headView;
    private TextView tv_title;
    private KPSwitchPanelLinearLayout panel_root;
    private EditText send_edt;
    private TextView btn_send;
    /** The reply target: the comment itself, or the tapped reply. */
    private String pid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void initView() {
        tv_title = findViewById(R.id.tv_title);
        panel_root = findViewById(R.id.panel_root);
        send_edt = findViewById(R.id.send_edt);
        btn_send = findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        ThemeUtils.setThemeColorWithShape(context, btn_send);
        RecyclerView recyclerView = findViewById(R.id.plj);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                // Any touch on the list, a scroll included, moves the reply target back to the
                // comment and closes keyboard and panel; returning false lets the list still
                // scroll.
                replyToComment();
                KPSwitchConflictUtil.hidePanelAndKeyboard(panel_root);
                return false;
            }
        });
        // Inflated against the list for its layout params but not attached; notify adds it as a
        // header.
        headView = LayoutInflater.from(context).inflate(R.layout.item_comment_detail, recyclerView, false);
        headView.findViewById(R.id.lz).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        commentId = getIntent().getStringExtra("id");
        materialId = getIntent().getStringExtra("material_id");
        // Until a reply is tapped, a send answers the comment itself.
        pid = commentId;
        presenter = new CommentDetailPresenter(context, this, wx_user_id);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_emotionview_main, EmotionPluginsFragment.newInstance());
        transaction.commit();
        KeyboardUtil.attach(this, panel_root);
        KPSwitchConflictUtil.attach(panel_root, findViewById(R.id.plus_iv), send_edt,
                new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(View v, boolean switchToPanel) {
                        // Opening the emoji panel drops focus so the keyboard stays down; going
                        // back to the keyboard takes focus again.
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
        adapter = new CommentDetailAdapter(context, children);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped reply becomes the target, and the hint names its author until the
                // next reset.
                pid = children.get(position).getId();
                send_edt.requestFocus();
                KPSwitchConflictUtil.showKeyboard(panel_root, send_edt);
                send_edt.setHint("回复" + children.get(position).getAuthor_nickname() + "：");
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentDetailBean.ChildrenBean bean = children.get(position);
                if (view.getId() == R.id.img_avatar) {
                    PersonInfoActivity.start(CommentDetailActivity.this, bean.getUser_id());
                } else if (view.getId() == R.id.lz) {
                    // is_do_like "0" means not liked yet, so the request adds; the row position
                    // comes back as dzPos in dzSuccess.
                    presenter.dz(bean.getId(), "comment", bean.getIs_do_like().equals("0") ? "add" : "del", "reply", position);
                }
            }
        });
        ((RecyclerView) findViewById(R.id.plj)).setAdapter(adapter);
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
        // The thread arrives later through notify.
        presenter.requestCommentDetail(commentId);
    }

    @Override
    protected void widgetClick(View v) {
        // Ignored until the thread has loaded; -1 tells dzSuccess the like was on the comment, not
        // a reply.
        if (v.getId() == R.id.lz && commentBean != null) {
            presenter.dz(commentId, "comment", commentBean.getIs_do_like().equals("0") ? "add" : "del", "comment", -1);
        } else if (v.getId() == R.id.btn_send) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(panel_root);
            // The text is trimmed; pid picks the comment or a reply, while commentId always names
            // the thread.
            presenter.comment(materialId, pid, commentId, send_edt.getText().toString().trim());
        }
    }

    private void replyToComment() {
        pid = commentId;
        // Before the thread loads, only the target is reset and the hint stays as it is.
        if (commentBean != null) {
            send_edt.setHint("回复" + commentBean.getAuthor_nickname() + "：");
        }
    }

    @Override
    protected void onNetStatusChange(boolean isConnected) {
    }

    @Override
    public void notify(CommentDetailBean bean) {
        commentBean = bean;
        ((FaceBookImageView) headView.findViewById(R.id.img_avatar)).loadUrl(bean.getAuthor_img());
        ((TextView) headView.findViewById(R.id.tv_name)).setText(bean.getAuthor_nickname());
        ((TextView) headView.findViewById(R.id.tv_time)).setText(bean.getCreate_time());
        TextView content = headView.findViewById(R.id.tv_content);
        content.setText(SpanStringUtils.convertEmotionString(context, content, bean.getContent()));
        showHeadLike();
        // Guards against stacking a second header when the thread is loaded again.
        if (adapter.getHeaderLayoutCount() == 0) {
            adapter.addHeaderView(headView);
        }
        // Clear and refill keeps the adapter's list reference valid.
        children.clear();
        children.addAll(bean.getChildren());
        adapter.notifyDataSetChanged();
        showReplyNum();
        // A reload also drops any reply that was tapped as the target.
        replyToComment();
    }

    private void showHeadLike() {
        ((TextView) headView.findViewById(R.id.tv_num)).setText(commentBean.getLike_num());
        ImageView like = headView.findViewById(R.id.img_dz);
        if (commentBean.getIs_do_like().equals("0")) {
            like.setImageResource(R.mipmap.ic_dz);
            ThemeUtils.setThemeColor(context, like, "#666666");
        } else {
            like.setImageResource(R.mipmap.ic_dz_blue);
            ThemeUtils.setThemeColor(context, like);
        }
    }

    private void showReplyNum() {
        // Counts the replies held in the list, e.g. 3 replies gives "3条回复"; comment() raises it by
        // one.
        tv_title.setText(children.size() + "条回复");
    }

    /** do_like went through: the liked reply at dzPos, or the comment itself at -1, flips. */
    @Override
    public void dzSuccess(int dzPos) {
        if (dzPos < 0) {
            // liked is true when the old state is "0": "0" with like_num "5" becomes "1" and "6",
            // while "1" with "5" becomes "0" and "4".
            boolean liked = commentBean.getIs_do_like().equals("0");
            commentBean.setIs_do_like(liked ? "1" : "0");
            commentBean.setLike_num(String.valueOf(Integer.valueOf(commentBean.getLike_num()) + (liked ? 1 : -1)));
            showHeadLike();
        } else {
            CommentDetailBean.ChildrenBean bean = children.get(dzPos);
            boolean liked = bean.getIs_do_like().equals("0");
            bean.setIs_do_like(liked ? "1" : "0");
            bean.setLike_num(String.valueOf(Integer.valueOf(bean.getLike_num()) + (liked ? 1 : -1)));
            // Row positions skip the header: reply 2 with one header is adapter item 3.
            adapter.notifyItemChanged(dzPos + adapter.getHeaderLayoutCount());
        }
    }

    @Override
    public void comment(CommentDetailBean.ChildrenBean bean) {
        // Clearing the box also hides the send button through the text watcher.
        send_edt.setText("");
        replyToComment();
        children.add(bean);
        // The new reply is appended: with 4 replies after the add and one header it is inserted at
        // 3 + 1 = 4.
        adapter.notifyItemInserted(children.size() - 1 + adapter.getHeaderLayoutCount());
        showReplyNum();
    }

    @Override
    public void toast(String text) {
        showToast(text);
    }

    @Override
    public void dispatchKeyEvent() {
        // Acts as one press of the delete key, removing the character before the cursor.
        send_edt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public void setSelection(String emotionName, int emotion_map_type) {
        // Inserts the emoji name at the cursor, re-renders the whole text as emoji spans and moves
        // the cursor past it, e.g. cursor 2 and a 5-char name leave it at 7.
        int selectionStart = send_edt.getSelectionStart();
        StringBuilder builder = new StringBuilder(send_edt.getText().toString());
        builder.insert(selectionStart, emotionName);
        send_edt.setText(SpanStringUtils.getEmotionContent(emotion_map_type, context, send_edt, builder.toString()));
        send_edt.setSelection(selectionStart + emotionName.length());
    }

    @Override
    public void finish() {
        // the list that opened the thread shows its new reply count
        if (commentBean != null) {
            // Set only once the thread has loaded; otherwise no result is set and the caller,
            // which checks RESULT_OK, changes nothing.
            setResult(RESULT_OK, new Intent().putExtra("replynum", children.size()));
        }
        super.finish();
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
