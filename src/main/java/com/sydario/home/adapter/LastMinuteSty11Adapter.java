/*
 * Shows two limited-time sale items side by side in one block, each with an image, title, price,
 * struck-through price, percent sold with a progress bar, and a countdown. The constructor parses
 * the start and end times of the first two dataset entries once. Binding fills the static views
 * and click handlers. On each attach the system time is compared with each item's window, a label
 * is chosen and a CountDownTimer starts. On detach both timers are cancelled and cleared. A timer
 * that counts down to the start chains a second timer that counts on to the end.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

public class LastMinuteSty11Adapter extends DelegateAdapter.Adapter<LastMinuteSty11Adapter.TestAdapterViewHolder> {

  private Context mContext;
  private List<ModelBean.DatasetBean> dataset;

  /**
   * Start and end of item 0 (btime, etime) and item 1 (btime1, etime1), in the same unit as
   * TimeUtils.getSysTime(); that unit is seconds, since the timers multiply differences by 1000 to
   * get milliseconds.
   */
  private long btime, etime, btime1, etime1;

  private String moreLink;

  private OnHomeExternalClickListener externalClickListener;

  public LastMinuteSty11Adapter(Context context, ModelBean modelBean) {
    this.mContext = context;
    this.dataset = modelBean.getDataset();
    // The model must carry extend data, whose more link is shared by the "more" view.
    this.moreLink = modelBean.getExtend_data().getMore_link();
    // Requires at least two dataset entries with integer time strings; a shorter list or a
    // non-numeric value throws here, before any view exists.
    btime = Integer.valueOf(dataset.get(0).getBtime());
    etime = Integer.valueOf(dataset.get(0).getEtime());

    btime1 = Integer.valueOf(dataset.get(1).getBtime());
    etime1 = Integer.valueOf(dataset.get(1).getEtime());
  }

  @Override
  public LayoutHelper onCreateLayoutHelper() {
    return new SingleLayoutHelper();
  }

  @Override
  public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new TestAdapterViewHolder(LayoutInflater.from(mContext)
            .inflate(R.layout.plugins_hon_sty11, parent, false));
  }

  @Override
  public void onBindViewHolder(final TestAdapterViewHolder holder, int position) {
    // Only entries 0 and 1 are shown; any further entries are ignored.
    holder.faceBookImageView.loadUrl(dataset.get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
    holder.faceBookImageView1.loadUrl(dataset.get(1).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
    holder.title.setText(dataset.get(0).getTitle());
    holder.title1.setText(dataset.get(1).getTitle());
    holder.price.setText("¥" + dataset.get(0).getPreprice());
    holder.price1.setText("¥" + dataset.get(1).getPreprice());
    // OR-ing keeps the paint's other flags and adds strike-through, so repeated binds leave the
    // flag set just once.
    holder.cprice.getPaint().setFlags(holder.cprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    holder.cprice.setText("¥" + dataset.get(0).getCprice());
    holder.cprice1.getPaint().setFlags(holder.cprice1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    holder.cprice1.setText("¥" + dataset.get(1).getCprice());
    // For a percent of "35" the label reads 已售35% and the bar below is set to 35.
    holder.num.setText("已售" + dataset.get(0).getPercent() + "%");
    holder.num1.setText("已售" + dataset.get(1).getPercent() + "%");
    // The percent must parse as an integer; a value like "35.5" throws.
    holder.progress.setProgress(Integer.valueOf(dataset.get(0).getPercent()));
    holder.progress1.setProgress(Integer.valueOf(dataset.get(1).getPercent()));
    holder.linearLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        LastMinuteSty11Adapter.this.externalClickListener.onItemClick(dataset.get(0).getLink());
      }
    });
    holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        LastMinuteSty11Adapter.this.externalClickListener.onItemClick(dataset.get(1).getLink());
      }
    });
    // The "more" view opens the model-level link instead of either item's link.
    holder.more.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        LastMinuteSty11Adapter.this.externalClickListener.onItemClick(moreLink);
      }
    });
  }

  //从屏幕上移除
  @Override
  public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    // Nulling after cancel means no stale timer keeps writing into the views of a holder that is
    // off screen.
    if (holder.countDownTimer != null) {
      holder.countDownTimer.cancel();
      holder.countDownTimer = null;
    }
    if (holder.countDownTimer1 != null) {
      holder.countDownTimer1.cancel();
      holder.countDownTimer1 = null;
    }
  }

  //被绑定到屏幕
  @Override
  public void onViewAttachedToWindow(final TestAdapterViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    // Sampled once, so both items are judged against the same moment.
    long stime =  Long.valueOf(TimeUtils.getSysTime());
    // Cancels a timer still running if attach comes again without a detach in between.
    if (holder.countDownTimer != null) {
      holder.countDownTimer.cancel();
    }
    long millis = 0;
    // With btime 1000, etime 4600: stime 900 gives 100 s until start; stime 2000 gives 2600 s
    // until end; stime 5000 shows the ended state. A stime exactly equal to btime or etime matches
    // no branch, so millis stays 0 and the title keeps its earlier text.
    if (stime < btime) {
      millis = btime - stime;
      holder.secondTitle.setText("距离开始");
    } else if (stime > btime && stime < etime) {
      millis = etime - stime;
      holder.secondTitle.setText("距离结束");
    } else if (stime > etime) {
      holder.secondTitle.setText("已结束");
      holder.tv_h.setText("00");
      holder.tv_m.setText("00");
      holder.tv_s.setText("00");
    }
    // A timer of 0 ms calls onFinish at once on start, which counts on to etime while the sale
    // runs and shows the ended state otherwise.
    holder.countDownTimer = new CountDownTimer(millis * 1000, 1000) {
      @Override
      public void onTick(long miu) {
        //剩余的毫秒数
        long second = miu / 1000;
        //天
        long day = second / (60 * 60 * 24);
        //小时
        long hour = second / (60 * 60) - day * 24;
        //分钟
        long minute = second / 60 - day * 24 * 60 - hour * 60;
        //秒
        long ss = second - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
        // Days are folded back into hours, so hours are not capped at 24: 90061000 ms gives 1 day,
        // 1 h, 1 min, 1 s, shown as 25:01:01.
        hour += day * 24;
        // Padding only adds a zero below 10, so 100 or more hours shows three digits.
        holder.tv_h.setText(hour < 10 ? "0" + hour : hour + "");
        holder.tv_m.setText(minute < 10 ? "0" + minute : minute + "");
        holder.tv_s.setText(ss < 10 ? "0" + ss : ss + "");
      }

      @Override
      public void onFinish() {//计时完毕的方法
        // The clock is read again at finish, so a timer that counted to the start now decides
        // whether the sale is running.
        long now = Long.valueOf(TimeUtils.getSysTime());
        if (now < etime) {
          // Captured so the chained timer reuses this timer's tick formatting and finish check;
          // when the chain ends, this onFinish runs again and shows the ended state once now
          // reaches etime.
          final CountDownTimer started = this;
          holder.secondTitle.setText("距离结束");
          // The holder field is replaced so onViewDetachedFromWindow cancels the chained timer and
          // not the finished one.
          holder.countDownTimer = new CountDownTimer((etime - now) * 1000, 1000) {
            @Override
            public void onTick(long miu) {
              started.onTick(miu);
            }

            @Override
            public void onFinish() {
              started.onFinish();
            }
          }.start();
          return;
        }
        holder.secondTitle.setText("已结束");
        holder.tv_h.setText("00");
        holder.tv_m.setText("00");
        holder.tv_s.setText("00");
      }
    };
    holder.countDownTimer.start();


    // Same steps as above for item 1, using btime1, etime1 and the views ending in 1.
    if (holder.countDownTimer1 != null) {
      holder.countDownTimer1.cancel();
    }
    long millis1 = 0;
    if (stime < btime1) {
      millis1 = btime1 - stime;
      holder.secondTitle1.setText("距离开始");
    } else if (stime > btime1 && stime < etime1) {
      millis1 = etime1 - stime;
      holder.secondTitle1.setText("距离结束");
    } else if (stime > etime1) {
      holder.secondTitle1.setText("已结束");
      holder.tv_h1.setText("00");
      holder.tv_m1.setText("00");
      holder.tv_s1.setText("00");
    }
    holder.countDownTimer1 = new CountDownTimer(millis1 * 1000, 1000) {
      @Override
      public void onTick(long miu) {
        //剩余的毫秒数
        long second = miu / 1000;
        //天
        long day = second / (60 * 60 * 24);
        //小时
        long hour = second / (60 * 60) - day * 24;
        //分钟
        long minute = second / 60 - day * 24 * 60 - hour * 60;
        //秒
        long ss = second - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
        hour += day * 24;
        holder.tv_h1.setText(hour < 10 ? "0" + hour : hour + "");
        holder.tv_m1.setText(minute < 10 ? "0" + minute : minute + "");
        holder.tv_s1.setText(ss < 10 ? "0" + ss : ss + "");
      }

      @Override
      public void onFinish() {//计时完毕的方法
        long now = Long.valueOf(TimeUtils.getSysTime());
        if (now < etime1) {
          // Same chaining as for item 0, kept in countDownTimer1 so detach can cancel it.
          final CountDownTimer started = this;
          holder.secondTitle1.setText("距离结束");
          holder.countDownTimer1 = new CountDownTimer((etime1 - now) * 1000, 1000) {
            @Override
            public void onTick(long miu) {
              started.onTick(miu);
            }

            @Override
            public void onFinish() {
              started.onFinish();
            }
          }.start();
          return;
        }
        holder.secondTitle1.setText("已结束");
        holder.tv_h1.setText("00");
        holder.tv_m1.setText("00");
        holder.tv_s1.setText("00");
      }
    };
    holder.countDownTimer1.start();
  }

  public void setExternalClickListener(OnHomeExternalClickListener externalClickListener) {
    this.externalClickListener = externalClickListener;
  }

  @Override
  public int getItemViewType(int position) {
    return DelegateInterface.viewType.typeLastMinuteSty11;
  }

  @Override
  public int getItemCount() {
    return 1;
  }

  class TestAdapterViewHolder extends RecyclerView.ViewHolder {
    /**
     * Owned per holder and replaced on every attach; each field is non-null only between attach
     * and detach.
     */
    CountDownTimer countDownTimer, countDownTimer1;
    /**
     * Views come in pairs: unsuffixed names belong to item 0, names ending in 1 to item 1.
     */
    TextView tv_h, tv_m, tv_s, tv_h1, tv_m1, tv_s1, secondTitle, secondTitle1, title, title1, price, price1, cprice, cprice1, num, num1;
    LinearLayout linearLayout, linearLayout1;
    ProgressBar progress, progress1;
    LinearLayout more;
    FaceBookImageView faceBookImageView, faceBookImageView1;

    TestAdapterViewHolder(View itemView) {
      super(itemView);
      tv_h = itemView.findViewById(R.id.tv_h);
      tv_m = itemView.findViewById(R.id.tv_m);
      tv_s = itemView.findViewById(R.id.tv_s);
      tv_h1 = itemView.findViewById(R.id.tv_h1);
      tv_m1 = itemView.findViewById(R.id.tv_m1);
      tv_s1 = itemView.findViewById(R.id.tv_s1);

      faceBookImageView = itemView.findViewById(R.id.ifs);
      faceBookImageView1 = itemView.findViewById(R.id.ii);
      title = itemView.findViewById(R.id.fgb);
      title1 = itemView.findViewById(R.id.titv);

      price = itemView.findViewById(R.id.tfj);
      price1 = itemView.findViewById(R.id.oiy);
      cprice = itemView.findViewById(R.id.pkv);
      cprice1 = itemView.findViewById(R.id.tfs);

      num = itemView.findViewById(R.id.guh);
      num1 = itemView.findViewById(R.id.ygr);

      progress = itemView.findViewById(R.id.gty);
      progress1 = itemView.findViewById(R.id.yeyu);
      secondTitle = itemView.findViewById(R.id.tvj);
      secondTitle1 = itemView.findViewById(R.id.tvhs);

      linearLayout = itemView.findViewById(R.id.rug);
      linearLayout1 = itemView.findViewById(R.id.sbn);

      more = itemView.findViewById(R.id.svg);
    }
  }
}
