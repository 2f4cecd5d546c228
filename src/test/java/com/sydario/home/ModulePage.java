/*
 * Hosts the templated module page in its own Robolectric activity and serves as the callback
 * target for DataPresenterImpl, DelegatePresenterImpl and ModelDataBindHelper. A module request
 * ends either with the list stored in models, or with toast and failure entries in events. show
 * then lets ModelDataBindHelper insert one adapter per section through addAdapter. It passes the
 * collected adapters to a DelegateAdapter over a VirtualLayoutManager and forces a single
 * 1080×30000 layout pass. texts and withText walk the laid-out views so tests can read and tap
 * them, and links records every URL a tap hands to the host. show can run only once per instance,
 * because the list gets added to a new parent each time and an Android view can have only one
 * parent.
 */
package com.sydario.home;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.marquee.dingrui.marqueeviewlib.MarqueeView;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.DelegateInterface;
import com.sydario.home.iview.ModelIview;
import com.sydario.home.presenter.DataPresenterImpl;
import com.sydario.home.presenter.DelegatePresenterImpl;
import com.sydario.home.presenter.ModelDataBindHelper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Hosts the module page the way VLayoutHomeFragment does (a vlayout list whose sections
 * ModelDataBindHelper adds by their sort value), and records what the page hands back to its host.
 */
class ModulePage implements DelegateInterface.HelperListener, ModelIview {

    /**
     * Fields are initialised in declaration order, so the activity exists before the presenter and
     * the list below are created with it.
     */
    final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    final DataPresenterImpl presenter = new DataPresenterImpl(activity, this, "10001");
    /**
     * A LinkedList because addAdapter inserts by index; each order must lie between 0 and the
     * current size. For example, add(2, a) on a list of two appends, while add(5, a) on an empty
     * list throws IndexOutOfBoundsException.
     */
    final LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    final List<String> links = new ArrayList<>();
    final List<String> events = new ArrayList<>();
    final RecyclerView list = new RecyclerView(activity);
    /**
     * Stays null until getModelListData runs, and stays null after a failed request;
     * ModulePageTest.load waits on it.
     */
    List<ModelBean> models;

    /** Builds the page from the modules, lays all of it out (a tall list) and returns its texts. */
    void show(List<ModelBean> modules) {
        FrameLayout root = new FrameLayout(activity);
        // The 30000 px height lets every section of a long page be bound in one layout pass,
        // without any scrolling.
        root.addView(list, new FrameLayout.LayoutParams(1080, 30000));
        activity.setContentView(root);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        // A fresh pool for each page, so the limits that setViewPool sets apply only to this list.
        list.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        list.setAdapter(delegateAdapter);
        // bindData fills adapters through addAdapter; the list is handed to the DelegateAdapter
        // only after bindData returns.
        new ModelDataBindHelper(activity, new DelegatePresenterImpl(activity, this), this).bindData(modules);
        delegateAdapter.setAdapters(adapters);
        // Exact specs with an explicit layout call make the sections bind now, so texts and
        // withText see them straight after show.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
    }

    /** The texts of the shown views, in layout order. */
    List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(list, out);
        return out;
    }

    /**
     * Walks the tree depth-first, parent before children and children by index. A view that is not
     * VISIBLE is skipped together with its whole subtree, even if its children are visible. Text
     * views with empty text add nothing.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The first shown view that has this text. */
    View withText(String text) {
        return find(list, text);
    }

    /**
     * Depth-first, like collect, and returns the first TextView whose whole text equals the
     * argument, or null if there is none. Unlike collect, it matches a view whatever its
     * visibility.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void getModelListData(List<ModelBean> list) {
        // The parameter hides the list field; storing it in models is what ends
        // ModulePageTest.load's wait.
        models = list;
    }

    @Override
    public void requestFail() {
        // events keeps call order, so a refused request can be checked as its toast entry followed
        // by "requestFail".
        events.add("requestFail");
    }

    @Override
    public void initModel() {
        events.add("initModel");
    }

    @Override
    public void initDefault() {
        events.add("initDefault");
    }

    @Override
    public void toast(String toast) {
        // A toast is recorded as "toast:" plus its message, for example "toast:abc".
        events.add("toast:" + toast);
    }

    @Override
    public void onCommonClick(String url) {
        // Every URL a tapped section passes to its host ends up here, in tap order.
        links.add(url);
    }

    @Override
    public void setMarquee(MarqueeView marquee) {
    }

    @Override
    public void addDisposable(Disposable disposable) {
    }

    @Override
    public void addAdapter(int order, DelegateAdapter.Adapter adapter) {
        // order is the section's index in the page, and it decides where the adapter sits among
        // those already added.
        adapters.add(order, adapter);
    }

    @Override
    public void setViewPool(int viewType, int counts) {
        // Caps how many recycled views of this type the page's own pool keeps.
        list.getRecycledViewPool().setMaxRecycledViews(viewType, counts);
    }
}
