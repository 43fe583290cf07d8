/*
 * Adds text filtering to the recycler adapter. The filter asks the subclass's searchEntries for
 * matches and swaps the result into the shown dataList. originalValues receives every item added
 * through addItem or addItems and loses items only through removeItem, so filtering never shrinks
 * it.
 */
package in.drarovia.recyclerview.adapters;

import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SmartFilterableRecyclerAdapter<T> extends SmartRecyclerAdapter<T> implements Filterable {

    /**
     * Case-insensitive substring test that lowercases with the default locale. For example, source
     * "Hello World" with subItem "O W" gives true.
     */
    protected boolean isContain(String source, String subItem) {
        // the search text is matched literally, not as a regular expression
        String pattern = Pattern.quote(subItem.toLowerCase());
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(source.toLowerCase());
        return m.find();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence s) {

                FilterResults filterResults = new FilterResults();
                // A null constraint would throw here, so callers must pass text.
                String searchTerm = s.toString();

                List<T> filteredData = searchEntries(searchTerm);

                filterResults.values = filteredData;
                filterResults.count = filteredData.size();

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // This runs on the UI thread after performFiltering has finished on a worker
                // thread. The shown list becomes the searchEntries result itself, through an
                // unchecked cast.
                dataList = (List<T>) results.values;
                SmartFilterableRecyclerAdapter.this.notifyDataSetChanged();
            }
        };
    }

    public abstract List<T> searchEntries(String searchTerm);
    protected List<T> originalValues = new ArrayList<>();


    @Override
    public void addItem(T dataItem) {
        originalValues.add(dataItem);
        super.addItem(dataItem);
    }

    @Override
    public void addItems(Collection<T> dataList) {
        originalValues.addAll(dataList);
        super.addItems(dataList);
    }

    /**
     * dataList.get throws on a bad position before either list changes. If equal items repeat,
     * only the first equal element leaves originalValues.
     */
    @Override
    public void removeItem(int position) {
        // The position is in the shown list; the same item is removed from originalValues.
        originalValues.remove(dataList.get(position));
        super.removeItem(position);

    }

    public int getOriginalItemCount(){
        return originalValues.size();
    }

}
