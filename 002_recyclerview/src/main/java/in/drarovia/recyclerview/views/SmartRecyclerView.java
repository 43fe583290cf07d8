package in.drarovia.recyclerview.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import in.drarovia.recyclerview.PageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView set up in one step from a Builder, with an optional state view that follows whether
 * the adapter is empty.
 */
public class SmartRecyclerView extends RecyclerView {

   private RecyclerStateView recyclerStateView;

    public enum RecyclerViewType {
        VERTICAL, HORIZONTAL, GRID
    }

    public SmartRecyclerView(Context context) {
        super(context);
    }

    public SmartRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setStateView(RecyclerStateView recyclerStateView) {
        this.recyclerStateView = recyclerStateView;
        setState(RecyclerStateView.States.NORMAL);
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
     * Call once per view: every call adds the builder's decorations again, and every call that has
     * a state view registers one more observer.
     */
    public void configure(Builder builder) {
        LayoutManager layoutManager;
        switch (builder.recyclerViewType) {

            case VERTICAL:
                layoutManager = new LinearLayoutManager(getContext());
                ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
                ((LinearLayoutManager) layoutManager).setReverseLayout(builder.enableReverse);
                break;

            case HORIZONTAL:
                layoutManager = new LinearLayoutManager(getContext());
                ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
                ((LinearLayoutManager) layoutManager).setReverseLayout(builder.enableReverse);
                break;

            case GRID:
                // columnCount defaults to 2; zero or less makes GridLayoutManager throw.
                layoutManager = new GridLayoutManager(getContext(), builder.columnCount);
                ((GridLayoutManager) layoutManager).setReverseLayout(builder.enableReverse);
                break;


            default:
                layoutManager = new LinearLayoutManager(getContext());
                ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
                ((LinearLayoutManager) layoutManager).setReverseLayout(builder.enableReverse);
        }


        this.setLayoutManager(layoutManager);

        for (int itemDecorationIndex = 0; itemDecorationIndex < builder.itemDecorationList.size(); itemDecorationIndex++) {
            ItemDecoration itemDecoration = builder.itemDecorationList.get(itemDecorationIndex);
            this.addItemDecoration(itemDecoration);
        }




        // The adapter must be set before setChangeListener, which reads it back through
        // getAdapter(); without an adapter that call would throw.
        this.setAdapter(builder.adapter);




        if(builder.stateView != null){
            setStateView(builder.stateView);
            setChangeListener();
        }
    }



    /**
     * Only the state view is updated here, not this view's visibility, so a view hidden by
     * setState stays GONE once items arrive.
     */
    private void updateEmptyView() {

        if (getAdapter() != null && recyclerStateView != null) {
            final int itemCount = getAdapter().getItemCount();

            if (itemCount > 0) {
                recyclerStateView.setState(RecyclerStateView.States.NORMAL);
            } else {
                recyclerStateView.setState(RecyclerStateView.States.EMPTY);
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

    /**
     * Call after configure, so getLayoutManager() returns the manager that configure created.
     * initialTotalCount is the item count already loaded, and setting it puts the listener into
     * its loading state.
     */
    public void setPageListener(PageListener pageListener, int initialTotalCount) {
        pageListener.setLayoutManager(getLayoutManager());
        pageListener.setPreviousTotalCount(initialTotalCount);
        this.addOnScrollListener(pageListener);
    }
}
