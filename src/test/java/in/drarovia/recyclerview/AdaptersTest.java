/*
 * Robolectric tests for the adapter classes, each showing an adapter in a SmartRecyclerView or
 * ListView sized by Rows and checking the rows it lays out. show builds the list with optional
 * item decorations and runs one layout pass, and texts reads the children's text. The filter test
 * drives SmartFilterableRecyclerAdapter through a helper that waits for the background filter to
 * publish. The pinned-header tests draw the list so the sticky-header decoration binds its
 * headers, and the swipe tests share one routine that opens, closes and removes rows on both the
 * plain and the pinned swipe adapter.
 */
package in.drarovia.recyclerview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.drarovia.recyclerview.adapters.SmartBaseAdapter;
import in.drarovia.recyclerview.adapters.SmartFilterableRecyclerAdapter;
import in.drarovia.recyclerview.adapters.SmartPinnedRecyclerViewAdapter;
import in.drarovia.recyclerview.adapters.SmartPinnedSwipeRecyclerViewAdapter;
import in.drarovia.recyclerview.adapters.SmartRecyclerSwipeAdapter;
import in.drarovia.recyclerview.views.SmartRecyclerView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * Each call makes a fresh Activity screen; decorations are added to the builder before
     * configure is called.
     */
    private static SmartRecyclerView show(RecyclerView.Adapter<?> adapter, RecyclerView.ItemDecoration... decorations) {
        FrameLayout screen = Rows.screen();
        SmartRecyclerView list = new SmartRecyclerView(screen.getContext());
        screen.addView(list);
        SmartRecyclerView.Builder builder = new SmartRecyclerView.Builder().adapter(adapter);
        for (RecyclerView.ItemDecoration decoration : decorations) builder.addDecoration(decoration);
        list.configure(builder);
        // Runs the pending layout so the children exist before the caller reads them.
        Rows.layOut();
        return list;
    }

    private static List<String> texts(ViewGroup list) {
        List<String> texts = new ArrayList<>();
        // Reads direct children only, so it lists the rows laid out at the moment, not every item
        // in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) texts.add(Rows.text(list, i));
        return texts;
    }

    @Test
    public void recyclerAdapterAddsAndRemovesRows() {
        Rows rows = new Rows(new ArrayList<>());
        List<String> heard = new ArrayList<>();
        // Records each insert and remove notice as sign, start and count, for example "+1,2" for
        // two items inserted at position 1.
        rows.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                heard.add("+" + positionStart + "," + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                heard.add("-" + positionStart + "," + itemCount);
            }
        });
        SmartRecyclerView list = show(rows);
        rows.addItem("a");
        rows.addItems(Arrays.asList("b", "c"));
        // With a, b and c present, removing position 0 leaves b and c and is heard as "-0,1"; the
        // addItems before it was heard as "+1,2" because one item was already there.
        rows.removeItem(0);
        // Notifications only schedule a new layout; idling the looper applies them before the
        // children are read.
        Rows.layOut();
        assertEquals(Arrays.asList("b", "c"), texts(list));
        assertEquals(Arrays.asList("+0,1", "+1,2", "-0,1"), heard);
    }

    private static class Filtered extends SmartFilterableRecyclerAdapter<String> {
        @Override
        public List<String> searchEntries(String searchTerm) {
            List<String> found = new ArrayList<>();
            // Searches originalValues, the full list, rather than the shown dataList, using the
            // base class's isContain for each item.
            for (String item : originalValues) if (isContain(item, searchTerm)) found.add(item);
            return found;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(Rows.cell(parent)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(dataList.get(position));
        }

        List<String> filter(String text) throws InterruptedException {
            // An array, so the callback lambda can set the flag.
            boolean[] done = {false};
            getFilter().filter(text, count -> done[0] = true);
            // Filter works on a thread of its own and publishes on the main thread.
            for (int i = 0; i < 500 && !done[0]; i++) {
                // Polls up to 500 times, 10 ms apart, idling the main looper each round so the
                // result posted there is applied; after about five seconds it returns whatever is
                // shown.
                Thread.sleep(10);
                shadowOf(getMainLooper()).idle();
            }
            // dataList holds what the adapter shows once the filter has published.
            return dataList;
        }
    }

    @Test
    public void filtersCaseBlindAndLiterallyAndRemovesTheShownItem() throws InterruptedException {
        Filtered adapter = new Filtered();
        adapter.addItems(Arrays.asList("Apple", "banana", "Cherry pie", "a.b"));
        SmartRecyclerView list = show(adapter);
        // "AN" matches only "banana", so the search ignores case.
        assertEquals(Arrays.asList("banana"), adapter.filter("AN"));
        Rows.layOut();
        assertEquals(Arrays.asList("banana"), texts(list));
        // "." finds only "a.b", so the term is matched as plain text rather than as a pattern
        // matching any character.
        assertEquals(Arrays.asList("a.b"), adapter.filter("."));
        // The original count stays at 4 while the filters narrow what is shown.
        assertEquals(4, adapter.getOriginalItemCount());

        adapter.filter("AN");
        // With "AN" applied, position 0 is "banana"; the empty filter afterwards shows it was
        // removed from the original values as well.
        adapter.removeItem(0);
        // The empty term brings back every remaining item in its original order.
        assertEquals(Arrays.asList("Apple", "Cherry pie", "a.b"), adapter.filter(""));
    }

    @Test
    public void baseAdapterFillsAListView() {
        SmartBaseAdapter<String> adapter = new SmartBaseAdapter<String>() {
            @Override
            public View getRowView(int i, View view, ViewGroup viewGroup) {
                // Reuses the recycled view when the ListView passes one.
                TextView text = view == null ? new TextView(viewGroup.getContext()) : (TextView) view;
                text.setText(getItem(i));
                return text;
            }
        };
        FrameLayout screen = Rows.screen();
        ListView listView = new ListView(screen.getContext());
        screen.addView(listView);
        listView.setAdapter(adapter);
        adapter.addItems(Arrays.asList("a", "b", "c"));
        Rows.layOut();
        // texts works on a ListView too, as it only reads TextView children.
        assertEquals(Arrays.asList("a", "b", "c"), texts(listView));
        adapter.removeItem(1);
        Rows.layOut();
        assertEquals(Arrays.asList("a", "c"), texts(listView));
        // clearAll empties the adapter, so the ListView keeps no row children.
        adapter.clearAll();
        Rows.layOut();
        assertEquals(0, listView.getChildCount());
    }

    private static class Sections extends SmartPinnedRecyclerViewAdapter<String> {
        final List<Integer> boundHeaders = new ArrayList<>();

        Sections(List<String> items) {
            dataList.addAll(items);
        }

        @Override
        public long getHeaderId(int position) {
            // The first letter's char value is the header id, so items starting with the same
            // letter share one section.
            return dataList.get(position).charAt(0);
        }

        @Override
        public int getHeaderLayoutId() {
            // The platform's single text row layout, so the header view can be cast to TextView in
            // bindHeader.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void bindHeader(RecyclerView.ViewHolder holder, int position) {
            // Records each position a header is bound for, which the pinned-header test then
            // checks.
            boundHeaders.add(position);
            ((TextView) holder.itemView).setText(dataList.get(position).substring(0, 1));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(Rows.cell(parent)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(dataList.get(position));
        }
    }

    private static void draw(View view) {
        // Draws into a bitmap the size of the test screen; the header tests rely on this drawing
        // for the decoration to bind its headers.
        view.draw(new Canvas(Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void pinsTheTopItemsSectionHeader() {
        Sections sections = new Sections(Arrays.asList("Apple", "Avocado", "Banana", "Blueberry", "Cherry", "Date", "Fig"));
        StickyRecyclerHeadersDecoration headers = new StickyRecyclerHeadersDecoration(sections);
        SmartRecyclerView list = show(sections, headers);
        draw(list);
        // The top section's header is bound for position 0, and the view the decoration holds for
        // it shows "A".
        assertTrue(sections.boundHeaders.contains(0));
        assertEquals("A", ((TextView) headers.getHeaderView(list, 0)).getText().toString());
    }

    // An app-style id: the swipe library uses it as a view tag key.
    private static final int SWIPE_ID = 0x7f0a0001;

    private static RecyclerView.ViewHolder swipeRow(ViewGroup parent) {
        SwipeLayout swipe = new SwipeLayout(parent.getContext());
        // The id set on the layout itself matches getSwipeLayoutResourceId, so the item manager
        // can look up the swipe layout in each row.
        swipe.setId(SWIPE_ID);
        swipe.setLayoutParams(new RecyclerView.LayoutParams(300, 100));
        TextView delete = new TextView(parent.getContext());
        delete.setText("Delete");
        // The 100 px delete view sits under the right edge and is shown when the 300 px surface
        // slides left.
        swipe.addDrag(SwipeLayout.DragEdge.Right, delete, new FrameLayout.LayoutParams(100, 100));
        // This surface is the view getSurfaceView returns, and the one the adapters write each
        // item's text into.
        swipe.addView(new TextView(parent.getContext()), new FrameLayout.LayoutParams(300, 100));
        return new RecyclerView.ViewHolder(swipe) {
        };
    }

    /** Lays out, then runs the frames in which rows slide open or shut. */
    private static void settle(View list) {
        Rows.layOut();
        // Sixty 16 ms frames, about one second, each followed by a draw so the open and close
        // slides can run to rest.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            draw(list);
        }
    }

    private static List<SwipeLayout.Status> statuses(ViewGroup list) {
        List<SwipeLayout.Status> statuses = new ArrayList<>();
        // Assumes every child is a SwipeLayout, as swipeRow builds them.
        for (int i = 0; i < list.getChildCount(); i++) statuses.add(((SwipeLayout) list.getChildAt(i)).getOpenStatus());
        return statuses;
    }

    /**
     * Shared by both swipe tests: works with any SmartRecyclerSwipeAdapter and the given
     * decorations, and returns the list for further checks.
     */
    private static SmartRecyclerView opensClosesAndRemovesRows(SmartRecyclerSwipeAdapter<String> adapter, RecyclerView.ItemDecoration... decorations) {
        adapter.addItems(Arrays.asList("Apple", "Banana", "Cherry"));
        SmartRecyclerView list = show(adapter, decorations);
        // Opens by adapter position, so only the middle row of three becomes Open.
        adapter.openItem(1);
        settle(list);
        assertEquals(Arrays.asList(SwipeLayout.Status.Close, SwipeLayout.Status.Open, SwipeLayout.Status.Close), statuses(list));
        adapter.closeAllItems();
        settle(list);
        assertEquals(SwipeLayout.Status.Close, ((SwipeLayout) list.getChildAt(1)).getOpenStatus());

        // Removing the open row leaves the row that takes its place closed.
        adapter.openItem(1);
        settle(list);
        // removeItem closes every row before removing, so after it the item manager reports no
        // open position.
        adapter.removeItem(1);
        settle(list);
        assertEquals(Arrays.asList(SwipeLayout.Status.Close, SwipeLayout.Status.Close), statuses(list));
        assertFalse(adapter.isOpen(1));
        // "Cherry" has moved up to position 1, the place of the removed row.
        assertEquals("Cherry", ((TextView) ((SwipeLayout) list.getChildAt(1)).getSurfaceView()).getText().toString());
        return list;
    }

    @Test
    public void swipeRowsOpenAndClose() {
        opensClosesAndRemovesRows(new SmartRecyclerSwipeAdapter<String>() {
            @Override
            public int getSwipeLayoutResourceId(int position) {
                return SWIPE_ID;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return swipeRow(parent);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) ((SwipeLayout) holder.itemView).getSurfaceView()).setText(dataList.get(position));
                // Registers the row with the item manager, so openItem, closeAllItems and isOpen
                // can reach it by position.
                mItemManger.bindView(holder.itemView, position);
            }
        });
    }

    @Test
    public void swipeRowsOpenAndCloseUnderStickyHeaders() {
        SmartPinnedSwipeRecyclerViewAdapter<String> adapter = new SmartPinnedSwipeRecyclerViewAdapter<String>() {
            @Override
            public int getHeaderLayoutId() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void bindHeader(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(dataList.get(position).substring(0, 1));
            }

            @Override
            public long getHeaderId(int position) {
                return dataList.get(position).charAt(0);
            }

            @Override
            public int getSwipeLayoutResourceId(int position) {
                return SWIPE_ID;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return swipeRow(parent);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) ((SwipeLayout) holder.itemView).getSurfaceView()).setText(dataList.get(position));
                mItemManger.bindView(holder.itemView, position);
            }
        };
        StickyRecyclerHeadersDecoration headers = new StickyRecyclerHeadersDecoration(adapter);
        SmartRecyclerView list = opensClosesAndRemovesRows(adapter, headers);
        // The pinned adapter still binds its "A" header for position 0 while its rows swipe.
        assertEquals("A", ((TextView) headers.getHeaderView(list, 0)).getText().toString());
    }
}
