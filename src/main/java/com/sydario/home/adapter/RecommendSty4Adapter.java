/*
 * Shows one timed-event block: a title image, a countdown to the event's start or end, and a
 * horizontal list of the dataset's items. Start and end times are parsed once in the constructor.
 * Each attach compares them with the current time, picks the heading and starts a one-second
 * CountDownTimer that fills the day, hour, minute and second fields. Detach cancels that timer and
 * saves the inner list's scroll position into adapter fields, which the next attach restores. Item
 * clicks forward dataset links to the listener set through setItemClickListener.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.OnHomeExternalClickListener;
import com.ralvedex.ibrarybasic.TimeUtils;

public class RecommendSty4Adapter extends DelegateAdapter.Adapter<RecommendSty4Adapter.TestAdapterViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private int mViewTypeItem;
    /**
     * 活动开始时间
     */
    private long btime;
    /**
     * 活动结束时间
     */
    private long etime;
    private ModelBean bean;
    private OnHomeExternalClickListener listener;

    public RecommendSty4Adapter(Context context, LayoutHelper layoutHelper, int type, ModelBean bean) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mViewTypeItem = type;

        // An empty time string is parsed as 0, while a non-numeric one makes Long.valueOf throw
        // NumberFormatException. When both times are 0, any current time above 0 takes the ended
        // branch on attach.
        btime = Long.valueOf(TextUtils.isEmpty(bean.getExtend_data().getBtime()) ? "0" : bean.getExtend_data().getBtime());
        etime = Long.valueOf(TextUtils.isEmpty(bean.getExtend_data().getEtime()) ? "0" : bean.getExtend_data().getEtime());
        this.bean = bean;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }


    @Override
    public int getItemViewType(int position) {
        return mViewTypeItem;
    }


    @NonNull
    @Override
    public TestAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_time_count, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final TestAdapterViewHolder holder, int position) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);
        // A new layout manager and inner adapter are made on every bind. The scroll restore in
        // onViewAttachedToWindow therefore acts on the layout manager set here.
        holder.horizontalLSty2Adapter = new HorizontalLSty2Adapter(mContext, bean.getDataset());
        holder.recyclerView.setAdapter(holder.horizontalLSty2Adapter);
        //点击事件
        if (holder.horizontalLSty2Adapter != null) {
            holder.horizontalLSty2Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position reported by the inner adapter indexes the same dataset list
                    // that filled it. The listener must already be set.
                    listener.onItemClick(bean.getDataset().get(position).getLink());
                }
            });
        }
        // Uses the first extend_data image, which must exist.
        holder.img_title.loadUrl(bean.getExtend_data().getImg().get(0).getPath());
    }

    /**
     * Scroll position of the horizontal list, saved on detach and restored on attach.
     */
    private int firstVisibleItemPosition, xOffset;

    @Override
    public void onViewDetachedFromWindow(@NonNull TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.i("FromWindow", "onViewDetachedFromWindow: LastMinuteSty2Adapter");
        if (holder.recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            // Records the first visible inner item and its left edge minus its left margin. For
            // example, an item whose left edge sits at -40px with a 10px left margin gives an
            // xOffset of -50.
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View itemView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            // With no laid-out item (an empty list yields NO_POSITION), findViewByPosition returns
            // null and the previous offset is kept.
            if (itemView != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                xOffset = itemView.getLeft() - params.leftMargin;
            }
        }
        // Cancelling and clearing the timer stops ticks from updating the views while the row is
        // off screen.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull final TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.i("FromWindow", "onViewAttachedToWindow: LastMinuteSty2Adapter");
        if (holder.recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            // Puts the inner list back where it was at the last detach. Both fields start at 0, so
            // the first attach shows the start of the list.
            layoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, xOffset);
        }
        /*时间区间处理*/
        long curr = Long.valueOf(TimeUtils.getSysTime());

        // A timer left from an earlier attach is cancelled before a new one replaces it, so the
        // old one stops writing to these fields.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }

        // The differences with btime and etime are treated as seconds, since the timer length
        // below is second * 1000.
        long second;
        /*活动未开始*/
        if (curr < btime) {
            // Before the start, the countdown is btime - curr. For example, btime 1000 and curr
            // 400 give 600 seconds.
            holder.titleView.setText("距离活动开始");
            second = btime - curr;
            /*活动已开始*/
        } else if (curr > btime && curr < etime) {
            // Strictly between start and end, the countdown runs to etime.
            holder.titleView.setText("距离活动结束");
            second = etime - curr;

            /*活动结束*/
        } else if (curr > etime) {
            // After the end, no timer is started and all four fields show 00.
            holder.titleView.setText("活动已结束");
            holder.tv_d.setText("00");
            holder.tv_h.setText("00");
            holder.tv_m.setText("00");
            holder.tv_s.setText("00");
            return;
        } else {
            // Reached only when curr equals btime or etime exactly. The timer then has zero length
            // and goes straight to onFinish.
            second = 0;
        }
        holder.countDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining seconds into days, hours, minutes and seconds. For example,
                // 90061000 ms gives 90061 s, which is 1 day, 1 hour, 1 minute and 1 second.
                long allSec = millisUntilFinished / 1000;
                long tempDay = allSec / (24 * 60 * 60);
                long tempHour = (allSec / (60 * 60)) - (tempDay * 24);
                long tempMin = (allSec / 60) - (tempDay * 24 * 60) - (tempHour * 60);
                long tempSec = allSec - (tempDay * 24 * 60 * 60) - (tempHour * 60 * 60) - (tempMin * 60);

                // Each part is padded to two digits; a day count above 99 prints all of its
                // digits.
                holder.tv_d.setText(tempDay < 10 ? ("0" + tempDay) : (tempDay + ""));
                holder.tv_h.setText(tempHour < 10 ? ("0" + tempHour) : (tempHour + ""));
                holder.tv_m.setText(tempMin < 10 ? ("0" + tempMin) : (tempMin + ""));
                holder.tv_s.setText(tempSec < 10 ? ("0" + tempSec) : (tempSec + ""));
            }

            @Override
            public void onFinish() {
                // Shows all zeros once the count reaches the end.
                holder.tv_d.setText("00");
                holder.tv_h.setText("00");
                holder.tv_m.setText("00");
                holder.tv_s.setText("00");
            }
        };
        holder.countDownTimer.start();
    }


    @Override
    public int getItemCount() {
        // A single row for the whole event block.
        return 1;
    }

    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView tv_d, tv_h, tv_m, tv_s, titleView;
        RecyclerView recyclerView;
        HorizontalLSty2Adapter horizontalLSty2Adapter;
        FaceBookImageView img_title;
        /**
         * Set on attach and cancelled on detach, so the countdown runs only while the row is
         * attached.
         */
        CountDownTimer countDownTimer;

        TestAdapterViewHolder(View itemView) {
            super(itemView);

            tv_d = itemView.findViewById(R.id.tv_d);
            tv_h = itemView.findViewById(R.id.tv_h);
            tv_m = itemView.findViewById(R.id.tv_m);
            tv_s = itemView.findViewById(R.id.tv_s);
            recyclerView = itemView.findViewById(R.id.rv_horizontal);
            img_title = itemView.findViewById(R.id.img_title);
            titleView = itemView.findViewById(R.id.tt);
        }
    }

    public void setItemClickListener(OnHomeExternalClickListener listener) {
        this.listener = listener;
    }
}
