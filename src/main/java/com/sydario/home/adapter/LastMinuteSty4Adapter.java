/*
 * Shows one product countdown card: title and subtitle from the bean's extend data, the first
 * dataset entry's image, price and struck-through price, and an hour/minute/second timer toward
 * the start or end of an activity window. Binding fills the static fields and the click handler.
 * Attaching to the window starts the timer and detaching cancels it, with the running timer kept
 * on the holder. When the countdown to the start ends, the attach logic reruns with the current
 * time to count down to the end.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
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
import com.sydario.R;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.OnHomeExternalClickListener;
import com.ralvedex.ibrarybasic.TimeUtils;

public class LastMinuteSty4Adapter extends DelegateAdapter.Adapter<LastMinuteSty4Adapter.TestAdapterViewHolder> {
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private int mViewTypeItem;
    private ModelBean bean;
    /**
     * Parsed from extend-data strings, with empty taken as 0; differences from
     * TimeUtils.getSysTime() are multiplied by 1000, so these are treated as seconds.
     */
    private long btime,etime;
    public LastMinuteSty4Adapter(Context mContext, LayoutHelper mLayoutHelper, int mSize, ModelBean bean) {
        this.mContext = mContext;
        this.mLayoutHelper = mLayoutHelper;
        // The third argument is returned as the view type of the one item.
        this.mViewTypeItem = mSize;
        btime=Long.valueOf(TextUtils.isEmpty(bean.getExtend_data().getBtime())?"0":bean.getExtend_data().getBtime());
        etime=Long.valueOf(TextUtils.isEmpty(bean.getExtend_data().getEtime())?"0":bean.getExtend_data().getEtime());
        this.bean=bean;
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
    public TestAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_time_count_sty4, viewGroup, false));
    }

    private OnHomeExternalClickListener listener;

    @Override
    public void onBindViewHolder(final TestAdapterViewHolder viewHolder, int i) {
        viewHolder.title1tv.setText(bean.getExtend_data().getTitle());
        viewHolder.titlesub.setText(bean.getExtend_data().getSubtitle());
        // Needs a non-empty dataset. Only the first entry is shown, and a click on the card sends
        // that same entry's link to the listener from setItemClickListener, which must be set
        // first.
        ModelBean.DatasetBean datasetBean=bean.getDataset().get(0);
        viewHolder.faimg.loadUrlPlaceholder(datasetBean.getPath());
        viewHolder.tpr.setText(datasetBean.getPreprice());
        // ORs the strike-through flag into the existing paint flags, so cprice is drawn crossed
        // out beside the plain preprice.
        viewHolder.tcp.getPaint().setFlags(viewHolder.tcp.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.tcp.setText("¥ "+datasetBean.getCprice());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(bean.getDataset().get(0).getLink());
            }
        });
    }
    @Override
    public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.i("FromWindow","onViewDetachedFromWindow: "+"LastMinuteSty2Adapter");
        // Stops ticks while the card is off screen, and clears the field so the next attach starts
        // fresh.
        if(holder.countDownTimer!=null){
            holder.countDownTimer.cancel();
            holder.countDownTimer=null;
        }
    }
    @Override
    public void onViewAttachedToWindow(final TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.i("FromWindow","onViewAttachedToWindow: "+"LastMinuteSty2Adapter");
        long time=Long.valueOf(TimeUtils.getSysTime());
        long seconds=0;
        if(holder.countDownTimer!=null){
            holder.countDownTimer.cancel();
        }
        // A time equal to etime matches no branch, so seconds stays 0 and a zero-length timer
        // starts. After etime the card shows zeros and returns. The countdown to btime goes on to
        // etime once it ends.
        final boolean toStart=time<btime;
        if(time<btime){
            seconds=btime-time;
        }else if(time>=btime&&time<etime){

            seconds=etime-time;
        }else if(time>etime){

            holder.tv_h.setText("00");
            holder.tv_m.setText("00");
            holder.tv_s.setText("00");
            return;
        }
        holder.countDownTimer =  new CountDownTimer(seconds * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                long ss=millisUntilFinished/1000;
                long dd=ss/86400;
                long hh=ss/3600-dd*24;
                long mm=ss/60-hh*60-dd*24*60;
                long ss2=ss-dd*24*60*60-hh*60*60-mm*60;
                // With no days field, whole days fold back into hours: 90061 seconds give dd 1, hh
                // 1, mm 1, ss2 1, and hh becomes 25, shown as 25, 01, 01.
                hh+=dd*24;
                holder.tv_h.setText(hh<10?"0"+ hh:hh+"");
                holder.tv_m.setText(mm<10?"0"+ mm:mm+"");
                holder.tv_s.setText(ss2<10?"0"+ ss2:ss2+"");

            }

            public void onFinish() {

                holder.tv_h.setText("00");
                holder.tv_m.setText("00");
                holder.tv_s.setText("00");
                // The rerun reads the time anew and, with btime now passed, usually starts the
                // countdown to etime and replaces holder.countDownTimer; it also calls the
                // superclass hook and logs again.
                if(toStart){
                    onViewAttachedToWindow(holder);
                }
            }
        };
        holder.countDownTimer.start();
    }
    public void setItemClickListener(OnHomeExternalClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views from plugins_time_count_sty4, plus the timer running for this card.
         */
        TextView tv_h, tv_m, tv_s,title1tv,titlesub;
        CountDownTimer countDownTimer;
        FaceBookImageView faimg;
        TextView tcp, tpr;

        TestAdapterViewHolder(View itemView) {
            super(itemView);
            tv_h =itemView.findViewById(R.id.tv_h);
            tv_m = itemView.findViewById(R.id.tv_m);
            tv_s =itemView.findViewById(R.id.tv_s);
            title1tv =itemView.findViewById(R.id.title1tv);
            titlesub = itemView.findViewById(R.id.titlesub);
            faimg = itemView.findViewById(R.id.faimg);
            tcp = itemView.findViewById(R.id.tcp);
            tpr = itemView.findViewById(R.id.tpr);
        }
    }
}
