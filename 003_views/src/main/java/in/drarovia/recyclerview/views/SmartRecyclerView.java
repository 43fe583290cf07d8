package in.drarovia.recyclerview.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import in.drarovia.recyclerview.PageListener;

import java.util.ArrayList;
import java.util.List;

public class SmartRecyclerView extends RecyclerView {


    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private RecyclerStateView recyclerStateView;

    public enum RecyclerViewType {
        VERTICAL, HORIZONTAL, GRID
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

    }


    /**
     * Resets to NORMAL at once, so attaching a state view always makes the list visible again.
     */
    public void setStateView(RecyclerStateView recyclerStateView) {
        this.recyclerStateView = recyclerStateView;
        setState(RecyclerState.NORMAL);
    }


    public enum RecyclerState {
        NORMAL, EMPTY
    }

    /**
     * Does nothing until setStateView has been called; EMPTY hides this list with GONE so the
     * state view can take its space.
     */
    public void setState(RecyclerState recyclerState) {

        if (recyclerStateView != null) {
            switch (recyclerState) {
                case NORMAL:
                    setVisibility(View.VISIBLE);
                    recyclerStateView.setState(RecyclerStateView.States.NORMAL);
                    break;
                case EMPTY:
                    setVisibility(View.GONE);
                    recyclerStateView.setState(RecyclerStateView.States.EMPTY);
                    break;
            }
        }

    }


    /**
     * Returns 0 before configure has run, which is the same value as a real first item, so callers
     * cannot tell "not configured" from "item 0".
     */
    private int getLastVisibleItemPosition() {
        if (linearLayoutManager != null) {
            // Only fully visible items count; if no item is completely shown, RecyclerView returns
            // NO_POSITION (-1).
            return linearLayoutManager.findLastCompletelyVisibleItemPosition();
        } else if (gridLayoutManager != null) {
            return gridLayoutManager.findLastCompletelyVisibleItemPosition();
        } else {
            return 0;
        }
    }


    /**
     * Both layout-manager fields keep their old values across calls, and
     * getLastVisibleItemPosition checks the linear one first, so configuring GRID after a linear
     * type still reports positions from the earlier LinearLayoutManager.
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
            final RecyclerView.ItemDecoration itemDecoration = builder.itemDecorationList.get(itemDecorationIndex);
            addItemDecoration(itemDecoration);
        }

        setAdapter(builder.adapter);
    }


    /**
     * Defaults give a vertical, non-reversed list with no decorations and no adapter.
     */
    public static class Builder {
        protected RecyclerViewType recyclerViewType = RecyclerViewType.VERTICAL;
        protected int columnCount = 2;
        protected boolean enableReverse = false;
        protected RecyclerView.Adapter<?> adapter;
        protected List<ItemDecoration> itemDecorationList = new ArrayList<>();

        public Builder adapter(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder addDecoration(RecyclerView.ItemDecoration itemDecoration) {
            this.itemDecorationList.add(itemDecoration);
            return this;
        }


        /**
         * Same effect as type.
         */
        public Builder add(RecyclerViewType recyclerViewType) {
            this.recyclerViewType = recyclerViewType;
            return this;
        }

        public Builder type(RecyclerViewType recyclerViewType) {
            this.recyclerViewType = recyclerViewType;
            return this;
        }

        public Builder columnCount(int columnCount) {
            this.columnCount = columnCount;
            return this;
        }

        public Builder enableReverseLayout(boolean reverseLayout) {
            this.enableReverse = reverseLayout;

            return this;
        }

    }

    public int getCurrentlyVisibleItemIndex() {
        int lastPosition = getLastVisibleItemPosition();
        return lastPosition;
    }

    /**
     * Takes the layout manager current at this call, so call it after configure; the listener
     * starts from totalItemCount as the count already loaded.
     */
    public void setPageListener(PageListener pageListener, int totalItemCount) {
        pageListener.setLayoutManager(getLayoutManager());
        pageListener.setPreviousTotalCount(totalItemCount);
        addOnScrollListener(pageListener);
    }


}
