/*
 * Shows one countdown card with an image, title and subtitle from the bean's extend data, and a
 * day/hour/minute/second timer toward the start or end of an activity window. Binding fills only
 * the static fields. The timer is created when the card is attached to the window and cancelled
 * when it is detached, and it is kept on the holder so both callbacks reach the same one. When the
 * countdown to the start ends, the attach logic runs again with the current time to begin the
 * countdown to the end.
 */
package com.sydario.home.adapter;

import android.content.Context;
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

public class LastMinuteSty3Adapter extends DelegateAdapter.Adapter<LastMinuteSty3Adapter.TestAdapterViewHolder> {
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private int mViewTypeItem;
    private ModelBean bean;
    /**
     * Parsed from extend-data strings, with empty taken as 0; differences from
     * TimeUtils.getSysTime() are multiplied by 1000, so these are treated as seconds.
     */
    private long btime,etime;

    public LastMinuteSty3Adapter(Context mContext, LayoutHelper mLayoutHelper, int mSize ,ModelBean bean) {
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

        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_time_count_sty3, viewGroup, false));
    }

    private OnHomeExternalClickListener listener;

    @Override
    public void onBindViewHolder(final TestAdapterViewHolder viewHolder, int i) {
        // Needs at least one entry in the extend data's image list.
        viewHolder.ii.loadUrl(bean.getExtend_data().getImg().get(0).getPath());
        viewHolder.tt.setText(bean.getExtend_data().getTitle());
        viewHolder.tg.setText(bean.getExtend_data().getSubtitle());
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
        // Counts to btime before the start, then on to etime, and to etime during the activity.
        // After etime the card shows zeros and returns without a timer. A time equal to etime
        // matches no branch, so a zero-length timer starts.
        final boolean toStart=time<btime;
        if(time<btime){
            seconds=btime-time;
        }else if(time>=btime&&time<etime){

            seconds=etime-time;
        }else if(time>etime){
            holder.tv_d.setText("00");
            holder.tv_h.setText("00");
            holder.tv_m.setText("00");
            holder.tv_s.setText("00");
            return;
        }
        // Ticks split the remaining seconds into two-digit days, hours, minutes and seconds: 3725
        // seconds give dd 0, hh 1, mm 62 - 60 = 2, ss2 3725 - 3600 - 120 = 5, shown as 00 01 02
        // 05.
        holder.countDownTimer =  new CountDownTimer(seconds * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                long ss=millisUntilFinished/1000;
                long dd=ss/86400;
                long hh=ss/3600-dd*24;
                long mm=ss/60-hh*60-dd*24*60;
                long ss2=ss-dd*24*60*60-hh*60*60-mm*60;
                holder.tv_d.setText(dd<10?"0"+ dd:dd+"");
                holder.tv_h.setText(hh<10?"0"+ hh:hh+"");
                holder.tv_m.setText(mm<10?"0"+ mm:mm+"");
                holder.tv_s.setText(ss2<10?"0"+ ss2:ss2+"");

            }

            public void onFinish() {

                holder.tv_d.setText("00");
                holder.tv_h.setText("00");
                holder.tv_m.setText("00");
                holder.tv_s.setText("00");
                // Running onViewAttachedToWindow again reads the time anew and, with btime now
                // passed, usually takes the branch counting to etime and replaces
                // holder.countDownTimer; it also calls the superclass hook and logs again.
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
         * Views from plugins_time_count_sty3, plus the timer running for this card.
         */
        TextView tv_d,tv_h, tv_m, tv_s,tt,tg;
        CountDownTimer countDownTimer;
        FaceBookImageView ii;
        TestAdapterViewHolder(View itemView) {
            super(itemView);
            tv_d=itemView.findViewById(R.id.tv_d);
            tv_h =itemView.findViewById(R.id.tv_h);
            tv_m = itemView.findViewById(R.id.tv_m);
            tv_s =itemView.findViewById(R.id.tv_s);
            ii = itemView.findViewById(R.id.ii);
            tt = itemView.findViewById(R.id.tt);
            tg = itemView.findViewById(R.id.tg);
        }
    }
}
