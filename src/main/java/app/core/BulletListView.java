/*
 * A vertical RecyclerView that shows one list at a time through a single BindingListAdapter
 * created at construction. Each of the three setters clears the adapter, replaces the spacing
 * decoration with one of its own size, adds the new items and asks for decorations to be
 * recomputed. A later call therefore fully replaces the earlier list and its spacing.
 */
package app.core;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.Collection;
import java.util.List;

public class BulletListView extends RecyclerView {

    private BindingListAdapter adapter;

    public BulletListView(Context context) {
        this(context, null);
    }

    public BulletListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BulletListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRecycler();
    }


    public void setIconList(@NonNull List<Object> iconSet) {
        adapter.clear();
        setItemSpacing(ResourceIds2.SpacingIds.spacing_s);
        // The raw cast lets a list of Object reach the adapter's addAll with no compile-time check
        // of the element types.
        adapter.addAll((Collection) iconSet);
        invalidateItemDecorations();
    }

    @SuppressWarnings("unchecked")
    public void setNumericList(@NonNull List<Object> objects) {
        adapter.clear();
        setItemSpacing(ResourceIds2.SpacingIds.spacing_s);

        adapter.addAll((Collection) objects);
        invalidateItemDecorations();
    }

    public void setBulletList(@NonNull List<BulletItem> bullets) {
        adapter.clear();
        setItemSpacing(ResourceIds2.SpacingIds.spacing_xs);
        adapter.addAll(bullets);
        invalidateItemDecorations();
    }


    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        setHasFixedSize(true);
        setLayoutManager(manager);
        adapter = new BindingListAdapter();
        setAdapter(adapter);
    }

    private void setItemSpacing(@DimenRes int spacingRes) {
        // Only index 0 is removed, so repeated setter calls swap the spacing decoration instead of
        // stacking a new one each time, as long as no other decoration sits ahead of it.
        if (getItemDecorationCount() > 0) removeItemDecorationAt(0);
        addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(spacingRes)));
    }

}
