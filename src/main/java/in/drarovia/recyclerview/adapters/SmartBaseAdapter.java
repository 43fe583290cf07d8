/*
 * Backs a BaseAdapter for list-style views with an in-memory list and leaves row view creation to
 * subclasses through getRowView. Each mutating method changes dataList and then calls
 * notifyDataSetChanged so the attached view redraws.
 */
package in.drarovia.recyclerview.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SmartBaseAdapter<T> extends BaseAdapter {
    
    protected List<T> dataList = new ArrayList<>();


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int i) {
        return dataList.get(i);
    }

    /**
     * The id is just the position, so after a removal the same id refers to a different item.
     */
    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        return getRowView(i,view,viewGroup);
    }
    public abstract View getRowView(int i, View view, ViewGroup viewGroup);


    public void clearAll() {
        dataList.clear();
        this.notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        dataList.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * An out-of-range position throws before any notification is sent.
     */
    public void removeItem(int position) {
        dataList.remove(position);
        this.notifyDataSetChanged();
    }


}
