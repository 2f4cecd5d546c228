/*
 * Tests SearchActivity, opened from the home page's search bar, against server data with two
 * history keywords, a recommendation list and a hint. openSearch waits until the recommendations
 * are drawn. keyword reads an entry's tv_name from either flex layout, and history reads the
 * current user's stored keywords. The tests search through the keyboard's search action, through
 * an empty box that takes the hint, and by tapping a history keyword. They also clear the history.
 */
package com.sydario.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.sydario.MainActivity;
import com.sydario.R;

import org.junit.Test;

/** Searching materials: SearchActivity from the home page's search bar. */
public class SearchActivityTest extends FromMain {

    private SearchActivity openSearch() {
        MainActivity main = openMain();
        main.findViewById(R.id.search).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        // Recommendations arrive from the server after the screen opens, so the test waits for at
        // least one to be drawn.
        waitUntil(() -> ((ViewGroup) search.findViewById(R.id.flexrecomend)).getChildCount() > 0);
        return search;
    }

    /** The keyword shown by a history or recommendation entry. */
    private static String keyword(SearchActivity search, int flex, int index) {
        return text(((ViewGroup) search.findViewById(flex)).getChildAt(index), R.id.tv_name);
    }

    private static JsonArray history() {
        // History is kept per user id, here that of the current user.
        return server.area("msg").getAsJsonObject("search_history").getAsJsonArray("10001");
    }

    @Test
    public void historyAndHintShowASearchFindsMaterialsAndTheHistoryClears() {
        SearchActivity search = openSearch();
        assertEquals(View.VISIBLE, search.findViewById(R.id.relhist).getVisibility());
        assertEquals("防晒霜", keyword(search, R.id.flex, 0));
        assertEquals("连衣裙", keyword(search, R.id.flex, 1));
        assertEquals("小白鞋", keyword(search, R.id.flexrecomend, 2));
        EditText box = search.findViewById(R.id.edtsearch);
        assertEquals("夏季新品", box.getHint().toString());

        box.setText("通勤");
        // IME_ACTION_SEARCH stands for the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.rv_result);
        waitUntil(() -> results.getAdapter().getItemCount() == 2);
        assertEquals("真皮通勤双肩包", text(row(results, 0), R.id.ct));
        assertEquals("一周通勤穿搭分享", text(row(results, 1), R.id.ct));
        // The new keyword goes to the front, ahead of the two older ones.
        assertEquals("[\"通勤\",\"防晒霜\",\"连衣裙\"]", history().toString());

        search.findViewById(R.id.del).performClick();
        waitUntil(() -> search.findViewById(R.id.relhist).getVisibility() == View.GONE);
        assertEquals(View.GONE, search.findViewById(R.id.flex).getVisibility());
        // Clearing removes the user's key from the server entirely rather than leaving an empty
        // array.
        assertFalse(server.area("msg").getAsJsonObject("search_history").has("10001"));
    }

    @Test
    public void anEmptyBoxSearchesTheHintAndAKeywordSearchesItself() {
        SearchActivity search = openSearch();
        EditText box = search.findViewById(R.id.edtsearch);
        // With the box empty, the hint becomes the query and is written into the box.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The hint finds nothing: the empty-state view shows and the result list is hidden.
        waitUntil(() -> search.findViewById(R.id.linnulldata).getVisibility() == View.VISIBLE);
        assertEquals("夏季新品", box.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.rv_result).getVisibility());

        ((ViewGroup) search.findViewById(R.id.flex)).getChildAt(1).findViewById(R.id.tv_name).performClick();
        RecyclerView results = search.findViewById(R.id.rv_result);
        waitUntil(() -> results.getVisibility() == View.VISIBLE);
        assertEquals("连衣裙", box.getText().toString());
        // Two materials match the tapped keyword.
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.linnulldata).getVisibility());
    }
}
