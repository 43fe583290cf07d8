package in.drarovia.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * SmartRecyclerAdapter's list handling for rows that swipe open; the subclass gives
 * getSwipeLayoutResourceId and binds each row through mItemManger.
 */
public abstract class SmartRecyclerSwipeAdapter<T> extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * This is a separate list from SmartRecyclerAdapter's, since this class extends
     * RecyclerSwipeAdapter instead.
     */
    protected List<T> dataList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void addItem(T dataItem) {
        dataList.add(dataItem);
        notifyItemInserted(dataList.size() - 1);
    }

    public void addItems(Collection<T> dataList) {
        // The size is taken before addAll, and the parameter hides the field. E.g. 4 items plus 2
        // notifies positions 4 and 5.
        int start = this.dataList.size();
        this.dataList.addAll(dataList);
        notifyItemRangeInserted(start, dataList.size());
    }

    /**
     * Closes every row first: the item manager keeps open rows by position, which shift here.
     */
    public void removeItem(int position) {
        closeAllItems();
        // An out-of-range position throws here, after the open rows have already been closed.
        dataList.remove(position);
        notifyItemRemoved(position);
    }
}
