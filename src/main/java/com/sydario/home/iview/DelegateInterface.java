/*
 * Declares the contracts for assembling a home page from vlayout sections. Presenter has one
 * builder per section style, each taking ModelBean data (a whole ModelBean, one DatasetBean or a
 * DatasetBean list) plus layout numbers, and returning one BaseDelegateAdapter. HelperListener is
 * the channel back to the implementer: clicks with a URL, a MarqueeView, RxJava disposables,
 * adapters with an order, and view-pool sizes. viewType holds the int keys that tell section
 * styles apart.
 */
package com.sydario.home.iview;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.sydario.home.entity.ModelBean;
import com.marquee.dingrui.marqueeviewlib.MarqueeView;
import com.ralvedex.ibrarybasic.vlayout.BaseDelegateAdapter;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface DelegateInterface {
    /**
     * Each builder returns the adapter for a single section, so a page takes one call per section
     * it shows. Layout values such as margins, padding, gaps and image heights come in as plain
     * ints beside the data.
     */
    public interface Presenter {
        /**
         * banner样式1
         * 描述 ：
         * 边距、间距
         * header footer占据全行
         */
        BaseDelegateAdapter initSinglePic(ModelBean.DatasetBean dataset, int marginTop, int marginBottom, int marginLeft, int bgColor, int viewType);

        /**
         * 消息提醒、文字循环滚动
         */
        BaseDelegateAdapter initMarqueeViewWithRectangularBg(String messageStr);

        /**
         * 滑动页脚
         */
        BaseDelegateAdapter initFooter(boolean isVisible);

        /**
         * 边距、间距
         *
         * @param dataset
         * @param bgColor
         * @param paddingSet
         * @param gapSet
         * @param imgHeight
         * @param advertSty
         */
        BaseDelegateAdapter initCommonAdvert(List<ModelBean.DatasetBean> dataset, int bgColor, int paddingSet, int gapSet, int imgHeight, int advertSty);

        /**
         * Title builders 2 to 5 take the whole ModelBean rather than its dataset list, unlike the
         * list builders below.
         */
        BaseDelegateAdapter initTitle2(ModelBean model);

        BaseDelegateAdapter initTitle3(ModelBean model);

        BaseDelegateAdapter initListSty1(List<ModelBean.DatasetBean> list);

        /**
         * This has the longest parameter list here: view type, list, top and bottom padding, image
         * height, imgX, padding, then onlyOneFloat. The five ints after the list sit side by side,
         * so a swapped argument still compiles and callers must keep this order exactly.
         */
        BaseDelegateAdapter initRecommendSty1(int viewType, List<ModelBean.DatasetBean> dataList, int topPadding, int bottomPadding, int imgHeight, int imgX, int padding, float onlyOneFloat);

        BaseDelegateAdapter initTitle4(ModelBean model);

        BaseDelegateAdapter initTitle5(ModelBean model);

        /**
         * initListSty3 and initListSty4 take an extra int sty; every other initListSty builder
         * takes only the list.
         */
        BaseDelegateAdapter initListSty3(List<ModelBean.DatasetBean> list, int sty);

        BaseDelegateAdapter initRecommendSty2(List<ModelBean.DatasetBean> list);

        BaseDelegateAdapter initGvList(List<ModelBean.DatasetBean> list);

        BaseDelegateAdapter initListSty4(List<ModelBean.DatasetBean> list, int sty);

        BaseDelegateAdapter initListSty5(List<ModelBean.DatasetBean> list);

        BaseDelegateAdapter initListSty7(List<ModelBean.DatasetBean> list);

        BaseDelegateAdapter initListSty8(List<ModelBean.DatasetBean> list);

        BaseDelegateAdapter initListSty9(List<ModelBean.DatasetBean> list);

        BaseDelegateAdapter initRecommendSty5(List<ModelBean.DatasetBean> list);

        /**
         * Column count and layout id come from the caller, so this one method can build grids of
         * different shapes from the same list type.
         */
        BaseDelegateAdapter initGvCommonSty(int columns, int layoutId, List<ModelBean.DatasetBean> dataList, int viewType);

        BaseDelegateAdapter initListSty10(List<ModelBean.DatasetBean> list);

        BaseDelegateAdapter initListSty11(List<ModelBean.DatasetBean> list);

        BaseDelegateAdapter initRecommendSty6(List<ModelBean.DatasetBean> dataset, int recommend6);

        BaseDelegateAdapter initListSty12(List<ModelBean.DatasetBean> list);

        /**
         * 推荐 样式 7 8
         *
         * @param dataList
         * @param viewType
         * @return
         */
        BaseDelegateAdapter initRecommendSty7(List<ModelBean.DatasetBean> dataList, int viewType);

        BaseDelegateAdapter initVideoSty1(List<ModelBean.DatasetBean> list);

        BaseDelegateAdapter initListSty13(List<ModelBean.DatasetBean> list);

        BaseDelegateAdapter initListSty14(List<ModelBean.DatasetBean> list);

        BaseDelegateAdapter initListSty15(List<ModelBean.DatasetBean> list);

        BaseDelegateAdapter initListSty16(List<ModelBean.DatasetBean> list);

        BaseDelegateAdapter initListSty17(List<ModelBean.DatasetBean> list);

        /**
         * Builders from here on mix two input shapes: a full ModelBean, often with an int sty, or
         * a DatasetBean list. Among the recommend builders in this stretch, only
         * initRecommendSty12 takes a list.
         */
        BaseDelegateAdapter initNoticeSty1(ModelBean model);

        BaseDelegateAdapter initRecommendSty8(ModelBean model, int sty);

        BaseDelegateAdapter initHotCommoditySty3(List<ModelBean.DatasetBean> dataList);

        BaseDelegateAdapter initHotCommoditySty6(ModelBean model);

        BaseDelegateAdapter initRecommendSty9(ModelBean model, int sty);

        BaseDelegateAdapter initAdvert7(ModelBean model, int sty);

        BaseDelegateAdapter initLabelSty1(List<ModelBean.DatasetBean> dataList);

        BaseDelegateAdapter initHotCommoditySty10(List<ModelBean.DatasetBean> dataList);

        BaseDelegateAdapter initRecommendSty10(ModelBean model, int sty);

        BaseDelegateAdapter initRecommendSty12(List<ModelBean.DatasetBean> dataList, int sty);

        BaseDelegateAdapter initRecommendSty14(ModelBean model, int sty);

        BaseDelegateAdapter initRecommendSty15(ModelBean model, int sty);

        BaseDelegateAdapter initHotCommoditySty9(List<ModelBean.DatasetBean> dataList);

        BaseDelegateAdapter initWhiteBgTitle(ModelBean model);

        BaseDelegateAdapter initRecommendSty4(ModelBean model);

        BaseDelegateAdapter initRecommendSty13(ModelBean model, int sty);

        /**
         * Menu grids take the column count first, then the list and sty; initGvMenuSty8 uses the
         * same order.
         */
        BaseDelegateAdapter initGvMenuSty4(int menuColumns, List<ModelBean.DatasetBean> dataList, int sty);

        BaseDelegateAdapter initNoticeSty3(ModelBean model);

        /**
         * The three common title builders share the order (__TYPE, ModelBean, sty), so a caller
         * can switch among them without changing its arguments.
         */
        BaseDelegateAdapter initCommonTwoTitle(int __TYPE, ModelBean m, int sty);

        BaseDelegateAdapter initCommonOneTitle(int __TYPE, ModelBean m, int sty);

        BaseDelegateAdapter initCommonTitleWithTwoPictures(int __TYPE, ModelBean m, int sty);

        BaseDelegateAdapter initGvMenuSty8(int columns, List<ModelBean.DatasetBean> dataList, int sty);

        /**
         * The only Presenter method that builds nothing; it returns void.
         */
        void unBind();
    }

    /**
     * Callbacks the implementer supplies so section code can report clicks and hand objects back.
     */
    public interface HelperListener {

        void onCommonClick(String url);

        void setMarquee(MarqueeView marquee);

        /**
         * Subscriptions started while building sections are handed over here, which leaves their
         * disposal to the implementer.
         */
        void addDisposable(Disposable disposable);

        /**
         * order travels with each adapter, so the implementer uses this value, not the call
         * sequence, to decide where a section lands.
         */
        void addAdapter(int order, DelegateAdapter.Adapter adapter);

        /**
         * @param VIEW_TYPE 页面样式
         * @param counts    view缓存池中 对应页面样式 缓存数量 防止闪烁
         */
        void setViewPool(int VIEW_TYPE, int counts);
    }

    /**
     * Values run from 0 to 107 with 41 and 56 unused, and no two constants share a value, so each
     * can key its own view type, such as the VIEW_TYPE given to setViewPool. The constants are
     * grouped by style family, not sorted by value.
     */
    public interface viewType {

        int typeBannerSty1 = 0;
        int typeBannerSty2 = 1;
        int typeCategorySty1 = 2;
        int typeCategorySty2 = 3;
        int typeNoticeSty1 = 4;
        int typeNoticeSty2 = 5;
        int typeRecommendSty1 = 6;
        int typeRecommendSty2 = 7;
        int typeRecommendSty3 = 8;
        int typeAdvertSty1 = 9;
        int typeAdvertSty2 = 10;
        int typeLastMinuteSty1 = 11;
        int typeLastMinuteSty2 = 12;
        int typeGuessLikeTitleSty1 = 13;
        int typeGuessLikeTitleSty2 = 14;
        int typeGuessLikeSty1 = 15;
        int typeGuessLikeSty2 = 16;
        int typeBannerSty3 = 17;
        int typeCategorySty3 = 18;
        int typeAdvertSty3 = 19;
        int typeLastMinuteSty3 = 20;
        int typeGuessLikeSty3 = 21;
        int typeBannerSty4 = 22;
        int typeCategorySty4 = 23;
        int typeTitleSty3 = 24;
        int typeGuessLikeSty4 = 25;
        int typeLastMinuteSty4 = 26;
        int typeTagSty1 = 27;
        int typeRecommendSty4 = 28;
        int typeRq = 29;
        int typeBannerSty5 = 30;
        int typeCategorySty5 = 31;
        int typeTitleSty4 = 32;
        int typeRecommendSty5 = 33;
        int typeBannerSty6 = 34;
        int typeGuessLikeSty5 = 35;
        int typehotCommoditySty1 = 36;
        int typeLabelSty1 = 37;
        int typehotCommoditySty2 = 38;
        int typeAdvertSty4 = 39;
        int typeLastMinuteSty5 = 40;
        int typeRecommendSty6 = 43;
        int typeBannerSty7 = 44;
        int typeCascadeGoodsSty6 = 45;
        int typeLastMinuteSty6 = 46;
        int typehotCommoditySty3 = 47;
        int typeCategorySty6 = 48;
        int typeRecommendSty7 = 49;
        int typeLastMinuteSty7 = 50;
        int typeGuessLikeSty7 = 51;
        int typehotCommoditySty4 = 52;
        int typeBannerSty8 = 53;
        int typeCategorySty7 = 54;
        int typeAdvertSty5 = 55;
        /**
         * typeTitleSty5 takes 42, out of line with its neighbours; a new constant must be checked
         * against every value, not just the last one.
         */
        int typeTitleSty5 = 42;
        int typeRecommendSty8 = 57;
        int typeRecommendSty9 = 58;
        int typeLastMinuteSty8 = 59;
        int typeGuessLikeSty8 = 60;
        int typeBannerSty9 = 61;
        int typeBannerSty10 = 62;
        int typeBannerSty11 = 63;
        int typeBannerSty12 = 64;
        int typeTitleSty6 = 65;
        int typeCategorySty8 = 66;
        int typeRecommendSty10 = 67;
        int typehotCommoditySty5 = 68;
        int typeGuessLikeSty9 = 69;
        int typeCategorySty9 = 70;
        int typeTitleSty7 = 71;
        int typeGuessLikeSty10 = 72;
        int typeVideoSty1 = 73;
        int typeGuessLikeSty11 = 74;
        int typeTitleSty10 = 75;
        int typeLastMinuteSty9 = 76;
        int typeTitleSty8 = 77;
        int typehotCommoditySty6 = 78;
        int typeRecommendSty11 = 79;
        int typeTitleSty9 = 80;
        int typeGuessLikeSty12 = 81;
        int typeRecommendSty12 = 82;
        int typeLastMinuteSty10 = 83;
        int typehotCommoditySty8 = 84;
        int typeGuessLikeSty13 = 85;
        int typehotCommoditySty7 = 86;
        int typeBannerSty13 = 87;
        int typeCategorySty10 = 88;
        int typeTitleSty11 = 89;
        int typeLastMinuteSty11 = 90;
        int typeRecommendSty13 = 91;
        int typeAdvertSty6 = 92;
        int typeGuessLikeSty14 = 93;
        int typeRecommendSty14 = 94;
        int typeBannerSty14 = 95;
        int typeNoticeSty3 = 96;
        int typeRecommendSty15 = 97;
        int typeTitleSty12 = 98;
        int typehotCommoditySty9 = 99;
        int typeLastMinuteSty12 = 100;
        int typehotCommoditySty10 = 101;
        int typeAdvertSty7 = 102;
        int typeGuessLikeSty15 = 103;
        int typeBannerSty15 = 104;
        int typeLastMinuteSty13 = 105;
        int typeGuessLikeSty16 = 106;
        /**
         * 107 is the highest value in use; 41 and 56 are still free.
         */
        int typeGuessLikeSty17 = 107;
    }
}
