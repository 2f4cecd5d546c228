/*
 * Shows one vlayout row with a product card from the first dataset entry, a second card from
 * extend_data, and an hours, minutes and seconds countdown. The constructor parses extend_data's
 * btime and etime once; each attach compares them with TimeUtils.getSysTime() and starts a
 * CountDownTimer kept on the holder, and each detach cancels it. When the countdown was aimed at
 * btime, its finish runs the attach logic again so a second countdown toward etime starts. Taps on
 * either card forward a link to the listener from setExternalClickListener, which must be set
 * before a tap.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.DelegateInterface;
import com.sydario.home.iview.OnHomeExternalClickListener;
import com.sydario.util.CommonUtils;
import com.ralvedex.ibrarybasic.TimeUtils;

public class LastMinuteSty9Adapter extends DelegateAdapter.Adapter<LastMinuteSty9Adapter.TestAdapterViewHolder> {


    private Context mContext;
    /**
     * The whole model is kept because binding reads both its dataset and its extend_data.
     */
    private ModelBean bean;

    /**
     * Window bounds in the same unit as the system time, read as seconds because the gap is later
     * multiplied by 1000 to get milliseconds.
     */
    private long btime;
    private long etime;

    private OnHomeExternalClickListener externalClickListener;

    public LastMinuteSty9Adapter(Context mContext, ModelBean data_list) {
        this.mContext = mContext;
        this.bean = data_list;

        // Empty or null strings become 0; any other text must parse as a long, or Long.valueOf
        // throws NumberFormatException.
        btime = Long.valueOf(TextUtils.isEmpty(bean.getExtend_data().getBtime()) ? "0" : bean.getExtend_data().getBtime());
        etime = Long.valueOf(TextUtils.isEmpty(bean.getExtend_data().getEtime()) ? "0" : bean.getExtend_data().getEtime());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //进行布局文件进行绑定
        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_lm_sty9, parent, false));
    }


    @Override
    public void onBindViewHolder(TestAdapterViewHolder holder, int position) {

        // Binding reads index 0 of dataset and of extend_data's image list, so both lists must be
        // non-empty.
        holder.productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                externalClickListener.onItemClick(bean.getDataset().get(0).getLink());
            }
        });

        holder.extendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                externalClickListener.onItemClick(bean.getExtend_data().getImg().get(0).getLink());
            }
        });

        // The title goes through CommonUtils.subString with a limit of 9.
        holder.titleText.setText(CommonUtils.subString(bean.getDataset().get(0).getTitle(), 9));
        holder.prePriceText.setText(bean.getDataset().get(0).getPreprice());
        // OR-ing in the strike-through flag keeps the paint's other flags; the flag is set on the
        // paint, so it stays on when the view is reused.
        holder.cPriceText.getPaint().setFlags(holder.cPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.cPriceText.setText("¥" + bean.getDataset().get(0).getCprice());
        holder.productImage.loadUrl(bean.getDataset().get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);

        holder.extendTitleText.setText(bean.getExtend_data().getTitle());
        holder.extendImage.loadUrl(bean.getExtend_data().getImg().get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
    }

    @Override
    public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // Cancelling and clearing the timer stops ticks from writing to the row while it is off
        // screen; the next attach builds a new timer.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
    }

    @Override
    public void onViewAttachedToWindow(final TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        long time = 0;
        // Parsed to a long here, so the value from getSysTime must be numeric text or Long.valueOf
        // throws.
        long sysTime = Long.valueOf(TimeUtils.getSysTime());

        // Stops a timer that is still running, as when onFinish calls back into this method, so
        // only the new timer updates the TextViews.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        // Before btime the countdown runs to btime and then on to etime, and from btime until
        // etime it runs to etime. At exactly etime, time stays 0, so the timer finishes at once
        // and shows 00. Past etime the row shows 00 and no timer starts.
        final boolean toStart = sysTime < btime;
        if (sysTime >= btime) {
            if (sysTime >= etime) {
                if (sysTime <= etime) {
                    time = 0;
                } else {
                    holder.tv_h.setText("00");
                    holder.tv_m.setText("00");
                    holder.tv_s.setText("00");
                    return;
                }
            } else {
                time = etime - sysTime;
            }
        } else {
            // Example: sysTime 1000, btime 1600, etime 5200 gives 600 here; when that runs out,
            // onFinish calls this method again, and with sysTime near 1600 the branch above gives
            // 5200 - 1600 = 3600.
            time = btime - sysTime;
        }


        time *= 1000;    //以剩余毫秒数为总时长
        // Counts down the whole gap in milliseconds with a tick every 1000 ms.
        holder.countDownTimer = new CountDownTimer(time, 1000) {

            @Override

            public void onTick(long millisUntilFinished) {

                //计算相差的天数

                long second = millisUntilFinished / 1000;
                // Seconds are truncated, so 59,999 ms left shows 59. Example: 93,784,000 ms gives
                // second 93784 and day 1; hour is 26 then 2, minute is 1563 - 1440 - 120 = 3,
                // second is 93784 - 86400 - 7200 - 180 = 4, and hour goes back to 26, so the row
                // shows 26 03 04.
                long day = second / (24 * 60 * 60); //算出天数

                long hour = second / (60 * 60);     //算出总共有几个小时

                //减去天数中的时间
                hour = hour - day * 24;

                //算出剩余的分钟数
                long minute = second / 60 - day * 24 * 60 - hour * 60;

                //算出剩余的秒数
                second = second - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;


                //把天数折算成小时加回，得到总小时数
                hour = hour + day * 24;
                // Values under 10 get a leading zero; hours have no cap, so 100 or more prints
                // three digits.
                holder.tv_h.setText(hour >= 10 ? hour + "" : "0" + hour);
                holder.tv_m.setText(minute >= 10 ? minute + "" : "0" + minute);
                holder.tv_s.setText(second >= 10 ? second + "" : "0" + second);
            }

            @Override
            public void onFinish() {
                holder.tv_h.setText("00");
                holder.tv_m.setText("00");
                holder.tv_s.setText("00");
                // toStart was fixed when this timer was built: it is true only for the countdown
                // toward btime, so the next countdown toward etime ends without calling back in.
                if (toStart) {
                    onViewAttachedToWindow(holder);
                }
            }
        };
        holder.countDownTimer.start();
    }

    @Override
    public int getItemCount() {
        // One row per adapter, in line with the single-item layout.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return DelegateInterface.viewType.typeLastMinuteSty9;
    }


    class TestAdapterViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout extendLayout;

        FaceBookImageView extendImage;

        TextView extendTitleText;

        RelativeLayout productLayout;

        FaceBookImageView productImage;

        TextView titleText;

        TextView prePriceText;

        TextView cPriceText;

        TextView tv_h, tv_m, tv_s;

        /**
         * Owned by this holder: set on attach, cancelled and cleared on detach.
         */
        CountDownTimer countDownTimer;

        TestAdapterViewHolder(View itemView) {
            super(itemView);
            extendLayout = itemView.findViewById(R.id.okl);
            productLayout = itemView.findViewById(R.id.ihj);

            tv_h = itemView.findViewById(R.id.tv_h);
            tv_m = itemView.findViewById(R.id.tv_m);
            tv_s = itemView.findViewById(R.id.tv_s);

            productImage = itemView.findViewById(R.id.ut);
            extendImage = itemView.findViewById(R.id.rk);

            cPriceText = itemView.findViewById(R.id.sdf);
            prePriceText = itemView.findViewById(R.id.so);
            titleText = itemView.findViewById(R.id.er);

            extendTitleText = itemView.findViewById(R.id.iu);
        }
    }

    public void setExternalClickListener(OnHomeExternalClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }
}
