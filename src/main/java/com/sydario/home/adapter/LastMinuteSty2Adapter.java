/*
 * Shows a single countdown card in a vlayout delegate list: a title image, a horizontal list of
 * dataset entries, and a day/hour/minute/second timer toward the start or end of an activity
 * window read from the bean's extend data. Binding builds the inner list. Attaching to the window
 * restores the inner list's scroll position and starts the timer, and detaching saves that
 * position and cancels the timer. The saved position and offset live on the adapter, while the
 * running timer lives on the holder so detach can stop whichever timer is current.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.os.CountDownTimer;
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

public class LastMinuteSty2Adapter extends DelegateAdapter.Adapter<LastMinuteSty2Adapter.TestAdapterViewHolder> {
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private int mViewTypeItem;
    private ModelBean bean;
    /**
     * Parsed once from extend-data strings, with an empty string taken as 0; a non-numeric string
     * makes Long.valueOf throw. They are treated as seconds, since their differences from
     * TimeUtils.getSysTime() are multiplied by 1000 for the timer.
     */
    private long btime,etime;
    /**
     * Scroll state of the inner list, written on detach and applied on the next attach; both start
     * at 0, so the first attach scrolls to the first item with no offset.
     */
    private int firstVisibleItemPosition;
    private int xOffset;

    public LastMinuteSty2Adapter(Context mContext, LayoutHelper mLayoutHelper, int mSize, ModelBean bean) {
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

        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_time_count, viewGroup, false));
    }

    private OnHomeExternalClickListener listener;

    @Override
    public void onBindViewHolder(final TestAdapterViewHolder viewHolder, int i) {
        // A new layout manager and inner adapter are made on each bind; onViewAttachedToWindow
        // casts the list's layout manager to LinearLayoutManager, so it depends on this setup
        // having run.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        //设置布局管理器
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.recyclerView.setLayoutManager(mLayoutManager);
        viewHolder.horizontalLSty2Adapter =  new HorizontalLSty2Adapter(mContext,bean.getDataset());
        viewHolder.recyclerView.setAdapter(viewHolder.horizontalLSty2Adapter);
        if (viewHolder.horizontalLSty2Adapter != null) {
            viewHolder.horizontalLSty2Adapter
                    .setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(BaseQuickAdapter adapter,
                                                View view, int position) {
                            // The clicked position indexes the same dataset list given to the
                            // inner adapter, and its link goes to the listener from
                            // setItemClickListener, which must be set before any click.
                            listener.onItemClick(bean.getDataset().get(position).getLink());
                        }
                    });
        }
        // Needs at least one image in the extend data; the first one is the title image.
        viewHolder.img_title.loadUrlPlaceholderFitXy(bean.getExtend_data().getImg().get(0).getPath());
    }
    @Override
    public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.i("FromWindow","onViewDetachedFromWindow: "+"LastMinuteSty2Adapter");
        if (holder.recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            //获取第一个可见view的位置
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View item = layoutManager.findViewByPosition(firstVisibleItemPosition);
            // If no view is found at that position, the position is still updated but the earlier
            // xOffset is kept.
            if (item != null) {
            //获取与该view的左边的偏移量
            ViewGroup.MarginLayoutParams para = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
            // For an item with left 40 and left margin 10 this saves 30, which
            // scrollToPositionWithOffset later reapplies.
            int leftDecorationWidth = item.getLeft() - para.leftMargin;
            xOffset = leftDecorationWidth;
            }
        }
        // Cancelling and clearing here keeps ticks from writing to an off-screen card; the next
        // attach builds a fresh timer.
        if(holder.countDownTimer!=null){
            holder.countDownTimer.cancel();
            holder.countDownTimer=null;
        }
    }
    @Override
    public void onViewAttachedToWindow(final TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.i("FromWindow","onViewAttachedToWindow: "+"LastMinuteSty2Adapter");
        if (holder.recyclerView != null) {

            LinearLayoutManager mLayoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            mLayoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, xOffset);
        }
        long time=Long.valueOf(TimeUtils.getSysTime());
        long seconds=0;
        if(holder.countDownTimer!=null){
            holder.countDownTimer.cancel();
        }
        // Before btime the card counts down to the start, then on to the end, and between btime
        // and etime to the end. After etime it shows zeros and starts no timer. A time equal to
        // etime matches no branch, so seconds stays 0 and a zero-length timer starts.
        if(time<btime){
            holder.tt.setText("距离活动开始");
            seconds=btime-time;
        }else if(time>=btime&&time<etime){
            holder.tt.setText("距离活动结束");
            seconds=etime-time;
        }else if(time>etime){
            holder.tt.setText("活动已结束");
            holder.tv_d.setText("00");
            holder.tv_h.setText("00");
            holder.tv_m.setText("00");
            holder.tv_s.setText("00");
            return;
        }
        // Each tick splits the remaining whole seconds into two-digit days, hours, minutes and
        // seconds. For 90061 seconds: dd = 1, hh = 25 - 24 = 1, mm = 1501 - 60 - 1440 = 1, ss2 =
        // 90061 - 86400 - 3600 - 60 = 1, shown as 01 01 01 01.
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
                long now=Long.valueOf(TimeUtils.getSysTime());
                // A second timer to etime reuses this timer's onTick and onFinish and replaces
                // holder.countDownTimer, so a later detach cancels the one actually running. When
                // it ends, this onFinish runs again and chains once more if the clock is still
                // before etime.
                if(now<etime){
                    final CountDownTimer started=this;
                    holder.tt.setText("距离活动结束");
                    holder.countDownTimer=new CountDownTimer((etime-now)*1000,1000){
                        public void onTick(long millisUntilFinished){
                            started.onTick(millisUntilFinished);
                        }

                        public void onFinish(){
                            started.onFinish();
                        }
                    }.start();
                    return;
                }
                // Reached once etime has passed; the label text set earlier is left unchanged.
                holder.tv_d.setText("00");
                holder.tv_h.setText("00");
                holder.tv_m.setText("00");
                holder.tv_s.setText("00");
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
         * Views from plugins_time_count, plus the timer currently running for this card and the
         * inner list's adapter.
         */
        TextView tv_d,tv_h, tv_m, tv_s,tt;
        CountDownTimer countDownTimer;
        FaceBookImageView img_title;
        RecyclerView recyclerView;
        HorizontalLSty2Adapter horizontalLSty2Adapter;
        TestAdapterViewHolder(View itemView) {
            super(itemView);
            tv_d=itemView.findViewById(R.id.tv_d);
            tv_h =itemView.findViewById(R.id.tv_h);
            tv_m = itemView.findViewById(R.id.tv_m);
            tv_s =itemView.findViewById(R.id.tv_s);
            recyclerView = itemView.findViewById(R.id.rv_horizontal);
            img_title=itemView.findViewById(R.id.img_title);
            tt=itemView.findViewById(R.id.tt);
        }
    }
}
