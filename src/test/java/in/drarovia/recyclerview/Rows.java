package in.drarovia.recyclerview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import in.drarovia.recyclerview.adapters.SmartRecyclerAdapter;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The test app: rows of 100 x 100 px text cells, shown in a 300 x 500 px space of an Activity,
 * so a vertical list fully shows 5 rows, a horizontal one 3, and a 3-column grid 15 cells.
 */
class Rows extends SmartRecyclerAdapter<String> {

    /**
     * Cell edge in px. The layout assertions in the tests are multiples of it.
     */
    static final int SIZE = 100;

    Rows(List<String> items) {
        dataList.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(cell(parent)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(dataList.get(position));
    }

    static TextView cell(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(SIZE, SIZE));
        return text;
    }

    static List<String> items(int from, int count) {
        List<String> items = new ArrayList<>();
        // For example, items(20, 20) gives "item 20" to "item 39".
        for (int i = from; i < from + count; i++) items.add("item " + i);
        return items;
    }

    /** A 300 x 500 px parent on the screen of a started Activity. */
    static FrameLayout screen() {
        // The Activity must be set up so its window lays out and draws the views added to it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        FrameLayout parent = new FrameLayout(activity);
        // The fixed 300 x 500 px parent makes the counts of visible rows, columns and cells exact.
        root.addView(parent, new FrameLayout.LayoutParams(300, 500));
        activity.setContentView(root);
        return parent;
    }

    /** Runs what the main thread has pending, layout passes included. */
    static void layOut() {
        // Only idles the looper, so anything posted with a delay stays pending.
        shadowOf(getMainLooper()).idle();
    }

    static String text(ViewGroup list, int child) {
        return ((TextView) list.getChildAt(child)).getText().toString();
    }
}
