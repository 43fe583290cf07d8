/*
 * Robolectric tests for the two loading listeners on a SmartRecyclerView of 20 Rows cells: page
 * loading through PageListener in vertical and grid layouts, and timestamp loading through
 * EndlessTimeStampRecyclerOnScrollListener, including saving and restoring its state. scrollToEnd
 * moves the list to its last item, and the listeners under test only count or record each request.
 */
package in.drarovia.recyclerview;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.drarovia.recyclerview.models.ScrollListenerStates;
import in.drarovia.recyclerview.views.SmartRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

    private SmartRecyclerView show(SmartRecyclerView.RecyclerViewType type) {
        FrameLayout screen = Rows.screen();
        SmartRecyclerView list = new SmartRecyclerView(screen.getContext());
        screen.addView(list);
        // columnCount(3) only takes effect for the GRID type.
        list.configure(new SmartRecyclerView.Builder().type(type).columnCount(3).adapter(new Rows(Rows.items(0, 20))));
        Rows.layOut();
        return list;
    }

    private static void scrollToEnd(SmartRecyclerView list) {
        // Scrolling up first means the big scroll down always changes the position, so onScrolled
        // runs even when the list is already at its end.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        Rows.layOut();
    }

    private static class Pages extends PageListener {
        final List<Integer> asked = new ArrayList<>();

        @Override
        public void loadMore(int currentPage) {
            asked.add(currentPage);
        }
    }

    @Test
    public void asksForTheNextPageNearTheEnd() {
        for (SmartRecyclerView.RecyclerViewType type : Arrays.asList(SmartRecyclerView.RecyclerViewType.VERTICAL, SmartRecyclerView.RecyclerViewType.GRID)) {
            SmartRecyclerView list = show(type);
            Pages pageListener = new Pages();
            pageListener.setPageSize(5);
            pageListener.startPageNo(1);
            list.setPageListener(pageListener, 0);

            scrollToEnd(list);
            // Starting at page 1, the first request near the end is for page 2; the second scroll
            // asks nothing because the load stays open until the item count grows.
            assertEquals(Arrays.asList(2), pageListener.asked);
            scrollToEnd(list);
            assertEquals(Arrays.asList(2), pageListener.asked);

            ((Rows) list.getAdapter()).addItems(Rows.items(20, 20));
            Rows.layOut();
            scrollToEnd(list);
            assertEquals(type.name(), Arrays.asList(2, 3), pageListener.asked);
        }
    }

    @Test
    public void asksForNothingWhileMoreThanAPageRemains() {
        SmartRecyclerView list = show(SmartRecyclerView.RecyclerViewType.VERTICAL);
        Pages pageListener = new Pages();
        pageListener.setPageSize(5);
        list.setPageListener(pageListener, 0);
        list.scrollBy(0, 1000); // last fully visible: item 14, 5 items below it
        assertTrue(pageListener.asked.isEmpty());
        // Another 100 px leaves 4 items below the last fully visible one, under the threshold of
        // 5, so a page is asked for; with no start page given, it is page 1.
        list.scrollBy(0, 100);
        assertEquals(Arrays.asList(1), pageListener.asked);
    }

    private static class TimeStampListener extends EndlessTimeStampRecyclerOnScrollListener {
        int loads;

        @Override
        public void onLoadMore() {
            loads++;
        }
    }

    @Test
    public void loadsByTimeStampWithResetAndSavedStates() {
        SmartRecyclerView list = show(SmartRecyclerView.RecyclerViewType.VERTICAL);
        TimeStampListener listener = new TimeStampListener();
        list.setEndlessTimeStampRecyclerOnScrollListener(listener);
        scrollToEnd(list);
        scrollToEnd(list);
        // The second scroll asks nothing, as loading stays true until the item count rises above
        // 20.
        assertEquals(1, listener.loads);
        ScrollListenerStates states = list.getScrollStates();
        // The saved state holds the count of 20 and the open load.
        assertEquals(20, states.previousTotal);
        assertTrue(states.loading);

        SmartRecyclerView recreated = show(SmartRecyclerView.RecyclerViewType.VERTICAL);
        TimeStampListener fresh = new TimeStampListener();
        recreated.setEndlessTimeStampRecyclerOnScrollListener(fresh);
        // Restoring a total of 20 with loading true means the recreated list asks nothing until
        // items are added.
        recreated.setScrollStates(states);
        scrollToEnd(recreated);
        assertEquals(0, fresh.loads);
        ((Rows) recreated.getAdapter()).addItems(Rows.items(20, 20));
        Rows.layOut();
        scrollToEnd(recreated);
        assertEquals(1, fresh.loads);

        // resetScrollListener lets the next scroll to the end load again with no new items added.
        recreated.resetScrollListener();
        scrollToEnd(recreated);
        assertEquals(2, fresh.loads);
    }
}
