/*
 * Turns page-module data (ModelBean and its DatasetBean entries) into vlayout delegate adapters
 * for a scrolling page. Each init method picks a layout helper (grid, linear, single, staggered or
 * one-plus-N) and sets its gaps, padding and background in dp converted through DensityUtil. It
 * then wraps a list in an anonymous BaseDelegateAdapter with an item layout and a view type, and
 * that adapter's convert callback binds titles, prices, colors and images. Taps go to the shared
 * HelperListener through onCommonClick with the bound entry's link, and bound marquee views go to
 * it through setMarquee. Every convert call reads the activity field at bind time, so unBind
 * clears it for adapters already handed out as well.
 */
package com.sydario.home.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.OnePlusNLayoutHelper;
import com.alibaba.android.vlayout.layout.OnePlusNLayoutHelperEx;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dralevan.libres.CustomFlexboxLayout;
import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.sydario.R;
import com.sydario.home.adapter.Hcs6ItemAdapter;
import com.sydario.home.adapter.HpItemAdapter;
import com.sydario.home.adapter.RcdSty13ItemAdapter;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.DelegateInterface;
import com.sydario.util.CommonUtils;
import com.marquee.dingrui.marqueeviewlib.MarqueeView;
import com.ralvedex.ibrarybasic.CustomGridLayoutManager;
import com.ralvedex.ibrarybasic.DensityUtil;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.ralvedex.ibrarybasic.vlayout.BaseDelegateAdapter;
import com.ralvedex.ibrarybasic.vlayout.CustomStaggeredHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter side of DelegateInterface. Every init method builds a new layout helper and a new
 * adapter on each call and returns the adapter to the caller, which decides where it sits on the
 * page. Only initFooter also keeps its result in a field. The remaining adapter fields are
 * declared but are not written by any method below.
 */
public class DelegatePresenterImpl implements DelegateInterface.Presenter {

    /**
     * Context used for inflating item layouts, converting dp to pixels and loading images. The
     * anonymous adapters reach this field through the enclosing instance each time they bind; they
     * do not keep a copy. Setting it to null in unBind therefore also affects adapters that were
     * already returned.
     */
    private Activity activity;
    /**
     * Receives every tap as a link through onCommonClick and every bound marquee view through
     * setMarquee. It is set once in the constructor and never replaced, so all sections built by
     * this presenter report to the same listener.
     */
    private DelegateInterface.HelperListener helperListener;
    private BaseDelegateAdapter tagAdapter;
    private BaseDelegateAdapter gridSty4Adapter;
    private BaseDelegateAdapter gridSty5Adapter;
    private BaseDelegateAdapter onePlusOnlyPicAdapter;
    private BaseDelegateAdapter gvList5Adapter;
    private BaseDelegateAdapter gvListAdapter;
    private BaseDelegateAdapter onePlusAdapter;
    private BaseDelegateAdapter staggeredAdapter;
    private BaseDelegateAdapter marqueeAdapter;
    private BaseDelegateAdapter gvList4Adapter;
    private BaseDelegateAdapter marqueeCornersAdapter;
    private BaseDelegateAdapter singPicAdapter;
    private BaseDelegateAdapter recommedSty5Adapter;
    private BaseDelegateAdapter hpAdapter;
    private BaseDelegateAdapter title2Adapter;
    /**
     * Holds the footer from the latest initFooter call. Each call replaces it with a brand-new
     * adapter rather than updating the previous one, so any adapter returned earlier is no longer
     * referenced here.
     */
    private BaseDelegateAdapter footerAdapter;
    private BaseDelegateAdapter gridAdapter;
    private BaseDelegateAdapter linearlistAdapter;
    private BaseDelegateAdapter whiteBgTitleAdapter;
    private BaseDelegateAdapter title4Adapter;
    private BaseDelegateAdapter title5Adapter;


    /**
     * Both arguments are stored as given, without checks. They are first used later, from bind and
     * click callbacks, not here.
     */
    public DelegatePresenterImpl(Activity activity, DelegateInterface.HelperListener helperListener) {
        this.activity = activity;
        this.helperListener = helperListener;
    }

    /**
     * Builds a one-row load-more footer on a SingleLayoutHelper with view type 1. The flag is
     * wrapped in a single-element list and drives convert: true shows the loading text and hides
     * the end view, and false does the reverse. The hidden child is made INVISIBLE rather than
     * GONE, so it still takes up layout space in both states. To switch states, the caller builds
     * a new footer with the other flag, because the flag is fixed inside the list at creation.
     */
    @Override
    public BaseDelegateAdapter initFooter(boolean hasFooter) {
        if (footerAdapter != null) {
            footerAdapter = null;
        }
        final SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        List<Boolean> list = new ArrayList<>();
        list.add(hasFooter);
        footerAdapter = new BaseDelegateAdapter<Boolean>(activity, singleLayoutHelper, R.layout.layout_load_more, list, 1) {
            @Override
            public void convert(BaseViewHolder helper, Boolean item, int position) {
                TextView textView = helper.getView(R.id.load_more_loading_view);
                RelativeLayout layoutView = helper.getView(R.id.load_more_load_end_view);
                if (item) {
                    textView.setVisibility(View.VISIBLE);
                    layoutView.setVisibility(View.INVISIBLE);
                } else {
                    textView.setVisibility(View.INVISIBLE);
                    layoutView.setVisibility(View.VISIBLE);
                }
            }
        };
        return footerAdapter;
    }

