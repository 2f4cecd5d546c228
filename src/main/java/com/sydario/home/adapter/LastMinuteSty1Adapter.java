/*
 * Renders one home-page block: a header image, a title, a horizontally scrolling list of dataset
 * entries, and a phase label above an hours/minutes/seconds countdown to the model's btime or
 * etime. onBindViewHolder builds the inner list and sends its item taps to the external listener.
 * On detach the inner list's scroll position is saved into adapter fields and the holder's timer
 * is cancelled. On attach that position is restored and a fresh timer starts for the current
 * phase, and a countdown to the start chains into one to the end when it finishes.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.facebook.drawee.drawable.ScalingUtils;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.OnHomeExternalClickListener;
import com.ralvedex.ibrarybasic.TimeUtils;

import java.util.List;

public class LastMinuteSty1Adapter extends DelegateAdapter.Adapter<LastMinuteSty1Adapter.TestAdapterViewHolder> {

    private Context mContext;
    /**
     * The view type and layout helper come from the caller and are returned unchanged by
     * getItemViewType and onCreateLayoutHelper.
     */
    private int mViewTypeItem;
    private LayoutHelper mLayoutHelper;
    private OnHomeExternalClickListener listener;
    private List<ModelBean.DatasetBean> modellist;
    /**
     * Scroll state of the inner list, kept on the adapter rather than the holder so it outlives a
     * detach. xOffset is the first visible child's left edge minus its left margin.
     */
    private int xOffset;
    private int firstVisibleItemPosition;
    private long timeStmap;
    private long btime;
    private long etime;
    private ModelBean bean;

    /**
     * Empty btime or etime strings become "0" so parsing does not fail on them, but non-numeric
     * text still throws NumberFormatException.
     */
    public LastMinuteSty1Adapter(Context context, LayoutHelper layoutHelper, int viewTypeItem, ModelBean bean) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mViewTypeItem = viewTypeItem;
        String btimeSstr = TextUtils.isEmpty(bean.getExtend_data().getBtime()) ? "0" : bean.getExtend_data().getBtime();
        String etimeStr = TextUtils.isEmpty(bean.getExtend_data().getEtime()) ? "0" : bean.getExtend_data().getEtime();
        btime = Long.valueOf(btimeSstr);
        etime = Long.valueOf(etimeStr);
        modellist = bean.getDataset();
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

    @Override
    public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_time_count1, parent, false));
    }

    @Override
    public void onBindViewHolder(final TestAdapterViewHolder holder, int position) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.horizontalLSty1Adapter = new HorizontalLSty1Adapter(mContext, modellist);
        holder.recyclerView.setAdapter(holder.horizontalLSty1Adapter);
        if (holder.horizontalLSty1Adapter != null) {
            holder.horizontalLSty1Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The inner position indexes modellist directly because the inner adapter is
                    // built from that same list. listener must already be set when the user taps.
                    listener.onItemClick(modellist.get(position).getLink());
                }
            });
        }

        holder.img_lightning.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        // Needs a non-empty image list in extend_data, since get(0) throws otherwise.
        holder.img_lightning.loadUrl(bean.getExtend_data().getImg().get(0).getPath());
        holder.tv_title.setText(bean.getExtend_data().getTitle());
    }

    @Override
    public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.i("FromWindow", "onViewDetachedFromWindow: LastMinuteSty2Adapter");
        if (holder.recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleItem = layoutManager.findViewByPosition(firstVisibleItemPosition);
            if (firstVisibleItem != null) {
                ViewGroup.MarginLayoutParams childParams = (ViewGroup.MarginLayoutParams) firstVisibleItem.getLayoutParams();
                xOffset = firstVisibleItem.getLeft() - childParams.leftMargin;
            }
        }
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
    }

    @Override
    public void onViewAttachedToWindow(final TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.i("FromWindow", "onViewAttachedToWindow: LastMinuteSty2Adapter");
        if (holder.recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            // Restores the position saved on detach. Before any detach both fields are 0, which
            // scrolls to the first item with no offset.
            layoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, xOffset);
        }
        long longDate = Long.valueOf(TimeUtils.getSysTime());
        long countmillis = 0;
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        // The label follows the phase. If the current time equals etime exactly, no branch
        // matches and the label is left as it was. A zero-length timer then starts, and its
        // onFinish sets the ended label. The countdown to btime goes on to etime once it ends.
        if (longDate < btime) {
            holder.tv_title_second.setText("距离活动开始");
            countmillis = btime - longDate;
        } else if (longDate >= btime && longDate < etime) {
            holder.tv_title_second.setText("距离活动结束");
            countmillis = etime - longDate;
        } else if (longDate > etime) {
            holder.tv_title_second.setText("活动已结束");
            holder.tv_h.setText("00");
            holder.tv_m.setText("00");
            holder.tv_s.setText("00");
            return;
        }
        // The difference is treated as seconds and scaled to milliseconds, with one tick per
        // second. For example, 3725000 ms gives s = 3725, h = 1, m = 62 - 60 = 2, miao = 3725 -
        // 3600 - 120 = 5, shown as 01:02:05.
        holder.countDownTimer = new CountDownTimer(countmillis * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                long s = millisUntilFinished / 1000;
                long d = s / (60 * 60 * 24);
                long h = s / (60 * 60) - d * 24;
                long m = s / 60 - d * 60 * 24 - h * 60;
                long miao = s - d * 60 * 24 * 60 - h * 60 * 60 - m * 60;
                h = h + d * 24;
                holder.tv_h.setText(h < 10 ? "0" + h : h + "");
                holder.tv_m.setText(m < 10 ? "0" + m : m + "");
                holder.tv_s.setText(miao < 10 ? "0" + miao : miao + "");
            }

            @Override
            public void onFinish() {
                // Reads the clock again rather than relying on the phase this timer began in. If
                // etime is still ahead, a second timer runs to etime and passes its ticks and its
                // finish to this timer's methods, so both share the formatting and the end check.
                // It also replaces holder.countDownTimer, so a detach cancels the timer that is
                // actually running.
                long now = Long.valueOf(TimeUtils.getSysTime());
                if (now < etime) {
                    final CountDownTimer started = this;
                    holder.tv_title_second.setText("距离活动结束");
                    holder.countDownTimer = new CountDownTimer((etime - now) * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            started.onTick(millisUntilFinished);
                        }

                        @Override
                        public void onFinish() {
                            // Re-enters the outer onFinish, which normally finds the clock at or
                            // past etime and shows the ended state. If the clock is still short of
                            // etime, another chained timer starts.
                            started.onFinish();
                        }
                    }.start();
                    return;
                }
                // Reached once etime has been reached or passed, including after a zero-length
                // timer started exactly at etime.
                holder.tv_title_second.setText("活动已结束");
                holder.tv_h.setText("00");
                holder.tv_m.setText("00");
                holder.tv_s.setText("00");
            }
        };
        holder.countDownTimer.start();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView tv_h;
        TextView tv_m;
        TextView tv_s;
        RecyclerView recyclerView;
        FaceBookImageView img_lightning;
        TextView tv_title;
        TextView tv_title_second;
        HorizontalLSty1Adapter horizontalLSty1Adapter;
        CountDownTimer countDownTimer;

        TestAdapterViewHolder(View itemView) {
            super(itemView);
            tv_h = itemView.findViewById(R.id.tv_h);
            tv_m = itemView.findViewById(R.id.tv_m);
            tv_s = itemView.findViewById(R.id.tv_s);
            recyclerView = itemView.findViewById(R.id.rv_horizontal);
            img_lightning = itemView.findViewById(R.id.img_lightning);
            tv_title = itemView.findViewById(com.dralevan.libres.R.id.tv_title);
            tv_title_second = itemView.findViewById(R.id.tv_title_second);
        }
    }

    /**
     * Must be called before the user taps an inner item, because the click handler uses listener
     * without a null check.
     */
    public void setItemClickListener(OnHomeExternalClickListener listener) {
        this.listener = listener;
    }
}
