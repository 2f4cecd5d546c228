/*
 * Feeds a fixed list of fragments to a pager and builds custom tab views whose labels come from
 * LiveConstant.indexParams, matched by position. getPageTitle returns null, so tab text comes only
 * from getTabView. The tab whose index equals the constructor's position is drawn bold at 15sp and
 * every other tab normal at 13sp. destroyItem is empty, so pages are never removed once created.
 */
package com.sydario.live.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydario.R;
import com.sydario.live.entity.LiveConstant;

import java.util.List;

public class IndexPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mIndexFragments;
    private Context mContext;
    /**
     * Index of the tab drawn highlighted; it is set only in the constructor, so styling reflects
     * the position passed at creation.
     */
    private int tabPosition = 0;

    public IndexPagerAdapter(FragmentManager fm, List<Fragment> indexFragments, Context context, int position) {
        super(fm);
        this.mIndexFragments = indexFragments;
        this.mContext = context;
        this.tabPosition = position;
    }

    @Override
    public Fragment getItem(int position) {
        return mIndexFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getCount() {
        // A null fragment list reports zero pages instead of throwing.
        return mIndexFragments == null ? 0 : mIndexFragments.size();
    }

    // Fragments are kept alive; nothing is removed when a page leaves the screen.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    /**
     * The position also indexes indexParams, so it must stay below that array's length (three
     * entries) and the fragment order must match the Param order.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.tab_text);
        tv.setText(LiveConstant.indexParams[position].title);
        // Example: built with position 1, tab 1 gets bold 15sp while tabs 0 and 2 get normal 13sp.
        if (position == tabPosition) {
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        } else {
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        }
        return view;
    }
}
