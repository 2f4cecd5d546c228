/*
 * Runs a chat input bar made of a text box with a send button, an emoji panel, and a horizontal
 * row of first-level menus that replaces the text box while the network is up. The host activity
 * must implement OnFragmentInteractionListener, and sends, image-picker requests and menu taps are
 * passed on to it. initView and initData must run before initAdapter, since the adapter needs the
 * menu RecyclerView and the list. bindToContentView must come before bindView, which builds the
 * EmotionKeyboard from those views. Menu data come from a POST whose JSON "data" object Gson turns
 * into a MenuBean, and its menus refill the adapter's list.
 */
package com.sydario.im;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.R;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseFragment;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.im.adapter.FirstMenuAdapter;
import com.sydario.im.adapter.NoHorizontalScrollerVPAdapter;
import com.sydario.im.entity.MenuBean;
import com.sydario.network.ICallBack;
import com.sydario.util.CommonUtils;
import com.elravio.emotionlib.EmotiomComplateFragment;
import com.elravio.emotionlib.adapter.EmotionGridViewAdapter;
import com.elravio.emotionlib.util.EmotionUtils;
import com.elravio.emotionlib.util.SpanStringUtils;
import com.elravio.emotionlib.widget.EmotionKeyboard;
import com.elravio.emotionlib.widget.NoHorizontalScrollerViewPager;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class EmotionMainFragment extends BaseFragment {

    /**
     * Pages for the emoji pager. bindView adds one page and hands the list to the pager adapter.
     */
    private List<Fragment> fragments;
    private NoHorizontalScrollerViewPager viewPager;
    private EditText edt_im;
    public LinearLayout ll_emotion_layout;//表情布局
    private ImageView img_add;//添加按钮
    private ImageView img_emoji;//表情按钮
    /**
     * Only one of these two rows is visible at a time. initEmotion picks the menu row when online
     * and the text row when offline.
     */
    private RelativeLayout rel_edt, rel_menu;//输入框的布局(发信息，发语音)
    private RelativeLayout rel_switch_edit, rel_switch_menu;//发语音，发信息切换
    private TextView btn_send;//发送
    private RecyclerView recyclerView;//聊天列表
    /**
     * Set only through bindToContentView, together with recyclerView, so both stay null until that
     * call.
     */
    private View contentView;//中间内容
    private EmotionKeyboard mEmotionKeyboard;
    /**
     * Set in onAttach and cleared in onDetach, so the forwarding callbacks below rely on the
     * fragment being attached.
     */
    private OnFragmentInteractionListener mListener;
    private RecyclerView firstmenuRecyclerview;//一级菜单
    /**
     * The adapter is built over this list, and requestFirstMenuData refills it in place. While it
     * is empty, onNetStatusChange treats the menu as not yet loaded.
     */
    private List<MenuBean.MenusBean> menusBeanList;
    private FirstMenuAdapter firstMenuAdapter;
    private IBaseModel model;

    /**
     * Call this before bindView; initEmotion passes both views to the EmotionKeyboard builder and
     * would otherwise pass null.
     */
    public void bindToContentView(View contentView, RecyclerView recyclerview_im) {
        this.contentView = contentView;
        this.recyclerView = recyclerview_im;
    }

    public EditText getEditText() {
        return edt_im;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any context that does not implement the interface fails at once, so
        // mListener is non-null while attached.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public static EmotionMainFragment newInstance() {
        return new EmotionMainFragment();
    }

    public EmotionMainFragment() {
        // Required empty public constructor
    }

    @Override
    protected void initView() {
        viewPager = (NoHorizontalScrollerViewPager) findViewWithId(R.id.vp_emotionview_layout);
        edt_im = (EditText) findViewWithId(R.id.edt_im);
        ll_emotion_layout = (LinearLayout) findViewWithId(R.id.ll_emotion_layout);
        img_add = (ImageView) findViewWithId(R.id.img_add);
        img_emoji = (ImageView) findViewWithId(R.id.img_emoji);
        rel_edt = (RelativeLayout) findViewWithId(R.id.rel_edt);
        rel_menu = (RelativeLayout) findViewWithId(R.id.rel_menu);
        rel_switch_edit = (RelativeLayout) findViewWithId(R.id.rel_switch_edit);
        rel_switch_menu = (RelativeLayout) findViewWithId(R.id.rel_switch_menu);
        img_emoji = (ImageView) findViewWithId(R.id.img_emoji);
        btn_send = (TextView) findViewWithId(R.id.btn_send);
        // The fragment itself is the click listener; widgetClick handles the btn_send id.
        btn_send.setOnClickListener(this);
        initFirstMenu();
    }

    private void initFirstMenu() {
        firstmenuRecyclerview = (RecyclerView) findViewWithId(R.id.rv_first_menu);
        // Horizontal and not reversed, so the menus sit in one row running left to right.
        firstmenuRecyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }


    /*初始化已绑定的组件
     */
    private void initEmotion() {
        // requireNonNull throws if the fragment has no activity at this point. The keyboard
        // controller is given every panel, button and layout it switches between.
        mEmotionKeyboard = EmotionKeyboard.with(Objects.requireNonNull(getActivity()))
                .setEmotionView(ll_emotion_layout)//绑定表情面板
                .bindToContent(contentView)//绑定内容
                .bindToRecyclerview(recyclerView)//绑定聊天列表
                .bindToEditText(edt_im)//绑定编辑框
                .bindToEmotionButton(img_emoji, img_add, viewPager)//绑定表情按钮
                .bindToSwitchLayout(rel_switch_edit, rel_switch_menu, rel_edt, rel_menu)
                .build();
        // With a connection the menu row is shown and the text row hidden; offline the text row is
        // shown instead, since the menu cannot be fetched.
        if (CommonUtils.isNetworkConnected(context)) {
            rel_menu.setVisibility(View.VISIBLE);
            rel_edt.setVisibility(View.GONE);
        } else {
            rel_menu.setVisibility(View.GONE);
            rel_edt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // Both lists must exist before initAdapter and bindView use them.
        fragments = new ArrayList<>();
        menusBeanList = new ArrayList<>();
        model = new BaseModelImpl();
    }

    @Override
    protected void initAdapter() {
        // Any exception while setting up the adapter is sent to the crash reporter and not
        // rethrown.
        try {
            firstMenuAdapter = new FirstMenuAdapter(context, menusBeanList);
            firstMenuAdapter.setmListener(new FirstMenuAdapter.MListener() {
                @Override
                public void chlidClick(MenuBean.MenusBean.ChildBean child) {
                    // Menu taps are forwarded unchanged to the host.
                    mListener.OnChlidClick(child);
                }

                @Override
                public void chlidSingleClick(MenuBean.MenusBean menusBean) {
                    mListener.OnChlidSingleClick(menusBean);
                }
            });
            // Load-more is off because the menu arrives as one complete list.
            firstMenuAdapter.setEnableLoadMore(false);
            firstmenuRecyclerview.setAdapter(firstMenuAdapter);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    public interface OnFragmentInteractionListener {
        void goToImgSelector();

        void sendMsg(String content);

        void OnChlidClick(MenuBean.MenusBean.ChildBean childBean);

        void OnChlidSingleClick(MenuBean.MenusBean menusBean);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_emotion_main;
    }

    //网络状态改变的监听
    public void onNetStatusChange(boolean state) {
        if (state) {
            // A fetch runs only when the connection returns and no menu is loaded yet. For
            // example, if the app started offline the list is empty and the fetch runs; once it
            // holds three menus, later reconnects skip it.
            if (menusBeanList != null && menusBeanList.size() == 0) {
                requestFirstMenuData();
            }
        }
    }

    /*
     * 请求一级菜单数据
     * */
    private void requestFirstMenuData() {
        // Starts from the shared common parameter map and adds wx_user_id from preferences,
        // falling back to the default given here.
        LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id", (String) SpfUtils.get(context, "wx_user_id", ""));
        model.doPostData("https://api.menu-service.example/index/custom_menu?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Status "1" means success; any other status shows the server's msg as a toast
                    // and leaves the menu as it was.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();

                        MenuBean menuBean = gson.fromJson(json.toString(), new TypeToken<MenuBean>() {
                        }.getType());
                        // Clearing and refilling keeps the same list object the adapter was built
                        // on. setNewData then redraws the row.
                        menusBeanList.clear();
                        menusBeanList.addAll(menuBean.getMenus());
                        firstMenuAdapter.setNewData(menusBeanList);

                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, and the previous menu stays.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String data) {
                // The failure text from the callback is shown to the user as is.
                Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void bindView() {
        CommonUtils.setEdittextCursorDrawable(edt_im, ThemeUtils.getThemeColor(context));
        requestFirstMenuData();
        //初始化表情面板
        initEmotion();
        //添加表情fragment
        Bundle bundle = new Bundle();
        // Asks the emoji page for the classic emoji set.
        bundle.putInt(EmotiomComplateFragment.EMOTION_MAP_TYPE, EmotionUtils.EMOTION_CLASSIC_TYPE);
        EmotiomComplateFragment f = (EmotiomComplateFragment) EmotiomComplateFragment.newInstance(EmotiomComplateFragment.class, bundle);
        f.setEmojiClickListener(new EmotiomComplateFragment.OnEmojiClickListener() {
            @Override
            public void onItemClick(EmotionGridViewAdapter mEmotionGridViewAdapter, int position, int emotion_map_type) {
                // The last grid cell acts as delete. A DEL key-down sent to the text box removes
                // the character before the cursor, as a keyboard backspace would.
                if (position == mEmotionGridViewAdapter.getCount() - 1) {
                    edt_im.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    String emojiName = mEmotionGridViewAdapter.getItem(position);
                    if (edt_im != null) {
                        // The emoji name is inserted at the cursor, and the whole text is rebuilt
                        // into styled content by SpanStringUtils. setText resets the cursor, so it
                        // is then moved to just past the insert. For example, with "hi", the
                        // cursor at 2 and a 4-character name, the name goes in at 2 and the cursor
                        // ends at 6.
                        int curPosition = edt_im.getSelectionStart();
                        StringBuilder sb = new StringBuilder(edt_im.getText().toString());
                        sb.insert(curPosition, emojiName);
                        edt_im.setText(SpanStringUtils.getEmotionContent(
                                emotion_map_type, context, edt_im, sb.toString()));
                        // 光标跟随移动
                        edt_im.setSelection(curPosition + emojiName.length());
                    }
                }
            }
        });
        // The pager gets a single emoji page. Its adapter is built on this fragment's child
        // fragment manager.
        fragments.add(f);
        FragmentManager fm = getChildFragmentManager();
        NoHorizontalScrollerVPAdapter adapter = new NoHorizontalScrollerVPAdapter(fm, fragments);
        viewPager.setAdapter(adapter);
        //监听edittext
        edt_im.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows the send button in place of the add button, and empty text
                // swaps them back. The setText("") after a send therefore brings the add button
                // back.
                if (s.length() > 0) {
                    btn_send.setVisibility(View.VISIBLE);
                    img_add.setVisibility(View.GONE);
                } else {
                    btn_send.setVisibility(View.GONE);
                    img_add.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The keyboard's image button opens the host's image picker.
        mEmotionKeyboard.setListener(new EmotionKeyboard.OnImgClickListener() {
            @Override
            public void gotoImgSelector() {
                mListener.goToImgSelector();
            }
        });

    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            //发送按钮点击
            case R.id.btn_send:
                // The text is read before clearing. Clearing fires the text watcher, which hides
                // the send button before the host receives the content.
                String content = edt_im.getText().toString();
                Log.e("sss", "widgetClick: " + content);
                edt_im.setText("");
                mListener.sendMsg(content);

                break;
        }
    }

    /**
     * 是否拦截back返回事件
     *
     * @return true 拦截
     */
    public boolean isInterceptBackPress() {
        // Back handling is left to the keyboard controller built in bindView.
        return mEmotionKeyboard.interceptBackPress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the keyboard controller built in bindView once the fragment is destroyed.
        mEmotionKeyboard.release();
    }

}
