package in.drarovia.recyclerview.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import in.drarovia.recyclerview.EndlessTimeStampRecyclerOnScrollListener;
import in.drarovia.recyclerview.PageListener;
import in.drarovia.recyclerview.models.ScrollListenerStates;

/**
 * RecyclerView that builds its own layout manager, mirrors empty and normal states onto a
 * RecyclerStateView and hooks page-based loading.
 */
public class SmartRecyclerView extends RecyclerView {

    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private PageListener pageListener;
    private IItemScrollListener itemScrollListener;
    private EndlessTimeStampRecyclerOnScrollListener endlessTimeStampRecyclerOnScrollListener;
    private RecyclerStateView recyclerStateView;

    public enum RecyclerViewType {
        VERTICAL, HORIZONTAL, GRID
    }

    public interface IPageListener {
        void loadMore(int currentPage);
    }

    public interface IItemScrollListener {
        void onItemLoaded(int currentlyVisibleItemIndex);
    }

    public SmartRecyclerView(Context context) {
        super(context);
        init();
    }

    public SmartRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmartRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs after every layout pass, so the listener also hears about position changes
                // that come from data updates rather than scrolling.
                if (itemScrollListener != null)
                    itemScrollListener.onItemLoaded(getCurrentlyVisibleItemIndex());
            }
        });
    }

    public void setStateView(RecyclerStateView recyclerStateView) {
        this.recyclerStateView = recyclerStateView;
        // Attaching a state view resets it to NORMAL and makes this view visible.
        setState(RecyclerState.NORMAL);
    }

    public enum RecyclerState {
        NORMAL, EMPTY
    }

    /**
     * Does nothing until a state view is attached; EMPTY hides this view with GONE so the state
     * view takes its space.
     */
    public void setState(RecyclerState recyclerState) {
        if (recyclerStateView != null) {
            switch (recyclerState) {
                case NORMAL:
                    setVisibility(VISIBLE);
                    recyclerStateView.setState(RecyclerStateView.States.NORMAL);
                    break;
                case EMPTY:
                    setVisibility(GONE);
                    recyclerStateView.setState(RecyclerStateView.States.EMPTY);
                    break;
            }
        }
    }

    /**
     * Sets the layout type with 2 grid columns and no reverse layout
     * @param recyclerViewType
     */
    public void setRecyclerViewType(RecyclerViewType recyclerViewType) {
        setRecyclerViewType(recyclerViewType, 2, false);
    }

    /**
     * Sets the layout type with 2 grid columns
     * @param recyclerViewType
     * @param reverseLayout
     */
    public void setRecyclerViewType(RecyclerViewType recyclerViewType, boolean reverseLayout) {
        setRecyclerViewType(recyclerViewType, 2, reverseLayout);
    }

    /**
     * spanCount is only used with GRID layout
     * @param recyclerViewType
     * @param spanCount
     * @param reverseLayout
     */
    public void setRecyclerViewType(RecyclerViewType recyclerViewType, int spanCount, boolean reverseLayout) {
        LayoutManager layoutManager;
        switch (recyclerViewType) {
            case GRID:
                // The grid manager is kept in a field, but an earlier linearLayoutManager is not
                // cleared, and getLastVisibleItemPosition checks the linear one first.
                gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
                gridLayoutManager.setReverseLayout(reverseLayout);
                layoutManager = gridLayoutManager;
                break;
            case HORIZONTAL:
                linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                linearLayoutManager.setReverseLayout(reverseLayout);
                layoutManager = linearLayoutManager;
                break;
            case VERTICAL:
                linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                linearLayoutManager.setReverseLayout(reverseLayout);
                layoutManager = linearLayoutManager;
                break;
            default:
                linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                linearLayoutManager.setReverseLayout(reverseLayout);
                layoutManager = linearLayoutManager;
                break;
        }
        // The layout manager must be set before setPageListener, which reads getLayoutManager()
        // once and keeps that instance.
        setLayoutManager(layoutManager);
    }

    public void resetScrollListener() {
        // Uses reset(0, true) to start the timestamp listener over from a count of zero.
        if (endlessTimeStampRecyclerOnScrollListener != null) endlessTimeStampRecyclerOnScrollListener.reset(0, true);
    }

    public ScrollListenerStates getScrollStates() {
        if (endlessTimeStampRecyclerOnScrollListener != null) return endlessTimeStampRecyclerOnScrollListener.getScrollStates();
        else return null;
    }

    public void setScrollStates(ScrollListenerStates states) {
        // A null states object is ignored, so saved state is only applied when both it and the
        // listener exist.
        if (endlessTimeStampRecyclerOnScrollListener != null && states != null) endlessTimeStampRecyclerOnScrollListener.setScrollStates(states);
    }

    //get the last completely visible item position from the layout manager
    private int getLastVisibleItemPosition() {
        // Returns -1 when no item is fully visible and 0 when no layout manager was built here.
        if (linearLayoutManager != null) return linearLayoutManager.findLastCompletelyVisibleItemPosition();
        else if (gridLayoutManager != null) return gridLayoutManager.findLastCompletelyVisibleItemPosition();
        else return 0;
    }

    public int getCurrentlyVisibleItemIndex() {
        return getLastVisibleItemPosition();
    }

    public void setCurrentItemIndexListener(IItemScrollListener itemScrollListener) {
        this.itemScrollListener = itemScrollListener;
    }

    /**
     * Use this for page based pagination
     * @param pageListener
     * @param previousTotalCount
     */
    public void setPageListener(PageListener pageListener, int previousTotalCount) {
        this.pageListener = pageListener;
        // Reads the current layout manager now, so calling setRecyclerViewType afterwards leaves
        // the listener on the old manager.
        this.pageListener.setLayoutManager(getLayoutManager());
        this.pageListener.setPreviousTotalCount(previousTotalCount);
        // Each call adds another scroll listener without removing the previous one, so calling
        // this twice fires both.
        addOnScrollListener(this.pageListener);
    }
}
