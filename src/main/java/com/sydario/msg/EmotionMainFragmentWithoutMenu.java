/*
 * Chat input bar with an emoji panel but no extra menu: it holds the text field, the emoji toggle
 * and the send button, and it forwards sent text and image-picker requests to its host activity.
 * The host must implement OnFragmentInteractionListener and must call bindToContentView before
 * bindView runs, because initEmotion hands that content view and RecyclerView to the
 * EmotionKeyboardWithoutMenu builder. bindView then builds the keyboard, adds one classic emoji
 * page to the view pager, and makes the send and add buttons swap visibility as the text field
 * becomes empty or non-empty.
 */
package com.sydario.msg;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydario.R;
import com.sydario.base.BaseFragment;
import com.sydario.im.adapter.NoHorizontalScrollerVPAdapter;
import com.elravio.emotionlib.EmotiomComplateFragment;
import com.elravio.emotionlib.adapter.EmotionGridViewAdapter;
import com.elravio.emotionlib.util.EmotionUtils;
import com.elravio.emotionlib.util.SpanStringUtils;
import com.elravio.emotionlib.widget.EmotionKeyboardWithoutMenu;
import com.elravio.emotionlib.widget.NoHorizontalScrollerViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EmotionMainFragmentWithoutMenu extends BaseFragment {

    private ImageView img_emoji;
    private ImageView img_add;
    /**
     * Public, so the host can reach the emoji panel layout directly.
     */
    public LinearLayout ll_emotion_layout;
    private EmotionKeyboardWithoutMenu mEmotionKeyboard;
    private NoHorizontalScrollerViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Host activity, set in onAttach and cleared in onDetach; send and image-picker events go
     * through it.
     */
    private OnFragmentInteractionListener mListener;
    private View contentView;
    private RecyclerView recyclerView;
    private EditText edt_im;

    private TextView btn_send;

    /**
     * Stores the views that the keyboard builder receives; it only has an effect if called before
     * bindView, because the builder reads them once.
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
        // Attaching to a host that lacks the listener fails at once with a RuntimeException rather
        // than later on the first send.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public static EmotionMainFragmentWithoutMenu newInstance() {
        return new EmotionMainFragmentWithoutMenu();
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initView() {
        // Hides the switch control and, below, the add button, leaving the text field, the emoji
        // button and the send button.
        findViewWithId(R.id.rel_switch_edit).setVisibility(View.GONE);

        viewPager = findViewWithId(R.id.vp_emotionview_layout);
        edt_im = findViewWithId(R.id.edt_im);
        ll_emotion_layout = findViewWithId(R.id.ll_emotion_layout);
        img_add = findViewWithId(R.id.img_add);
        img_add.setVisibility(View.GONE);
        img_emoji = findViewWithId(R.id.img_emoji);

        img_emoji = findViewWithId(R.id.img_emoji);
        btn_send = findViewWithId(R.id.btn_send);
        // The fragment itself is the click listener; widgetClick handles the send button by its
        // id.
        btn_send.setOnClickListener(this);
    }


    /**
     * Builds the keyboard controller from the emoji panel, content view, RecyclerView, text field,
     * both buttons and the pager; requireNonNull makes a call with no activity fail here with a
     * NullPointerException.
     */
    private void initEmotion() {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        mEmotionKeyboard = EmotionKeyboardWithoutMenu.with(activity)
                .setEmotionView(ll_emotion_layout)
                .bindToContent(contentView)
                .bindToRecyclerview(recyclerView)
                .bindToEditText(edt_im)
                .bindToEmotionButton(img_emoji, img_add, viewPager)
                .build();
    }


    public void onNetStatusChange(boolean isNetConnect) {

    }

    @Override
    protected void initData() {
        fragments = new ArrayList<>();
    }

    @Override
    protected void bindView() {
        initEmotion();
        Bundle bundle = new Bundle();
        // The pager gets a single page that uses the classic emoji set.
        bundle.putInt(EmotiomComplateFragment.EMOTION_MAP_TYPE, EmotionUtils.EMOTION_CLASSIC_TYPE);
        EmotiomComplateFragment f1 = (EmotiomComplateFragment) EmotiomComplateFragment.newInstance(EmotiomComplateFragment.class, bundle);

        f1.setEmojiClickListener(new EmotiomComplateFragment.OnEmojiClickListener() {
            @Override
            public void onItemClick(EmotionGridViewAdapter adapter, int position, int EMOTION_MAP_TYPE) {
                if (position == adapter.getCount() - 1) {// 如果点击了最后一个回退按钮,则调用删除键事件
                    // Only an ACTION_DOWN event is dispatched; no ACTION_UP follows it.
                    edt_im.dispatchKeyEvent(new KeyEvent(
                            KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    // 如果点击了表情，则添加到输入框中
                    String emotionName = adapter.getItem(position);

                    // 判断光标的位置
                    if (edt_im != null) {
                        // The name is inserted at the selection start, the whole text is
                        // re-rendered with emoji spans, and the cursor moves past the name; for
                        // example, text "ab" with the cursor at 1 and a three-character name "[x]"
                        // gives "a[x]b" with the cursor at 4.
                        int index = edt_im.getSelectionStart();
                        StringBuilder stringBuilder = new StringBuilder(edt_im.getText().toString());
                        stringBuilder.insert(index, emotionName);
                        edt_im.setText(SpanStringUtils.getEmotionContent(
                                EMOTION_MAP_TYPE, context, edt_im,
                                stringBuilder.toString()));
                        edt_im.setSelection(index + emotionName.length());
                    }
                }
            }
        });

        fragments.add(f1);
        // getChildFragmentManager makes the emoji page a child of this fragment rather than of the
        // activity.
        NoHorizontalScrollerVPAdapter adapter = new NoHorizontalScrollerVPAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        edt_im.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows send and hides add; empty text brings add back, even though
                // initView hid it.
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

        mEmotionKeyboard.setListener(new EmotionKeyboardWithoutMenu.OnImgClickListener() {
            @Override
            public void gotoImgSelector() {
                // Image selection is delegated to the host activity.
                mListener.goToImgSelector();
            }
        });


    }

    @Override
    protected void widgetClick(View v) {
        // Clearing the field before sendMsg fires the text watcher, so the add button reappears,
        // while s still holds the text being sent.
        if (v.getId() == R.id.btn_send) {
            String s = edt_im.getText().toString();

            Log.e("sss", "widgetClick: " + s);
            edt_im.setText("");

            mListener.sendMsg(s);
        }
    }

    /**
     * Lets the host's back handling ask the keyboard whether it consumed the press;
     * mEmotionKeyboard exists only after bindView has run.
     */
    public boolean isInterceptBackPress() {
        return mEmotionKeyboard.interceptBackPress();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_emotion_main;
    }

    public interface OnFragmentInteractionListener {
        void sendMsg(String s);

        void goToImgSelector();
    }


}
