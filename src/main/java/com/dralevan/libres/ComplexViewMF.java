/*
 * Builds the two-line marquee rows: for each ComplexItemEntity the MarqueeFactory hands over,
 * generateMarqueeItemView inflates a fresh RelativeLayout and copies the title, subtitle and time
 * into its three text views.
 */
package com.dralevan.libres;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;

/**
 * 两行跑马灯的条目:上面标题,下面副标题,右边时间
 */
public class ComplexViewMF extends MarqueeFactory<RelativeLayout, ComplexItemEntity> {
    private LayoutInflater inflater;

    public ComplexViewMF(Context mContext) {
        super(mContext);
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    protected RelativeLayout generateMarqueeItemView(ComplexItemEntity data) {
        // Inflated with a null parent, so the root's layout params from the XML are not applied;
        // the inflater is created once in the constructor and reused for every row.
        RelativeLayout mView = (RelativeLayout) inflater.inflate(R.layout.libres_item_complex_view, null);
        ((TextView) mView.findViewById(R.id.tv_complex_title)).setText(data.getTitle());
        ((TextView) mView.findViewById(R.id.tv_complex_second_title)).setText(data.getSecondTitle());
        ((TextView) mView.findViewById(R.id.tv_complex_time)).setText(data.getTime());
        return mView;
    }
}
