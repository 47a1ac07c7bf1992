/*
 * Exercises search with suggestions, the hot-videos list and the Related tab of MainActivityPlay
 * against a StandInServer, checking item counts and the load-more flag of each list. Each list's
 * adapter is a LoadMoreAdapter. The test reads items from a BaseRecyclerAdapter held in its field
 * named adapter, found by reflection, so the counts are of that adapter's items alone. The
 * ActivityController is kept in a field so a test can destroy the activity and start a new one on
 * the same server. The pagingRules test feeds fixed pages straight into the fragments to pin the
 * rules that switch load-more off.
 */
package com.lannotra;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.astech.core.adapter.BaseRecyclerAdapter;
import com.astech.core.adapter.LoadMoreAdapter;
import com.frankklein.tubevideo.player.R;
import com.frankklein.tubevideo.player.TestSupport;
import com.lannotra.activity.MainActivityPlay;
import com.lannotra.entity.VideoInfo;
import com.lannotra.fragment.RelatedFragment;
import com.lannotra.fragment.SearchFragment;
import com.lannotra.fragment.TopVideoFragment;
import com.lannotra.util.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search, Hot videos and the Related tab from MainActivityPlay against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchHotRelatedTest {
    private StandInServer server;
    private ActivityController<MainActivityPlay> controller;

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
        server = StandInServer.start(0);
        // The controller is kept instead of the activity so the lifecycle can be driven later.
        controller = TestSupport.startMainActivityPlay(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T extends Fragment> View view(Class<T> type) {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type + " not shown");
    }

    private static BaseRecyclerAdapter<?> items(RecyclerView list) {
        // ReflectionHelpers reads the wrapper's field named adapter, the inner adapter whose
        // counts and items the tests compare.
        return ReflectionHelpers.getField(list.getAdapter(), "adapter");
    }

    /** Scrolls the list to its last row (the load-more trigger) and waits for the page. */
    private static void scrollToEnd(RecyclerView list) {
        // The wrapper's last position is taken from its own count; laying out after the scroll
        // binds that row, which starts the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        LoadMoreAdapter more = (LoadMoreAdapter) list.getAdapter();
        TestSupport.waitUntil(() -> !more.isLoading());
    }

    private static void layout(RecyclerView list) {
        // A fixed 480 by 800 size makes the list bind the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void searchWithSuggestionsPagingAndLastResults() {
        View root = view(SearchFragment.class);
        EditText input = root.findViewById(R.id.search_input);
        RecyclerView suggestions = root.findViewById(R.id.search_suggestions);
        RecyclerView results = root.findViewById(R.id.recyclerView);
        TextView noResult = root.findViewById(R.id.no_result_text);

        // An empty query does nothing.
        root.findViewById(R.id.search_button).performClick();
        TestSupport.idle(100);
        // The empty query leaves the results empty and the progress bar hidden; the idle gives any
        // posted work time to run first.
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.GONE, root.findViewById(R.id.progressBar).getVisibility());

        // Typing shows suggestions; fill puts one in the box.
        input.setText("cook");
        // Suggestions show only after the text change has been handled, so this is polled.
        assertTrue(TestSupport.waitUntil(() -> suggestions.getVisibility() == View.VISIBLE));
        layout(suggestions);
        TextView first = suggestions.getChildAt(0).findViewById(R.id.textView);
        assertTrue(first.getText().toString().contains("cook"));
        suggestions.getChildAt(0).findViewById(R.id.fillTextBtn).performClick();
        // The fill button copies the suggestion's text into the box without searching.
        assertEquals(first.getText().toString(), input.getText().toString());
        // A row tapped while the list is being cleared does nothing.
        View row = suggestions.getChildAt(0);
        root.findViewById(R.id.search_clear).performClick();
        row.performClick();
        // The row was held before clearing; tapping it afterwards leaves the box empty.
        assertEquals("", input.getText().toString());

        // Submitting lists 10; load-more adds the last 3 and stops.
        input.setText("music");
        // The keyboard's search action submits the query like the search button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestSupport.waitUntil(() -> items(results).getItemCount() == 10));
        assertEquals(View.GONE, noResult.getVisibility());
        assertEquals(View.GONE, suggestions.getVisibility());
        // A full page of 10 keeps load-more on.
        assertTrue(((LoadMoreAdapter) results.getAdapter()).isLoadMoreEnabled());
        scrollToEnd(results);
        // 10 plus a page of 3 gives 13, and the short page turns load-more off.
        assertEquals(13, items(results).getItemCount());
        assertFalse(((LoadMoreAdapter) results.getAdapter()).isLoadMoreEnabled());

        // A query with no match, searched after results, shows only the "no result" text.
        input.setText("zzz");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestSupport.waitUntil(() -> noResult.getVisibility() == View.VISIBLE));
        assertEquals("No result", noResult.getText().toString());
        // The 13 earlier results are cleared along with showing the no-result text.
        assertEquals(0, items(results).getItemCount());

        // Tapping a suggestion searches for it.
        input.setText("rock mus");
        assertTrue(TestSupport.waitUntil(() -> suggestions.getVisibility() == View.VISIBLE));
        layout(suggestions);
        suggestions.getChildAt(0).performClick();
        // Tapping the row puts the full suggestion text in the box and searches it, giving one
        // result.
        assertEquals("rock music live", input.getText().toString());
        assertTrue(TestSupport.waitUntil(() -> items(results).getItemCount() == 1));
        assertEquals("Rock Music Live", ((VideoInfo) items(results).getItem(0)).getTitle());

        // The last results come back on the next start, until a search replaces them.
        controller.pause().stop().destroy();
        // Destroying the activity stores the last list in Preferences; the wait holds until it has
        // the one result of the last search.
        assertTrue(TestSupport.waitUntil(() -> Preferences.getLastVideoList() != null && Preferences.getLastVideoList().size() == 1));
        // The new activity on the same server shows that stored list without a search.
        controller = TestSupport.startMainActivityPlay(server);
        View next = view(SearchFragment.class);
        RecyclerView restored = next.findViewById(R.id.recyclerView);
        assertEquals(1, items(restored).getItemCount());
        assertEquals("Rock Music Live", ((VideoInfo) items(restored).getItem(0)).getTitle());
        ((EditText) next.findViewById(R.id.search_input)).setText("pasta");
        ((EditText) next.findViewById(R.id.search_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A fresh search replaces the restored list with its own single result.
        assertTrue(TestSupport.waitUntil(() -> items(restored).getItemCount() == 1
                && "Cooking Pasta at Home".equals(((VideoInfo) items(restored).getItem(0)).getTitle())));
    }

    @Test
    public void hotVideosPageTo200AndRefresh() {
        View root = view(TopVideoFragment.class);
        RecyclerView list = root.findViewById(R.id.recyclerView);
        LoadMoreAdapter more = (LoadMoreAdapter) list.getAdapter();
        assertTrue(TestSupport.waitUntil(() -> items(list).getItemCount() == 20));
        VideoInfo top = (VideoInfo) items(list).getItem(0);
        // The first item's duration text and a channelId that carries an image URL built on the
        // server's base URL are checked as given.
        assertEquals("6:16", top.getDuration());
        assertEquals(server.baseUrl() + "img/vid001.png", top.getChannelId());
        // Pages 2 to 10 each add 20, reaching 200; after the tenth, load-more is off, so 200 is
        // the cap.
        for (int page = 2; page <= 10; page++) {
            assertTrue(more.isLoadMoreEnabled());
            scrollToEnd(list);
            assertEquals(page * 20, items(list).getItemCount());
        }
        assertFalse(more.isLoadMoreEnabled());

        // Pull to refresh asks again for the next page: past the cap it adds nothing and stops spinning.
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipe_container);
        // Refreshing is set by hand because onRefresh is called directly, with no swipe gesture.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TopVideoFragment).findFirst().get()).onRefresh();
        assertTrue(TestSupport.waitUntil(() -> !swipe.isRefreshing()));
        // The refresh ends with the count still at 200.
        assertEquals(200, items(list).getItemCount());
    }

    @Test
    public void relatedFillsWhenAVideoPlaysAndStopsOnAnEmptyPage() {
        View search = view(SearchFragment.class);
        EditText input = search.findViewById(R.id.search_input);
        RecyclerView results = search.findViewById(R.id.recyclerView);
        input.setText("cooking");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestSupport.waitUntil(() -> items(results).getItemCount() == 10));
        // Exactly 10 keeps load-more on; the next page is empty and stops it.
        assertTrue(((LoadMoreAdapter) results.getAdapter()).isLoadMoreEnabled());
        layout(results);
        // Tapping the first result plays it, which fills the Related tab.
        results.getChildAt(0).performClick();

        RecyclerView related = view(RelatedFragment.class).findViewById(R.id.recyclerView);
        LoadMoreAdapter more = (LoadMoreAdapter) related.getAdapter();
        assertTrue(TestSupport.waitUntil(() -> items(related).getItemCount() == 10));
        scrollToEnd(related);
        scrollToEnd(related);
        // Two scrolls bring the list to 29, and load-more stays on even though that falls short of
        // full pages.
        assertEquals(29, items(related).getItemCount());
        assertTrue(more.isLoadMoreEnabled());
        scrollToEnd(related);
        // The third scroll adds nothing; only this empty page turns load-more off.
        assertEquals(29, items(related).getItemCount());
        assertFalse(more.isLoadMoreEnabled());

        // Another video replaces the list with its own first page, and paging starts over.
        related.scrollToPosition(0);
        layout(related);
        // The id is read before the tap, so the check below can show that the new page leaves out
        // the video now playing.
        String playing = ((VideoInfo) items(related).getItem(0)).getVideoId();
        related.getChildAt(0).performClick();
        // Waiting for both conditions ensures the replacing page has landed and is not still
        // loading.
        assertTrue(TestSupport.waitUntil(() -> items(related).getItemCount() == 10 && !more.isLoading()));
        for (int i = 0; i < 10; i++) assertFalse(playing.equals(((VideoInfo) items(related).getItem(i)).getVideoId()));
        assertTrue(more.isLoadMoreEnabled());
        scrollToEnd(related);
        // Paging restarted, so one scroll gives 20 again.
        assertEquals(20, items(related).getItemCount());
        // Refresh shows page 1 again.
        ((SwipeRefreshLayout.OnRefreshListener) controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RelatedFragment).findFirst().get()).onRefresh();
        assertTrue(TestSupport.waitUntil(() -> !more.isLoading()));
        // Refresh goes back to the first page of 10.
        assertEquals(10, items(related).getItemCount());

        // Back on the search results, this next page is empty: the count stays 10 and load-more
        // turns off.
        scrollToEnd(results);
        assertEquals(10, items(results).getItemCount());
        assertFalse(((LoadMoreAdapter) results.getAdapter()).isLoadMoreEnabled());
    }

    @Test
    public void pagingRules() {
        // These fragments are fed pages directly, with no server call, to isolate the paging
        // rules.
        SearchFragment search = null;
        TopVideoFragment hot = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment) search = (SearchFragment) f;
            if (f instanceof TopVideoFragment) hot = (TopVideoFragment) f;
        }
        LoadMoreAdapter searchMore = (LoadMoreAdapter) ((RecyclerView) search.getView().findViewById(R.id.recyclerView)).getAdapter();
        search.showResults(page(10));
        assertTrue(searchMore.isLoadMoreEnabled());
        search.showResults(page(7));
        // A full page of 10 keeps load-more on, and a page of 7 turns it off.
        assertFalse(searchMore.isLoadMoreEnabled());

        RecyclerView hotList = hot.getView().findViewById(R.id.recyclerView);
        // The wait lets the first 20 hot videos load, so the pages fed below start from 20.
        TestSupport.waitUntil(() -> items(hotList).getItemCount() == 20);
        LoadMoreAdapter hotMore = (LoadMoreAdapter) hotList.getAdapter();
        // Eight pages of 20 for n from 40 to 180 take the list from 20 to 180, with load-more
        // still on after each.
        for (int n = 40; n < 200; n += 20) {
            hot.showVideos(page(20));
            assertTrue(hotMore.isLoadMoreEnabled());
        }
        // One more page reaches the cap of 200, which turns load-more off.
        hot.showVideos(page(20));
        assertEquals(200, items(hotList).getItemCount());
        assertFalse(hotMore.isLoadMoreEnabled());
    }

    private static List<VideoInfo> page(int size) {
        // nCopies repeats one VideoInfo instance; only the page size matters to these rules.
        return new ArrayList<>(Collections.nCopies(size, new VideoInfo("x", "t", "", "", null, "c", "1:00", "2019-01-01", 1, 0, 0, 0)));
    }
}
