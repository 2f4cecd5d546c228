/*
 * Turns a list of home-page module descriptions into delegate adapters and hands them to a
 * listener. bindData walks the ModelBean list in order and picks a branch first by the bean's type
 * string, then by its layout style string. In most branches it calls setViewPool for a view type,
 * builds an adapter either through the DelegateInterface.Presenter or by constructing an adapter
 * class here, and passes it to addAdapter keyed by the bean's sort value. Adapters constructed
 * here get this helper as their click listener, and onItemClick forwards each URL to the
 * listener's onCommonClick. Banner style 3 also starts an RxJava task on each slide change that
 * loads, halves, blurs and sets a background image, and gives its Disposable to the listener. The
 * Context is shared by all of this, and unbind clears it, which the delayed blur step checks
 * before doing any work.
 */
package com.sydario.home.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.sydario.R;
import com.sydario.home.adapter.Banner3Adapter;
import com.sydario.home.adapter.BannerCommonAdapter;
import com.sydario.home.adapter.BannerSty1Adapter;
import com.sydario.home.adapter.BannerSty2Adapter;
import com.sydario.home.adapter.BannerSty5Adapter;
import com.sydario.home.adapter.BannerSty6Adapter;
import com.sydario.home.adapter.BannerSty7Adapter;
import com.sydario.home.adapter.BannerSty8Adapter;
import com.sydario.home.adapter.CascadeGoodsSty6Adapter;
import com.sydario.home.adapter.HotCommoditySty2Adapter;
import com.sydario.home.adapter.HotCommoditySty4Adapter;
import com.sydario.home.adapter.HotCommoditySty5Adapter;
import com.sydario.home.adapter.HotCommoditySty7Adapter;
import com.sydario.home.adapter.HotCommoditySty8Adapter;
import com.sydario.home.adapter.LastMinuteSty10Adapter;
import com.sydario.home.adapter.LastMinuteSty11Adapter;
import com.sydario.home.adapter.LastMinuteSty12Adapter;
import com.sydario.home.adapter.LastMinuteSty13Adapter;
import com.sydario.home.adapter.LastMinuteSty1Adapter;
import com.sydario.home.adapter.LastMinuteSty2Adapter;
import com.sydario.home.adapter.LastMinuteSty3Adapter;
import com.sydario.home.adapter.LastMinuteSty4Adapter;
import com.sydario.home.adapter.LastMinuteSty5Adapter;
import com.sydario.home.adapter.LastMinuteSty6Adapter;
import com.sydario.home.adapter.LastMinuteSty7Adapter;
import com.sydario.home.adapter.LastMinuteSty8Adapter;
import com.sydario.home.adapter.LastMinuteSty9Adapter;
import com.sydario.home.adapter.LinearListAdapter;
import com.sydario.home.adapter.NoticeSty2Adapter;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.DelegateInterface;
import com.sydario.home.iview.OnBannerChangeListener;
import com.sydario.home.iview.OnHomeExternalClickListener;
import com.sydario.util.CommonUtils;
import com.ralvedex.ibrarybasic.glide.GlideApp;
import com.ralvedex.ibrarybasic.vlayout.BaseDelegateAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Serves as the OnHomeExternalClickListener for every adapter it constructs, so clicks from all of
 * those adapters come back to this one object and leave through the same listener call.
 */
public class ModelDataBindHelper implements OnHomeExternalClickListener {

    /**
     * Passed to every adapter built here and to Glide. unbind sets it to null. Because the field
     * is not final and the anonymous classes below read it through the helper, they see its value
     * at run time, not the value it had when the adapter was built.
     */
    private Context context;
    /**
     * Builds the adapters for every branch that does not construct its adapter class here. None of
     * its calls receive this helper, so those adapters are not wired to onItemClick from this
     * file.
     */
    private DelegateInterface.Presenter delegatePresenter;
    /**
     * Receives every side effect of binding: setViewPool, addAdapter, addDisposable and, for
     * clicks, onCommonClick. Nothing is returned from bindData, so this is the only way results
     * leave the helper.
     */
    private DelegateInterface.HelperListener listener;

    /**
     * Stores the three references without checking them. A null listener makes any matched branch
     * in bindData, and onItemClick, throw NullPointerException.
     */
    public ModelDataBindHelper(Context context, DelegateInterface.Presenter delegatePresenter, DelegateInterface.HelperListener listener) {
        this.context = context;
        this.delegatePresenter = delegatePresenter;
        this.listener = listener;
    }

