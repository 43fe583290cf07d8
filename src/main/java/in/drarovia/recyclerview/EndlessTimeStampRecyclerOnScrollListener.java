package in.drarovia.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import in.drarovia.recyclerview.models.ScrollListenerStates;

/**
 * Scroll listener for lists loaded by timestamp rather than by page: each time the user nears the
 * end, onLoadMore asks the app for what comes after its own last item.
 */
public abstract class EndlessTimeStampRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    // How many items may remain below the last fully visible one before more are asked for.
    private static final int VISIBLE_THRESHOLD = 5;

    private int previousTotal = 0;
    /**
     * Because loading starts true and previousTotal starts at 0, no onLoadMore fires until the
     * list first has items.
     */
    private boolean loading = true;

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Throws ClassCastException unless the manager is a LinearLayoutManager or a subclass such
        // as GridLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int total = layoutManager.getItemCount();
        if (loading && total > previousTotal) {
            loading = false;
            previousTotal = total;
        }
        // E.g. 20 items with the last fully visible at 15: 20 - 1 - 15 = 4 < 5, so a load starts.
        if (!loading && total - 1 - layoutManager.findLastCompletelyVisibleItemPosition() < VISIBLE_THRESHOLD) {
            loading = true;
            onLoadMore();
        }
    }

    /**
     * reset(0, true) makes the listener wait for any items before it loads again.
     */
    public void reset(int previousTotal, boolean loading) {
        this.previousTotal = previousTotal;
        this.loading = loading;
    }

    public ScrollListenerStates getScrollStates() {
        return new ScrollListenerStates(previousTotal, loading);
    }

    public void setScrollStates(ScrollListenerStates states) {
        reset(states.previousTotal, states.loading);
    }
}
