/*
 * Base binding for a layout holding one toolbar: it hands the component, root view and field count
 * to the binding base and exposes the toolbar as a final field.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;

public abstract class AbstractToolbarBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  protected AbstractToolbarBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }
}
