package in.drarovia.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import in.drarovia.recyclerview.views.SmartRecyclerView;

/**
 * Scroll listener behind page-based loading: once fewer than visibleThreshold items remain below
 * the last fully visible one, it asks the app for the next page through loadMore.
 */
public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener implements SmartRecyclerView.IPageListener {

    protected static final int LINEAR_LAYOUT = 0;
    protected static final int GRID_LAYOUT = 1;

    /**
     * Left at 0, no page is ever requested, because total - 1 - last is never below 0.
     */
    protected int visibleThreshold;
    protected int startingPageNo;
    protected int currentPage;
    protected int previousTotal;
    protected boolean loading;
    protected RecyclerView.LayoutManager layoutManager;
    protected int totalItemCount;
    protected int type;

    public abstract void setPageSize(int pageSize);

    public abstract int getPreviousTotalCount();

    public abstract void setLayoutManager(RecyclerView.LayoutManager layoutManager);

    public abstract int getLastVisibleItemPosition();

    public abstract int getFirstVisibleItemPosition();

    public abstract int getTotalItemCount();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // GridLayoutManager extends LinearLayoutManager, so it must be checked first. A null
        // manager counts as LINEAR_LAYOUT.
        type = layoutManager instanceof GridLayoutManager ? GRID_LAYOUT : LINEAR_LAYOUT;
        int total = getTotalItemCount();
        // A load in progress ends once the item count rises above the count it started from.
        if (loading && total > getPreviousTotalCount()) {
            loading = false;
            previousTotal = total;
        }
        // currentPage rises before loadMore, so with startPageNo 1 the first request is for page
        // 2. E.g. threshold 10, 30 items, last fully visible 22: 30 - 1 - 22 = 7 < 10.
        if (!loading && total - 1 - getLastVisibleItemPosition() < visibleThreshold) {
            loading = true;
            currentPage++;
            loadMore(currentPage);
        }
    }
}
