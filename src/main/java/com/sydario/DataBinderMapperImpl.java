/*
 * Maps this module's data binding layouts to their binding classes in both directions:
 * getDataBinder turns a layout id, and for some layouts the root's tag, into a new binding over an
 * inflated view, and getLayoutId turns a root tag back into a layout id. Unknown input yields null
 * or 0; no merge-root layouts, BR names or dependent mappers are supplied.
 */
package com.sydario;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.sydario.databinding.ActivityNickNameBindingImpl;
import com.sydario.databinding.FragmentLiveBindingImpl;
import com.sydario.databinding.FragmentLiveListBindingImpl;
import com.sydario.databinding.ItemLiveListBindingImpl;
import com.sydario.databinding.LayoutEmptyDataBinding;
import com.sydario.databinding.LayoutViewLineBinding;
import com.sydario.databinding.TitleBackTextBindingImpl;

import java.util.Collections;
import java.util.List;

/**
 * The app module's binding mapper (written by the data binding processor in a Gradle build): the
 * binding class of each data binding layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The first two branches need both the id and this tag to match, e.g. activity_nick_name
        // with tag "layout/activity_nick_name_0"; any other tag falls through to null.
        Object tag = view.getTag();
        if (layoutId == R.layout.activity_nick_name && "layout/activity_nick_name_0".equals(tag)) {
            return new ActivityNickNameBindingImpl(component, view);
        }
        if (layoutId == R.layout.title_back_text && "layout/title_back_text_0".equals(tag)) {
            return new TitleBackTextBindingImpl(component, view);
        }
        // The remaining layouts are matched by id alone.
        if (layoutId == R.layout.fragment_live) {
            return new FragmentLiveBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_live_list) {
            return new FragmentLiveListBindingImpl(component, view);
        }
        if (layoutId == R.layout.item_live_list) {
            return new ItemLiveListBindingImpl(component, view);
        }
        if (layoutId == R.layout.layout_view_line) {
            return new LayoutViewLineBinding(component, view);
        }
        if (layoutId == R.layout.layout_empty_data) {
            return new LayoutEmptyDataBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null: no layout here has a merge root that inflates to several views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Each tag is "layout/" plus the layout name plus "_0", the same strings getDataBinder
        // checks.
        if ("layout/activity_nick_name_0".equals(tag)) {
            return R.layout.activity_nick_name;
        }
        if ("layout/title_back_text_0".equals(tag)) {
            return R.layout.title_back_text;
        }
        if ("layout/fragment_live_0".equals(tag)) {
            return R.layout.fragment_live;
        }
        if ("layout/fragment_live_list_0".equals(tag)) {
            return R.layout.fragment_live_list;
        }
        if ("layout/item_live_list_0".equals(tag)) {
            return R.layout.item_live_list;
        }
        if ("layout/layout_view_line_0".equals(tag)) {
            return R.layout.layout_view_line;
        }
        if ("layout/layout_empty_data_0".equals(tag)) {
            return R.layout.layout_empty_data;
        }
        // 0 means the tag belongs to no layout of this mapper.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Empty: no library module's mapper is chained behind this one.
        return Collections.emptyList();
    }
}
