/*
 * Abstract data-binding base for a layout with an included toolbar and a content frame, both
 * exposed as final fields.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public abstract class ToolbarContentBinding extends ViewDataBinding {

  @NonNull
  public final AbstractToolbarBinding toolbar;
  @NonNull
  public final FrameLayout container;

  protected ToolbarContentBinding(Marker _bindingComponent, View _root,
      int _localFieldCount, AbstractToolbarBinding toolbar, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    // The toolbar binding is registered as a child of this binding, right after it is stored.
    setContainedBinding(this.toolbar);
    this.container = container;
  }
}
