package in.drarovia.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Pagination helper class, used to load next page of the list when user scrolls to the bottom.
 * Scroll paging that reads positions from a LinearLayoutManager or GridLayoutManager, chosen by
 * the inherited type field.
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
     * Marks a load as in progress, so the scroll logic waits for the item count to grow beyond
     * this total before it asks for another page.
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
        // Stays 0 when type matches neither layout, so an unknown type reports position 0.
        switch (type) {
            case LINEAR_LAYOUT:
                // This cast throws ClassCastException if layoutManager is not a
                // LinearLayoutManager; it returns -1 when no item is fully visible.
                lastCompleteVisibleItemPos = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                break;
            case GRID_LAYOUT:
                // The cast must match the manager passed to setLayoutManager, or a
                // ClassCastException is thrown.
                lastCompleteVisibleItemPos = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                break;

            default:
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
        int firstVisibleItemPos = 0;
        switch (type) {
            case LINEAR_LAYOUT:
                firstVisibleItemPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                break;
            case GRID_LAYOUT:
                firstVisibleItemPos = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                break;

            default:
                break;
        }
        return firstVisibleItemPos;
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
