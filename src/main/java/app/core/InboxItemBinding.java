/*
 * Data-binding holder for an inbox item layout. It exposes the title text, three button views, an
 * image view, five spacers and a guideline as final public fields, so callers reach these views
 * without lookups. The class is abstract: a concrete subclass supplies the views and the binding
 * logic, while ViewDataBinding manages the root view and change tracking.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.Guideline;
import android.support.v4.widget.Space;
import android.view.View;
import android.widget.TextView;

public abstract class InboxItemBinding extends ViewDataBinding {
    @NonNull public final TextView titleView;
    @NonNull public final BoundView buttonLeft;
    @NonNull public final BoundView buttonRight;
    @NonNull public final BoundView buttonCenter;
    @NonNull public final AnnotationView imageView;
    @NonNull public final Space spacerTop;
    @NonNull public final Space spacerBottom;
    @NonNull public final Space spacerStart;
    @NonNull public final Space spacerEnd;
    @NonNull public final Space spacerMiddle;
    @NonNull public final Guideline guideline;

    protected InboxItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                               TextView titleView, BoundView buttonLeft, BoundView buttonRight, BoundView buttonCenter,
                               AnnotationView imageView, Space spacerTop, Space spacerBottom, Space spacerStart,
                               Space spacerEnd, Space spacerMiddle, Guideline guideline) {
        // The component, root and localFieldCount pass straight to ViewDataBinding, where
        // localFieldCount sizes the set of observable fields it watches; the remaining arguments
        // are stored unchanged.
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.buttonLeft = buttonLeft;
        this.buttonRight = buttonRight;
        this.buttonCenter = buttonCenter;
        this.imageView = imageView;
        this.spacerTop = spacerTop;
        this.spacerBottom = spacerBottom;
        this.spacerStart = spacerStart;
        this.spacerEnd = spacerEnd;
        this.spacerMiddle = spacerMiddle;
        this.guideline = guideline;
    }
}
