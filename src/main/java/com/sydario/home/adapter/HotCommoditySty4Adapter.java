/*
 * Shows one home-page block: a tappable header image above a swipeable menu whose pages each hold
 * up to three dataset entries in a three-column grid. On each bind, onBindViewHolder slices the
 * dataset into groups of three and builds one RecyclerView per group through createRecyclerView.
 * It then hands those pages to a PageMenuPagerAdapter on the ViewPager and sizes the dot indicator
 * to the page count. A tap on the header or on a grid cell passes that entry's link to the
 * listener from setExternalClickListener, so that listener must be set before the first tap.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.PageMenuIndicatorView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.DelegateInterface;
import com.sydario.home.iview.OnHomeExternalClickListener;
import com.elravio.emotionlib.adapter.PageMenuPagerAdapter;
import com.ralvedex.ibrarybasic.CustomGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class HotCommoditySty4Adapter extends DelegateAdapter.Adapter<HotCommoditySty4Adapter.TestAdapterViewHolder> {

    private int xOffset;
    private int firstVisibleItemPosition;

    private Context mContext;
    private ModelBean modelBean;
    /**
     * Read once in the constructor, and every bind slices this same list again. It must be
     * non-null because the slicing loop iterates over it directly.
     */
    private List<ModelBean.DatasetBean> datasetBeans;

    public HotCommoditySty4Adapter(Context context, ModelBean modelBean) {
        mContext = context;
        this.modelBean = modelBean;
        datasetBeans = modelBean.getDataset();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public TestAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_hotcom_sty4, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(@NonNull final TestAdapterViewHolder holder, final int position) {
        // The header image and its link both come from the first entry of the extend data's image
        // list, so that list needs at least one entry.
        holder.facbimg.loadUrlPlaceholderFitXy(modelBean.getExtend_data().getImg().get(0).getPath());
        holder.facbimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                externalClickListener.onItemClick(modelBean.getExtend_data().getImg().get(0).getLink());
            }
        });

        // 将数据切割成3条每组
        List<RecyclerView> sliceRecyclerViews = new ArrayList<>();
        // Example: seven entries fill two groups of three here and leave one over, which the block
        // below turns into a third page. An empty list gives no pages and an indicator sized zero.
        List<ModelBean.DatasetBean> sliceDataBeans = new ArrayList<>();
        for (ModelBean.DatasetBean dataset:datasetBeans) {
            sliceDataBeans.add(dataset);
            // 每3个数据创建一个RecyclerView
            if (sliceDataBeans.size() == 3){
                // 创建一个RecyclerView
                RecyclerView recyclerView = createRecyclerView(sliceDataBeans);
                sliceRecyclerViews.add(recyclerView);
                // The click listener made in createRecyclerView indexes the finished group, so
                // that group must not be cleared and reused for the next slice.
                sliceDataBeans = new ArrayList<>();
            }
        }
        // 如果还有剩余的数据，也创建一个RecyclerView
        if (sliceDataBeans.size() > 0) {
            RecyclerView recyclerView = createRecyclerView(sliceDataBeans);
            sliceRecyclerViews.add(recyclerView);
        }

        holder.ll_point_group.initIndicator(sliceRecyclerViews.size());

        PageMenuPagerAdapter pageMenuPagerAdapter = new PageMenuPagerAdapter(sliceRecyclerViews);
        holder.viewPager.setAdapter(pageMenuPagerAdapter);
        // Without this, rebinding the same holder would stack listeners, and each one would move
        // the indicator on every page change.
        holder.viewPager.clearOnPageChangeListeners();
        holder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Holds the last selected page, starting at the first, so the indicator can animate
            // from it to the newly selected page.
            int oldPagerPos = 0;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                holder.ll_point_group.playByStartPointToNext(oldPagerPos , i);
                oldPagerPos = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    /**
     * Builds one page as a three-column grid with the layout manager's scrolling turned off. A
     * tapped cell position indexes this page's slice, not the whole dataset. For example, the
     * second cell on page two maps to beans.get(1), which is the fifth entry overall.
     */
    private RecyclerView createRecyclerView(final List<ModelBean.DatasetBean> beans)
    {
        RecyclerView recyclerView = new RecyclerView(mContext);

        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(mContext,3);
        gridLayoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(gridLayoutManager);
        PageMenuItemAdapter pageMenuItemAdapter = new PageMenuItemAdapter(mContext,beans);
        pageMenuItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                externalClickListener.onItemClick(beans.get(position).getLink());
            }
        });

        recyclerView.setAdapter(pageMenuItemAdapter);

        return recyclerView;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    @Override
    public void onViewAttachedToWindow(@NonNull final TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

    /**
     * Looks up the header image, pager and indicator once per inflated row. The pager id comes
     * from the library's resources and the other two from the app's.
     */
    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        FaceBookImageView facbimg;
        ViewPager viewPager;
        PageMenuIndicatorView ll_point_group;
        TestAdapterViewHolder(View item) {
            super(item);
            facbimg = item.findViewById(R.id.facbimg);
            viewPager = item.findViewById(com.dralevan.libres.R.id.viewpager);
            ll_point_group = item.findViewById(R.id.ll_point_group);
        }
    }


    private OnHomeExternalClickListener externalClickListener;

    public void setExternalClickListener(OnHomeExternalClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }

    @Override
    public int getItemCount() {
        // The whole block is a single row in the vlayout list.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return DelegateInterface.viewType.typehotCommoditySty4;
    }
}
