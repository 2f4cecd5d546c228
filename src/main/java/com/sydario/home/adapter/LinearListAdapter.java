/*
 * Supplies one row to a vlayout DelegateAdapter: a banner image above a horizontal product list,
 * both filled from a single ModelBean. On each bind the holder's inner RecyclerView gets a new
 * horizontal LinearLayoutManager and HorizontalLRvAdapter3. Clicks from the list and from the
 * banner both go to the one OnHomeExternalClickListener set through setItemClickListener. That
 * listener must be set before any tap, because it is called without a null check.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.DelegateInterface;
import com.sydario.home.iview.OnHomeExternalClickListener;

public class LinearListAdapter extends DelegateAdapter.Adapter<LinearListAdapter.LViewHolder> {

    private Context mContext;
    private OnHomeExternalClickListener listener;
    private ModelBean modelBean;

    public LinearListAdapter(Context mContext, ModelBean dataBean) {
        this.mContext = mContext;
        this.modelBean = dataBean;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new LinearLayoutHelper is built on each call rather than kept in a field.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public LViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_linearlist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LViewHolder holder, int position) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);
        // The whole dataset feeds the horizontal list. A rebind replaces any earlier inner
        // adapter, so items from a previous bind do not remain.
        holder.horizontalLRvAdapter = new HorizontalLRvAdapter3(mContext, modelBean.getDataset());
        holder.horizontalLRvAdapter.setcListener(new HorizontalLRvAdapter3.CListener() {

            @Override
            public void c(String link) {
                // Forwards the link reported by the inner adapter's c callback unchanged.
                listener.onItemClick(link);
            }
        });
        holder.recyclerView.setAdapter(holder.horizontalLRvAdapter);
        // Only the first entry of extend_data's image list is used, for both the picture and the
        // link. That list must hold at least one entry or get(0) throws.
        holder.imageView.loadUrlPlaceholderFitXy(modelBean.getExtend_data().getImg().get(0).getPath());
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(modelBean.getExtend_data().getImg().get(0).getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Exactly one row for the whole section, not one row per dataset entry.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same view type, taken from the shared DelegateInterface
        // constants.
        return DelegateInterface.viewType.typehotCommoditySty1;
    }

    class LViewHolder extends RecyclerView.ViewHolder {
        FaceBookImageView imageView;
        RecyclerView recyclerView;
        HorizontalLRvAdapter3 horizontalLRvAdapter;

        LViewHolder(View itemView) {
            super(itemView);
            // The list id comes from the library's R class, while the image id comes from the
            // app's R class.
            recyclerView = itemView.findViewById(com.dralevan.libres.R.id.rv);
            imageView = itemView.findViewById(R.id.iim);
        }
    }

    public void setItemClickListener(OnHomeExternalClickListener listener) {
        this.listener = listener;
    }
}
