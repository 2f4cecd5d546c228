/*
 * Builds the tabbed pager of material categories. bindView asks the presenter for the first page
 * of the library with no category. The presenter calls back getDynamicDataAndNotifyUI, which
 * creates one DynamicFragment per category returned and ties the tabs to the pager. The presenter
 * is created in initData with wx_user_id, so it must exist before bindView runs.
 */
package com.sydario.dynamic;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sydario.R;
import com.sydario.base.BaseFragmentForVP;
import com.sydario.dynamic.adapter.SDViewPagerAdapter;
import com.sydario.dynamic.entity.DynamicBean;
import com.sydario.dynamic.iview.DynamicIView;
import com.sydario.dynamic.presenter.DynamicPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The materials tab: a tab and a DynamicFragment page per category. The categories come with the
 * first page of the feed (get_material_library without a category).
 */
public class SDFragment extends BaseFragmentForVP implements DynamicIView {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DynamicPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sd;
    }

    @Override
    protected void initView() {
        tabLayout = view.findViewById(R.id.sd_tab);
        viewPager = view.findViewById(R.id.sd_pager);
    }

    @Override
    protected void initData() {
        presenter = new DynamicPresenter(context, this, wx_user_id);
    }

    @Override
    protected void bindView() {
        // An empty category with page 1 requests the unfiltered first page, and its response
        // carries the category list.
        presenter.requestDynamicData("", 1);
    }

    @Override
    protected void widgetClick(View v) {
    }

    @Override
    protected void notifyData() {
    }

    /**
     * Fragments and titles are filled in the same loop, so tab i always names page i, which is
     * loaded by that category's id.
     */
    @Override
    public void getDynamicDataAndNotifyUI(DynamicBean bean) {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (DynamicBean.CategoriesBean category : bean.getCategories()) {
            fragments.add(DynamicFragment.newInstance(category.getId()));
            titles.add(category.getName());
        }
        // The child fragment manager is used because the pages live inside this fragment.
        viewPager.setAdapter(new SDViewPagerAdapter(getChildFragmentManager(), fragments, titles));
        // Called after setAdapter so the tabs are built from the adapter just set.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Page totals, likes and failures are not used here: this screen only needs the categories.
     */
    @Override
    public void getTotalPage(String totalPage) {
    }

    @Override
    public void notifyDzNum(String num, int position) {
    }

    @Override
    public void requestFail() {
    }

    @Override
    public void toast(String text) {
        showToast(text);
    }
}
