/*
 * Renders one home-page block: a banner, three fixed product cells, and an hours/minutes/seconds
 * countdown driven by the model's btime and etime. The constructor parses those bounds once.
 * onBindViewHolder fills the views and sends taps to the external listener. The attach and detach
 * callbacks own the holder's CountDownTimer: attaching cancels any old timer and starts a new one,
 * and detaching cancels it and clears the field. When a countdown to the start ends, attaching
 * runs again, so the timer switches to counting down to the end.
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
import com.ralvedex.ibrarybasic.TimeUtils;

import java.util.List;

public class LastMinuteSty13Adapter extends DelegateAdapter.Adapter<LastMinuteSty13Adapter.TestAdapterViewHolder> {

    private int xOffset;
    private int firstVisibleItemPosition;
    private Context mContext;
    private long btime;
    private long etime;
    List<ModelBean.DatasetBean> dataset;
    private ModelBean bean;
    private OnHomeExternalClickListener listener;

    /**
     * Empty btime or etime strings are replaced with "0" so Long.valueOf does not fail on them,
     * but other non-numeric text still throws NumberFormatException. The bounds are copied into
     * long fields here, so the countdown never sees later changes to the bean's time strings.
     */
    public LastMinuteSty13Adapter(Context context, ModelBean bean) {
        mContext = context;
        String btimeSstr = TextUtils.isEmpty(bean.getExtend_data().getBtime()) ? "0" : bean.getExtend_data().getBtime();
        String etimeStr = TextUtils.isEmpty(bean.getExtend_data().getEtime()) ? "0" : bean.getExtend_data().getEtime();
        btime = Long.valueOf(btimeSstr);
        etime = Long.valueOf(etimeStr);

        this.bean = bean;
        dataset = bean.getDataset();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return DelegateInterface.viewType.typeLastMinuteSty13;
    }

    @Override
    public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_lm_sty13, parent, false));
    }

    @Override
    public void onBindViewHolder(final TestAdapterViewHolder holder, int position) {
        holder.titleText.setText(bean.getExtend_data().getTitle());
        holder.subtitleText.setText(bean.getExtend_data().getSubtitle());
        holder.bannerTagText.setText(bean.getExtend_data().getTag().get(0));
        holder.bannerImage.loadUrl(bean.getExtend_data().getImg().get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);

        holder.item0TitleText.setText(dataset.get(0).getTitle());
        holder.item0SubtitleText.setText(dataset.get(0).getSubtitle());
        holder.item0TagOneText.setText(dataset.get(0).getTag_one().get(0));
        holder.item0TagTwoText.setText(dataset.get(0).getTag_two().get(0));
        holder.item0Image.loadUrl(dataset.get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);

        holder.item1TitleText.setText(dataset.get(1).getTitle());
        holder.item1SubtitleText.setText(dataset.get(1).getSubtitle());
        holder.item1TagOneText.setText(dataset.get(1).getTag_one().get(0));
        holder.item1TagTwoText.setText(dataset.get(1).getTag_two().get(0));
        holder.item1Image.loadUrl(dataset.get(1).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);

        holder.item2TitleText.setText(dataset.get(2).getTitle());
        holder.item2SubtitleText.setText(dataset.get(2).getSubtitle());
        holder.item2TagOneText.setText(dataset.get(2).getTag_one().get(0));
        holder.item2TagTwoText.setText(dataset.get(2).getTag_two().get(0));
        holder.item2Image.loadUrl(dataset.get(2).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);

        // The banner opens the link of the first extend_data image, and each cell opens its own
        // dataset entry's link.
        holder.bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(bean.getExtend_data().getImg().get(0).getLink());
            }
        });
        holder.item0Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(dataset.get(0).getLink());
            }
        });
        holder.item1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(dataset.get(1).getLink());
            }
        });
        holder.item2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(dataset.get(2).getLink());
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.i("FromWindow", "onViewDetachedFromWindow: LastMinuteSty2Adapter");
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
    }

    @Override
    public void onViewAttachedToWindow(final TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.i("FromWindow", "onViewAttachedToWindow: LastMinuteSty2Adapter");
        long longDate = Long.valueOf(TimeUtils.getSysTime());
        long countmillis = 0;
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        // Before btime the timer counts down to the start. Between btime and etime it counts down
        // to the end. After etime it shows zeros and starts no timer. If the current time equals
        // etime exactly, no branch matches, countmillis stays 0 and a zero-length timer
        // is started.
        final boolean toStart = longDate < btime;
        if (longDate < btime) {
            countmillis = btime - longDate;
        } else if (longDate >= btime && longDate < etime) {
            countmillis = etime - longDate;
        } else if (longDate > etime) {
            holder.tv_h.setText("00");
            holder.tv_m.setText("00");
            holder.tv_s.setText("00");
            return;
        }
        // The time difference is treated as seconds and scaled to milliseconds, with one tick per
        // second.
        holder.countDownTimer = new CountDownTimer(countmillis * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Splits the remaining seconds into days, hours, minutes and seconds, then folds
                // the days back into hours so the hour field can exceed 24. For 90061000 ms: s =
                // 90061, d = 1, h = 25 - 24 = 1, m = 1501 - 1440 - 60 = 1, miao = 90061 - 86400 -
                // 3600 - 60 = 1, and h becomes 25, shown as 25:01:01.
                long s = millisUntilFinished / 1000;
                long d = s / (60 * 60 * 24);
                long h = s / (60 * 60) - d * 24;
                long m = s / 60 - d * 60 * 24 - h * 60;
                long miao = s - d * 60 * 24 * 60 - h * 60 * 60 - m * 60;
                h = h + d * 24;
                // A value below 10 gets a leading zero so each field stays two digits.
                holder.tv_h.setText(h < 10 ? "0" + h : h + "");
                holder.tv_m.setText(m < 10 ? "0" + m : m + "");
                holder.tv_s.setText(miao < 10 ? "0" + miao : miao + "");
            }

            @Override
            public void onFinish() {
                holder.tv_h.setText("00");
                holder.tv_m.setText("00");
                holder.tv_s.setText("00");
                if (toStart) {
                    onViewAttachedToWindow(holder);
                }
            }
        };
        holder.countDownTimer.start();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Must be called before any tap, because the click handlers in onBindViewHolder use listener
     * without a null check.
     */
    public void setExternalClickListener(OnHomeExternalClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the views of plugins_lm_sty13 and the countdown currently running for them. The timer
     * lives on the holder so attach and detach can cancel the right instance.
     */
    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout bannerLayout;
        RelativeLayout item0Layout;
        RelativeLayout item1Layout;
        RelativeLayout item2Layout;
        TextView tv_h;
        TextView tv_m;
        TextView tv_s;
        FaceBookImageView bannerImage;
        FaceBookImageView item0Image;
        FaceBookImageView item1Image;
        FaceBookImageView item2Image;
        TextView titleText;
        TextView subtitleText;
        TextView bannerTagText;
        TextView item0TitleText;
        TextView item0SubtitleText;
        TextView item0TagOneText;
        TextView item0TagTwoText;
        TextView item1TitleText;
        TextView item1SubtitleText;
        TextView item1TagOneText;
        TextView item1TagTwoText;
        TextView item2TitleText;
        TextView item2SubtitleText;
        TextView item2TagOneText;
        TextView item2TagTwoText;
        CountDownTimer countDownTimer;

        TestAdapterViewHolder(View itemView) {
            super(itemView);
            bannerLayout = itemView.findViewById(R.id.wd);
            item0Layout = itemView.findViewById(R.id.we);
            item1Layout = itemView.findViewById(R.id.wq);
            item2Layout = itemView.findViewById(R.id.wx);
            tv_h = itemView.findViewById(R.id.tv_h);
            tv_m = itemView.findViewById(R.id.tv_m);
            tv_s = itemView.findViewById(R.id.tv_s);
            bannerImage = itemView.findViewById(R.id.tpj);
            item0Image = itemView.findViewById(R.id.tsj);
            item1Image = itemView.findViewById(R.id.ga);
            item2Image = itemView.findViewById(R.id.ec);
            titleText = itemView.findViewById(R.id.bgf);
            subtitleText = itemView.findViewById(R.id.yt);
            bannerTagText = itemView.findViewById(R.id.ur);
            item0TitleText = itemView.findViewById(R.id.olk);
            item0SubtitleText = itemView.findViewById(R.id.iu);
            item0TagOneText = itemView.findViewById(R.id.tq);
            item0TagTwoText = itemView.findViewById(R.id.rbv);
            item1TitleText = itemView.findViewById(R.id.tdf);
            item1SubtitleText = itemView.findViewById(R.id.hjn);
            item1TagOneText = itemView.findViewById(R.id.ko);
            item1TagTwoText = itemView.findViewById(R.id.tfb);
            item2TitleText = itemView.findViewById(R.id.rtv);
            item2SubtitleText = itemView.findViewById(R.id.ujh);
            item2TagOneText = itemView.findViewById(R.id.tx);
            item2TagTwoText = itemView.findViewById(R.id.kos);
        }
    }
}
