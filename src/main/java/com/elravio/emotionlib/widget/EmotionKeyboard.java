package com.elravio.emotionlib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Switches an input bar between the soft keyboard and the emoji panel, and between the input row
 * and the menu row. While the panel replaces the keyboard (or the other way round) the content
 * view above keeps its height, so the screen does not jump.
 * Built with with(activity), the bind calls and build().
 */
public class EmotionKeyboard<K extends EmotionKeyboard<K>> {

    private static final String SHARE_PREFERENCE_NAME = "EmotionKeyboard";
    private static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT = "soft_input_height";
    // Panel height until the keyboard has been measured once.
    private static final int DEFAULT_SOFT_INPUT_HEIGHT_DP = 250;
    private static final long UNLOCK_DELAY = 200L;

    private Activity mActivity;
    private InputMethodManager mInputManager;
    private SharedPreferences sp;
    private View mEmotionLayout;//表情面板
    private View mContentView;//内容区域
    private RecyclerView mRecyclerView;//聊天列表
    private EditText mEditText;//输入框
    private ViewPager mViewPager;//面板里的页面，第0页是表情
    private OnImgClickListener mListener;

    // Layout height and weight of the content view before it was locked.
    private boolean mContentLocked;
    private int mContentHeight;
    private float mContentWeight;

    private final Runnable unlockContentRunnable = new Runnable() {
        @Override
        public void run() {
            unlockContentHeight();
        }
    };

    public interface OnImgClickListener {
        void gotoImgSelector();
    }

    protected EmotionKeyboard() {
    }

    public static EmotionKeyboard with(Activity activity) {
        return new EmotionKeyboard().attach(activity);
    }

    protected K attach(Activity activity) {
        mActivity = activity;
        mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        sp = activity.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return self();
    }

    @SuppressWarnings("unchecked")
    private K self() {
        return (K) this;
    }

    /**
     * 绑定表情面板
     */
    public K setEmotionView(View emotionView) {
        mEmotionLayout = emotionView;
        return self();
    }

    /**
     * 绑定内容view，切换时锁定其高度
     */
    public K bindToContent(View contentView) {
        mContentView = contentView;
        return self();
    }

    /**
     * 绑定聊天列表，面板弹出时滚到最新一条（第0条）
     */
    public K bindToRecyclerview(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        return self();
    }

    /**
     * 绑定编辑框：面板打开时点击编辑框，换回软键盘
     */
    public K bindToEditText(EditText editText) {
        mEditText = editText;
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && isEmotionShown()) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                }
                return false;
            }
        });
        return self();
    }

    /**
     * 绑定表情按钮（打开/关闭表情面板）和添加按钮（选图片）
     */
    public K bindToEmotionButton(View emotionButton, View addButton, ViewPager viewPager) {
        mViewPager = viewPager;
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmotionShown()) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                } else if (isSoftInputShown()) {
                    lockContentHeight();
                    showEmotionLayout();
                    unlockContentHeightDelayed();
                } else {
                    showEmotionLayout();
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.gotoImgSelector();
            }
        });
        return self();
    }

    /**
     * 绑定输入行与菜单行的切换
     *
     * @param switchEdit 输入行里的切换按钮，切到菜单行
     * @param switchMenu 菜单行里的切换按钮，切到输入行
     * @param editLayout 输入行
     * @param menuLayout 菜单行
     */
    public K bindToSwitchLayout(View switchEdit, View switchMenu, final View editLayout, final View menuLayout) {
        switchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                hideEmotionLayout(false);
                editLayout.setVisibility(View.GONE);
                menuLayout.setVisibility(View.VISIBLE);
            }
        });
        switchMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                showSoftInput();
            }
        });
        return self();
    }

    public K build() {
        // The keyboard stays closed when the screen opens, and the window shrinks above it.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        return self();
    }

    public void setListener(OnImgClickListener listener) {
        mListener = listener;
    }

    /**
     * 是否拦截返回键：面板打开时关闭面板并拦截
     *
     * @return true 拦截
     */
    public boolean interceptBackPress() {
        if (isEmotionShown()) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    /**
     * Drops a pending unlock and the references to the screen; called when the host is destroyed.
     */
    public void release() {
        mEditText.removeCallbacks(unlockContentRunnable);
        mListener = null;
        mActivity = null;
    }

    private boolean isEmotionShown() {
        return mEmotionLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Opens the panel in the keyboard's place, as high as the keyboard was, on the emoji page.
     */
    private void showEmotionLayout() {
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = getKeyBoardHeight();
        }
        hideSoftInput();
        mEmotionLayout.getLayoutParams().height = softInputHeight;
        mEmotionLayout.setVisibility(View.VISIBLE);
        mViewPager.setCurrentItem(0);
        mRecyclerView.scrollToPosition(0);
    }

    private void hideEmotionLayout(boolean showSoftInput) {
        if (isEmotionShown()) {
            mEmotionLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    /**
     * Fixes the content view at its current height, so that it does not grow or shrink while the
     * keyboard and the panel take turns.
     */
    private void lockContentHeight() {
        mEditText.removeCallbacks(unlockContentRunnable);
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        if (!mContentLocked) {
            mContentLocked = true;
            mContentHeight = params.height;
            if (params instanceof LinearLayout.LayoutParams) {
                mContentWeight = ((LinearLayout.LayoutParams) params).weight;
            }
        }
        params.height = mContentView.getHeight();
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).weight = 0.0F;
        }
        mContentView.requestLayout();
    }

    private void unlockContentHeight() {
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        params.height = mContentHeight;
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).weight = mContentWeight;
        }
        mContentLocked = false;
        mContentView.requestLayout();
    }

    /**
     * The keyboard (or the panel) needs a moment to open, so the content is released afterwards.
     */
    private void unlockContentHeightDelayed() {
        mEditText.postDelayed(unlockContentRunnable, UNLOCK_DELAY);
    }

    private void showSoftInput() {
        mEditText.requestFocus();
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    private void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private boolean isSoftInputShown() {
        return getSupportSoftInputHeight() != 0;
    }

    /**
     * The keyboard's height: what it covers of the window, less the navigation bar. A measured
     * height is kept for opening the panel while the keyboard is closed.
     */
    private int getSupportSoftInputHeight() {
        Rect r = new Rect();
        View decorView = mActivity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(r);
        int screenHeight = decorView.getRootView().getHeight();
        int softInputHeight = screenHeight - r.bottom - getSoftButtonsBarHeight();
        if (softInputHeight < 0) {
            softInputHeight = 0;
        }
        if (softInputHeight > 0) {
            sp.edit().putInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, softInputHeight).apply();
        }
        return softInputHeight;
    }

    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }

    private int getKeyBoardHeight() {
        float density = mActivity.getResources().getDisplayMetrics().density;
        return sp.getInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, (int) (DEFAULT_SOFT_INPUT_HEIGHT_DP * density));
    }
}
