/*
 * A bottom sheet that lists a live room's goods. RecommendPresenter loads the goods and returns
 * them through notifyUi, which refills mData and the adapter that shows it. Button taps inside a
 * row go first to the outside click listener and are then applied to mData. Recommend marks the
 * good, and delete removes it and refreshes the empty hint.
 */
package com.tencent.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.MLVBLiveRoom;
import com.tencent.adapter.GoodsRecommendAdapter;
import com.tencent.base.BaseAdapter;
import com.tencent.bean.RecommendListEntity;
import com.tencent.contract.RecommendContract;
import com.tencent.presenter.RecommendPresenter;
import com.watchive.lib_watchive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's goods, in a list at the bottom of the screen, loaded when the dialog is made.
 * "推荐" marks a good as recommended (its row then offers "再次推荐"), "删除" takes it off the list.
 * Taps on a row's buttons go to the OnClickDialogListener, taps on a row to the
 * OnSelectDialogListener, both before the row changes.
 */
public class ListBottomDialog extends Dialog implements RecommendContract {

    /**
     * Final and handed to the adapter's constructor, so it is refilled in place rather than
     * replaced.
     */
    private final List<RecommendListEntity> mData = new ArrayList<>();
    private final GoodsRecommendAdapter mAdapter;
    private final TextView mTvEmpty;
    private OnClickDialogListener mOnClickListener;
    private OnSelectDialogListener mOnSelectListener;

    /**
     * The list is the one of roomId as userId sees it; the room itself is not needed for it.
     */
    public ListBottomDialog(Activity activity, MLVBLiveRoom liveRoom, String userId, String roomId,
                            boolean canceledOnTouchOutside) {
        // Sets the style, then the layout, then places the window at the bottom at full width with
        // its height fitted to the content.
        super(activity, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_list_bottom);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mTvEmpty = (TextView) findViewById(R.id.tv_empty_goods);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_goods_recommend);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new GoodsRecommendAdapter(activity, mData);
        mAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(BaseAdapter adapter, View view, int position) {
                // The outside listener runs before the change below, so at this point
                // data.get(position) is still the tapped good, including the one that is about to
                // be deleted.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(view, mData, position);
                }
                if (view.getId() == R.id.tv_recommend_recommend_item) {
                    // Only this good's flag changes, so only its row is rebound, which lets it
                    // show the recommend-again state.
                    mData.get(position).setIs_recommend("1");
                    mAdapter.notifyItemChanged(position);
                } else if (view.getId() == R.id.tvDelete) {
                    // The item is removed from the list before the adapter is notified. showEmpty
                    // then shows the hint once the last good has been deleted.
                    mData.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    showEmpty();
                }
            }
        });
        mAdapter.setOnRowClickListener(new BaseAdapter.OnRowClickListener() {
            @Override
            public void onRowClick(BaseAdapter adapter, View view, int position) {
                if (mOnSelectListener != null) {
                    mOnSelectListener.onItemSelect(view, mData, position);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);

        // Starts the load last, after the adapter is set, so any result that comes back through
        // notifyUi finds the list ready.
        new RecommendPresenter(activity, this).getRecommendList(userId, roomId);
    }

    @Override
    public void notifyUi(List<RecommendListEntity> items) {
        // Replaces all content with the loaded goods. An empty result shows the empty hint.
        mData.clear();
        mData.addAll(items);
        mAdapter.notifyDataSetChanged();
        showEmpty();
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void showEmpty() {
        // Called after each load and after each deletion.
        mTvEmpty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(OnClickDialogListener listener) {
        mOnClickListener = listener;
    }

    public void setOnSeletcListener(OnSelectDialogListener listener) {
        mOnSelectListener = listener;
    }

    public interface OnClickDialogListener {
        void onClick(View view, List<RecommendListEntity> data, int postion);
    }

    public interface OnSelectDialogListener {
        void onItemSelect(View view, List<RecommendListEntity> data, int postion);
    }
}