    /**
     * Reads modelList once, front to back, and acts on each bean at once; nothing is collected or
     * returned. A null list throws at size(), and an empty list does nothing. For example, a bean
     * with type "banner", layout style "9" and sort 4 leads to setViewPool(typeBannerSty9, 1),
     * then to a BannerCommonAdapter with plugins_layout_banner_sty9, handed over under key 4. An
     * exception from any bean stops the loop, so the beans after it are not bound, while the
     * adapters already added stay with the listener.
     */
    public void bindData(List<ModelBean> modelList) {
        // Calling bindData again with the same list builds and hands over a second, separate set
        // of adapters; this helper keeps no record of what it added before.
        for (int i = 0; i < modelList.size(); i++) {
            ModelBean bean = modelList.get(i);

            // A switch on a String compares with equals, so case and spacing must match exactly:
            // "Banner" or "banner " matches no case and the bean is skipped without an error. A
            // null type throws NullPointerException here before any case is tried. The same holds
            // for getLayoutStyle in each inner switch.
            switch (bean.getType()) {
                // Advert styles 1 to 4 show one picture built from the first dataset entry, styles
                // 5 and 6 pass the whole dataset to initCommonAdvert, and style 7 passes the whole
                // bean to initAdvert7.
                case "advert":
                    // 广告
                    switch (bean.getLayoutStyle()) {
                        case "1":
                            // In almost every branch the view type given to setViewPool is the
                            // same one handed to the adapter or init call that follows (here
                            // typeAdvertSty1 for both). When one of them changes, the other changes
                            // with it. The numbers do not follow style order across groups, so read
                            // each one from its own call rather than counting.
                            listener.setViewPool(DelegateInterface.viewType.typeAdvertSty1, 1);
                            // get(0) throws IndexOutOfBoundsException on an empty dataset after
                            // setViewPool has already run for this type, so the pool call stands
                            // while no adapter is added and the loop ends. Color.parseColor turns
                            // the hex string into a color int and throws IllegalArgumentException
                            // if the string is malformed.
                            BaseDelegateAdapter advertAdapter = delegatePresenter.initSinglePic(bean.getDataset().get(0), 11, 11, 15, Color.parseColor("#FFFFFF"), DelegateInterface.viewType.typeAdvertSty1);
                            // The key handed over is the bean's own sort value, not the loop index
                            // i, so the position in modelList and the key passed here can differ.
                            listener.addAdapter(Integer.valueOf(bean.getSort()), advertAdapter);
                            break;
                        case "2":
                            listener.setViewPool(DelegateInterface.viewType.typeAdvertSty2, 1);
                            BaseDelegateAdapter advert2Adapter = delegatePresenter.initSinglePic(bean.getDataset().get(0), 5, 5, 0, Color.parseColor("#F7F7F7"), DelegateInterface.viewType.typeAdvertSty2);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), advert2Adapter);
                            break;
                        case "3":
                            listener.setViewPool(DelegateInterface.viewType.typeAdvertSty3, 1);
                            BaseDelegateAdapter advertAdapter3 = delegatePresenter.initSinglePic(bean.getDataset().get(0), 5, 5, 15, Color.parseColor("#FFFFFF"), DelegateInterface.viewType.typeAdvertSty3);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), advertAdapter3);
                            break;
                        case "4":
                            listener.setViewPool(DelegateInterface.viewType.typeAdvertSty4, 1);
                            BaseDelegateAdapter advertSty4Adapter = delegatePresenter.initSinglePic(bean.getDataset().get(0), 5, 5, 15, Color.parseColor("#F7F7F7"), DelegateInterface.viewType.typeAdvertSty4);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), advertSty4Adapter);
                            break;
                        case "5":
                            listener.setViewPool(DelegateInterface.viewType.typeAdvertSty5, 1);
                            // In initCommonAdvert the color comes before the three ints, the
                            // reverse of the initSinglePic order above. The full dataset is
                            // passed, so an empty dataset does not fail at get(0) the way styles 1
                            // to 4 do.
                            BaseDelegateAdapter commonAdvertSty5Adapter = delegatePresenter.initCommonAdvert(bean.getDataset(), Color.parseColor("#FFFFFF"), 15, 15, 131, DelegateInterface.viewType.typeAdvertSty5);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), commonAdvertSty5Adapter);
                            break;
                        case "6":
                            listener.setViewPool(DelegateInterface.viewType.typeAdvertSty6, 1);
                            BaseDelegateAdapter commonAdvertSty6Adapter = delegatePresenter.initCommonAdvert(bean.getDataset(), Color.parseColor("#FFFFFF"), 0, 5, 100, DelegateInterface.viewType.typeAdvertSty6);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), commonAdvertSty6Adapter);
                            break;
                        case "7":
                            listener.setViewPool(DelegateInterface.viewType.typeAdvertSty7, 1);
                            // The whole bean goes in rather than only its dataset or first item.
                            BaseDelegateAdapter advert7Adapter = delegatePresenter.initAdvert7(bean, DelegateInterface.viewType.typeAdvertSty7);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), advert7Adapter);
                            break;
                    }
                    // A bean whose layout style matches none of the cases leaves the inner switch
                    // with no setViewPool and no adapter. No inner switch in this method has a
                    // default case, so the same silent skip applies to every type group.
                    break;
                // Every banner branch constructs its adapter class here and registers this helper
                // through setBannerClickListener before the adapter is handed over.
                case "banner":
                    // 焦点图
                    switch (bean.getLayoutStyle()) {
                        case "1":
                            listener.setViewPool(DelegateInterface.viewType.typeBannerSty1, 1);
                            // Each adapter that takes a layout helper gets a new
                            // LinearLayoutHelper, never one shared with another adapter. Style 1
                            // also passes an explicit layout resource and a trailing true.
                            BannerSty1Adapter bannerSty1Adapter = new BannerSty1Adapter(context, new LinearLayoutHelper(), DelegateInterface.viewType.typeBannerSty1, R.layout.plugins_layout_banner_rounded_corners, bean.getDataset(), true);
                            bannerSty1Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), bannerSty1Adapter);
                            break;
                        case "2":
                            listener.setViewPool(DelegateInterface.viewType.typeBannerSty2, 1);
                            // Style 2 takes a view type but no layout resource, unlike style 1.
                            BannerSty2Adapter bannerSty2Adapter = new BannerSty2Adapter(context, new LinearLayoutHelper(), DelegateInterface.viewType.typeBannerSty2, bean.getDataset());
                            bannerSty2Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), bannerSty2Adapter);
                            break;
                        case "3":
                            listener.setViewPool(DelegateInterface.viewType.typeBannerSty3, 1);
                            Banner3Adapter banner3Adapter = new Banner3Adapter(context, new LinearLayoutHelper(), DelegateInterface.viewType.typeBannerSty3, bean.getDataset());
                            // Style 3 is the only branch that also listens for slide changes. Each
                            // onItemChange call starts a new, independent load for the given url
                            // and target view, and loads already started keep running.
                            banner3Adapter.setBannerChangeListener(new OnBannerChangeListener() {
                                @Override
                                public void onItemChange(final String url, final FaceBookImageView v_bg) {
                                    // Observable.create runs this block when the chain is
                                    // subscribed. Because subscribe is declared to throw
                                    // Exception, a failure in the Glide get(), such as an
                                    // interrupt or a load error wrapped in ExecutionException, is
                                    // routed to the error Consumer below instead of being thrown
                                    // to the caller.
                                    Disposable disposable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
                                        @Override
                                        public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                                            // submit().get() blocks the calling thread until Glide
                                            // has decoded the full bitmap, which is why the chain
                                            // is subscribed on Schedulers.io() and not on the main
                                            // thread.
                                            Bitmap bitmap = GlideApp.with(context)
                                                    .asBitmap()
                                                    .load(Uri.parse(url))
                                                    .submit()
                                                    .get();
                                            // One bitmap is emitted per subscription, so the
                                            // success Consumer runs at most once per slide change.
                                            e.onNext(bitmap);
                                        }
                                    }).onTerminateDetach().subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<Bitmap>() {
                                                // observeOn(mainThread) makes this run on the main
                                                // thread, so the Handler created inside binds to the
                                                // main looper and the delayed runnable also runs
                                                // there, where setting an image on v_bg is allowed.
                                                // onTerminateDetach, above, drops the references
                                                // between source and observer once the stream ends
                                                // or is disposed.
                                                @Override
                                                public void accept(final Bitmap bitmap) {
                                                    // The halving and blurring run 200 ms after the
                                                    // bitmap arrives. Disposing the Disposable does not
                                                    // remove a runnable already posted to this Handler;
                                                    // only the context check inside can stop it.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // context is read through the helper, so a null set
                                                            // by unbind during the 200 ms wait is seen here and
                                                            // the runnable returns before creating any bitmap;
                                                            // the bitmap from Glide is then left unused.
                                                            if (context == null) return;
                                                            // 压缩图片
                                                            int targetWidth = Math.round(bitmap.getWidth() * 0.5F);
                                                            int targetHeight = Math.round(bitmap.getHeight() * 0.5F);
                                                            // filter false scales without bilinear filtering.
                                                            // The source bitmap from Glide is not recycled in
                                                            // this method.
                                                            Bitmap outPutBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
                                                            // 模糊图片
                                                            Bitmap blurredBitmap = CommonUtils.rsBlur(context, outPutBitmap, 25);
                                                            // The blurred image is encoded to bytes so Glide can
                                                            // load it from a byte array into v_bg.
                                                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                            // Quality 60 is the JPEG setting on the 0 to 100
                                                            // scale. JPEG has no alpha channel, so any
                                                            // transparency in the blurred bitmap is lost in the
                                                            // bytes.
                                                            blurredBitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                                                            byte[] b = baos.toByteArray();
                                                            // Glide gets only the byte array and decodes it on
                                                            // its own, so the load does not depend on
                                                            // outPutBitmap or blurredBitmap, and both can be
                                                            // recycled right after this call even though the
                                                            // load finishes later.
                                                            GlideApp.with(context)
                                                                    .load(b)
                                                                    .into(v_bg);
                                                            // Each recycle is guarded by its own isRecycled
                                                            // check, and both release the pixel memory of the
                                                            // intermediate bitmaps now rather than at garbage
                                                            // collection.
                                                            if (!outPutBitmap.isRecycled())
                                                                outPutBitmap.recycle();
                                                            if (!blurredBitmap.isRecycled())
                                                                blurredBitmap.recycle();
                                                            // Closing a ByteArrayOutputStream has no effect; the
                                                            // try only exists because close declares
                                                            // IOException.
                                                            try {
                                                                baos.close();
                                                            } catch (IOException ioe) {
                                                                ioe.printStackTrace();
                                                            }
                                                        }
                                                    }, 200);
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) {
                                                    // A failed load, including a url Glide cannot fetch,
                                                    // ends the stream here with a printed stack trace;
                                                    // v_bg keeps whatever it showed before.
                                                    throwable.printStackTrace();
                                                }
                                            });
                                    // One Disposable is given to the listener per onItemChange
                                    // call, which lets the listener cancel the pending load.
                                    listener.addDisposable(disposable);
                                }
                            });
                            // The regular click listener is set separately from the change
                            // listener above; both point back into this helper.
                            banner3Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), banner3Adapter);
                            break;
                        case "4":
                            listener.setViewPool(DelegateInterface.viewType.typeBannerSty4, 1);
                            // Style 4 reuses BannerSty1Adapter with its own layout and view type,
                            // typeBannerSty4 instead of typeBannerSty1. The other arguments are the
                            // same as style 1.
                            BannerSty1Adapter bannerSty4Adapter = new BannerSty1Adapter(context, new LinearLayoutHelper(), DelegateInterface.viewType.typeBannerSty4, R.layout.plugins_layout_banner_sty4, bean.getDataset(), true);
                            bannerSty4Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), bannerSty4Adapter);
                            break;
                        case "5":
                            listener.setViewPool(DelegateInterface.viewType.typeBannerSty5, 1);
                            // Styles 5 to 8 build their adapters from context and dataset alone;
                            // no layout helper, view type or layout resource is passed from here.
                            BannerSty5Adapter bannerSty5Adapter = new BannerSty5Adapter(context, bean.getDataset());
                            bannerSty5Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), bannerSty5Adapter);
                            break;
                        case "6":
                            listener.setViewPool(DelegateInterface.viewType.typeBannerSty6, 1);
                            BannerSty6Adapter bannerSty6Adapter = new BannerSty6Adapter(context, bean.getDataset());
                            bannerSty6Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), bannerSty6Adapter);
                            break;
                        case "7":
                            listener.setViewPool(DelegateInterface.viewType.typeBannerSty7, 1);
                            BannerSty7Adapter bannerSty7Adapter = new BannerSty7Adapter(context, bean.getDataset());
                            bannerSty7Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), bannerSty7Adapter);
                            break;
                        case "8":
                            listener.setViewPool(DelegateInterface.viewType.typeBannerSty8, 1);
                            BannerSty8Adapter bannerSty8Adapter = new BannerSty8Adapter(context, bean.getDataset());
                            bannerSty8Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), bannerSty8Adapter);
                            break;
                        case "9":
                            listener.setViewPool(DelegateInterface.viewType.typeBannerSty9, 1);
                            // Styles 9 to 14 share BannerCommonAdapter and differ by view type and
                            // layout resource. Styles 10 and 14 pass one more int, 9 and 10, and
                            // the other four use the shorter constructor.
                            BannerCommonAdapter banner9Adapter = new BannerCommonAdapter(context, bean.getDataset(), DelegateInterface.viewType.typeBannerSty9, R.layout.plugins_layout_banner_sty9);
                            banner9Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), banner9Adapter);
                            break;
                        case "10":
                            listener.setViewPool(DelegateInterface.viewType.typeBannerSty10, 1);
                            BannerCommonAdapter banner10Adapter = new BannerCommonAdapter(context, bean.getDataset(), DelegateInterface.viewType.typeBannerSty10, R.layout.plugins_layout_banner_sty10, 9);
                            banner10Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), banner10Adapter);
                            break;
                        case "11":
                            listener.setViewPool(DelegateInterface.viewType.typeBannerSty11, 1);
                            BannerCommonAdapter banner11Adapter = new BannerCommonAdapter(context, bean.getDataset(), DelegateInterface.viewType.typeBannerSty11, R.layout.plugins_layout_banner_sty11);
                            banner11Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), banner11Adapter);
                            break;
                        case "12":
                            listener.setViewPool(DelegateInterface.viewType.typeBannerSty12, 1);
                            BannerCommonAdapter banner12Adapter = new BannerCommonAdapter(context, bean.getDataset(), DelegateInterface.viewType.typeBannerSty12, R.layout.plugins_layout_banner_sty12);
                            banner12Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), banner12Adapter);
                            break;
                        case "13":
                            listener.setViewPool(DelegateInterface.viewType.typeBannerSty13, 1);
                            BannerCommonAdapter banner13Adapter = new BannerCommonAdapter(context, bean.getDataset(), DelegateInterface.viewType.typeBannerSty13, R.layout.plugins_layout_banner_sty13);
                            banner13Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), banner13Adapter);
                            break;
                        case "14":
                            listener.setViewPool(DelegateInterface.viewType.typeBannerSty14, 1);
                            BannerCommonAdapter banner14Adapter = new BannerCommonAdapter(context, bean.getDataset(), DelegateInterface.viewType.typeBannerSty14, R.layout.plugins_layout_banner_sty14, 10);
                            banner14Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), banner14Adapter);
                            break;
                    }
                    break;
                // Styles 1 to 5 call separate presenter methods with the bean alone: style 1 calls
                // initTitle2 and style 2 initWhiteBgTitle. Styles 6 to 10 share initCommonTwoTitle
                // and differ only in layout and view type; 11 uses initCommonTitleWithTwoPictures
                // and 12 initCommonOneTitle with the same argument order.
                case "title":
                    // 标题
                    switch (bean.getLayoutStyle()) {
                        case "1":
                            // Styles 1 and 2 pass literal view types, 13 and 14, and no view type
                            // goes to their presenter calls, so nothing in this file links the
                            // literal to the adapter's own view type.
                            listener.setViewPool(13, 1);
                            BaseDelegateAdapter title1Adapter = delegatePresenter.initTitle2(bean);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), title1Adapter);
                            break;
                        case "2":
                            listener.setViewPool(14, 1);
                            BaseDelegateAdapter title2Adapter = delegatePresenter.initWhiteBgTitle(bean);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), title2Adapter);
                            break;
                        case "3":
                            listener.setViewPool(DelegateInterface.viewType.typeTitleSty3, 1);
                            BaseDelegateAdapter title3Adapter = delegatePresenter.initTitle3(bean);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), title3Adapter);
                            break;
                        case "4":
                            listener.setViewPool(DelegateInterface.viewType.typeTitleSty4, 1);
                            BaseDelegateAdapter title4Adapter = delegatePresenter.initTitle4(bean);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), title4Adapter);
                            break;
                        case "5":
                            listener.setViewPool(DelegateInterface.viewType.typeTitleSty5, 1);
                            BaseDelegateAdapter title5Adapter = delegatePresenter.initTitle5(bean);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), title5Adapter);
                            break;
                        case "6":
                            listener.setViewPool(DelegateInterface.viewType.typeTitleSty6, 1);
                            // The layout resource comes first here, then the bean, then the view
                            // type.
                            BaseDelegateAdapter title6Adapter = delegatePresenter.initCommonTwoTitle(R.layout.plugins_title6, bean, DelegateInterface.viewType.typeTitleSty6);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), title6Adapter);
                            break;
                        case "7":
                            listener.setViewPool(DelegateInterface.viewType.typeTitleSty7, 1);
                            BaseDelegateAdapter title7Adapter = delegatePresenter.initCommonTwoTitle(R.layout.plugins_title7, bean, DelegateInterface.viewType.typeTitleSty7);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), title7Adapter);
                            break;
                        case "8":
                            listener.setViewPool(DelegateInterface.viewType.typeTitleSty8, 1);
                            BaseDelegateAdapter title8Adapter = delegatePresenter.initCommonTwoTitle(R.layout.plugins_title8, bean, DelegateInterface.viewType.typeTitleSty8);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), title8Adapter);
                            break;
                        case "9":
                            listener.setViewPool(DelegateInterface.viewType.typeTitleSty9, 1);
                            BaseDelegateAdapter title9Adapter = delegatePresenter.initCommonTwoTitle(R.layout.plugins_title9, bean, DelegateInterface.viewType.typeTitleSty9);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), title9Adapter);
                            break;
                        case "10":
                            listener.setViewPool(DelegateInterface.viewType.typeTitleSty10, 1);
                            BaseDelegateAdapter title10Adapter = delegatePresenter.initCommonTwoTitle(R.layout.plugins_title10, bean, DelegateInterface.viewType.typeTitleSty10);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), title10Adapter);
                            break;
                        case "11":
                            listener.setViewPool(DelegateInterface.viewType.typeTitleSty11, 1);
                            BaseDelegateAdapter title11Adapter = delegatePresenter.initCommonTitleWithTwoPictures(R.layout.plugins_title11, bean, DelegateInterface.viewType.typeTitleSty11);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), title11Adapter);
                            break;
                        case "12":
                            listener.setViewPool(DelegateInterface.viewType.typeTitleSty12, 1);
                            BaseDelegateAdapter title12Adapter = delegatePresenter.initCommonOneTitle(R.layout.plugins_title12, bean, DelegateInterface.viewType.typeTitleSty12);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), title12Adapter);
                    }
                    // Title style 12 has no break of its own; being the last case, control leaves
                    // the inner switch and reaches this break.
                    break;
                case "category":
                    // 模块
                    switch (bean.getLayoutStyle()) {
                        case "1":
                            // Every category style passes the dataset's item count as the second
                            // setViewPool argument, so an empty dataset passes 0.
                            listener.setViewPool(DelegateInterface.viewType.typeCategorySty1, bean.getDataset().size());
                            // Styles 1, 2, 3, 5, 6, 7, 9 and 10 share initGvCommonSty and differ
                            // by layout resource, view type and the first int: 5 for most, 4 for
                            // styles 5 and 7.
                            BaseDelegateAdapter gridSty1Adapter = delegatePresenter.initGvCommonSty(5, R.layout.plugins_item_grid, bean.getDataset(), DelegateInterface.viewType.typeCategorySty1);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gridSty1Adapter);
                            break;
                        case "2":
                            listener.setViewPool(DelegateInterface.viewType.typeCategorySty2, bean.getDataset().size());
                            BaseDelegateAdapter gridSty2Adapter = delegatePresenter.initGvCommonSty(5, R.layout.plugins_item_grid2, bean.getDataset(), DelegateInterface.viewType.typeCategorySty2);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gridSty2Adapter);
                            break;
                        case "3":
                            listener.setViewPool(DelegateInterface.viewType.typeCategorySty3, bean.getDataset().size());
                            BaseDelegateAdapter gridSty3Adapter = delegatePresenter.initGvCommonSty(5, R.layout.plugins_item_grid3, bean.getDataset(), DelegateInterface.viewType.typeCategorySty3);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gridSty3Adapter);
                            break;
                        case "4":
                            listener.setViewPool(DelegateInterface.viewType.typeCategorySty4, bean.getDataset().size());
                            // Styles 4 and 8 use initGvMenuSty4 and initGvMenuSty8, which take the
                            // same arguments as initGvCommonSty without the layout resource; style
                            // 4 passes 5 and style 8 passes 4.
                            BaseDelegateAdapter gridSty4Adapter = delegatePresenter.initGvMenuSty4(5, bean.getDataset(), DelegateInterface.viewType.typeCategorySty4);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gridSty4Adapter);
                            break;
                        case "5":
                            listener.setViewPool(DelegateInterface.viewType.typeCategorySty5, bean.getDataset().size());
                            BaseDelegateAdapter gridSty5Adapter = delegatePresenter.initGvCommonSty(4, R.layout.plugins_item_gridsty5, bean.getDataset(), DelegateInterface.viewType.typeCategorySty5);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gridSty5Adapter);
                            break;
                        case "6":
                            listener.setViewPool(DelegateInterface.viewType.typeCategorySty6, bean.getDataset().size());
                            BaseDelegateAdapter gridSty6Adapter = delegatePresenter.initGvCommonSty(5, R.layout.plugins_item_gridsty6, bean.getDataset(), DelegateInterface.viewType.typeCategorySty6);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gridSty6Adapter);
                            break;
                        case "7":
                            listener.setViewPool(DelegateInterface.viewType.typeCategorySty7, bean.getDataset().size());
                            BaseDelegateAdapter gridSty7Adapter = delegatePresenter.initGvCommonSty(4, R.layout.plugins_item_gridsty7, bean.getDataset(), DelegateInterface.viewType.typeCategorySty7);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gridSty7Adapter);
                            break;
                        case "8":
                            listener.setViewPool(DelegateInterface.viewType.typeCategorySty8, bean.getDataset().size());
                            BaseDelegateAdapter gridSty8Adapter = delegatePresenter.initGvMenuSty8(4, bean.getDataset(), DelegateInterface.viewType.typeCategorySty8);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gridSty8Adapter);
                            break;
                        case "9":
                            listener.setViewPool(DelegateInterface.viewType.typeCategorySty9, bean.getDataset().size());
                            BaseDelegateAdapter gridSty9Adapter = delegatePresenter.initGvCommonSty(5, R.layout.plugins_item_gridsty9, bean.getDataset(), DelegateInterface.viewType.typeCategorySty9);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gridSty9Adapter);
                            break;
                        case "10":
                            listener.setViewPool(DelegateInterface.viewType.typeCategorySty10, bean.getDataset().size());
                            BaseDelegateAdapter gridSty10Adapter = delegatePresenter.initGvCommonSty(5, R.layout.plugins_item_gridsty10, bean.getDataset(), DelegateInterface.viewType.typeCategorySty10);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gridSty10Adapter);
                            break;
                    }
                    break;
                case "notice":
                    // 快讯
                    switch (bean.getLayoutStyle()) {
                        case "1":
                            listener.setViewPool(DelegateInterface.viewType.typeNoticeSty1, 1);
                            BaseDelegateAdapter noticeSty1Adapter = delegatePresenter.initNoticeSty1(bean);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), noticeSty1Adapter);
                            break;
                        case "2":
                            listener.setViewPool(DelegateInterface.viewType.typeNoticeSty2, 1);
                            // Only notice style 2 is constructed here, with the whole bean and its
                            // view type, and wired to this helper through setItemClickListener;
                            // styles 1 and 3 come from the presenter with the bean alone.
                            NoticeSty2Adapter noticeSty2Adapter = new NoticeSty2Adapter(context, bean, DelegateInterface.viewType.typeNoticeSty2);
                            noticeSty2Adapter.setItemClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), noticeSty2Adapter);
                            break;
                        case "3":
                            listener.setViewPool(DelegateInterface.viewType.typeNoticeSty3, 1);
                            BaseDelegateAdapter noticeSty3Adapter = delegatePresenter.initNoticeSty3(bean);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), noticeSty3Adapter);
                            break;
                    }
                    break;
                case "recommend":
                    // 推荐
                    switch (bean.getLayoutStyle()) {
                        case "1":
                            // The second setViewPool argument is a fixed number for styles 1 to 5,
                            // 8, 13, 14 and 15 and the dataset size for styles 6, 7, 9, 10, 11 and
                            // 12.
                            listener.setViewPool(DelegateInterface.viewType.typeRecommendSty1, 3);
                            // Styles 1, 3 and 11 share initRecommendSty1, which takes the view
                            // type first, then the dataset and six ints; only the view type and
                            // those ints tell the three styles apart.
                            BaseDelegateAdapter recommendSty1Adapter = delegatePresenter.initRecommendSty1(DelegateInterface.viewType.typeRecommendSty1, bean.getDataset(), 5, 5, 134, 15, 5, 0);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), recommendSty1Adapter);
                            break;
                        case "2":
                            listener.setViewPool(DelegateInterface.viewType.typeRecommendSty2, 5);
                            // Styles 2 and 5 pass only the dataset, and 6, 7 and 12 add a view
                            // type. Style 4 passes the bean alone, and 8, 9, 10, 13, 14 and 15
                            // pass the bean with a view type.
                            BaseDelegateAdapter recommendSty2Adapter = delegatePresenter.initRecommendSty2(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), recommendSty2Adapter);
                            break;
                        case "3":
                            listener.setViewPool(DelegateInterface.viewType.typeRecommendSty3, 3);
                            BaseDelegateAdapter recommendSty3Adapter = delegatePresenter.initRecommendSty1(DelegateInterface.viewType.typeRecommendSty3, bean.getDataset(), 5, 5, 230, 15, 8, 0);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), recommendSty3Adapter);
                            break;
                        case "4":
                            listener.setViewPool(DelegateInterface.viewType.typeRecommendSty4, 3);
                            BaseDelegateAdapter recommendSty4Adapter = delegatePresenter.initRecommendSty4(bean);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), recommendSty4Adapter);
                            break;
                        case "5":
                            listener.setViewPool(DelegateInterface.viewType.typeRecommendSty5, 4);
                            BaseDelegateAdapter recommendSty5Adapter = delegatePresenter.initRecommendSty5(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), recommendSty5Adapter);
                            break;
                        case "6":
                            listener.setViewPool(DelegateInterface.viewType.typeRecommendSty6, bean.getDataset().size());
                            BaseDelegateAdapter recommendSty6Adapter = delegatePresenter.initRecommendSty6(bean.getDataset(), DelegateInterface.viewType.typeRecommendSty6);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), recommendSty6Adapter);
                            break;
                        case "7":
                            listener.setViewPool(DelegateInterface.viewType.typeRecommendSty7, bean.getDataset().size());
                            BaseDelegateAdapter recommendSty7Adapter = delegatePresenter.initRecommendSty7(bean.getDataset(), DelegateInterface.viewType.typeRecommendSty7);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), recommendSty7Adapter);
                            break;
                        case "8":
                            listener.setViewPool(DelegateInterface.viewType.typeRecommendSty8, 2);
                            BaseDelegateAdapter recommendSty8Adapter = delegatePresenter.initRecommendSty8(bean, DelegateInterface.viewType.typeRecommendSty8);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), recommendSty8Adapter);
                            break;
                        case "9":
                            // The count comes from getDataset even though the presenter call below
                            // receives the whole bean.
                            listener.setViewPool(DelegateInterface.viewType.typeRecommendSty9, bean.getDataset().size());
                            BaseDelegateAdapter recommendSty9Adapter = delegatePresenter.initRecommendSty9(bean, DelegateInterface.viewType.typeRecommendSty9);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), recommendSty9Adapter);
                            break;
                        case "10":
                            listener.setViewPool(DelegateInterface.viewType.typeRecommendSty10, bean.getDataset().size());
                            BaseDelegateAdapter recommendSty10Adapter = delegatePresenter.initRecommendSty10(bean, DelegateInterface.viewType.typeRecommendSty10);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), recommendSty10Adapter);
                            break;
                        case "11":
                            listener.setViewPool(DelegateInterface.viewType.typeRecommendSty11, bean.getDataset().size());
                            BaseDelegateAdapter recommendSty11Adapter = delegatePresenter.initRecommendSty1(DelegateInterface.viewType.typeRecommendSty11, bean.getDataset(), 10, 10, 227, 10, 7, 58);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), recommendSty11Adapter);
                            break;
                        case "12":
                            listener.setViewPool(DelegateInterface.viewType.typeRecommendSty12, bean.getDataset().size());
                            BaseDelegateAdapter recommendSty12Adapter = delegatePresenter.initRecommendSty12(bean.getDataset(), DelegateInterface.viewType.typeRecommendSty12);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), recommendSty12Adapter);
                            break;
                        case "13":
                            listener.setViewPool(DelegateInterface.viewType.typeRecommendSty13, 1);
                            BaseDelegateAdapter recommendSty13Adapter = delegatePresenter.initRecommendSty13(bean, DelegateInterface.viewType.typeRecommendSty13);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), recommendSty13Adapter);
                            break;
                        case "14":
                            listener.setViewPool(DelegateInterface.viewType.typeRecommendSty14, 1);
                            BaseDelegateAdapter recommendSty14Adapter = delegatePresenter.initRecommendSty14(bean, DelegateInterface.viewType.typeRecommendSty14);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), recommendSty14Adapter);
                            break;
                        case "15":
                            listener.setViewPool(DelegateInterface.viewType.typeRecommendSty15, 1);
                            BaseDelegateAdapter recommendSty15Adapter = delegatePresenter.initRecommendSty15(bean, DelegateInterface.viewType.typeRecommendSty15);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), recommendSty15Adapter);
                            break;
                    }
                    break;
                case "label":
                    // 标签
                    switch (bean.getLayoutStyle()) {
                        case "1":
                            // Label and video each have a single style, "1"; any other layout
                            // style for these types adds nothing.
                            listener.setViewPool(DelegateInterface.viewType.typeLabelSty1, bean.getDataset().size());
                            BaseDelegateAdapter labelSty1Adapter = delegatePresenter.initLabelSty1(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), labelSty1Adapter);
                            break;
                    }
                    break;
                case "cascadeGoods":
                    // 综合商品
                    switch (bean.getLayoutStyle()) {
                        // Every cascadeGoods style except 6 passes the dataset size to setViewPool
                        // and gets its adapter from the presenter. Styles 3 and 4 also pass a view
                        // type; the rest pass only the dataset.
                        case "1":
                            listener.setViewPool(DelegateInterface.viewType.typeGuessLikeSty1, bean.getDataset().size());
                            BaseDelegateAdapter goodsSty1Adapter = delegatePresenter.initListSty1(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), goodsSty1Adapter);
                            break;
                        case "2":
                            listener.setViewPool(DelegateInterface.viewType.typeGuessLikeSty2, bean.getDataset().size());
                            BaseDelegateAdapter goodsSty2Adapter = delegatePresenter.initGvList(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), goodsSty2Adapter);
                            break;
                        case "3":
                            listener.setViewPool(DelegateInterface.viewType.typeGuessLikeSty3, bean.getDataset().size());
                            BaseDelegateAdapter goodsSty3Adapter = delegatePresenter.initListSty3(bean.getDataset(), DelegateInterface.viewType.typeGuessLikeSty3);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), goodsSty3Adapter);
                            break;
                        case "4":
                            listener.setViewPool(DelegateInterface.viewType.typeGuessLikeSty4, bean.getDataset().size());
                            BaseDelegateAdapter goodsSty4Adapter = delegatePresenter.initListSty4(bean.getDataset(), DelegateInterface.viewType.typeGuessLikeSty4);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), goodsSty4Adapter);
                            break;
                        case "5":
                            listener.setViewPool(DelegateInterface.viewType.typeGuessLikeSty5, bean.getDataset().size());
                            BaseDelegateAdapter goodsSty5Adapter = delegatePresenter.initListSty5(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), goodsSty5Adapter);
                            break;
                        case "6":
                            // Style 6 passes the literal 35 with a count of 2, not a viewType
                            // constant and the dataset size.
                            listener.setViewPool(35, 2);
                            // The adapter is constructed here from the whole bean, and no view
                            // type is handed to it from this file. setExternalClickListener wires
                            // its clicks to this helper.
                            CascadeGoodsSty6Adapter goodsSty6Adapter = new CascadeGoodsSty6Adapter(context, bean);
                            goodsSty6Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), goodsSty6Adapter);
                            break;
                        case "7":
                            listener.setViewPool(DelegateInterface.viewType.typeGuessLikeSty7, bean.getDataset().size());
                            BaseDelegateAdapter goodsSty7Adapter = delegatePresenter.initListSty7(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), goodsSty7Adapter);
                            break;
                        case "8":
                            listener.setViewPool(DelegateInterface.viewType.typeGuessLikeSty8, bean.getDataset().size());
                            BaseDelegateAdapter goodsSty8Adapter = delegatePresenter.initListSty8(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), goodsSty8Adapter);
                            break;
                        case "9":
                            listener.setViewPool(DelegateInterface.viewType.typeGuessLikeSty9, bean.getDataset().size());
                            BaseDelegateAdapter goodsSty9Adapter = delegatePresenter.initListSty9(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), goodsSty9Adapter);
                            break;
                        case "10":
                            listener.setViewPool(DelegateInterface.viewType.typeGuessLikeSty10, bean.getDataset().size());
                            BaseDelegateAdapter goodsSty10Adapter = delegatePresenter.initListSty10(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), goodsSty10Adapter);
                            break;
                        case "11":
                            listener.setViewPool(DelegateInterface.viewType.typeGuessLikeSty11, bean.getDataset().size());
                            BaseDelegateAdapter goodsSty11Adapter = delegatePresenter.initListSty11(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), goodsSty11Adapter);
                            break;
                        case "12":
                            listener.setViewPool(DelegateInterface.viewType.typeGuessLikeSty12, bean.getDataset().size());
                            BaseDelegateAdapter goodsSty12Adapter = delegatePresenter.initListSty12(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), goodsSty12Adapter);
                            break;
                        case "13":
                            listener.setViewPool(DelegateInterface.viewType.typeGuessLikeSty13, bean.getDataset().size());
                            BaseDelegateAdapter goodsSty13Adapter = delegatePresenter.initListSty13(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), goodsSty13Adapter);
                            break;
                        case "14":
                            listener.setViewPool(DelegateInterface.viewType.typeGuessLikeSty14, bean.getDataset().size());
                            BaseDelegateAdapter goodsSty14Adapter = delegatePresenter.initListSty14(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), goodsSty14Adapter);
                            break;
                        case "15":
                            listener.setViewPool(DelegateInterface.viewType.typeGuessLikeSty15, bean.getDataset().size());
                            BaseDelegateAdapter goodsSty15Adapter = delegatePresenter.initListSty15(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), goodsSty15Adapter);
                            break;
                        case "16":
                            listener.setViewPool(DelegateInterface.viewType.typeGuessLikeSty16, bean.getDataset().size());
                            BaseDelegateAdapter goodsSty16Adapter = delegatePresenter.initListSty16(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), goodsSty16Adapter);
                            break;
                        case "17":
                            listener.setViewPool(DelegateInterface.viewType.typeGuessLikeSty17, bean.getDataset().size());
                            BaseDelegateAdapter goodsSty17Adapter = delegatePresenter.initListSty17(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), goodsSty17Adapter);
                            break;
                    }
                    break;
                case "video":
                    // 视频
                    switch (bean.getLayoutStyle()) {
                        case "1":
                            // The dataset size is passed as the count here, so an empty dataset
                            // passes 0.
                            listener.setViewPool(DelegateInterface.viewType.typeVideoSty1, bean.getDataset().size());
                            BaseDelegateAdapter videoSty1Adapter = delegatePresenter.initVideoSty1(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), videoSty1Adapter);
                            break;
                    }
                    break;
                case "hotCommodity":
                    /*爆款*/
                    switch (bean.getLayoutStyle()) {
                        case "1":
                            listener.setViewPool(DelegateInterface.viewType.typehotCommoditySty1, bean.getDataset().size());
                            // Styles 1, 2, 4, 5, 7 and 8 are constructed here from context and the
                            // whole bean and report clicks to this helper. Style 1 uses
                            // setItemClickListener; the others use setExternalClickListener.
                            LinearListAdapter sty1Adapter = new LinearListAdapter(context, bean);
                            sty1Adapter.setItemClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty1Adapter);
                            break;
                        case "2":
                            listener.setViewPool(DelegateInterface.viewType.typehotCommoditySty2, bean.getDataset().size());
                            HotCommoditySty2Adapter sty2Adapter = new HotCommoditySty2Adapter(context, bean);
                            sty2Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty2Adapter);
                            break;
                        case "3":
                            listener.setViewPool(DelegateInterface.viewType.typehotCommoditySty3, bean.getDataset().size());
                            // Styles 3, 9 and 10 get their adapter from presenter methods that
                            // take the dataset, and style 6 from one that takes the bean.
                            BaseDelegateAdapter sty3Adapter = delegatePresenter.initHotCommoditySty3(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty3Adapter);
                            break;
                        case "4":
                            listener.setViewPool(DelegateInterface.viewType.typehotCommoditySty4, bean.getDataset().size());
                            HotCommoditySty4Adapter sty4Adapter = new HotCommoditySty4Adapter(context, bean);
                            sty4Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty4Adapter);
                            break;
                        case "5":
                            listener.setViewPool(DelegateInterface.viewType.typehotCommoditySty5, bean.getDataset().size());
                            HotCommoditySty5Adapter sty5Adapter = new HotCommoditySty5Adapter(context, bean);
                            sty5Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty5Adapter);
                            break;
                        case "6":
                            listener.setViewPool(DelegateInterface.viewType.typehotCommoditySty6, bean.getDataset().size());
                            BaseDelegateAdapter sty6Adapter = delegatePresenter.initHotCommoditySty6(bean);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty6Adapter);
                            break;
                        case "7":
                            HotCommoditySty7Adapter sty7Adapter = new HotCommoditySty7Adapter(context, bean);
                            sty7Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty7Adapter);
                            break;
                        case "8":
                            listener.setViewPool(DelegateInterface.viewType.typehotCommoditySty8, bean.getDataset().size());
                            HotCommoditySty8Adapter sty8Adapter = new HotCommoditySty8Adapter(context, bean);
                            sty8Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty8Adapter);
                            break;
                        case "9":
                            listener.setViewPool(DelegateInterface.viewType.typehotCommoditySty9, bean.getDataset().size());
                            BaseDelegateAdapter sty9Adapter = delegatePresenter.initHotCommoditySty9(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty9Adapter);
                            break;
                        case "10":
                            listener.setViewPool(DelegateInterface.viewType.typehotCommoditySty10, bean.getDataset().size());
                            BaseDelegateAdapter sty10Adapter = delegatePresenter.initHotCommoditySty10(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty10Adapter);
                            break;
                    }
                    break;
                case "lastMinute":
                    /*限时特惠*/
                    switch (bean.getLayoutStyle()) {
                        case "1":
                            listener.setViewPool(DelegateInterface.viewType.typeLastMinuteSty1, 3);
                            // Styles 1 to 4 each pass a new SingleLayoutHelper, their view type
                            // and the bean, and use setItemClickListener, with 3 as the second
                            // setViewPool argument. Styles 5 to 13 take only context and bean, use
                            // setExternalClickListener and pass 1.
                            SingleLayoutHelper helper = new SingleLayoutHelper();
                            LastMinuteSty1Adapter sty1Adapter = new LastMinuteSty1Adapter(context, helper, DelegateInterface.viewType.typeLastMinuteSty1, bean);
                            sty1Adapter.setItemClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty1Adapter);
                            break;
                        case "2":
                            listener.setViewPool(DelegateInterface.viewType.typeLastMinuteSty2, 3);
                            // helper is the local declared in case "1". Its scope is the whole
                            // inner switch block, so this case can assign it even when case "1"
                            // did not run. Each style still gets its own new SingleLayoutHelper.
                            helper = new SingleLayoutHelper();
                            LastMinuteSty2Adapter sty2Adapter = new LastMinuteSty2Adapter(context, helper, DelegateInterface.viewType.typeLastMinuteSty2, bean);
                            sty2Adapter.setItemClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty2Adapter);
                            break;
                        case "3":
                            listener.setViewPool(DelegateInterface.viewType.typeLastMinuteSty3, 3);
                            helper = new SingleLayoutHelper();
                            LastMinuteSty3Adapter sty3Adapter = new LastMinuteSty3Adapter(context, helper, DelegateInterface.viewType.typeLastMinuteSty3, bean);
                            sty3Adapter.setItemClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty3Adapter);
                            break;
                        case "4":
                            listener.setViewPool(DelegateInterface.viewType.typeLastMinuteSty4, 3);
                            helper = new SingleLayoutHelper();
                            LastMinuteSty4Adapter sty4Adapter = new LastMinuteSty4Adapter(context, helper, DelegateInterface.viewType.typeLastMinuteSty4, bean);
                            sty4Adapter.setItemClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty4Adapter);
                            break;
                        case "5":
                            listener.setViewPool(DelegateInterface.viewType.typeLastMinuteSty5, 1);
                            // From style 5 on, no layout helper or view type is passed from here;
                            // each adapter class takes only context and the bean.
                            LastMinuteSty5Adapter sty5Adapter = new LastMinuteSty5Adapter(context, bean);
                            sty5Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty5Adapter);
                            break;
                        case "6":
                            listener.setViewPool(DelegateInterface.viewType.typeLastMinuteSty6, 1);
                            LastMinuteSty6Adapter sty6Adapter = new LastMinuteSty6Adapter(context, bean);
                            sty6Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty6Adapter);
                            break;
                        case "7":
                            listener.setViewPool(DelegateInterface.viewType.typeLastMinuteSty7, 1);
                            LastMinuteSty7Adapter sty7Adapter = new LastMinuteSty7Adapter(context, bean);
                            sty7Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty7Adapter);
                            break;
                        case "8":
                            listener.setViewPool(DelegateInterface.viewType.typeLastMinuteSty8, 1);
                            LastMinuteSty8Adapter sty8Adapter = new LastMinuteSty8Adapter(context, bean);
                            sty8Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty8Adapter);
                            break;
                        case "9":
                            listener.setViewPool(DelegateInterface.viewType.typeLastMinuteSty9, 1);
                            LastMinuteSty9Adapter sty9Adapter = new LastMinuteSty9Adapter(context, bean);
                            sty9Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty9Adapter);
                            break;
                        case "10":
                            listener.setViewPool(DelegateInterface.viewType.typeLastMinuteSty10, 1);
                            LastMinuteSty10Adapter sty10Adapter = new LastMinuteSty10Adapter(context, bean);
                            sty10Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty10Adapter);
                            break;
                        case "11":
                            listener.setViewPool(DelegateInterface.viewType.typeLastMinuteSty11, 1);
                            LastMinuteSty11Adapter sty11Adapter = new LastMinuteSty11Adapter(context, bean);
                            sty11Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty11Adapter);
                            break;
                        case "12":
                            listener.setViewPool(DelegateInterface.viewType.typeLastMinuteSty12, 1);
                            LastMinuteSty12Adapter sty12Adapter = new LastMinuteSty12Adapter(context, bean);
                            sty12Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty12Adapter);
                            break;
                        case "13":
                            listener.setViewPool(DelegateInterface.viewType.typeLastMinuteSty13, 1);
                            LastMinuteSty13Adapter sty13Adapter = new LastMinuteSty13Adapter(context, bean);
                            sty13Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), sty13Adapter);
                            break;
                    }
                    break;
            }
        }

    }

    /**
     * Clears only the Context; it does not dispose the Disposables given to the listener or remove
     * any adapter. A blur runnable still in its 200 ms wait sees the null and returns without
     * work.
     */
    public void unbind() {
        //释放数据
        if (context != null) context = null;
    }

    @Override
    public void onItemClick(String url) {
        // The URL is passed on unchanged, so a null url reaches onCommonClick as null. Every
        // adapter registered with this helper, whatever setter was used, ends up at this one call.
        listener.onCommonClick(url);
    }
}
