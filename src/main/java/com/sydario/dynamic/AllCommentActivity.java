/*
 * Shows the paged comment list for one material, passed in as the "materialId" extra, and lets the
 * user post comments, reply to a tapped comment, like comments and insert emotions. Requests go
 * through AllCommentPresenter, and results come back through the AllCommentIView callbacks, which
 * update commentBeanList, the adapter and the title count. The fields pid and p_one_id are shared
 * reply state: both "0" means a top-level comment, and both set to a tapped comment's id means a
 * reply. Each send, list touch or finished reply resets them to "0".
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.dralevan.libres.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydario.application.Api;
import com.sydario.base.BaseActivity;
import com.sydario.dynamic.adapter.CommentListAdapter;
import com.sydario.dynamic.entity.CommentBean;
import com.sydario.dynamic.iview.AllCommentIView;
import com.sydario.dynamic.presenter.AllCommentPresenter;
import com.sydario.other.PersonInfoActivity;
import com.sydario.view.CustomLoadMoreView;
import com.elravio.emotionlib.EmotionPluginsFragment;
import com.elravio.emotionlib.util.SpanStringUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class AllCommentActivity extends BaseActivity implements AllCommentIView, EmotionPluginsFragment.OnFragmentInteractionListener {
    TextView tv_title;
    RecyclerView recyclerView;
    CommentListAdapter adapter;
    /**
     * After getTotalPages runs, holds the next page that load-more should request. bindView and
     * the empty-list path in comment() reset it to 1.
     */
    int pageIndex = 0;
    private int commentNum;
    KPSwitchPanelLinearLayout panel_root;
    EditText send_edt;
    RelativeLayout plus_iv;
    AllCommentPresenter presenter;
    TextView btn_send;
    EmotionPluginsFragment emotionPluginsFragment;
    String materialId;
    List<CommentBean> commentBeanList=new ArrayList<>();
    /**
     * Together with p_one_id, chooses what the send button posts to. Both are set to the tapped
     * comment's id in onItemClick.
     */
    private String pid="0";
    private String p_one_id="0";
    /**
     * Tells notifyCommentList whether the arriving page starts a fresh list (setNewData) or is a
     * load-more append.
     */
    boolean isRefresh=false;
    /**
     * Row whose reply count is updated when CommentDetailActivity returns.
     */
    int clickPos;
    /**
     * Row whose reply count notifyCommentReplyNum overwrites after an inline reply is sent.
     */
    int replyClickPos;
    /**
     * notifyDzNum applies a like result only while this is true, and it is set just before each
     * like request.
     */
    boolean isDzComment;
    @Override
    protected int getLayoutId() {
        return com.sydario.R.layout.activity_all_comment;
    }

    @Override
    protected void initView() {
        tv_title=findViewById(R.id.tv_title);
        recyclerView=findViewById(com.sydario.R.id.plj);
        LinearLayoutManager manager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        panel_root=findViewById(com.sydario.R.id.panel_root);
        send_edt=findViewById(com.sydario.R.id.send_edt);
        plus_iv=findViewById(com.sydario.R.id.plus_iv);
        btn_send = (TextView) findViewById(com.sydario.R.id.btn_send);
        btn_send.setOnClickListener(this);
        ThemeUtils.setThemeColorWithShape(context,btn_send);
        // Touching the list cancels any pending reply target and closes the keyboard or emotion
        // panel. Returning false keeps scrolling and item taps working.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pid = "0";
                p_one_id = "0";
                send_edt.setHint("");
                KPSwitchConflictUtil.hidePanelAndKeyboard(panel_root);
                return false;
            }
        });
    }

    @Override
    protected void initData() {
       materialId=getIntent().getStringExtra("materialId");
        presenter=new AllCommentPresenter(context,wx_user_id,this);
        initKeyBoard();
    }
    /**
     * Places the emotion fragment in its container and links plus_iv, send_edt and panel_root so
     * that plus_iv toggles between the emotion panel and the soft keyboard.
     */
    private void initKeyBoard() {
        //init emotionView
        emotionPluginsFragment = EmotionPluginsFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(com.sydario.R.id.fl_emotionview_main, emotionPluginsFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        KeyboardUtil.attach(this, panel_root);
        KPSwitchConflictUtil.attach(panel_root, plus_iv,
                send_edt, new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(View v, boolean switchToPanel) {
                        // The edit text loses focus while the panel is shown and regains it when
                        // switching back to the keyboard.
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
        adapter=new CommentListAdapter(com.sydario.R.layout.item_dynamic_detail,commentBeanList,context);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests pageIndex, which getTotalPages has already moved past the last loaded
                // page.
                presenter.requestCommentData(materialId,pageIndex);
            }
        },recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击item
                pid=commentBeanList.get(position).getId();
                p_one_id=commentBeanList.get(position).getId();
                replyClickPos=position;
                send_edt.requestFocus();
                KPSwitchConflictUtil.showKeyboard(panel_root,send_edt);
                send_edt.setHint("回复"+commentBeanList.get(position).getAuthor_nickname()+"：");
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case com.sydario.R.id.img_avatar:
                        //头像
                        PersonInfoActivity.start(AllCommentActivity.this,commentBeanList.get(position).getUser_id());
                        break;
                    case com.sydario.R.id.tv_more_reply:
                        //评论的回复
                        clickPos=position;
                        // The reply count in the result is applied to clickPos in
                        // onActivityResult.
                        startActivityForResult(new Intent(context, CommentDetailActivity.class)
                                .putExtra("id",commentBeanList.get(position).getId())
                                .putExtra("material_id",materialId),Api.REQUEST_CODE_CommentDetailActivity);

                        break;
                    case com.sydario.R.id.lz:
                        isDzComment=true;
                        CommentBean bean=commentBeanList.get(position);
                        //点赞评论
                        presenter.dz(bean.getId(), "comment",bean.getIs_do_like().equals("0")?"add":"del",position);
                        break;

                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindView() {
        // The first load is page 1 with isRefresh set, so notifyCommentList installs the list with
        // setNewData.
        isRefresh=true;
        pageIndex=1;
      presenter.requestCommentData(materialId,1);
        send_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button shows only while the edit text holds at least one character.
                if(!TextUtils.isEmpty(s)){
                    btn_send.setVisibility(View.VISIBLE);
                }else{
                    btn_send.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        switch(v.getId()){
            case com.sydario.R.id.btn_send:
                // The text is trimmed before sending, and the current pid/p_one_id decide whether
                // it is a comment or a reply.
                KPSwitchConflictUtil.hidePanelAndKeyboard(panel_root);
                //评论
                presenter.comment(materialId,pid,p_one_id,send_edt.getText().toString().trim());
                break;
        }
    }

    @Override
    protected void onNetStatusChange(boolean netStatus) {

    }

    @Override
    public void getCommentNum(String total) {
        // Keeps the total as an int so comment() can raise it locally. Integer.valueOf throws
        // NumberFormatException if total is not a decimal integer.
        commentNum= Integer.valueOf(total);
        tv_title.setText("全部评论（"+total+"）");
    }

    @Override
    public void notifyCommentList(List<CommentBean> commentBeans) {
        // Both branches append to commentBeanList. The refresh branch hands that same list to the
        // adapter, while the other branch also ends the load-more spinner.
        if(isRefresh){
            isRefresh=false;
            commentBeanList.addAll(commentBeans);
            adapter.setNewData(commentBeanList);
        }else{
            commentBeanList.addAll(commentBeans);
            adapter.notifyDataSetChanged();
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void getTotalPages(String pages) {
        // Example with 3 pages: after page 1 pageIndex becomes 2, load-more fetches 2 and it
        // becomes 3, and after page 3 pageIndex equals 3, so load-more is ended for good.
        int intValue=Integer.valueOf(pages);
        if(pageIndex==intValue){
            adapter.loadMoreEnd(true);
        }else{
           pageIndex++;
        }
    }

    @Override
    public void comment(CommentBean commentBean) {
        pid = "0";
        p_one_id = "0";
        send_edt.setText("");
        send_edt.setHint("");
        // With nothing shown yet, page 1 is reloaded instead of inserting, so the list goes
        // through the normal setNewData path.
        if(commentBeanList.size()==0){//没有评论
            isRefresh=true;
            pageIndex=1;
            presenter.requestCommentData(materialId,1);
        }else{
            // The new comment goes on top at position 0.
            commentBeanList.add(0,commentBean);
            adapter.notifyItemInserted(0);
        }
        // The title count is raised locally without asking the server for the total.
        commentNum++;
        tv_title.setText("全部评论（"+commentNum+"）");
    }

    @Override
    public void notifyCommentReplyNum(String string) {
        pid = "0";
        p_one_id = "0";
        send_edt.setText("");
        send_edt.setHint("");
        // The string from the callback replaces the reply count text of the row tapped in
        // onItemClick.
        commentBeanList.get(replyClickPos).setReply_num(string);
        adapter.notifyItemChanged(replyClickPos);
    }

    @Override
    public void notifyDzNum(String num, int position) {
        // Flips is_do_like to match the add/del chosen at tap time. Each reply carries the
        // position of the comment it was sent for.
        if(isDzComment){
            // The like count comes from the server reply, while is_do_like is toggled locally
            // below.
            commentBeanList.get(position).setLike_num(num);
            if(commentBeanList.get(position).getIs_do_like().equals("0")){
                commentBeanList.get(position).setIs_do_like("1");
            }else{
                commentBeanList.get(position).setIs_do_like("0");
            }
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void requestFail() {
        // Marks the load-more footer as failed so the user can trigger the same page again.
        adapter.loadMoreFail();
    }

    @Override
    public void toast(String toast) {
        showToast(toast);
    }
    @Override
    public void dispatchKeyEvent() {
        // A delete from the emotion panel is turned into a backspace key press on the edit text,
        // so it removes the character or span before the cursor.
        send_edt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public void setSelection(String emotionName, int emotion_map_type) {
        // Inserts the emotion name at the cursor, rebuilds emotion spans over the whole text and
        // then places the cursor after the insert. For example, text "ab" with the cursor at 1 and
        // a 4-character name leaves the cursor at 5.
        int selectionStart = send_edt.getSelectionStart();// get cursor
        StringBuilder builder = new StringBuilder(send_edt.getText().toString());
        // insert text
        builder.insert(selectionStart, emotionName);
        send_edt.setText(SpanStringUtils.getEmotionContent(emotion_map_type, context, send_edt, builder.toString()));
        // set cursor
        send_edt.setSelection(selectionStart + emotionName.length());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK&&requestCode==Api.REQUEST_CODE_CommentDetailActivity){
           // Defaults to 0 when the result has no "replynum" extra.
           int intExtra=data.getIntExtra("replynum",0);
           commentBeanList.get(clickPos).setReply_num(intExtra+"条回复>");
           adapter.notifyItemChanged(clickPos);
        }
    }

    @Override
    public void onBackPressed() {
        //表情面板
        if (panel_root.getVisibility() == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(panel_root);
        } else {
            finish();
        }
    }
}
