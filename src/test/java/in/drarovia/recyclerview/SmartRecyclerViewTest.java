/*
 * Robolectric tests for SmartRecyclerView's layouts and states, each using Rows' 100 px cells in a
 * 300 x 500 px space so positions can be checked in pixels. show builds the list from a Builder
 * with a given number of items and runs one layout pass. The tests cover the three layout types
 * and reverse layout, the Builder options, the last fully visible index and its listener, and how
 * the list and a RecyclerStateView swap visibility as the data empties and refills.
 */
package in.drarovia.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import in.drarovia.recyclerview.views.RecyclerStateView;
import in.drarovia.recyclerview.views.SmartRecyclerView;

import static in.drarovia.recyclerview.views.SmartRecyclerView.RecyclerState.EMPTY;
import static in.drarovia.recyclerview.views.SmartRecyclerView.RecyclerState.NORMAL;
import static in.drarovia.recyclerview.views.SmartRecyclerView.RecyclerViewType.GRID;
import static in.drarovia.recyclerview.views.SmartRecyclerView.RecyclerViewType.HORIZONTAL;
import static in.drarovia.recyclerview.views.SmartRecyclerView.RecyclerViewType.VERTICAL;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmartRecyclerViewTest {

    private SmartRecyclerView show(SmartRecyclerView.Builder builder, int items) {
        FrameLayout screen = Rows.screen();
        SmartRecyclerView list = new SmartRecyclerView(screen.getContext());
        screen.addView(list);
        list.configure(builder.adapter(new Rows(Rows.items(0, items))));
        Rows.layOut();
        return list;
    }

    @Test
    public void laysOutEachType() {
        SmartRecyclerView list = show(new SmartRecyclerView.Builder().type(VERTICAL), 20);
        // Vertical: the second row sits one 100 px cell below the first, at the left edge.
        assertEquals(100, list.getChildAt(1).getTop());
        assertEquals(0, list.getChildAt(1).getLeft());

        list.setRecyclerViewType(HORIZONTAL);
        Rows.layOut();
        assertEquals(0, list.getChildAt(1).getTop());
        // Horizontal: the second cell sits 100 px to the right, at the top edge.
        assertEquals(100, list.getChildAt(1).getLeft());

        list.setRecyclerViewType(GRID, 3, false);
        Rows.layOut();
        // With 3 columns, the third cell is at x 200 in the first row, and the fourth starts the
        // second row at y 100.
        assertEquals(200, list.getChildAt(2).getLeft());
        assertEquals(0, list.getChildAt(2).getTop());
        assertEquals(100, list.getChildAt(3).getTop());

        list.setRecyclerViewType(VERTICAL, true);
        Rows.layOut();
        // Reverse vertical keeps item 0 as the first child but puts it at the bottom edge, 500 px.
        assertEquals("item 0", Rows.text(list, 0));
        assertEquals(500, list.getChildAt(0).getBottom());
    }

    @Test
    public void builderGivesGridColumnsReverseAndDecorations() {
        SmartRecyclerView list = show(new SmartRecyclerView.Builder().add(GRID).columnCount(3).enableReverseLayout(true)
                .addDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        outRect.top = 10;
                    }
                }), 20);
        assertEquals("item 0", Rows.text(list, 0));
        assertEquals(500, list.getChildAt(0).getBottom());
        // Reverse grid: item 0 sits at the bottom and the first three cells share a row.
        assertEquals(list.getChildAt(0).getTop(), list.getChildAt(2).getTop());
        // The fourth cell is one row higher: 100 px of cell plus the 10 px top offset from the
        // decoration.
        assertEquals(110, list.getChildAt(0).getTop() - list.getChildAt(3).getTop());
    }

    @Test
    public void reportsLastFullyVisibleItemAfterEveryLayout() {
        SmartRecyclerView list = show(new SmartRecyclerView.Builder(), 20);
        List<Integer> heard = new ArrayList<>();
        list.setCurrentItemIndexListener(heard::add);
        // A further layout pass after the listener is set, so it hears the index at least once.
        list.requestLayout();
        Rows.layOut();
        // Five 100 px rows fit the 500 px height, so index 4 is the last fully visible one.
        assertEquals(4, list.getCurrentlyVisibleItemIndex());
        assertEquals(Integer.valueOf(4), heard.get(heard.size() - 1));

        list.setRecyclerViewType(GRID, 3, false);
        Rows.layOut();
        // Three columns by five rows fully show 15 cells, indexes 0 to 14.
        assertEquals(14, list.getCurrentlyVisibleItemIndex());
        assertEquals(Integer.valueOf(14), heard.get(heard.size() - 1));

        list.setRecyclerViewType(HORIZONTAL);
        Rows.layOut();
        // Three 100 px columns fit the 300 px width, so index 2 is the last fully visible one.
        assertEquals(2, list.getCurrentlyVisibleItemIndex());
    }

    @Test
    public void gridConfiguredAfterLinearReportsFromGrid() {
        SmartRecyclerView list = show(new SmartRecyclerView.Builder(), 20);
        // Reconfigures the same adapter as a grid; the index, 14, comes from the grid layout, not
        // the earlier linear one's 4.
        list.configure(new SmartRecyclerView.Builder().type(GRID).columnCount(3).adapter(list.getAdapter()));
        Rows.layOut();
        assertEquals(14, list.getCurrentlyVisibleItemIndex());
    }

    @Test
    public void stateViewFollowsTheAdaptersData() {
        FrameLayout screen = Rows.screen();
        RecyclerStateView stateView = new RecyclerStateView(screen.getContext());
        screen.addView(stateView);
        SmartRecyclerView list = new SmartRecyclerView(screen.getContext());
        screen.addView(list);
        Rows rows = new Rows(Rows.items(0, 2));
        list.configure(new SmartRecyclerView.Builder().adapter(rows).setStateView(stateView));
        // Two items: the list is shown and the state view is gone.
        assertShown(list, stateView, View.VISIBLE, View.GONE);

        rows.removeItem(1);
        rows.removeItem(0);
        // Checked right after the removals with no layout pass, so the switch follows the
        // adapter's notification itself.
        assertShown(list, stateView, View.GONE, View.VISIBLE);

        rows.addItem("back");
        assertShown(list, stateView, View.VISIBLE, View.GONE);
    }

    @Test
    public void setStateSwitchesOnlyOnceAStateViewIsAttached() {
        SmartRecyclerView list = show(new SmartRecyclerView.Builder(), 2);
        // With no state view attached, EMPTY leaves the list visible.
        list.setState(EMPTY);
        assertEquals(View.VISIBLE, list.getVisibility());

        RecyclerStateView stateView = new RecyclerStateView(list.getContext());
        list.setStateView(stateView);
        // Attaching a state view while the list has data shows the NORMAL arrangement.
        assertShown(list, stateView, View.VISIBLE, View.GONE);
        list.setState(EMPTY);
        assertShown(list, stateView, View.GONE, View.VISIBLE);
        list.setState(NORMAL);
        assertShown(list, stateView, View.VISIBLE, View.GONE);
    }

    private static void assertShown(View list, View stateView, int listVisibility, int stateVisibility) {
        assertEquals(listVisibility, list.getVisibility());
        assertEquals(stateVisibility, stateView.getVisibility());
    }
}
