package in.drarovia.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter backed by dataList; each change notifies the list as it happens. Row
 * creation and binding stay with the subclass.
 */
public abstract class SmartRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> dataList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void addItem(T dataItem) {
        dataList.add(dataItem);
        notifyItemInserted(dataList.size() - 1);
    }

    /**
     * The parameter hides the field; this.dataList is the adapter's list. E.g. 10 items plus 3
     * notifies positions 10 to 12.
     */
    public void addItems(Collection<T> dataList) {
        int start = this.dataList.size();
        this.dataList.addAll(dataList);
        notifyItemRangeInserted(start, dataList.size());
    }

    public void removeItem(int position) {
        // A position outside 0 to size - 1 throws IndexOutOfBoundsException before any notify.
        dataList.remove(position);
        notifyItemRemoved(position);
    }
}
