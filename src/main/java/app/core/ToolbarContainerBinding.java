/*
 * Abstract binding base that holds a container frame and an included toolbar binding. The
 * constructor registers the toolbar through setContainedBinding so the child is attached to this
 * binding.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public abstract class ToolbarContainerBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;
    @NonNull
    public final AbstractToolbarBinding toolbarBinding;

    protected ToolbarContainerBinding(Marker marker, View root, int localFieldCount, FrameLayout container,
                                      AbstractToolbarBinding toolbarBinding) {
        super(marker, root, localFieldCount);
        this.container = container;
        this.toolbarBinding = toolbarBinding;
        setContainedBinding(this.toolbarBinding);
    }
}
