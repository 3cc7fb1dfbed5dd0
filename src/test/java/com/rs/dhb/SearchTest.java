/*
 * Tests goods search from the home screen through to the results. SearchActivity loads hot words
 * and, when a word is submitted, starts SearchResultActivity with that word in the "search" extra.
 * The test reads results back from the RecyclerView through names, which forces a tall layout so
 * that every row is bound. The screening dialog then filters the results by price, and a later
 * SearchActivity must show the word in its history, so the first test depends on what its earlier
 * steps stored. The other tests cover an empty submit and a word that matches nothing.
 */
package com.rs.dhb;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.search.activity.SearchActivity;
import com.rs.dhb.search.activity.SearchResultActivity;
import com.rs.dhb.view.ScreeningDialog;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** The home tab's search bar opens the search page; a typed word lists the goods whose name holds it, a price range filters them, and the word goes into the history. */
    @Test
    @Config(qualifiers = "h1000dp") // the filtered page and its footer fit on the screen
    public void searchListsGoodsByNameAndKeepsTheWord() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000001");
        SearchActivity search = AppRule.open(SearchActivity.class, new Intent(home, SearchActivity.class));
        TagFlowLayout hot = search.findViewById(R.id.flowlayout_hot);
        // Waits for the three hot words to arrive before typing, so the page has finished its
        // first load.
        AppRule.idleUntil(() -> hot.getChildCount() == 3);
        ((TextView) search.findViewById(R.id.search_goods_sch)).setText("饼干");
        search.findViewById(R.id.search_goods_right).performClick();
        // The click does not open the result page by itself; the test takes the intent the click
        // started and opens that activity.
        Intent started = AppRule.nextStarted(search);
        assertEquals("饼干", started.getStringExtra("search"));

        SearchResultActivity result = AppRule.open(SearchResultActivity.class, started);
        RecyclerView list = result.findViewById(R.id.gds_rv);
        AppRule.idleUntil(() -> list.getAdapter() != null);
        java.util.List<String> found = names(list);
        // Seven goods hold the word before any filter is applied, and each name is then checked to
        // contain it.
        assertEquals(7, found.size());
        for (String name : found) {
            assertTrue(name, name.contains("饼干"));
        }

        // A 300-pixel-tall layout binds only part of the list, so the later scrollBy really
        // scrolls while the filtered page reloads.
        list.layout(0, 0, 480, 300); // a screen's worth of rows
        // The list is measured and laid out again at its current bounds on every pre-draw, which
        // stands in for the next frame's layout pass. Returning true lets the draw go ahead.
        list.getViewTreeObserver().addOnPreDrawListener(() -> { // laid out again at once, as the next frame would
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            return true;
        });
        result.findViewById(R.id.goods_order_c).performClick();
        AppRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ScreeningDialog);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.screening_price_min)).setText("6");
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.screening_price_max)).setText("8");
        ShadowDialog.getLatestDialog().findViewById(R.id.screening_ok).performClick();
        list.scrollBy(0, 300); // swiped while the filtered page loads
        AppRule.idleUntil(() -> names(list).size() == 4);
        // The price range of 6 to 8 leaves four of the seven goods. The expected list also fixes
        // the order in which they are shown.
        assertEquals(java.util.Arrays.asList("夹心饼干 200g", "消化饼干 200g", "薄脆饼干 200g", "全麦饼干 200g"), names(list));

        // A fresh SearchActivity must show the submitted word first in its history, so the history
        // has to outlive the earlier activity instance.
        SearchActivity again = AppRule.open(SearchActivity.class, new Intent(home, SearchActivity.class));
        TagFlowLayout history = again.findViewById(R.id.flowlayout_his);
        AppRule.idleUntil(() -> history.getChildCount() > 0);
        assertEquals("饼干", ((TextView) history.getChildAt(0)).getText().toString());
    }

    /**
     * Lays the list out 4000 pixels tall so that every adapter row is bound as a child, then
     * collects the text of each child's R.id.name view. Children that lack that view are skipped,
     * so the result counts only goods rows.
     */
    private static java.util.List<String> names(RecyclerView list) {
        // measure(0, 0) passes UNSPECIFIED in both directions, which lets the list measure itself
        // before the fixed layout below.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** With an empty box the right button closes the page instead of searching. */
    @Test
    public void emptyBoxClosesTheSearchPage() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000001");
        SearchActivity search = AppRule.open(SearchActivity.class, new Intent(home, SearchActivity.class));
        // Nothing was typed, so the right button has no word to search for.
        search.findViewById(R.id.search_goods_right).performClick();
        assertTrue(search.isFinishing());
        // Having no next started activity shows that the empty box launched no search.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /** A word no goods holds shows the empty state with the hot words. */
    @Test
    public void unknownWordShowsTheEmptyState() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000001");
        SearchResultActivity result = AppRule.open(SearchResultActivity.class,
                new Intent(home, SearchResultActivity.class).putExtra("search", "不存在的商品"));
        AppRule.idleUntil(() -> AppRule.visible(result, R.id.no_data));
        TagFlowLayout hot = result.findViewById(R.id.search_result_flowlayout_hot);
        // The empty state carries its own hot-word tags, three as on the search page.
        AppRule.idleUntil(() -> hot.getChildCount() == 3);
    }
}