    // 主要用于分类页面中的分类
    @Override
    public BaseDelegateAdapter initGvMenuSty4(int menuColumns, final List<ModelBean.DatasetBean> mainMenuList,
                                              int viewType) {
        // Grid with the caller's column count, 15dp side padding, 12dp gaps both ways and a white
        // background. Its cells show a title, a main picture and an optional small sub-picture.
        GridLayoutHelper helper = new GridLayoutHelper(menuColumns);
        helper.setPadding(DensityUtil.dip2px(activity, 15), 0, DensityUtil.dip2px(activity, 15), 0);
        helper.setVGap(DensityUtil.dip2px(activity, 12));
        helper.setHGap(DensityUtil.dip2px(activity, 12));
        helper.setBgColor(Color.WHITE);
        // The auto-expand threshold is a fixed five items and does not depend on menuColumns. With
        // menuColumns 4, four items expand to fill the row, while six items do not, so the two
        // items in the second row keep normal column width.
        if (mainMenuList.size() < 5) {
            helper.setAutoExpand(true);
        } else {
            helper.setAutoExpand(false);
        }
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(
                activity,
                helper,
                R.layout.plugins_item_gridsty4,
                mainMenuList,
                viewType) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean dataset, final int position) {
                // tt, imgs and subimg are each looked up with a null check, so the same convert
                // works with item layouts that omit any of these views. The sub-picture is loaded
                // only when the entry has a subpath.
                TextView tv = holder.getView(R.id.tt);
                if (tv != null) {
                    tv.setText(dataset.getTitle());
                }
                // A new listener is attached on each bind, so a recycled cell always opens the
                // link of the entry it currently shows rather than the entry it showed before.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(dataset.getLink());
                    }
                });
                FaceBookImageView imgs = holder.getView(R.id.imgs);
                if (imgs != null) {
                    imgs.loadUrlPlaceholderFitXy(dataset.getPath());
                }
                FaceBookImageView subimgs = holder.getView(R.id.subimg);
                if (subimgs != null && dataset.getSubpath() != null) {
                    subimgs.loadUrlPlaceholder(dataset.getSubpath());
                }
            }
        };
    }

    @Override
    public BaseDelegateAdapter initGvMenuSty8(int columns, final List<ModelBean.DatasetBean> mainMenuList,
                                              int viewType) {
        // Unlike initGvMenuSty4, auto-expand here compares the item count with the column count.
        // Three items in four columns expand to fill the row, while four or more keep fixed
        // widths. Padding and both gaps are 10dp on every side, over a white background.
        GridLayoutHelper helper2 = new GridLayoutHelper(columns);
        helper2.setBgColor(Color.WHITE);
        if (mainMenuList.size() < columns) {
            helper2.setAutoExpand(true);
        } else {
            helper2.setAutoExpand(false);
        }
        helper2.setHGap(DensityUtil.dip2px(activity, 10));
        helper2.setVGap(DensityUtil.dip2px(activity, 10));
        helper2.setPadding(DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 10),
                DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 10));
        BaseDelegateAdapter gridSty8Adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>(
                activity,
                helper2,
                R.layout.plugins_item_gridsty8,
                mainMenuList, viewType) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean dataset, final int position) {
                // The title and picture views are null-checked in the same way as in
                // initGvMenuSty4, so an item layout without them binds without error.
                TextView tview = holder.getView(R.id.tvy8);
                if (tview != null) {
                    tview.setText(dataset.getTitle());
                }
                // 设置点击事件
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(dataset.getLink());
                    }
                });

                FaceBookImageView imgb8 = holder.getView(R.id.imgb8);
                if (imgb8 != null) {
                    imgb8.loadUrlPlaceholderFitXy(dataset.getPath());
                }
            }
        };
        return gridSty8Adapter;
    }

    @Override
    public BaseDelegateAdapter initGvCommonSty(int columns, int layoutId, List<ModelBean.DatasetBean> dataList, int viewType) {
        // Grid whose item layout is chosen by the caller; that layout is expected to contain sdtv
        // and svimg, and convert null-checks both. Only 5dp of vertical padding is set and no
        // horizontal padding, over a white background. viewType is passed straight through to the
        // adapter.
        GridLayoutHelper helper = new GridLayoutHelper(columns);
        helper.setBgColor(Color.WHITE);
        helper.setPadding(0, DensityUtil.dip2px(activity, 5), 0, DensityUtil.dip2px(activity, 5));
        // Same rule: auto-expand only when dataList is shorter than columns, which is used as the
        // column count.
        if (dataList.size() < columns) {
            helper.setAutoExpand(true);
        } else {
            helper.setAutoExpand(false);
        }
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity, helper, layoutId,
                dataList, viewType) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean dataset, final int position) {
                TextView tview = holder.getView(R.id.sdtv);
                if (tview != null) {
                    tview.setText(dataset.getTitle());
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(dataset.getLink());
                    }
                });
                FaceBookImageView img = holder.getView(R.id.svimg);
                if (img != null) {
                    img.loadUrlPlaceholderFitXy(dataset.getPath());
                }
            }
        };
    }

    @Override
    public BaseDelegateAdapter initMarqueeViewWithRectangularBg(String noticeCont) {
        List<String> list = new ArrayList<>();
        list.add(noticeCont);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // One-row linear section with view type 1 that wraps the notice string. On every bind, the
        // marquee receives the text and is passed to helperListener.setMarquee, so the listener is
        // handed the view again each time the row is rebound.
        return new BaseDelegateAdapter<String>(activity,
                linearLayoutHelper,
                R.layout.plugins_layout_marquee_rectangular_bg,
                list, 1) {
            @Override
            public void convert(BaseViewHolder helper, String item, int position) {
                MarqueeView marqueeView_rect = helper.getView(R.id.marquee_rect);
                marqueeView_rect.setContent(item);
                helperListener.setMarquee(marqueeView_rect);
                helper.getView(R.id.tv_more1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initNoticeSty1(final ModelBean modelBean) {
        // Builds one row per dataset entry, and each row shows that entry's title in its own
        // marquee. The titles are copied into a String list in dataset order, which keeps list
        // position and dataset index equal for the click lookup further down.
        List<String> list = new ArrayList<>();
        List<ModelBean.DatasetBean> dataset = modelBean.getDataset();
        for (ModelBean.DatasetBean x : dataset) {
            list.add(x.getTitle());
        }
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return new BaseDelegateAdapter<String>(activity,
                linearLayoutHelper,
                R.layout.plugins_layout_marquee_corners_bg,
                list, DelegateInterface.viewType.typeNoticeSty1) {
            @Override
            public void convert(BaseViewHolder helper, String item, final int position) {
                MarqueeView marqueeView_corners = helper.getView(R.id.marquee_corners);
                marqueeView_corners.setContent(item);

                FaceBookImageView img_notice = helper.getView(R.id.img_notice);
                // The notice picture comes from the first extend_data image and is the same for
                // every row. It is loaded only when the image list is non-null and non-empty, but
                // getExtend_data() itself is dereferenced directly and must not be null.
                List<ModelBean.ExtendDataBean.ImgBean> img = modelBean.getExtend_data().getImg();
                if (img != null && img.size() > 0) {
                    img_notice.loadUrlPlaceholderFitXy(img.get(0).getPath());
                }

                helper.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The "more" tap reads the link from modelBean's dataset at this row's
                        // position, the same index the title came from. With three notices,
                        // tapping "more" on the second row opens dataset entry 1's link.
                        helperListener.onCommonClick(modelBean.getDataset().get(position).getLink());
                    }
                });
                // setMarquee runs after the content is set, once per bound row. With three
                // notices, the listener therefore receives three marquee views as the rows bind.
                helperListener.setMarquee(marqueeView_corners);
            }
        };
    }

    @Override
    public BaseDelegateAdapter initNoticeSty3(ModelBean bean_notice_sty3) {
        List<ModelBean> l = new ArrayList<>();
        l.add(bean_notice_sty3);

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // A single row with view type 4 that holds the whole bean. convert reads index 0 of both
        // the extend_data images and the dataset without any size checks, so the bean must carry
        // at least one of each. The picture is scaled with FIT_CENTER, and the first entry's title
        // feeds the marquee, which is then handed to the listener.
        return new BaseDelegateAdapter<ModelBean>(activity,
                linearLayoutHelper,
                R.layout.plugins_layout_notice3,
                l, 4) {
            @Override
            public void convert(BaseViewHolder helper, ModelBean item, int position) {

                FaceBookImageView imageView = helper.getView(R.id.img_notice);
                imageView.loadUrl(item.getExtend_data().getImg().get(0).getPath(), ScalingUtils.ScaleType.FIT_CENTER, 0, 0);
                MarqueeView marqueeView = helper.getView(R.id.marquee_);
                marqueeView.setContent(item.getDataset().get(0).getTitle());
                helperListener.setMarquee(marqueeView);
            }
        };
    }

    @Override
    public BaseDelegateAdapter initSinglePic(final ModelBean.DatasetBean dataset, final int marginTop, final int marginBottom, final int marginLeft, final int bgColor, int viewType) {
        // Shows one picture whose path is the only list entry. The link is read from the captured
        // dataset bean when the picture is tapped, not from the list item.
        List<String> list = new ArrayList<>();
        list.add(dataset.getPath());
        final SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        return new BaseDelegateAdapter<String>(activity,
                singleLayoutHelper,
                R.layout.plugins_item_single_pic,
                list, viewType) {
            @Override
            public void convert(BaseViewHolder helper, String item, final int position) {
                // bgColor paints the whole row, including the margin area around the picture.
                helper.itemView.setBackgroundColor(bgColor);
                FaceBookImageView img_single = helper.getView(R.id.img_single);
                // The picture is fixed at 83dp tall and fills the width. marginLeft is used for
                // both the left and right margins. For marginLeft 12, marginTop 8 and marginBottom
                // 0, the picture is inset 12dp on each side with 8dp above it and nothing below.
                // New params are built on every bind, so a recycled view always gets this
                // section's margins.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(activity, 83));
                layoutParams.setMargins(
                        DensityUtil.dip2px(activity, marginLeft),
                        DensityUtil.dip2px(activity, marginTop),
                        DensityUtil.dip2px(activity, marginLeft),
                        DensityUtil.dip2px(activity, marginBottom)
                );
                img_single.setLayoutParams(layoutParams);
                img_single.loadUrlPlaceholder(item);
                img_single.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(dataset.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initCommonAdvert(List<ModelBean.DatasetBean> dataset,
                                                int bgColor,
                                                int paddingSet,
                                                int gapSet,
                                                final int imgHeight,
                                                int advertSty) {
        // Advert section on a SingleLayoutHelper with bgColor behind it. Its horizontal padding is
        // paddingSet dp and its vertical padding is gapSet dp, so paddingSet 10 and gapSet 4 give
        // 10dp on both sides and 4dp above and below. advertSty is used as the view type.
        final SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        singleLayoutHelper.setBgColor(bgColor);
        singleLayoutHelper.setPadding(DensityUtil.dip2px(activity, paddingSet),
                DensityUtil.dip2px(activity, gapSet),
                DensityUtil.dip2px(activity, paddingSet),
                DensityUtil.dip2px(activity, gapSet));
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity, singleLayoutHelper, R.layout.plugins_advert_common,
                dataset, advertSty) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean dataset, final int position) {
                FaceBookImageView imageView = holder.getView(R.id.commadvimg);
                // Each picture fills the width at imgHeight dp and is stretched with FIT_XY.
                // Tapping the picture itself, not the whole row, opens the entry's link.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(activity, imgHeight));
                imageView.setLayoutParams(layoutParams);
                imageView.loadUrl(dataset.getPath(), ScalingUtils.ScaleType.FIT_XY,0,0);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(dataset.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initAdvert7(ModelBean bean, int viewType) {
        // One white row built from the bean. The bean is wrapped in a single-element list, so
        // exactly one row is produced.
        final SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        singleLayoutHelper.setBgColor(Color.WHITE);
        List<ModelBean> modeBeans = new ArrayList<>();
        modeBeans.add(bean);
        return new BaseDelegateAdapter<ModelBean>(activity,
                singleLayoutHelper,
                R.layout.plugins_advert7,
                modeBeans,
                viewType) {
            @Override
            public void convert(BaseViewHolder helper, ModelBean bean, final int position) {
                // Only dataset index 0 is read; later entries are ignored, and the dataset must
                // hold at least one entry.
                final ModelBean.DatasetBean datasetBean = bean.getDataset().get(0);
                FaceBookImageView yhj = helper.getView(R.id.yhj);
                yhj.loadUrl(datasetBean.getPath(), ScalingUtils.ScaleType.FIT_XY,0,0);
                // The stock label puts residue_num between two fixed strings, so a residue_num of
                // 3 shows as "剩余3件". Tapping anywhere on the row opens entry 0's link.
                helper.setText(R.id.plb, "剩余"+datasetBean.getResidue_num()+"件");
                helper.setText(R.id.ogh, datasetBean.getTitle());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(datasetBean.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initRecommendSty4(ModelBean bean) {
        List<ModelBean> modeBeans = new ArrayList<>();
        modeBeans.add(bean);
        // Hosts a nested RecyclerView inside a single linear row with view type typeRecommendSty4.
        // The rv id is taken from the libres R class, not the app's own R.
        LinearLayoutHelper helper = new LinearLayoutHelper();
        return new BaseDelegateAdapter<ModelBean>(activity,
                helper,
                R.layout.plugins_hp,
                modeBeans, DelegateInterface.viewType.typeRecommendSty4) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean modelBean, final int position) {
                RecyclerView rv = helper.getView(com.dralevan.libres.R.id.rv);
                // On every bind, a new two-column CustomGridLayoutManager with scrolling turned
                // off and a new HpItemAdapter over the bean's dataset are installed. Scrolling is
                // left to the outer page.
                CustomGridLayoutManager linearLayoutManager = new CustomGridLayoutManager(activity, 2);
                linearLayoutManager.setScrollEnabled(false);
                rv.setLayoutManager(linearLayoutManager);
                HpItemAdapter hpAdapter = new HpItemAdapter(activity, modelBean.getDataset());
                hpAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The inner adapter position is used directly as an index into the same
                        // dataset the inner adapter was built from, so grid cell 2 opens dataset
                        // entry 2's link.
                        helperListener.onCommonClick(modelBean.getDataset().get(position).getLink());
                    }
                });
                rv.setAdapter(hpAdapter);
            }
        };
    }

    @Override
    public BaseDelegateAdapter initRecommendSty6(List<ModelBean.DatasetBean>dataset, int recommend6) {
        // Two-lane staggered section with 10dp gaps on white. Padding is 15dp at the sides, 10dp
        // at the top and 5dp at the bottom. recommend6 is used as the view type.
        CustomStaggeredHelper staggeredHelper = new CustomStaggeredHelper();
        staggeredHelper.setLane(2);
        staggeredHelper.setVGap(DensityUtil.dip2px(activity, 10));
        staggeredHelper.setHGap(DensityUtil.dip2px(activity, 10));
        staggeredHelper.setBgColor(Color.WHITE);
        staggeredHelper.setPadding(DensityUtil.dip2px(activity, 15), DensityUtil.dip2px(activity, 10),
                DensityUtil.dip2px(activity, 15), DensityUtil.dip2px(activity, 5));
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                staggeredHelper,
                R.layout.plugins_item_oneplussty6,
                dataset, recommend6) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean dataset, int position) {
                FaceBookImageView fbi = helper.getView(R.id.pi);
                // The last two loadUrl arguments here are 5 and 5, while most other sections in
                // this class pass 0 and 0.
                fbi.loadUrl(dataset.getPath(), ScalingUtils.ScaleType.FIT_CENTER,5,5);
                TextView tv = helper.getView(R.id.tvs);
                tv.setText(dataset.getTitle());
                RelativeLayout gb = helper.getView(R.id.gb);
                // Only position 1 gets a 182dp-tall block; every other position gets 86dp. With
                // four entries, heights run 86, 182, 86, 86, and the staggered helper arranges
                // those uneven blocks into its two lanes. The same params object is applied to
                // both gb and the picture, so both get the full width and the chosen height.
                if(position == 1){
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , DensityUtil.dip2px(activity, 182));
                    gb.setLayoutParams(params);
                    fbi.setLayoutParams(params);
                }else{
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , DensityUtil.dip2px(activity, 86));
                    gb.setLayoutParams(params);
                    fbi.setLayoutParams(params);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(dataset.getLink());
                    }
                });
            }
        };
    }


    @Override
    public BaseDelegateAdapter initListSty1(List<ModelBean.DatasetBean> dataList) {
        // Two-lane staggered product list with 15dp side padding and 6dp gaps, using view type
        // typeGuessLikeSty1. Cell heights can differ, for example when the tag box is hidden.
        CustomStaggeredHelper staggeredHelper = new CustomStaggeredHelper();
        staggeredHelper.setLane(2);
        staggeredHelper.setPadding(DensityUtil.dip2px(activity, 15), 0, DensityUtil.dip2px(activity, 15), 0);
        staggeredHelper.setVGap(DensityUtil.dip2px(activity, 6));
        staggeredHelper.setHGap(DensityUtil.dip2px(activity, 6));
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                staggeredHelper,
                R.layout.plugins_item_staggered,
                dataList, DelegateInterface.viewType.typeGuessLikeSty1) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean dataset, int position) {
                //瀑布流
                helper.setText(R.id.tv_shop_name, dataset.getTitle());
                helper.setText(R.id.tv_price, dataset.getPreprice());
                FaceBookImageView simpleDraweeView = helper.getView(R.id.img_shop_pic);
                // loadUrlWithmodel receives the activity along with the path, unlike the other
                // image calls in this class, which take only the path and scaling arguments.
                simpleDraweeView.loadUrlWithmodel(dataset.getPath(), activity);
                CustomFlexboxLayout flexboxLayout = helper.getView(R.id.flexbox);
                //flexboxlayout
                if (dataset.getTag() != null && dataset.getTag().size() != 0) {
                    flexboxLayout.setVisibility(View.VISIBLE);
                    flexboxLayout.setDatas(dataset.getTag());

                } else {
                    // tag 内容为空的时候 隐藏当前view
                    flexboxLayout.setVisibility(View.GONE);
                }
                // This lambda does the same job as the anonymous listeners used elsewhere: it
                // forwards this entry's link on tap.
                helper.itemView.setOnClickListener(view -> helperListener.onCommonClick(dataset.getLink()));
            }
        };
    }

    @Override
    public BaseDelegateAdapter initRecommendSty2(List<ModelBean.DatasetBean> dataset) {

        // One-plus-N layout in which position 0 is the large cell and the later positions are the
        // small ones. The helper is left with its default padding and background. view type is
        // typeRecommendSty2.
        OnePlusNLayoutHelperEx onePlusNLayoutHelper1 = new OnePlusNLayoutHelperEx();
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                onePlusNLayoutHelper1,
                R.layout.plugins_item_oneplus,
                dataset, DelegateInterface.viewType.typeRecommendSty2) {
            @Override
            public void convert(final BaseViewHolder helper, final ModelBean.DatasetBean item, final int position) {
                final TextView tv_red_bg = helper.getView(R.id.tv_red_bg);
                final FaceBookImageView img_op = helper.getView(R.id.img_op);

                // The first cell is 221dp tall and shows its first tag in tv_red_bg when the entry
                // has one. Its picture is 84dp square, centered, and sits 21dp above the cell's
                // bottom.
                if (position == 0) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 221));
                    helper.itemView.setLayoutParams(layoutParams);
                    tv_red_bg.setVisibility(View.VISIBLE);
                    if (item.getTag() != null && item.getTag().size() > 0) {
                        tv_red_bg.setText(item.getTag().get(0));
                    }
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                            DensityUtil.dip2px(activity, 84), DensityUtil.dip2px(activity, 84));
                    p.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    p.setMargins(0, 0, 0, DensityUtil.dip2px(activity, 21));
                    img_op.setLayoutParams(p);
                } else {

                    // Later cells fill their slot, with a 1dp left margin that separates them from
                    // the cell beside them. Their picture is 44dp square, centered, and sits 8dp
                    // above the bottom.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(DensityUtil.dip2px(activity, 1), 0, 0, 0);
                    helper.itemView.setLayoutParams(layoutParams);
                    // The tag view is both hidden and cleared for the small cells. A recycled view
                    // that last showed the first cell would otherwise keep that cell's tag text.
                    tv_red_bg.setVisibility(View.GONE);
                    tv_red_bg.setText("");
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity, 44),
                            DensityUtil.dip2px(activity, 44));
                    p.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    p.setMargins(0, 0, 0, DensityUtil.dip2px(activity, 8));
                    img_op.setLayoutParams(p);
                }
                img_op.loadUrlPlaceholder(item.getPath());
                // tv_title comes from the libres R class, while tv_title1 comes from the app's R
                // class. The subtitle is written only when it is non-null.
                helper.setText(com.dralevan.libres.R.id.tv_title, item.getTitle());
                if (item.getSubtitle() != null) {
                    helper.setText(R.id.tv_title1, item.getSubtitle());
                }

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });

            }
        };
    }

    @Override
    public BaseDelegateAdapter initRecommendSty1(int viewType,
                                                 List<ModelBean.DatasetBean> dataList,
                                                 int topPadding,
                                                 int bottomPadding,
                                                 final int imgHeight,
                                                 final int imgX,
                                                 final int padding,
                                                 float onlyOneFloat) {
        // Picture-only one-plus-N section with caller-controlled top and bottom padding in dp,
        // over a white background. A zero or negative onlyOneFloat leaves the helper's default
        // column weights unchanged.
        OnePlusNLayoutHelper onePlusNLayoutHelper = new OnePlusNLayoutHelper();
        if (onlyOneFloat > 0) {
            // 修改一加n布局中的一的长度
            onePlusNLayoutHelper.setColWeights(new float[]{onlyOneFloat});
        }
        onePlusNLayoutHelper.setPadding(0, DensityUtil.dip2px(activity, topPadding), 0, DensityUtil.dip2px(activity, bottomPadding));
        onePlusNLayoutHelper.setBgColor(Color.parseColor("#FFFFFF"));
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                onePlusNLayoutHelper,
                R.layout.plugins_item_oneplus_only_pic,
                dataList, viewType) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, final int position) {
                FaceBookImageView img = helper.getView(R.id.img);

                // 设置布局参数
                if (position == 0) {
                    // The first cell is imgHeight dp tall. Its left margin is imgX minus half of
                    // padding, and its right margin is half of padding. With imgX 15 and padding
                    // 10, that gives a 10dp left margin and a 5dp right margin.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil.dip2px(activity, imgHeight));
                    params.setMargins(DensityUtil.dip2px(activity, imgX - padding / 2.0f), 0, DensityUtil.dip2px(activity, padding / 2.0f), 0);
                    img.setLayoutParams(params);
                } else if (position == 1) {
                    // The second cell fills its slot, with a margin of half of padding on the left
                    // and bottom and imgX on the right. With the same numbers, that is 5dp left,
                    // 15dp right and 5dp bottom.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    params.setMargins(DensityUtil.dip2px(activity, padding / 2.0f), 0, DensityUtil.dip2px(activity, imgX),
                            DensityUtil.dip2px(activity, padding / 2.0f));
                    img.setLayoutParams(params);
                } else {
                    // Every later cell gets half of padding on the left and top and imgX on the
                    // right. With the same numbers, that is 5dp left, 5dp top and 15dp right,
                    // which mirrors the second cell's bottom gap with a top gap.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    params.setMargins(DensityUtil.dip2px(activity, padding / 2.0f), DensityUtil.dip2px(activity, padding / 2.0f),
                            DensityUtil.dip2px(activity, imgX), 0);
                    img.setLayoutParams(params);
                }
                // Pictures are stretched with FIT_XY to whatever size the margins above leave.
                // Tapping any cell opens its own entry's link.
                img.loadUrl(item.getPath(), ScalingUtils.ScaleType.FIT_XY,0,0);

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initRecommendSty7(List<ModelBean.DatasetBean>dataList, int viewType) {
        // White one-plus-N section where the large cell has a column weight of 43. Padding is 12dp
        // at the sides and 3dp at the top and bottom. One item layout serves three cell shapes,
        // because every bind repositions the text block, the picture and the background frame
        // according to position.
        OnePlusNLayoutHelper onePlusNLayoutHelper2 = new OnePlusNLayoutHelper();
        onePlusNLayoutHelper2.setBgColor(Color.parseColor("#FFFFFF"));
        onePlusNLayoutHelper2.setColWeights(new float[]{43});
        onePlusNLayoutHelper2.setPadding(DensityUtil.dip2px(activity, 12), DensityUtil.dip2px(activity, 3)
                , DensityUtil.dip2px(activity, 12), DensityUtil.dip2px(activity, 3));
        BaseDelegateAdapter oneplusSty7Adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                onePlusNLayoutHelper2,
                R.layout.plugins_item_oneplus_sty7,
                dataList, viewType) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, int position) {
                View relbg = helper.getView(R.id.relbg);
                RelativeLayout rl_tv = helper.getView(R.id.rel_tv);
                TextView tv1 = helper.getView(R.id.tv1);
                TextView ttag = helper.getView(R.id.ttag);
                TextView tv2 = helper.getView(R.id.tv2);
                FaceBookImageView picc = helper.getView(R.id.picc);
                // The tag label is visible only at position 0. Setting its visibility on every
                // bind also resets recycled views that last showed the first cell.
                ttag.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                switch (position) {
                    // Position 0 is the tall cell. Its text sits 9dp in from the left and 16dp
                    // from the top, its picture is 84 by 72dp, centered, and 116dp from the top,
                    // and its frame is 202dp tall with a 2dp inset on every side.
                    case 0:
                        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                                , ViewGroup.LayoutParams.WRAP_CONTENT);
                        rlp.setMargins(DensityUtil.dip2px(activity, 9), DensityUtil.dip2px(activity, 16), 0, 0);
                        rl_tv.setLayoutParams(rlp);
                        RelativeLayout.LayoutParams rlp_pic = new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity, 84)
                                , DensityUtil.dip2px(activity, 72));
                        rlp_pic.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        rlp_pic.topMargin = DensityUtil.dip2px(activity, 116);
                        picc.setLayoutParams(rlp_pic);
                        RelativeLayout.LayoutParams rlp_rv = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                DensityUtil.dip2px(activity, 202));
                        rlp_rv.setMargins(DensityUtil.dip2px(activity, 2)
                                , DensityUtil.dip2px(activity, 2)
                                , DensityUtil.dip2px(activity, 2)
                                , DensityUtil.dip2px(activity, 2));
                        relbg.setLayoutParams(rlp_rv);
                        break;
                    // Position 1 lays out as a row. The text is vertically centered 11dp from the
                    // left, and a 72dp picture sits at the end with a 12dp end margin. Its frame
                    // has no right inset.
                    case 1:
                        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                                , ViewGroup.LayoutParams.WRAP_CONTENT);
                        rlp1.addRule(RelativeLayout.CENTER_VERTICAL);
                        rlp1.setMargins(DensityUtil.dip2px(activity, 11), 0, 0, 0);
                        rl_tv.setLayoutParams(rlp1);

                        RelativeLayout.LayoutParams rlp_pic1 = new RelativeLayout.LayoutParams(
                                DensityUtil.dip2px(activity, 72)
                                , DensityUtil.dip2px(activity, 72)
                        );
                        rlp_pic1.addRule(RelativeLayout.CENTER_VERTICAL);
                        rlp_pic1.addRule(RelativeLayout.ALIGN_PARENT_END);
                        rlp_pic1.setMargins(0, 0, DensityUtil.dip2px(activity, 12), 0);
                        picc.setLayoutParams(rlp_pic1);
                        RelativeLayout.LayoutParams rlp_rv1 = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        rlp_rv1.setMargins(DensityUtil.dip2px(activity, 2),
                                DensityUtil.dip2px(activity, 2),
                                0,
                                DensityUtil.dip2px(activity, 2)
                        );
                        relbg.setLayoutParams(rlp_rv1);
                        break;
                    // All later positions stack vertically. The text is centered 6dp from the top,
                    // and a 38dp picture is centered 8dp above the bottom.
                    default:
                        RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        rlp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        rlp2.setMargins(0, DensityUtil.dip2px(activity, 6), 0, 0);
                        rl_tv.setLayoutParams(rlp2);
                        RelativeLayout.LayoutParams rlp_pic2 = new RelativeLayout.LayoutParams(
                                DensityUtil.dip2px(activity, 38),
                                DensityUtil.dip2px(activity, 38));
                        rlp_pic2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        rlp_pic2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rlp_pic2.setMargins(0, 0, 0, DensityUtil.dip2px(activity, 8));
                        picc.setLayoutParams(rlp_pic2);
                        RelativeLayout.LayoutParams rlp_rv2 = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        rlp_rv2.setMargins(DensityUtil.dip2px(activity, 2),
                                DensityUtil.dip2px(activity, 2),
                                DensityUtil.dip2px(activity, 2),
                                DensityUtil.dip2px(activity, 2));
                        relbg.setLayoutParams(rlp_rv2);
                        break;
                }
                tv1.setText(item.getTitle());
                // The subtitle goes through CommonUtils.subString with a limit of 40 for the first
                // cell and 10 for the others. A null subtitle leaves tv2 with whatever text it
                // already has.
                if (item.getSubtitle() != null) {
                    if (position == 0) {
                        tv2.setText(CommonUtils.subString(item.getSubtitle(), 40));
                    } else {
                        tv2.setText(CommonUtils.subString(item.getSubtitle(), 10));
                    }
                }
                picc.loadUrlPlaceholder(item.getPath());

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
            }
        };
        return oneplusSty7Adapter;
    }


    @Override
    public BaseDelegateAdapter initLabelSty1(List<ModelBean.DatasetBean> dataList) {
        // Three-column tag grid on a white background with view type typeLabelSty1. Auto-expand is
        // on for three or fewer labels, so two labels share the full row. Four labels keep column
        // width, which puts the fourth on a second row. No click listener is attached in this
        // section.
        GridLayoutHelper cateGroupHelper = new GridLayoutHelper(3);
        if (dataList.size() > 3) {
            cateGroupHelper.setAutoExpand(false);
        } else {
            cateGroupHelper.setAutoExpand(true);
        }
        cateGroupHelper.setBgColor(Color.WHITE);
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                cateGroupHelper,
                R.layout.plugins_tag,
                dataList, DelegateInterface.viewType.typeLabelSty1) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, int position) {
                helper.setText(com.dralevan.libres.R.id.tv_title, item.getTitle());
                FaceBookImageView img_z = helper.getView(R.id.img_z);
                img_z.loadUrlPlaceholderFitXy(item.getPath());
                View view_holder = helper.getView(R.id.view_holder);
                // INVISIBLE keeps view_holder's space for the first label, while GONE removes that
                // space for the rest, so only position 0 is offset by this spacer.
                if (position == 0) {
                    view_holder.setVisibility(View.INVISIBLE);
                } else {
                    view_holder.setVisibility(View.GONE);
                }

            }
        };
    }

    @Override
    public BaseDelegateAdapter initWhiteBgTitle(ModelBean bean) {
        // Single title row with view type 14. It shows dataset entry 0's title and, optionally,
        // the first extend_data image. The dataset must hold at least one entry, and extend_data
        // must be non-null, because both are dereferenced directly.
        List<ModelBean> l = new ArrayList<>();
        l.add(bean);
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        return new BaseDelegateAdapter<ModelBean>(activity,
                singleLayoutHelper,
                R.layout.plugins_white_bg_title,
                l, 14) {
            @Override
            public void convert(BaseViewHolder helper, ModelBean item, int position) {
                helper.setText(com.dralevan.libres.R.id.tv_title, item.getDataset().get(0).getTitle());
                FaceBookImageView img_z = helper.getView(R.id.imgz);
                List<ModelBean.ExtendDataBean.ImgBean> img = item.getExtend_data().getImg();
                if (img != null && img.size() > 0) {
                    img_z.loadUrlPlaceholderFitXy(img.get(0).getPath());
                }
            }
        };
    }

    @Override
    public BaseDelegateAdapter initCommonOneTitle(int plugins_common_title, ModelBean modelBean, int type) {
        // Single title row whose layout and view type are chosen by the caller. Any layout used
        // with it must contain singtv, which receives the first dataset entry's title.
        List<ModelBean> l = new ArrayList<>();
        l.add(modelBean);
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        return new BaseDelegateAdapter<ModelBean>(activity,
                singleLayoutHelper,
                plugins_common_title,
                l, type) {
            @Override
            public void convert(BaseViewHolder helper, ModelBean item, int position) {
                helper.setText(R.id.singtv, item.getDataset().get(0).getTitle());
            }
        };
    }

    @Override
    public BaseDelegateAdapter initTitle2(ModelBean modelBean) {
        List<ModelBean> l = new ArrayList<>();
        l.add(modelBean);
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        // Single title row with view type 13. convert returns early for a null or empty dataset,
        // which leaves the row unbound.
        return new BaseDelegateAdapter<ModelBean>(activity,
                singleLayoutHelper,
                R.layout.plugins_title2,
                l, 13) {
            @Override
            public void convert(BaseViewHolder helper, ModelBean item, int position) {
                if (item.getDataset() == null || item.getDataset().size() < 1) {
                    return;
                }
                ModelBean.DatasetBean datasetBean = item.getDataset().get(0);
                TextView tv_title2 = helper.getView(R.id.tv_title2);
                tv_title2.setText(datasetBean.getTitle());
                FaceBookImageView img_z = helper.getView(R.id.img_z);
                FaceBookImageView img_y = helper.getView(R.id.img_y);
                List<ModelBean.ExtendDataBean.ImgBean> img = item.getExtend_data().getImg();
                // Pictures are loaded only when extend_data holds exactly two images, left image
                // then right. With one or three images, neither picture is loaded.
                if (img != null && img.size() == 2) {
                    img_z.loadUrlPlaceholder(img.get(0).getPath());
                    img_y.loadUrlPlaceholder(img.get(1).getPath());
                }
                // Background and text colors are applied only when their strings are non-null.
                // Color.parseColor throws IllegalArgumentException on text it cannot parse.
                if (datasetBean.getBackground_color() != null) {
                    helper.getView(R.id.rebg).setBackgroundColor(Color.parseColor(datasetBean.getBackground_color()));
                }
                if (datasetBean.getColor() != null) {
                    tv_title2.setTextColor(Color.parseColor(datasetBean.getColor()));
                }
            }
        };
    }

    @Override
    public BaseDelegateAdapter initTitle3(ModelBean bean_title3) {
        List<ModelBean> l = new ArrayList<>();
        l.add(bean_title3);

        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        // Single title row with view type typeTitleSty3. It shows dataset entry 0 in tvt, so the
        // dataset must hold at least one entry.
        return new BaseDelegateAdapter<ModelBean>(activity,
                singleLayoutHelper,
                R.layout.plugins_title3,
                l, DelegateInterface.viewType.typeTitleSty3) {
            @Override
            public void convert(BaseViewHolder helper, ModelBean item, int position) {
                helper.setText(R.id.tvt, item.getDataset().get(0).getTitle());
            }
        };
    }

    @Override
    public BaseDelegateAdapter initTitle4(ModelBean bean_title4) {
        List<ModelBean> l = new ArrayList<>();
        l.add(bean_title4);
        SingleLayoutHelper singleLayoutHelper1 = new SingleLayoutHelper();
        // Single title row with view type typeTitleSty4, which colors its background, title,
        // "more" text and arrow from dataset entry 0.
        return new BaseDelegateAdapter<ModelBean>(activity,
                singleLayoutHelper1,
                R.layout.plugins_title4,
                l, DelegateInterface.viewType.typeTitleSty4) {
            @Override
            public void convert(BaseViewHolder helper, ModelBean item, int position) {
                // All binding sits inside the try. A missing entry, or a null or unparseable color
                // string, raises an exception that is printed and reported through
                // CrashReport.postCatchedException. The row then keeps whatever had been bound
                // before the failing step.
                try {
                    final ModelBean.DatasetBean ds = item.getDataset().get(0);
                    RelativeLayout rebg = helper.getView(R.id.rebg);
                    // The background color is parsed first. If background_color is bad, the title
                    // text and colors below are not set either.
                    rebg.setBackgroundColor(Color.parseColor(ds.getBackground_color()));
                    TextView t = helper.getView(R.id.tvt);
                    t.setText(ds.getTitle());
                    t.setTextColor(Color.parseColor(ds.getColor()));
                    TextView more = helper.getView(R.id.tmore);
                    more.setTextColor(Color.parseColor(ds.getColor()));
                    ImageView imgaw = helper.getView(R.id.imgaw);
                    // The arrow icon is tinted through ThemeUtils.setThemeColor with the same
                    // color string used for the text.
                    ThemeUtils.setThemeColor(activity, imgaw, ds.getColor());
                    // The click listener is attached only when the entry has a link.
                    if (ds.getLink() != null) {
                        helper.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                helperListener.onCommonClick(ds.getLink());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }
        };
    }

    @Override
    public BaseDelegateAdapter initTitle5(ModelBean bean_title5) {
        List<ModelBean> l = new ArrayList<>();
        l.add(bean_title5);
        SingleLayoutHelper singleLayoutHelper5 = new SingleLayoutHelper();
        // Same shape as initTitle4, but without the try block. It binds only for a non-empty
        // dataset, and it parses both background_color and color without null checks, so both must
        // hold parseable colors for the bind to finish.
        return new BaseDelegateAdapter<ModelBean>(activity,
                singleLayoutHelper5,
                R.layout.plugins_title5,
                l, DelegateInterface.viewType.typeTitleSty5) {
            @Override
            public void convert(BaseViewHolder helper, ModelBean item, int position) {
                if (item.getDataset() != null && item.getDataset().size() > 0) {
                    ModelBean.DatasetBean ds = item.getDataset().get(0);
                    RelativeLayout rbg = helper.getView(R.id.rbg);
                    rbg.setBackgroundColor(Color.parseColor(ds.getBackground_color()));
                    TextView til = helper.getView(R.id.til);
                    til.setText(item.getDataset().get(0).getTitle());
                    til.setTextColor(Color.parseColor(ds.getColor()));
                    if (ds.getLink() != null) {
                        helper.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                helperListener.onCommonClick(ds.getLink());
                            }
                        });
                    }
                }
            }
        };
    }

    @Override
    public BaseDelegateAdapter initCommonTwoTitle(int plugins_two_common_title, ModelBean modelBean, int type) {
        List<ModelBean> l = new ArrayList<>();
        l.add(modelBean);
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        // Two-line title row whose layout and view type come from the caller. The layout needs
        // combg, comtt1 and comtt2.
        return new BaseDelegateAdapter<ModelBean>(activity,
                singleLayoutHelper,
                plugins_two_common_title,
                l, type) {
            @Override
            public void convert(BaseViewHolder helper, ModelBean item, int position) {
                if (item.getDataset() != null) {
                    if (item.getDataset().size() > 0) {

                        // With a non-empty dataset, entry 0 supplies the background color, title
                        // color, title and subtitle. The background and title colors are parsed
                        // unconditionally, while subcolor is applied only when non-null.
                        ModelBean.DatasetBean bean = item.getDataset().get(0);
                        helper.getView(R.id.combg).
                                setBackgroundColor(Color.parseColor(bean.getBackground_color()));

                        TextView comtt1 = helper.getView(R.id.comtt1);
                        comtt1.setText(bean.getTitle());
                        comtt1.setTextColor(Color.parseColor(bean.getColor()));

                        TextView comtt2 = helper.getView(R.id.comtt2);
                        comtt2.setText(bean.getSubtitle());

                        if (bean.getSubcolor() != null)
                            comtt2.setTextColor(Color.parseColor(bean.getSubcolor()));
                    }
                }

            }
        };
    }

    @Override
    public BaseDelegateAdapter initCommonTitleWithTwoPictures(int plugins_skincare_adapter, ModelBean bean, int type) {
        List<ModelBean> l = new ArrayList<>();
        l.add(bean);
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        // Title row with two pictures, using the caller's layout and view type. convert returns
        // early on a null or empty dataset.
        return new BaseDelegateAdapter<ModelBean>(activity,
                singleLayoutHelper,
                plugins_skincare_adapter,
                l, type) {
            @Override
            public void convert(BaseViewHolder helper, ModelBean item, int position) {
                if (item.getDataset() == null || item.getDataset().size() <= 0) {
                    return;
                }
                ModelBean.DatasetBean datasetBean = item.getDataset().get(0);
                // The background and title colors are null-guarded. The two pictures, however,
                // read extend_data images 0 and 1 directly, so at least two images are needed, and
                // both are stretched with FIT_XY.
                if (datasetBean.getBackground_color() != null)
                    helper.getView(R.id.rebg).setBackgroundColor(Color.parseColor(datasetBean.getBackground_color()));
                TextView ttvv = helper.getView(R.id.ttvv);
                ttvv.setText(datasetBean.getTitle());
                if (datasetBean.getColor() != null)
                    ttvv.setTextColor(Color.parseColor(datasetBean.getColor()));
                FaceBookImageView imgl = helper.getView(R.id.imgl);
                FaceBookImageView imgr = helper.getView(R.id.imgr);
                imgl.loadUrl(item.getExtend_data().getImg().get(0).getPath(), ScalingUtils.ScaleType.FIT_XY,0,0);
                imgr.loadUrl(item.getExtend_data().getImg().get(1).getPath(), ScalingUtils.ScaleType.FIT_XY,0,0);
            }
        };
    }

    @Override
    public BaseDelegateAdapter initGvList(List<ModelBean.DatasetBean> dataList) {
        // Two-column grid with 1dp gaps and no padding or background, using view type
        // typeGuessLikeSty2. Auto-expand is off, so an odd last item stays at half width.
        GridLayoutHelper horizentalHelper5 = new GridLayoutHelper(2);
        horizentalHelper5.setAutoExpand(false);
        horizentalHelper5.setVGap(DensityUtil.dip2px(activity, 1));
        horizentalHelper5.setHGap(DensityUtil.dip2px(activity, 1));
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                horizentalHelper5,
                R.layout.plugins_item_gvlist,
                dataList, DelegateInterface.viewType.typeGuessLikeSty2) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean dataset, int position) {
                helper.setText(R.id.tv_shop_name, dataset.getTitle());
                helper.setText(R.id.tv_price, dataset.getPreprice());
                FaceBookImageView simpleDraweeView = helper.getView(R.id.img_shop_pic);
                simpleDraweeView.loadUrlPlaceholderFitXy(dataset.getPath());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(dataset.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initRecommendSty5(List<ModelBean.DatasetBean> dataList) {
        // Two-column white grid with 10dp gaps, 15dp side padding and 5dp of padding at the top
        // and bottom, using view type typeRecommendSty5.
        GridLayoutHelper recommendSty5Helper = new GridLayoutHelper(2);
        recommendSty5Helper.setAutoExpand(false);
        recommendSty5Helper.setVGap(DensityUtil.dip2px(activity, 10));
        recommendSty5Helper.setHGap(DensityUtil.dip2px(activity, 10));
        recommendSty5Helper.setPadding(DensityUtil.dip2px(activity, 15), DensityUtil.dip2px(activity, 5),
                DensityUtil.dip2px(activity, 15), DensityUtil.dip2px(activity, 5));
        recommendSty5Helper.setBgColor(Color.WHITE);
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                recommendSty5Helper,
                R.layout.plugins_item_recommendsty5,
                dataList, DelegateInterface.viewType.typeRecommendSty5) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean dataset, int position) {
                // The try block catches any exception raised while binding and reports it to the
                // crash reporter, so it does not propagate out of convert.
                try {
                    LinearLayout lbg = helper.getView(R.id.lbg);
                    // Positions 0 to 3 each get their own background drawable. There is no default
                    // case, so position 4 and beyond keep the background they already have,
                    // whether from the layout or from an earlier bind of a recycled view.
                    switch (position) {
                        case 0:
                            lbg.setBackgroundResource(R.drawable.shape_rectangle_ecfff1);
                            break;
                        case 1:
                            lbg.setBackgroundResource(R.drawable.shape_rectangle_ecf3ff);
                            break;
                        case 2:
                            lbg.setBackgroundResource(R.drawable.shape_rectangle_fbecff);
                            break;
                        case 3:
                            lbg.setBackgroundResource(R.drawable.shape_rectangle_fff3ec);
                            break;
                    }
                    // The subtitle is written only when non-null, so a recycled cell whose new
                    // entry has none keeps the previous text in st.
                    if (dataset.getSubtitle() != null) {
                        helper.setText(R.id.st, dataset.getSubtitle());
                    }
                    helper.setText(R.id.t, dataset.getTitle());
                    FaceBookImageView fbi = helper.getView(R.id.fbi);
                    fbi.loadUrlPlaceholder(dataset.getPath());
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            helperListener.onCommonClick(dataset.getLink());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }
        };
    }

    @Override
    public BaseDelegateAdapter initRecommendSty8(ModelBean modelBean, final int typeRecommendSty8) {
        // Fixed five-slot block in a single row. The bean goes into the list before the size
        // check, so the section always has one row.
        List<ModelBean> modeBeans = new ArrayList<>();
        modeBeans.add(modelBean);
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        // When the dataset is null or does not have exactly five entries, that row gets an empty
        // convert and shows its layout unbound. Exactly five entries take the binding branch
        // below.
        if (modelBean.getDataset() == null || modelBean.getDataset().size() != 5) {
            return new BaseDelegateAdapter<ModelBean>(activity,
                    singleLayoutHelper,
                    R.layout.plugins_recommendsty8,
                    modeBeans, typeRecommendSty8) {
                @Override
                public void convert(BaseViewHolder helper, ModelBean item, int position) {
                }
            };
        } else {
            return new BaseDelegateAdapter<ModelBean>(activity,
                    singleLayoutHelper,
                    R.layout.plugins_recommendsty8,
                    modeBeans, typeRecommendSty8) {
                @Override
                public void convert(BaseViewHolder helper, ModelBean item, int position) {
                    final List<ModelBean.DatasetBean> dataset = item.getDataset();
                    FaceBookImageView fac0 = helper.getView(R.id.fac0);
                    FaceBookImageView fac1 = helper.getView(R.id.fac1);
                    FaceBookImageView fac2 = helper.getView(R.id.fac2);
                    FaceBookImageView fac3 = helper.getView(R.id.fac3);
                    FaceBookImageView fac4 = helper.getView(R.id.fac4);
                    // All five pictures are center-cropped, one per entry, from fac0 to fac4.
                    fac0.loadUrl(dataset.get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                    fac1.loadUrl(dataset.get(1).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                    fac2.loadUrl(dataset.get(2).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                    fac3.loadUrl(dataset.get(3).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                    fac4.loadUrl(dataset.get(4).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                    // The texts skip index 1. tvt0 to tvt3 show the titles of entries 0, 2, 3 and
                    // 4, and tvts0, tvts2, tvts3 and tvts4 show the subtitles of the entries with
                    // those numbers. Entry 1 contributes only its picture and its link.
                    helper.setText(R.id.tvt0, dataset.get(0).getTitle())
                            .setText(R.id.tvt1, dataset.get(2).getTitle())
                            .setText(R.id.tvt2, dataset.get(3).getTitle())
                            .setText(R.id.tvt3, dataset.get(4).getTitle())
                            .setText(R.id.tvts0, dataset.get(0).getSubtitle())
                            .setText(R.id.tvts2, dataset.get(2).getSubtitle())
                            .setText(R.id.tvts3, dataset.get(3).getSubtitle())
                            .setText(R.id.tvts4, dataset.get(4).getSubtitle());
                    // Each clickable area opens one entry: linclick opens entry 0, the fac1
                    // picture opens entry 1, and linclick2 to linclick4 open entries 2 to 4.
                    helper.getView(R.id.linclick).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helperListener.onCommonClick(dataset.get(0).getLink());
                        }
                    });
                    fac1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helperListener.onCommonClick(dataset.get(1).getLink());
                        }
                    });
                    helper.getView(R.id.linclick2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helperListener.onCommonClick(dataset.get(2).getLink());
                        }
                    });
                    helper.getView(R.id.linclick3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helperListener.onCommonClick(dataset.get(3).getLink());
                        }
                    });
                    helper.getView(R.id.linclick4).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helperListener.onCommonClick(dataset.get(4).getLink());
                        }
                    });
                }
            };
        }

    }

    @Override
    public BaseDelegateAdapter initRecommendSty9(ModelBean modelBean, final int typeRecommendSty9) {
        List<ModelBean> modelBeans = new ArrayList<>();

        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        // Three-slot block in a single row. Unlike initRecommendSty8, the bean is added only when
        // the dataset has exactly three entries. Otherwise the list stays empty, and the section
        // adds no rows at all.
        if (modelBean.getDataset() == null || modelBean.getDataset().size() != 3) {
            return new BaseDelegateAdapter<ModelBean>(activity,
                    singleLayoutHelper,
                    R.layout.plugins_recommendsty9,
                    modelBeans, typeRecommendSty9) {
                @Override
                public void convert(BaseViewHolder helper, ModelBean item, final int position) {
                }
            };
        } else {
            modelBeans.add(modelBean);
            return new BaseDelegateAdapter<ModelBean>(activity,
                    singleLayoutHelper,
                    R.layout.plugins_recommendsty9,
                    modelBeans, typeRecommendSty9) {
                @Override
                public void convert(BaseViewHolder helper, final ModelBean item, int position) {
                    final List<ModelBean.DatasetBean> dataset = item.getDataset();

                    FaceBookImageView facimgg = helper.getView(R.id.facimgg);
                    FaceBookImageView facimgg1 = helper.getView(R.id.facimgg1);
                    FaceBookImageView facimgg2 = helper.getView(R.id.facimgg2);

                    facimgg.loadUrl(dataset.get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                    facimgg1.loadUrl(dataset.get(1).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                    facimgg2.loadUrl(dataset.get(2).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);

                    // The titles of entries 1 and 2 pass through CommonUtils.subString with a
                    // limit of 13. Entry 0 shows only a picture; tapping it opens entry 0's link,
                    // while re1 and re2 open entries 1 and 2.
                    helper.setText(R.id.tvl, CommonUtils.subString(dataset.get(1).getTitle(),13))
                            .setText(R.id.tvr, CommonUtils.subString(dataset.get(2).getTitle(),13));
                    facimgg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            helperListener.onCommonClick(dataset.get(0).getLink());
                        }
                    });
                    helper.getView(R.id.re1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            helperListener.onCommonClick(dataset.get(1).getLink());
                        }
                    });
                    helper.getView(R.id.re2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            helperListener.onCommonClick(dataset.get(2).getLink());
                        }
                    });
                }
            };
        }

    }

    @Override
    public BaseDelegateAdapter initRecommendSty10(ModelBean modelBean, final int typeRecommendSty10) {
        List<ModelBean> modeBean = new ArrayList<>();
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        // Uses the same empty-list rule as initRecommendSty9: any count other than exactly three
        // produces no rows.
        if (modelBean.getDataset() == null || modelBean.getDataset().size() != 3) {
            return new BaseDelegateAdapter<ModelBean>(activity,
                    singleLayoutHelper,
                    R.layout.plugins_recommendsty10,
                    modeBean, typeRecommendSty10) {
                @Override
                public void convert(BaseViewHolder helper, final ModelBean item, final int position) {
                }
            };
        } else {
            modeBean.add(modelBean);
            return new BaseDelegateAdapter<ModelBean>(activity,
                    singleLayoutHelper,
                    R.layout.plugins_recommendsty10,
                    modeBean, typeRecommendSty10) {
                @Override
                public void convert(BaseViewHolder helper, final ModelBean item, int position) {
                    final List<ModelBean.DatasetBean> dataset = item.getDataset();
                    FaceBookImageView facimgg = helper.getView(R.id.facimgg);
                    FaceBookImageView okk = helper.getView(R.id.okk);
                    FaceBookImageView fv = helper.getView(R.id.fv);
                    facimgg.loadUrl(dataset.get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                    okk.loadUrl(dataset.get(1).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                    fv.loadUrl(dataset.get(2).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                    // Through CommonUtils.subString, the titles of entries 1 and 2 are limited
                    // with 7 and their subtitles with 10. Entry 0 shows only a picture, tapped
                    // through facimgg.
                    helper.setText(R.id.tt1, CommonUtils.subString(dataset.get(1).getTitle(),7))
                            .setText(R.id.tt2, CommonUtils.subString(dataset.get(2).getTitle(),7))
                            .setText(R.id.ts1, CommonUtils.subString(dataset.get(1).getSubtitle(),10))
                            .setText(R.id.ts2, CommonUtils.subString(dataset.get(2).getSubtitle(),10));
                    // set tag
                    if (dataset.get(1).getTag() != null && dataset.get(1).getTag().size() > 0) {
                        // The first tag of entries 1 and 2 goes to gj and opf when the tag list is
                        // non-empty. Otherwise those views keep their existing text.
                        helper.setText(R.id.gj, dataset.get(1).getTag().get(0));
                    }
                    if (dataset.get(2).getTag() != null && dataset.get(2).getTag().size() > 0) {
                        helper.setText(R.id.opf, dataset.get(2).getTag().get(0));

                    }
                    facimgg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            helperListener.onCommonClick(dataset.get(0).getLink());
                        }
                    });
                    helper.getView(R.id.res1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            helperListener.onCommonClick(dataset.get(1).getLink());
                        }
                    });
                    helper.getView(R.id.res2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            helperListener.onCommonClick(dataset.get(2).getLink());
                        }
                    });
                }
            };
        }

    }

    @Override
    public BaseDelegateAdapter initRecommendSty12(List<ModelBean.DatasetBean> dataset, int typeRecommendSty12) {
        // Two-column grid with 9dp gaps, 14dp side padding and 5dp at the top and bottom, and no
        // background color. Each cell shows a center-cropped picture, a title and a subtitle, and
        // opens its own link.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setVGap(DensityUtil.dip2px(activity, 9));
        gridLayoutHelper.setHGap(DensityUtil.dip2px(activity, 9));
        gridLayoutHelper.setPadding(DensityUtil.dip2px(activity, 14), DensityUtil.dip2px(activity, 5),
                DensityUtil.dip2px(activity, 14), DensityUtil.dip2px(activity, 5));
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridLayoutHelper,
                R.layout.plugins_item_erw,
                dataset, typeRecommendSty12) {

            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, int position) {
                FaceBookImageView rtr = helper.getView(R.id.rtr);
                rtr.loadUrl(item.getPath(),ScalingUtils.ScaleType.CENTER_CROP,0,0);
                helper.setText(R.id.trt,item.getTitle());
                helper.setText(R.id.trs,item.getSubtitle());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initRecommendSty13(ModelBean modelBean, final int typeRecommendSty13) {
        // White single row whose header (tio, oiu, ush) shows dataset entry 0. Beneath it, a
        // nested two-column grid with scrolling turned off shows the rest, using a new
        // RcdSty13ItemAdapter on every bind.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setBgColor(Color.WHITE);
        List<ModelBean> modelBeans = new ArrayList<>();
        modelBeans.add(modelBean);
        return new BaseDelegateAdapter<ModelBean>(activity,
                linearLayoutHelper,
                R.layout.plugins_recommendsty13,
                modelBeans, typeRecommendSty13) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean item, int position) {
                helper.setText(R.id.tio, item.getDataset().get(0).getTitle())
                        .setText(R.id.oiu, item.getDataset().get(0).getSubtitle());
                FaceBookImageView faceBoobh = helper.getView(R.id.ush);
                faceBoobh.loadUrl(item.getDataset().get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                RecyclerView recyclerView = helper.getView(R.id.ryut);
                CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(activity, 2);
                gridLayoutManager.setScrollEnabled(false);
                recyclerView.setLayoutManager(gridLayoutManager);

                List<ModelBean.DatasetBean> holderList = new ArrayList<>();
                List<ModelBean.DatasetBean> dataset = item.getDataset();
                holderList.clear();
                // holderList is a separate list filled from the dataset, so removing an element
                // from it leaves the bean's own dataset unchanged. The grid's click handlers index
                // into this list, not into the dataset.
                holderList.addAll(dataset);
                // Entry 0 is dropped only when there are exactly five entries, so five entries
                // leave four grid cells holding entries 1 to 4. Any other count, for example six,
                // puts every entry, entry 0 included, into the grid.
                if (holderList.size() == 5) {
                    holderList.remove(0);
                }
                RcdSty13ItemAdapter adapter = new RcdSty13ItemAdapter(activity, holderList);
                recyclerView.setAdapter(adapter);
                // rol and shic both open entry 0's link, the same entry the header shows.
                helper.getView(R.id.rol).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getDataset().get(0).getLink());
                    }
                });
                helper.getView(R.id.shic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getDataset().get(0).getLink());
                    }
                });
                // Item clicks and child clicks use the same lookup into holderList. With five
                // entries, tapping grid position 0 opens entry 1's link.
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        helperListener.onCommonClick(holderList.get(position).getLink());
                    }
                });
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        helperListener.onCommonClick(holderList.get(position).getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initRecommendSty14(ModelBean modelBean, final int typeRecommendSty14) {
        // Fixed five-slot block on a single row with a fixed background color parsed from an ARGB
        // string. Entries 0 to 4 must all exist.
        LinearLayoutHelper schemHelper = new LinearLayoutHelper();
        schemHelper.setBgColor(Color.parseColor("#FFDEDEDE"));
        List<ModelBean> beans = new ArrayList<>();
        beans.add(modelBean);
        return new BaseDelegateAdapter<ModelBean>(activity,
                schemHelper,
                R.layout.plugins_recommendsty14,
                beans, typeRecommendSty14) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean item, int position) {
                final List<ModelBean.DatasetBean> dataset = item.getDataset();
                TextView dgh = helper.getView(R.id.dgh);
                TextView sgy = helper.getView(R.id.sgy);
                TextView ghd = helper.getView(R.id.ghd);
                TextView opj = helper.getView(R.id.opj);
                TextView tgs = helper.getView(R.id.tgs);

                FaceBookImageView uis = helper.getView(R.id.uis);
                FaceBookImageView ssd = helper.getView(R.id.ssd);
                FaceBookImageView vcb = helper.getView(R.id.vcb);
                FaceBookImageView svfg = helper.getView(R.id.svfg);
                FaceBookImageView jhs = helper.getView(R.id.jhs);


                helper.setText(R.id.shj, dataset.get(0).getTitle())
                        .setText(R.id.rf, dataset.get(1).getTitle())
                        .setText(R.id.rdf, dataset.get(2).getTitle())
                        .setText(R.id.yui, dataset.get(3).getTitle())
                        .setText(R.id.dvf, dataset.get(4).getTitle())
                ;
                dgh.setText(dataset.get(0).getSubtitle());
                sgy.setText(dataset.get(1).getSubtitle());
                ghd.setText(dataset.get(2).getSubtitle());
                opj.setText(dataset.get(3).getSubtitle());
                tgs.setText(dataset.get(4).getSubtitle());
                // Each subtitle view is passed to ThemeUtils.setThemeColorWithStroke with its
                // entry's color before the text color is set.
                ThemeUtils.setThemeColorWithStroke(activity, dgh, dataset.get(0).getColor());
                ThemeUtils.setThemeColorWithStroke(activity, sgy, dataset.get(1).getColor());
                ThemeUtils.setThemeColorWithStroke(activity, ghd, dataset.get(2).getColor());
                ThemeUtils.setThemeColorWithStroke(activity, opj, dataset.get(3).getColor());
                ThemeUtils.setThemeColorWithStroke(activity, tgs, dataset.get(4).getColor());
                // isEmpty is called on each color directly, so every color must be non-null. The
                // text color is skipped for an empty string, which Color.parseColor cannot parse.
                if (!dataset.get(0).getColor().isEmpty()) {
                    dgh.setTextColor(Color.parseColor(dataset.get(0).getColor()));
                }
                if (!dataset.get(1).getColor().isEmpty()) {
                    sgy.setTextColor(Color.parseColor(dataset.get(1).getColor()));
                }
                if (!dataset.get(2).getColor().isEmpty()) {
                    ghd.setTextColor(Color.parseColor(dataset.get(2).getColor()));
                }
                if (!dataset.get(3).getColor().isEmpty()) {
                    opj.setTextColor(Color.parseColor(dataset.get(3).getColor()));
                }
                if (!dataset.get(4).getColor().isEmpty()) {
                    tgs.setTextColor(Color.parseColor(dataset.get(4).getColor()));
                }
                uis.loadUrl(dataset.get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                ssd.loadUrl(dataset.get(1).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                vcb.loadUrl(dataset.get(2).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                svfg.loadUrl(dataset.get(3).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                jhs.loadUrl(dataset.get(4).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                // l0 to l4 each open the link of the entry with the same index.
                helper.getView(R.id.l0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(dataset.get(0).getLink());
                    }
                });
                helper.getView(R.id.l1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(dataset.get(1).getLink());
                    }
                });
                helper.getView(R.id.l2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(dataset.get(2).getLink());
                    }
                });
                helper.getView(R.id.l3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(dataset.get(3).getLink());
                    }
                });
                helper.getView(R.id.l4).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(dataset.get(4).getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initRecommendSty15(ModelBean modelBean, final int typeRecommendSty15) {
        // Three-slot block in a single linear row with no background set. Entries 0 to 2 must all
        // exist, since titles, subtitles and pictures read them by index.
        LinearLayoutHelper schemHelper1 = new LinearLayoutHelper();
        List<ModelBean> beans1 = new ArrayList<>();
        beans1.add(modelBean);
        return new BaseDelegateAdapter<ModelBean>(activity, schemHelper1, R.layout.plugins_recommendsty15,
                beans1, typeRecommendSty15) {
            @Override
            public void convert(BaseViewHolder helper, ModelBean item, int position) {
                final List<ModelBean.DatasetBean> dataset = item.getDataset();
                helper.setText(R.id.uisa, dataset.get(0).getTitle())
                        .setText(R.id.rf, dataset.get(1).getTitle())
                        .setText(R.id.rdf, dataset.get(2).getTitle())
                        .setText(R.id.vy, dataset.get(0).getSubtitle())
                        .setText(R.id.sgy, dataset.get(1).getSubtitle())
                        .setText(R.id.ghd, dataset.get(2).getSubtitle());
                FaceBookImageView ch = helper.getView(R.id.ch);
                FaceBookImageView ssd = helper.getView(R.id.ssd);
                FaceBookImageView vcb = helper.getView(R.id.vcb);

                ch.loadUrl(dataset.get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                ssd.loadUrl(dataset.get(1).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                vcb.loadUrl(dataset.get(2).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                // gj, hl and bv open the links of entries 0, 1 and 2 respectively.
                helper.getView(R.id.gj).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(dataset.get(0).getLink());
                    }
                });
                helper.getView(R.id.hl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(dataset.get(1).getLink());
                    }
                });
                helper.getView(R.id.bv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(dataset.get(2).getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initListSty3(List<ModelBean.DatasetBean> dataset, int typeGuessLikeSty3) {
        // Linear product rows, using the caller's view type.
        LinearLayoutHelper linearHelper2 = new LinearLayoutHelper();
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                linearHelper2,
                R.layout.plugins_item_linearlist1,
                dataset,typeGuessLikeSty3) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, int position) {
                FaceBookImageView img = helper.getView(R.id.img);
                img.loadUrlPlaceholder(item.getPath());
                // 装载数据
                if (item.getSubtitle() != null)
                    helper.setText(R.id.tv_title1, item.getSubtitle());
                // The stock label is set only when num is non-null, and an empty num is shown as
                // 0. So num "5" yields "仅剩5件".
                if (item.getNum() != null)
                    helper.setText(R.id.tnum,"仅剩"+ (item.getNum().equals("")?"0":item.getNum())+"件");
                helper.setText(com.dralevan.libres.R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_price, "¥ "+item.getPreprice());
                // The original price adds a strike-through to the paint's existing flags with a
                // bitwise OR, so other flags stay set. The price is written only when cprice is
                // non-null.
                if (item.getCprice() != null) {
                    TextView tv = helper.getView(R.id.yp);
                    tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tv.setText("¥ " + item.getCprice());
                }
                // Both the whole row and the btnqg button open the same link.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
                Button btngq = helper.getView(R.id.btnqg);
                btngq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initHotCommoditySty3(List<ModelBean.DatasetBean> dataset) {
        // White linear list with view type typehotCommoditySty3. Each row shows a picture, title
        // and preprice, and opens its entry's link.
        LinearLayoutHelper newProductHelper = new LinearLayoutHelper();
        newProductHelper.setBgColor(Color.WHITE);
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                newProductHelper,
                R.layout.plugins_item_989,
                dataset, DelegateInterface.viewType.typehotCommoditySty3) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, int position) {
                FaceBookImageView img = helper.getView(R.id.fbiiv);
                img.loadUrlPlaceholder(item.getPath());
                helper.setText(R.id.tv_tt,item.getTitle());
                helper.setText(R.id.tpr,item.getPreprice());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initHotCommoditySty6(ModelBean modelBean) {
        // Single white row with a nested two-column grid, scrolling turned off, built over the
        // whole dataset with a new Hcs6ItemAdapter on every bind.
        LinearLayoutHelper linearHelper3 = new LinearLayoutHelper();
        linearHelper3.setBgColor(Color.WHITE);
        List<ModelBean> modelBeans = new ArrayList<>();
        modelBeans.add(modelBean);
        return new BaseDelegateAdapter<ModelBean>(activity,
                linearHelper3,
                R.layout.plugins_item_hcs6,
                modelBeans, DelegateInterface.viewType.typehotCommoditySty6) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean item, int position) {
                RecyclerView oiu = helper.getView(R.id.oiu);
                CustomGridLayoutManager gridLayoutHelper = new CustomGridLayoutManager(activity, 2);
                gridLayoutHelper.setScrollEnabled(false);
                oiu.setLayoutManager(gridLayoutHelper);
                final List<ModelBean.DatasetBean> dataset = item.getDataset();
                Hcs6ItemAdapter adapter = new Hcs6ItemAdapter(activity, dataset);
                oiu.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // A grid tap opens the dataset entry at the tapped position. The oj view
                        // opens the link held in extend_data, so extend_data must be non-null by
                        // tap time.
                        helperListener.onCommonClick(dataset.get(position).getLink());
                    }
                });
                helper.getView(R.id.oj).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getExtend_data().getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initListSty4(List<ModelBean.DatasetBean> dataset, int typeGuessLikeSty4) {
        // Two-column grid with 10dp gaps and 15dp side padding and no background color. Pictures
        // are center-cropped with 5 and 0 as the last two loadUrl arguments.
        GridLayoutHelper gridHelper1 = new GridLayoutHelper(2);
        gridHelper1.setAutoExpand(false);
        gridHelper1.setVGap(DensityUtil.dip2px(activity, 10));
        gridHelper1.setHGap(DensityUtil.dip2px(activity, 10));
        gridHelper1.setPadding(DensityUtil.dip2px(activity, 15), 0, DensityUtil.dip2px(activity, 15), 0);
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridHelper1,
                R.layout.plugins_item_gvlist4,
                dataset, DelegateInterface.viewType.typeGuessLikeSty4) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, int position) {
                helper.setText(R.id.tv_shop_name, item.getTitle());
                helper.setText(R.id.tv_price, item.getPreprice());
                FaceBookImageView simpleDraweeView = helper.getView(R.id.img_pic);
                simpleDraweeView.loadUrl(item.getPath(), ScalingUtils.ScaleType.CENTER_CROP,5,0);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initListSty5(List<ModelBean.DatasetBean> dataset) {
        // Two-column white grid with 12dp gaps, 14dp side padding and 5dp at the top and bottom.
        GridLayoutHelper gridHelper2 = new GridLayoutHelper(2);
        gridHelper2.setAutoExpand(false);
        gridHelper2.setVGap(DensityUtil.dip2px(activity, 12));
        gridHelper2.setHGap(DensityUtil.dip2px(activity, 12));
        gridHelper2.setBgColor(Color.WHITE);
        gridHelper2.setPadding(DensityUtil.dip2px(activity, 14), DensityUtil.dip2px(activity, 5),
                DensityUtil.dip2px(activity, 14), DensityUtil.dip2px(activity, 5));
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridHelper2,
                R.layout.plugins_item_gvlist5,
                dataset,DelegateInterface.viewType.typeGuessLikeSty5) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, int position) {
                if (item.getSubtitle() != null)
                    helper.setText(R.id.ts,item.getSubtitle());
                helper.setText(R.id.t,item.getTitle());
                helper.setText(R.id.tp,item.getPreprice());
                // ts is shown only when the subtitle is non-null and non-empty, and is GONE
                // otherwise. A recycled cell without a subtitle therefore hides any text left over
                // from an earlier entry.
                helper.getView(R.id.ts).setVisibility(item.getSubtitle() != null&&!item.getSubtitle().equals("") ?View.VISIBLE:View.GONE);
                FaceBookImageView pic = helper.getView(R.id.pic);
                pic.loadUrl(item.getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initListSty7(List<ModelBean.DatasetBean> dataset) {
        // Two-column white grid with 14dp gaps. It shows a picture, title, optional subtitle,
        // current price and struck-through original price.
        GridLayoutHelper gridHelper3 = new GridLayoutHelper(2);
        gridHelper3.setAutoExpand(false);
        gridHelper3.setVGap(DensityUtil.dip2px(activity, 14));
        gridHelper3.setHGap(DensityUtil.dip2px(activity, 14));
        gridHelper3.setBgColor(Color.WHITE);
        gridHelper3.setPadding(DensityUtil.dip2px(activity, 15), DensityUtil.dip2px(activity, 5),
                DensityUtil.dip2px(activity, 15), DensityUtil.dip2px(activity, 5));
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridHelper3,
                R.layout.plugins_item_1558,
                dataset, DelegateInterface.viewType.typeGuessLikeSty7) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, int position) {
                // 图片
                FaceBookImageView ipic = helper.getView(R.id.ipic);
                ipic.loadUrlPlaceholder(item.getPath());
                helper.setText(R.id.tv1t,item.getTitle());
                if(item.getSubtitle() != null)
                    helper.setText(R.id.tv2t,item.getSubtitle());
                helper.setText(R.id.tvtp, "¥ "+item.getPreprice());
                // 原价，加删除线
                TextView tvtc = helper.getView(R.id.tvtc);
                // Unlike several other price sections, this one writes the struck-through original
                // price on every bind, without checking cprice first.
                tvtc.getPaint().setFlags(tvtc.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvtc.setText("¥ "+item.getCprice());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initListSty8(List<ModelBean.DatasetBean> dataset) {
        // Two-column white grid with 10dp vertical and 8dp horizontal gaps.
        GridLayoutHelper gridHelper4 = new GridLayoutHelper(2);
        gridHelper4.setAutoExpand(false);
        gridHelper4.setVGap(DensityUtil.dip2px(activity,10));
        gridHelper4.setHGap(DensityUtil.dip2px(activity, 8));
        gridHelper4.setBgColor(Color.WHITE);
        gridHelper4.setPadding(DensityUtil.dip2px(activity, 14), DensityUtil.dip2px(activity, 5),
                DensityUtil.dip2px(activity, 14), DensityUtil.dip2px(activity, 5));
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridHelper4,
                R.layout.plugins_item_17,
                dataset, DelegateInterface.viewType.typeGuessLikeSty8) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, int position) {
                FaceBookImageView ipic = helper.getView(R.id.ipic);
                ipic.loadUrl(item.getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                // 现价
                helper.setText(R.id.ttp, "¥ "+item.getPreprice());
                helper.setText(R.id.tts,item.getTitle());
                // The struck-through original price is written only when cprice is non-null.
                if(item.getCprice() != null){
                    TextView tv = helper.getView(R.id.ttc);
                    tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tv.setText("¥"+item.getCprice());
                }
                // 折扣
                if(item.getDiscount() != null){
                    helper.setText(R.id.ttd,""+item.getDiscount()+"折");
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initListSty9(List<ModelBean.DatasetBean> dataset) {
        // Two-column white grid with 10dp gaps and 10dp padding on every side. The title goes to
        // gj and the subtitle to wq, and the original price is struck through only when present.
        GridLayoutHelper gridHelper5 = new GridLayoutHelper(2);
        gridHelper5.setAutoExpand(false);
        gridHelper5.setVGap(DensityUtil.dip2px(activity,10));
        gridHelper5.setHGap(DensityUtil.dip2px(activity, 10));
        gridHelper5.setBgColor(Color.WHITE);
        gridHelper5.setPadding(DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 10),
                DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 10));
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridHelper5,
                R.layout.plugins_item_se,
                dataset, DelegateInterface.viewType.typeGuessLikeSty9) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, int position) {
                FaceBookImageView ipic = helper.getView(R.id.dvb);
                ipic.loadUrl(item.getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                helper.setText(R.id.sv,"¥"+item.getPreprice());
                helper.setText(R.id.gj,item.getTitle()).setText(R.id.wq,item.getSubtitle());
                if(item.getCprice() != null){
                    TextView tv = helper.getView(R.id.ttc);
                    tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tv.setText("¥"+item.getCprice());
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initListSty10(List<ModelBean.DatasetBean> dataset) {
        // Linear product rows with view type typeGuessLikeSty10. The stock label follows the same
        // rule as initListSty3: it is set only for a non-null num, with an empty num shown as 0.
        LinearLayoutHelper linearHelper5 = new LinearLayoutHelper();
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                linearHelper5,
                R.layout.plugins_item_liststy10,
                dataset,DelegateInterface.viewType.typeGuessLikeSty10) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, int position) {
                FaceBookImageView jk = helper.getView(R.id.jk);
                jk.loadUrlPlaceholder(item.getPath());
                if(item.getNum() != null)
                    helper.setText(R.id.fg,"仅剩"+(item.getNum().equals("")?"0":item.getNum())+"件");
                helper.setText(R.id.tvn,item.getTitle()).setText(R.id.gh,"¥"+item.getPreprice());
                if(item.getCprice()!=null){
                    TextView tv = helper.getView(R.id.jkt);
                    tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tv.setText("¥ "+item.getCprice());
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
                // The ipl image is a second tap target that opens the same link as the whole row.
                ImageView ipl = helper.getView(R.id.ipl);
                ipl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initListSty11(List<ModelBean.DatasetBean> dataset) {
        // Three-column white grid with 10dp vertical and 7dp horizontal gaps. Auto-expand is off,
        // so a short last row keeps one-third-width cells.
        GridLayoutHelper gridHelper6 = new GridLayoutHelper(3);
        gridHelper6.setAutoExpand(false);
        gridHelper6.setVGap(DensityUtil.dip2px(activity,10));
        gridHelper6.setHGap(DensityUtil.dip2px(activity, 7));
        gridHelper6.setBgColor(Color.WHITE);
        gridHelper6.setPadding(DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 5),
                DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 5));
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridHelper6,
                R.layout.plugins_item_tr,
                dataset,DelegateInterface.viewType.typeGuessLikeSty11) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, int position) {
                FaceBookImageView ffv = helper.getView(R.id.ffv);
                ffv.loadUrl(item.getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                helper.setText(R.id.oki,"¥ "+item.getPreprice());
                helper.setText(R.id.iko,item.getTitle());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initListSty12(List<ModelBean.DatasetBean> dataset) {
        // Three-column white grid with 5dp vertical and 4dp horizontal gaps and 10dp padding. The
        // price is wrapped on both sides, so a preprice of 9.9 shows as "¥9.9元".
        GridLayoutHelper gridHelper7 = new GridLayoutHelper(3);
        gridHelper7.setAutoExpand(false);
        gridHelper7.setVGap(DensityUtil.dip2px(activity,5));
        gridHelper7.setHGap(DensityUtil.dip2px(activity, 4));
        gridHelper7.setBgColor(Color.WHITE);
        gridHelper7.setPadding(DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 10),
                DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 10));
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridHelper7,
                R.layout.plugins_item_gds,
                dataset, DelegateInterface.viewType.typeGuessLikeSty12) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, int position) {
                FaceBookImageView iyu = helper.getView(R.id.iyu);
                iyu.loadUrl(item.getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                helper.setText(R.id.tye,"¥"+item.getPreprice()+"元");
                helper.setText(R.id.uy,item.getTitle());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
            }
        };

    }

    @Override
    public BaseDelegateAdapter initListSty13(List<ModelBean.DatasetBean> dataset) {
        // Two-column white grid with 10dp gaps and 13dp side padding. The price carries an "RMB:"
        // prefix.
        GridLayoutHelper gridHelper8 = new GridLayoutHelper(2);
        gridHelper8.setAutoExpand(false);
        gridHelper8.setVGap(DensityUtil.dip2px(activity,10));
        gridHelper8.setHGap(DensityUtil.dip2px(activity, 10));
        gridHelper8.setBgColor(Color.WHITE);
        gridHelper8.setPadding(DensityUtil.dip2px(activity, 13), DensityUtil.dip2px(activity, 10),
                DensityUtil.dip2px(activity, 13), DensityUtil.dip2px(activity, 10));
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridHelper8,
                R.layout.plugins_item_kpo,
                dataset, DelegateInterface.viewType.typeGuessLikeSty13) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, int position) {
                FaceBookImageView iyu = helper.getView(R.id.wl);
                iyu.loadUrl(item.getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                helper.setText(R.id.tbc,"RMB:"+item.getPreprice());
                helper.setText(R.id.ot,item.getTitle());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initListSty14(List<ModelBean.DatasetBean> dataset) {
        // Two-column white grid with 11dp vertical and 4dp horizontal gaps and 18dp side padding.
        // The price carries an "RMB:" prefix.
        GridLayoutHelper gridHelper9 = new GridLayoutHelper(2);
        gridHelper9.setAutoExpand(false);
        gridHelper9.setVGap(DensityUtil.dip2px(activity,11));
        gridHelper9.setHGap(DensityUtil.dip2px(activity, 4));
        gridHelper9.setBgColor(Color.WHITE);
        gridHelper9.setPadding(DensityUtil.dip2px(activity, 18), DensityUtil.dip2px(activity, 5),
                DensityUtil.dip2px(activity, 18), DensityUtil.dip2px(activity, 5));
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridHelper9,
                R.layout.plugins_item_ls14,
                dataset,DelegateInterface.viewType.typeGuessLikeSty14) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, int position) {
                FaceBookImageView iyu = helper.getView(R.id.tgs);
                iyu.loadUrl(item.getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                helper.setText(R.id.gysh,"RMB:"+item.getPreprice());
                helper.setText(R.id.knh,item.getTitle());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initListSty15(List<ModelBean.DatasetBean> dataset) {
        // Two-column white grid with 13dp vertical and 21dp horizontal gaps and 14dp side padding.
        GridLayoutHelper gridHelper10 = new GridLayoutHelper(2);
        gridHelper10.setAutoExpand(false);
        gridHelper10.setVGap(DensityUtil.dip2px(activity,13));
        gridHelper10.setHGap(DensityUtil.dip2px(activity, 21));
        gridHelper10.setBgColor(Color.WHITE);
        gridHelper10.setPadding(DensityUtil.dip2px(activity, 14), DensityUtil.dip2px(activity, 5),
                DensityUtil.dip2px(activity, 14), DensityUtil.dip2px(activity, 5));
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridHelper10,
                R.layout.plugins_item_ls15,
                dataset,DelegateInterface.viewType.typeGuessLikeSty15) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, int position) {
                FaceBookImageView iyu = helper.getView(R.id.svb);
                iyu.loadUrl(item.getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                helper.setText(R.id.yh,"¥"+item.getPreprice());
                helper.setText(R.id.knh,item.getTitle());
                // equals is called on num directly, so num must be non-null here. An empty num
                // shows as 0 in the stock label.
                helper.setText(R.id.gf,"仅剩"+(item.getNum().equals("")?"0":item.getNum())+"件");
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initListSty16(List<ModelBean.DatasetBean> dataset) {
        // Linear product rows with view type typeGuessLikeSty16. The price is shown without any
        // prefix, and num must be non-null, because equals is called on it directly.
        LinearLayoutHelper linearHelper6 = new LinearLayoutHelper();
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                linearHelper6,
                R.layout.plugins_item_ls16,
                dataset,DelegateInterface.viewType.typeGuessLikeSty16) {

            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, int position) {
                FaceBookImageView iyu = helper.getView(R.id.uy);
                iyu.loadUrl(item.getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                helper.setText(R.id.ygt,item.getPreprice());
                helper.setText(R.id.tgf,item.getTitle());
                helper.setText(R.id.pkj,"仅剩"+(item.getNum().equals("")?"0":item.getNum())+"件");
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initListSty17(List<ModelBean.DatasetBean> dataset) {
        // Two-column white grid with 9dp vertical and 15dp horizontal gaps and 14dp/10dp padding.
        // The price is shown as given, with no currency prefix.
        GridLayoutHelper gridHelper11 = new GridLayoutHelper(2);
        gridHelper11.setAutoExpand(false);
        gridHelper11.setVGap(DensityUtil.dip2px(activity,9));
        gridHelper11.setHGap(DensityUtil.dip2px(activity, 15));
        gridHelper11.setBgColor(Color.WHITE);
        gridHelper11.setPadding(DensityUtil.dip2px(activity, 14), DensityUtil.dip2px(activity, 10),
                DensityUtil.dip2px(activity, 14), DensityUtil.dip2px(activity, 10));
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridHelper11,
                R.layout.plugins_item_ls17,
                dataset,DelegateInterface.viewType.typeGuessLikeSty17) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, int position) {
                FaceBookImageView iyu = helper.getView(R.id.svb);
                iyu.loadUrl(item.getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                helper.setText(R.id.hjk,item.getPreprice());
                helper.setText(R.id.knh,item.getTitle());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initHotCommoditySty9(List<ModelBean.DatasetBean> datasetBeans) {
        // Three-column white grid with 5dp gaps and 14dp side padding. Each cell shows a
        // center-cropped picture, a subtitle in hgdf and a title in yfghd.
        GridLayoutHelper gridHelper12 = new GridLayoutHelper(3);
        gridHelper12.setAutoExpand(false);
        gridHelper12.setVGap(DensityUtil.dip2px(activity,5));
        gridHelper12.setHGap(DensityUtil.dip2px(activity, 5));
        gridHelper12.setBgColor(Color.WHITE);
        gridHelper12.setPadding(DensityUtil.dip2px(activity, 14), DensityUtil.dip2px(activity, 5),
                DensityUtil.dip2px(activity, 14), DensityUtil.dip2px(activity, 5));
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridHelper12,
                R.layout.plugins_item_hcs9,
                datasetBeans,DelegateInterface.viewType.typehotCommoditySty9) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, int position) {
                FaceBookImageView iyu = helper.getView(R.id.yut);
                iyu.loadUrl(item.getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                helper.setText(R.id.hgdf,item.getSubtitle());
                helper.setText(R.id.yfghd,item.getTitle());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initHotCommoditySty10(List<ModelBean.DatasetBean> dataset) {
        LinearLayoutHelper layoutHelper7 = new LinearLayoutHelper();
        // Linear product rows with view type typehotCommoditySty10. Each row shows a picture,
        // title, subtitle, price, first tag and optional struck-through original price.
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                layoutHelper7,
                R.layout.plugins_item_hcs10,
                dataset,DelegateInterface.viewType.typehotCommoditySty10) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, int position) {
                FaceBookImageView gbvs =  helper.getView(R.id.gbvs);
                gbvs.loadUrlPlaceholder(item.getPath());
                helper.setText(R.id.gtb,item.getTitle()).setText(R.id.yhg,item.getSubtitle())
                                            .setText(R.id.tfgs,"¥"+item.getPreprice());
                // Only the first tag is shown, and only when the tag list is non-empty; else the
                // recycled row's tag is cleared.
                if(item.getTag() != null && item.getTag().size() > 0)
                    helper.setText(R.id.tgf,item.getTag().get(0));
                else
                    helper.setText(R.id.tgf,"");
                // The original price gets a strike-through and is written only when cprice is
                // non-null.
                if(item.getCprice()!=null){
                    TextView ygsv=helper.getView(R.id.ygsv);
                    ygsv.getPaint().setFlags(ygsv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    ygsv.setText("¥"+item.getCprice());
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
                // The hnm view is a second tap target that opens the same link as the row.
                helper.getView(R.id.hnm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
            }
        };
    }

    @Override
    public BaseDelegateAdapter initVideoSty1(List<ModelBean.DatasetBean> dataset) {
        // Three-column white grid with 10dp gaps, 10dp side padding and 5dp at the top and bottom,
        // using view type typeVideoSty1.
        GridLayoutHelper gridHelper13 = new GridLayoutHelper(3);
        gridHelper13.setAutoExpand(false);
        gridHelper13.setVGap(DensityUtil.dip2px(activity,10));
        gridHelper13.setHGap(DensityUtil.dip2px(activity, 10));
        gridHelper13.setBgColor(Color.WHITE);
        gridHelper13.setPadding(DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 5),
                DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 5));
        return new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridHelper13,
                R.layout.plugins_item_sv,
                dataset,DelegateInterface.viewType.typeVideoSty1) {
            @Override
            public void convert(BaseViewHolder helper, final ModelBean.DatasetBean item, int position) {
                FaceBookImageView iyu = helper.getView(R.id.kop);
                iyu.loadUrl(item.getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
                helper.setText(R.id.gls,"¥"+item.getPreprice());
                helper.setText(R.id.kii,item.getTitle());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helperListener.onCommonClick(item.getLink());
                    }
                });
                // sop is visible only when have_video equals "1", and is GONE for any other value.
                // equals is called on the value directly, so have_video must be non-null.
                helper.getView(R.id.sop).setVisibility(item.getHave_video().equals("1")?View.VISIBLE:View.GONE);
            }
        };
    }

    /**
     * Sets the activity reference to null. Adapters already returned read this field whenever they
     * bind or convert dp, so this call belongs at the point where those adapters no longer bind
     * rows.
     */
    @Override
    public void unBind() {
        if (activity != null) {
            activity = null;
        }
    }
}
