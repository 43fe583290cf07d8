package in.drarovia.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll paging that reads positions from a LinearLayoutManager or GridLayoutManager, chosen by
 * the inherited type field.
 */
public abstract class PageListener extends InfiniteScrollListener {
    @Override
    public void setPageSize(int pageSize) {
        // The page size is stored as the visible threshold, so it is reused as the number of items
        // left before the next load.
        this.visibleThreshold = pageSize;
    }

    public void startPageNo(int pageNo) {
        this.startingPageNo = pageNo;
        this.currentPage = pageNo;
    }

    /**
     * Marks a load as in progress, so the scroll logic waits for the item count to grow beyond
     * this total before it asks for another page.
     */
    public void setPreviousTotalCount(int previousTotal) {
        this.previousTotal = previousTotal;
        this.loading = true;
    }

    @Override
    public int getPreviousTotalCount() {
        return previousTotal;
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public int getLastVisibleItemPosition() {
        // Stays 0 when type matches neither layout, so an unknown type reports position 0.
        int lastCompleteVisibleItemPos = 0;
        switch (type) {
            case LINEAR_LAYOUT:
                // The cast must match the manager passed to setLayoutManager, or a
                // ClassCastException is thrown.
                lastCompleteVisibleItemPos = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                break;
            case GRID_LAYOUT:
                lastCompleteVisibleItemPos = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                break;

            default:
                break;
        }
        return lastCompleteVisibleItemPos;
    }

    @Override
    public int getFirstVisibleItemPosition() {
        int lastCompleteVisibleItemPos = 0;
        switch (type) {
            case LINEAR_LAYOUT:
                lastCompleteVisibleItemPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                break;
            case GRID_LAYOUT:
                lastCompleteVisibleItemPos = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                break;

            default:
                break;
        }
        return lastCompleteVisibleItemPos;
    }

    @Override
    public int getTotalItemCount() {
        // Read fresh from the layout manager on every call, so the cached totalItemCount only
        // reflects the last call.
        this.totalItemCount = layoutManager.getItemCount();
        return totalItemCount;
    }
}
