/*
 * Shows a horizontal list of TestData items as tabs whose colors follow each item's selected flag.
 * Binding reads the flag to choose the background and the two text colors. A click rewrites the
 * flag on every item, so only the tapped position stays selected, and then refreshes the whole
 * list so every row repaints. The list is stored by reference, so the selection flags live in the
 * caller's TestData objects.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydario.R;
import com.sydario.home.entity.TestData;

import java.util.List;

public class HorizontalLRvAdapter2 extends RecyclerView.Adapter<HorizontalLRvAdapter2.HViewHolder> {
    private Context context;
    private List<TestData> data;

    HorizontalLRvAdapter2(Context context, List<TestData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public HorizontalLRvAdapter2.HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HViewHolder(LayoutInflater.from(context).inflate(R.layout.plugins_rv_horizontal_item_flash_sale_time, parent, false));
    }

    @Override
    public void onBindViewHolder(final HViewHolder holder, int position) {
        // The item is looked up by the holder's current adapter position, not by the position
        // argument.
        if (data.get(holder.getAdapterPosition()).isSelected()){
            holder.itemView.setBackgroundResource(R.drawable.gradient_red);
            holder.tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            holder.tv_time.setTextColor(Color.parseColor("#FFFFFF"));
        }else {
            // Resource id 0 removes the background. Without this branch, a recycled view that once
            // showed a selected item would keep its highlight and white text.
            holder.itemView.setBackgroundResource(0);
            holder.tv_title.setTextColor(Color.parseColor("#333333"));
            holder.tv_time.setTextColor(Color.parseColor("#666666"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item's flag is rewritten on every click. For example, tapping position 2 in
                // a list of four leaves the flags false, false, true, false.
                for (int i = 0; i <data.size() ; i++) {
                    if (i==holder.getAdapterPosition()){
                        data.get(i).setSelected(true);
                    }else {
                        data.get(i).setSelected(false);
                    }
                }
                // A full refresh is needed because the previously selected row, wherever it is,
                // must also be rebound with its unselected colors.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty one.
        return data == null ? 0 : data.size();
    }

    class HViewHolder extends RecyclerView.ViewHolder {
        android.widget.TextView tv_title;
        android.widget.TextView tv_time;

        public HViewHolder(View itemView) {
            super(itemView);
            // tv_title is looked up through the library's resource class, while tv_time uses the
            // app's R.
            tv_title = (TextView) itemView.findViewById(com.dralevan.libres.R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

}
