/*
 * Holds a list view and an empty-state text view, handed in by a subclass after layout mapping,
 * with no bindable variables.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public abstract class RecyclerBase extends ViewDataBinding {
		@NonNull
		public final RecyclerView recyclerView;
		@NonNull
		public final TextView emptyView;

		protected RecyclerBase(DataBindingComponent bindingComponent, View root, int localFieldCount
				, RecyclerView recyclerView
				, TextView emptyView
		) {
			super(bindingComponent, root, localFieldCount);
			this.recyclerView = recyclerView;
			this.emptyView = emptyView;
		}

	}
