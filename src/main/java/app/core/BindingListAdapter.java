/*
 * RecyclerView adapter over BindingListItems: each item's layout is inflated through data binding
 * and the item binds its own binding (BulletListView's bullets).
 */
package app.core;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BindingListAdapter extends RecyclerView.Adapter<BindingListAdapter.BindingHolder> {

    /**
     * Owned by the adapter; addAll puts the given items into this list, so later changes to the
     * caller's collection are not seen.
     */
    private final List<BindingListItem> items = new ArrayList<>();

    public void clear() {
        items.clear();
        // Every change redraws the whole list through notifyDataSetChanged; no row-level insert or
        // remove is reported.
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends BindingListItem> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's layout resource id, so onCreateViewHolder gets the layout to
        // inflate as viewType, and rows with the same layout reuse each other's holders.
        return items.get(position).getLayoutRes();
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BindingHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false));
    }

    /**
     * The binding is cast unchecked; it matches because the holder was inflated from the layout
     * this same item named in getItemViewType.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        items.get(position).bind(holder.binding, position);
        // Applies the new values at once, so the row is measured with its content rather than on
        // the next frame.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class BindingHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        BindingHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
