/*
 * A vertical RecyclerView that lists comment entries and can be collapsed to the first two or
 * expanded to the full list. The list handed in by resetData or addData is kept in originalData,
 * while the inner adapter's mData holds only the rows on screen. open and close rebuild mData from
 * originalData and set isOpen. Row taps pass from the adapter's own listener, set once in
 * initView, to whatever listener the caller registered on this view, carrying the tapped row's
 * userId.
 */
package com.tencent.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.watchive.lib_watchive.R;
import com.tencent.base.BaseAdapter;
import com.tencent.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentView extends RecyclerView {
    /**
     * Tracks whether the full list is on screen. Only open and close change it, so resetData
     * leaves it as it was even though it shows the collapsed rows.
     */
    private boolean isOpen;
    /**
     * Last list passed to resetData or addData; it is package-visible and null until one of them
     * is called.
     */
    List<CommentListEntity> originalData;
    private OnItemClickListener listener;
    private OnItemClickReplyListener replyListener;
    private OnItemClickDeleteListener deleteListener;
    private CommentAdapter adapter;

    public CommentView(Context context) {
        super(context);
        initView();
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only this constructor turns off the overscroll glow; the one- and two-argument
        // constructors keep the default.
        setOverScrollMode(OVER_SCROLL_NEVER);
        initView();
    }

    private void initView() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommentAdapter();
        // The caller's listener is never handed to the adapter directly. This bridge reads the
        // field at click time, so setOnItemClickListener works whether it is called before or
        // after construction.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(String userId) {
                if (null != listener) {
                    listener.onItemClick(userId);
                }
            }
        });
        setAdapter(adapter);
    }

    /**
     * Returns originalData itself when it has two or fewer entries, otherwise a fresh list of its
     * first two. With no data yet it returns an empty list, so close and resetData simply clear
     * the rows.
     */
    private List<CommentListEntity> getCloseData() {
        List<CommentListEntity> newData = new ArrayList<>();
        if (null != originalData) {
            if (originalData.size() <= 2) {
                return originalData;
            } else {
                newData.add(originalData.get(0));
                newData.add(originalData.get(1));
                return newData;
            }
        }
        return newData;
    }

    public void resetData(List<CommentListEntity> data) {
        originalData = data;
        adapter.resetData(getCloseData());
    }

    public void addData(List<CommentListEntity> data) {
        // originalData becomes this batch alone, so a later open or close rebuilds from it, not
        // from every row appended so far.
        originalData = data;
        // Unlike resetData, this appends the whole batch whatever isOpen says, then scrolls to the
        // last row.
        adapter.addAllData(CommentView.this, data);
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void close() {
        adapter.resetData(getCloseData());
        isOpen = false;
    }

    public void open() {
        // Before any data arrives originalData is null, so the call does nothing and isOpen stays
        // false.
        if (null != adapter && null != originalData) {
            adapter.resetData(originalData);
            isOpen = true;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickReplyListener(OnItemClickReplyListener listener) {
        this.replyListener = listener;
    }

    public void setOnItemClickDeleteListener(OnItemClickDeleteListener listener) {
        this.deleteListener = listener;
    }

    private static class CommentAdapter extends BaseAdapter<CommentListEntity, BaseViewHolder> {
        private OnItemClickListener listener;
        private OnItemClickReplyListener replyListener;
        private OnItemClickDeleteListener deleteListener;

        private CommentAdapter() {
            // Every row inflates item_comment; rows arrive later through resetData or addAllData.
            super(null, R.layout.item_comment);
        }

        private void resetData(List<CommentListEntity> data) {
            // Replaces every shown row, then redraws the whole list.
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }

        private void addAllData(CommentView commentView, List<CommentListEntity> data) {
            mData.addAll(data);
            notifyDataSetChanged();
            // Jumps to the newest row after appending; the position is the last index of the
            // combined list.
            commentView.scrollToPosition(mData.size()-1);
        }


        @Override
        protected void convert(BaseViewHolder holder, final CommentListEntity item) {
            ImageView avatar = holder.getView(R.id.comment_avatar);
            TextView userName = holder.getView(R.id.comment_userName);
            TextView content = holder.getView(R.id.comment_content);
            TextView hint = holder.getView(R.id.comment_hint);
            LinearLayout layoutBg = holder.getView(R.id.lin_bg_comment);
            // A new click listener is set on each bind and captures this row's item, so a recycled
            // view reports the userId of the row it currently shows. With no listener set, the tap
            // is ignored.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onItemClick(item.userId);
                    }
                }
            });
            // Type 1 is a normal comment, shown as the name followed by a full-width colon and the
            // content, on its background. Any other type shows only the hint text, with the
            // avatar, name, content and background hidden.
            if (item.type == 1) {
                userName.setVisibility(View.VISIBLE);
                content.setVisibility(View.VISIBLE);
                hint.setVisibility(View.GONE);
                userName.setText(item.userName + "：");
                content.setText(item.content);

                layoutBg.setVisibility(View.VISIBLE);
            } else {
                avatar.setVisibility(View.GONE);
                userName.setVisibility(View.GONE);
                content.setVisibility(View.GONE);
                hint.setVisibility(View.VISIBLE);
                hint.setText(item.getContent());
                layoutBg.setVisibility(View.GONE);
            }
        }

        private void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        private void setOnItemClickReplyListener(OnItemClickReplyListener listener) {
            this.replyListener = listener;
        }

        private void setOnItemClickDeleteListener(OnItemClickDeleteListener listener) {
            this.deleteListener = listener;
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the userId of the tapped row.
         */
        void onItemClick(String userId);
    }

    public interface OnItemClickReplyListener {
        void onItemReplyClick(String countdownId, String commentId, String userId, String userName);
    }

    public interface OnItemClickDeleteListener {
        void onItemDeleteClick(View view,String countdownId, String commentId, String userId, String userName,String replyId);
    }
}
