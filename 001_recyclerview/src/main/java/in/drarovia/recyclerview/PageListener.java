package in.drarovia.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Pagination helper class, used to load next page of the list when user scrolls to the bottom.
 */
public abstract class PageListener extends InfiniteScrollListener {

    /**
     * Set pageSize
     * @param pageSize
     */
    @Override
    public void setPageSize(int pageSize) {
        // The page size doubles as the scroll threshold, so a load is triggered once fewer than
        // pageSize items remain below the visible ones.
        visibleThreshold = pageSize;
    }

    /**
     * Set startPageNo
     * @param startPageNo
     */
    public void startPageNo(int startPageNo) {
        // Both fields start equal; startingPageNo keeps the first page number while currentPage
        // advances as pages load.
        startingPageNo = startPageNo;
        currentPage = startPageNo;
    }

    /**
     * Set previousTotalCount
     * @param previousTotalCount
     */
    public void setPreviousTotalCount(int previousTotalCount) {
        previousTotal = previousTotalCount;
        // Marks a load as in progress, so no new page is requested until the item count rises
        // above previousTotal.
        loading = true;
    }

    @Override
    public int getPreviousTotalCount() {
        return previousTotal;
    }

    /**
     * Set LayoutManager
     * @param layoutManager
     */
    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Get the position of last completely visible item
     * @return
     */
    @Override
    public int getLastVisibleItemPosition() {
        int lastCompleteVisibleItemPos = 0;
        switch (type) {
            case LINEAR_LAYOUT:
                // This cast throws ClassCastException if layoutManager is not a
                // LinearLayoutManager; it returns -1 when no item is fully visible.
                lastCompleteVisibleItemPos = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                break;
            case GRID_LAYOUT:
                // GridLayoutManager extends LinearLayoutManager, so the same cast and lookup serve
                // the grid case.
                lastCompleteVisibleItemPos = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                break;
        }
        return lastCompleteVisibleItemPos;
    }

    /**
     * Get the position of first visible item
     * @return
     */
    @Override
    public int getFirstVisibleItemPosition() {
        int lastCompleteVisibleItemPos = 0;
        switch (type) {
            case LINEAR_LAYOUT:
                lastCompleteVisibleItemPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                break;
            case GRID_LAYOUT:
                lastCompleteVisibleItemPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                break;
        }
        return lastCompleteVisibleItemPos;
    }

    /**
     * Get the number of the items in the list
     * @return totalItemCount
     */
    @Override
    public int getTotalItemCount() {
        // Refreshed from the layout manager on every call so threshold checks see items appended
        // since the last scroll.
        totalItemCount = layoutManager.getItemCount();
        return totalItemCount;
    }
}
