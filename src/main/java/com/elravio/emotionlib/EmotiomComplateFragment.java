/*
 * Builds a paged emoji panel for one EmotionUtils map type. onCreateView reads the type from the
 * arguments, cuts the map's names into GridView pages, adds one dot per page and shows the pages
 * in a ViewPager whose page changes move the selected dot. Each grid reports a tap with its
 * adapter, position and map type to the OnEmojiClickListener, which is read at tap time, so it may
 * be set before or after the view is built; taps without a listener are dropped.
 */
package com.elravio.emotionlib;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elravio.emotionlib.adapter.EmotionGridViewAdapter;
import com.elravio.emotionlib.adapter.PageMenuPagerAdapter;
import com.elravio.emotionlib.util.EmotionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel: the emojis of one map type laid out in pages of 7 x 3 cells, 20 emojis and a
 * delete key per page, with a dot per page below. Taps are handed to the OnEmojiClickListener,
 * which inserts the name or deletes in its own input box.
 * Arguments: EMOTION_MAP_TYPE, the EmotionUtils map type (classic when absent).
 */
public class EmotiomComplateFragment extends BaseFragment {

    public static final String EMOTION_MAP_TYPE = "EMOTION_MAP_TYPE";
    private static final int COLUMNS = 7;
    private static final int ROWS = 3;

    /**
     * Set in onCreateView from the arguments, classic when the arguments or the key are missing,
     * and passed to every page adapter and tap.
     */
    private int emotion_map_type;
    private OnEmojiClickListener emojiClickListener;
    /**
     * Dot container, found in onCreateView before initPoints and selectPoint use it.
     */
    private LinearLayout ll_emotion_point_group;

    public interface OnEmojiClickListener {
        /**
         * @param position the cell tapped; getCount() - 1 is the delete key
         */
        void onItemClick(EmotionGridViewAdapter adapter, int position, int emotion_map_type);
    }

    public void setEmojiClickListener(OnEmojiClickListener emojiClickListener) {
        this.emojiClickListener = emojiClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complate_emotion, container, false);
        Bundle args = getArguments();
        emotion_map_type = args != null ? args.getInt(EMOTION_MAP_TYPE, EmotionUtils.EMOTION_CLASSIC_TYPE)
                : EmotionUtils.EMOTION_CLASSIC_TYPE;
        ViewPager vp_complate_emotion_layout = view.findViewById(R.id.vp_complate_emotion_layout);
        ll_emotion_point_group = view.findViewById(R.id.ll_emotion_point_group);

        // Pages are built before the dots so initPoints knows how many to add.
        List<GridView> pages = createPages(inflater.getContext());
        initPoints(inflater.getContext(), pages.size());
        vp_complate_emotion_layout.setAdapter(new PageMenuPagerAdapter(pages));
        vp_complate_emotion_layout.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
        return view;
    }

    /**
     * Cuts the map's names into pages of COLUMNS * ROWS - 1 emojis; the last page may be shorter.
     */
    private List<GridView> createPages(Context context) {
        int spacing = getResources().getDimensionPixelSize(R.dimen.emotion_grid_spacing);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 px screen and 10 px spacing give (1080 - 80) / 7 = 142 px per emoji,
        // leaving room for the eight gaps of padding and column spacing.
        int itemWidth = (screenWidth - spacing * (COLUMNS + 1)) / COLUMNS;
        // One cell per page is left for the delete key: 7 x 3 - 1 = 20 emojis, so 45 names make
        // pages of 20, 20 and 5.
        int pageSize = COLUMNS * ROWS - 1;

        // Page order follows the iteration order of the map's key set.
        List<String> names = new ArrayList<>(EmotionUtils.getEmojiMap(emotion_map_type).keySet());
        List<GridView> pages = new ArrayList<>();
        for (int start = 0; start < names.size(); start += pageSize) {
            List<String> pageNames = names.subList(start, Math.min(start + pageSize, names.size()));
            // subList is a view of names, so the page's names are copied before the adapter gets
            // them.
            pages.add(createGridView(context, new ArrayList<>(pageNames), itemWidth, spacing));
        }
        return pages;
    }

    private GridView createGridView(Context context, List<String> pageNames, int itemWidth, int spacing) {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(COLUMNS);
        gridView.setPadding(spacing, spacing, spacing, spacing);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        gridView.setSelector(android.R.color.transparent);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        final EmotionGridViewAdapter adapter = new EmotionGridViewAdapter(context, pageNames, itemWidth, emotion_map_type);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (emojiClickListener != null) {
                    // The adapter is the tapped page's own, so the listener can read that page's
                    // name at position or treat getCount() - 1 as the delete key.
                    emojiClickListener.onItemClick(adapter, position, emotion_map_type);
                }
            }
        });
        return gridView;
    }

    private void initPoints(Context context, int count) {
        int size = getResources().getDimensionPixelSize(R.dimen.emotion_point_size);
        int margin = getResources().getDimensionPixelSize(R.dimen.emotion_point_margin);
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            ll_emotion_point_group.addView(point, params);
        }
        // Marks the first dot at creation, since ViewPager does not call onPageSelected for its
        // first page; with no pages there are no dots to mark.
        selectPoint(0);
    }

    private void selectPoint(int position) {
        for (int i = 0; i < ll_emotion_point_group.getChildCount(); i++) {
            ImageView point = (ImageView) ll_emotion_point_group.getChildAt(i);
            // Every dot is redrawn, so the one before the change goes back to normal.
            point.setImageResource(i == position ? R.drawable.shape_emotion_point_selected
                    : R.drawable.shape_emotion_point_normal);
        }
    }
}
