/*
 * Binds ModelBean.DatasetBean items into horizontal product cards. Each card shows the first tag
 * if there is one, a current price, an image and a struck-through second price. Tapping a card
 * passes that item's link to the CListener registered through setcListener. The listener is read
 * only at click time, so it must be set before any card is tapped.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;

import java.util.List;

public class HorizontalLRvAdapter3 extends RecyclerView.Adapter<HorizontalLRvAdapter3.HViewHolder> {
    private Context context;
    /**
     * Receives the link of a tapped card. It stays null until setcListener is called.
     */
    private CListener cListener;
    private List<ModelBean.DatasetBean> data;

    HorizontalLRvAdapter3(Context context, List<ModelBean.DatasetBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public HorizontalLRvAdapter3.HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HViewHolder(LayoutInflater.from(context).inflate(R.layout.plugins_rv_horizontal_item_linearlist, parent, false));
    }

    @Override
    public void onBindViewHolder(final HViewHolder holder, int position) {
        final ModelBean.DatasetBean bean = data.get(position);
        // Only the first tag is shown. A null or empty tag list clears the text, so a recycled
        // view does not keep the previous item's tag.
        if (bean.getTag() != null && bean.getTag().size() > 0) {
            holder.tm.setText(bean.getTag().get(0));
        } else {
            holder.tm.setText("");
        }
        // The price is the currency sign joined with the raw value, for example a preprice of 59
        // shows as ￥59.
        holder.pr.setText("￥" + bean.getPreprice());
        holder.pic.loadUrlPlaceholder(bean.getPath());
        // Strike-through is added to the paint's flags. This marks cpr as the crossed-out original
        // price.
        holder.cpr.getPaint().setFlags(holder.cpr.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.cpr.setText("￥" + bean.getCprice());
        // The listener captures the final bean, so a click reports the link of the item bound at
        // that moment. Each rebind replaces the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cListener.c(bean.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty one.
        return data == null ? 0 : data.size();
    }

    class HViewHolder extends RecyclerView.ViewHolder {
        android.widget.TextView tm;
        android.widget.TextView pr;
        TextView cpr;
        FaceBookImageView pic;
        public HViewHolder(View itemView) {
            super(itemView);
            tm = (TextView) itemView.findViewById(R.id.tm);
            pr = (TextView) itemView.findViewById(R.id.pr);
            cpr = (TextView) itemView.findViewById(R.id.cpr);
            pic = (FaceBookImageView) itemView.findViewById(R.id.pic);
        }
    }

    /**
     * Callback for card clicks; c receives the tapped item's link string.
     */
    public interface CListener {
        void c(String url);
    }

    /**
     * Replaces any earlier listener.
     */
    public void setcListener(CListener cListener) {
        this.cListener = cListener;
    }
}
