/*
 * Adds sticky section headers to the recycler adapter. The header holder is built by inflating the
 * subclass's layout and handing that view to getHeaderViewHolder. Binding passes the position
 * unchanged to bindHeader.
 */
package in.drarovia.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public abstract class SmartPinnedRecyclerViewAdapter<T> extends SmartRecyclerAdapter<T> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {


   public abstract int getHeaderLayoutId();

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);


    public abstract void bindHeader(RecyclerView.ViewHolder holder, int position);


    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The view is inflated against the parent for its layout params without being added to it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(getHeaderLayoutId(), parent, false);
        return getHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeader(holder, position);

    }
}
