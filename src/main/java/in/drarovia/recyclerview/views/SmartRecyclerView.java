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

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that builds its own layout manager, mirrors empty and normal states onto a
 * RecyclerStateView and hooks page-based loading.
 * RecyclerView set up in one step from a Builder, with an optional state view that follows whether
 * the adapter is empty.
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

    /**
     * Resets to NORMAL at once, so attaching a state view always makes the list visible again.
     */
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
     * Does nothing without a state view; any state other than NORMAL or EMPTY leaves the
     * visibility unchanged.
     */
    private void setState(RecyclerStateView.States recyclerState){
        if (recyclerStateView != null) {
            recyclerStateView.setState(recyclerState);
            switch (recyclerState){
                case NORMAL:
                    this.setVisibility(VISIBLE);
                    break;

                case EMPTY:
                    this.setVisibility(GONE);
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
                // The grid manager is kept in a field; an earlier linearLayoutManager stays, but
                // getLastVisibleItemPosition reads it only while it is the one set.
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

    /**
     * Call once per view: every call adds the builder's decorations again, and every call that has
     * a state view and an adapter registers one more observer.
     * Both layout-manager fields keep their old values across calls; getLastVisibleItemPosition
     * reads the linear one only while it is the one set, so configuring GRID after a linear type
     * reports positions from the grid.
     */
    public void configure(Builder builder) {
        RecyclerView.LayoutManager layoutManager;

        switch (builder.recyclerViewType) {
            case VERTICAL: {
                linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                linearLayoutManager.setReverseLayout(builder.enableReverse);
                layoutManager = linearLayoutManager;
            }
            break;
            case HORIZONTAL: {
                linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                linearLayoutManager.setReverseLayout(builder.enableReverse);
                layoutManager = linearLayoutManager;
            }
            break;
            case GRID: {
                // columnCount comes from the builder and defaults to 2; GridLayoutManager rejects
                // a span count below 1.
                gridLayoutManager = new GridLayoutManager(getContext(), builder.columnCount);
                gridLayoutManager.setReverseLayout(builder.enableReverse);
                layoutManager = gridLayoutManager;
            }
            break;
            default: {
                linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                linearLayoutManager.setReverseLayout(builder.enableReverse);
                layoutManager = linearLayoutManager;
            }
        }

        // The layout manager is set before the adapter so the adapter is attached to a list that
        // can already lay out items.
        setLayoutManager(layoutManager);

        // Decorations are added in builder order; calling configure again adds them a second time
        // on top of earlier ones.
        for (int itemDecorationIndex = 0; itemDecorationIndex < builder.itemDecorationList.size(); itemDecorationIndex++) {
            addItemDecoration(builder.itemDecorationList.get(itemDecorationIndex));
        }

        // The adapter must be set before setChangeListener, which reads it back through
        // getAdapter(); without an adapter no observer is registered.
        setAdapter(builder.adapter);

        if(builder.stateView != null){
            setStateView(builder.stateView);
            if (builder.adapter != null) setChangeListener();
            updateEmptyView();
        }
    }

    /**
     * Goes through setState, so this view and the state view switch together whenever the
     * adapter's item count changes between empty and not.
     */
    private void updateEmptyView() {

        if (getAdapter() != null && recyclerStateView != null) {
            final int itemCount = getAdapter().getItemCount();

            if (itemCount > 0) {
                setState(RecyclerStateView.States.NORMAL);
            } else {
                setState(RecyclerStateView.States.EMPTY);
            }
        }

    }

    private void setChangeListener() {
        // Every kind of data change refreshes the empty state, including fine-grained inserts and
        // removes.
        getAdapter().registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateEmptyView();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                updateEmptyView();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                updateEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateEmptyView();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                updateEmptyView();
            }
        });
    }

    /**
     * Defaults give a vertical, non-reversed list with no decorations and no adapter.
     */
    public static class Builder {
        protected RecyclerViewType recyclerViewType = RecyclerViewType.VERTICAL;
        protected int columnCount = 2;
        protected boolean enableReverse = false;
        protected List<ItemDecoration> itemDecorationList = new ArrayList<>();
        protected Adapter<?> adapter;
        protected RecyclerStateView stateView;


        public Builder() {

        }

        public Builder adapter(Adapter<?> adapter) {
            this.adapter = adapter;
            return this;
        }


        public Builder addDecoration(ItemDecoration itemDecoration) {
            this.itemDecorationList.add(itemDecoration);
            return this;
        }


        /**
         * Same effect as type(); both set the layout type.
         */
        public Builder add(RecyclerViewType recyclerViewType) {
            this.recyclerViewType = recyclerViewType;
            return this;
        }


        public Builder type(RecyclerViewType recyclerViewType) {
            this.recyclerViewType = recyclerViewType;
            return this;
        }

        public Builder setStateView(RecyclerStateView stateView) {
            this.stateView = stateView;
            return this;
        }


        public Builder columnCount(int columnCount) {
            this.columnCount = columnCount;
            return this;
        }

        public Builder enableReverseLayout(boolean enableReverse) {
            this.enableReverse = enableReverse;
            return this;
        }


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

    /**
     * Returns 0 before configure has run, which is the same value as a real first item, so callers
     * cannot tell "not configured" from "item 0".
     */
    //get the last completely visible item position from the layout manager
    private int getLastVisibleItemPosition() {
        // Returns -1 when no item is fully visible and 0 when no layout manager was built here.
        if (linearLayoutManager != null && linearLayoutManager == getLayoutManager()) {
            // Only fully visible items count; if no item is completely shown, RecyclerView returns
            // NO_POSITION (-1).
            return linearLayoutManager.findLastCompletelyVisibleItemPosition();
        } else if (gridLayoutManager != null) {
            return gridLayoutManager.findLastCompletelyVisibleItemPosition();
        } else {
            return 0;
        }
    }

    public int getCurrentlyVisibleItemIndex() {
        return getLastVisibleItemPosition();
    }

    public void setCurrentItemIndexListener(IItemScrollListener itemScrollListener) {
        this.itemScrollListener = itemScrollListener;
    }

    /**
     * Use this for page based pagination
     * Takes the layout manager current at this call, so call it after configure; the listener
     * starts from previousTotalCount as the count already loaded, and setting it puts the
     * listener into its loading state.
     * @param pageListener
     * @param previousTotalCount
     */
    public void setPageListener(PageListener pageListener, int previousTotalCount) {
        if (this.pageListener != null) removeOnScrollListener(this.pageListener);
        this.pageListener = pageListener;
        // Reads the current layout manager now, so calling setRecyclerViewType afterwards leaves
        // the listener on the old manager.
        this.pageListener.setLayoutManager(getLayoutManager());
        this.pageListener.setPreviousTotalCount(previousTotalCount);
        // Each call replaces the scroll listener that the previous call added.
        addOnScrollListener(this.pageListener);
    }

    /**
     * Use this for timestamp based loading; resetScrollListener, getScrollStates and
     * setScrollStates act on the listener given here.
     */
    public void setEndlessTimeStampRecyclerOnScrollListener(EndlessTimeStampRecyclerOnScrollListener listener) {
        if (endlessTimeStampRecyclerOnScrollListener != null) removeOnScrollListener(endlessTimeStampRecyclerOnScrollListener);
        this.endlessTimeStampRecyclerOnScrollListener = listener;
        addOnScrollListener(listener);
    }
}
