/*
 * Resolves the toolbar layout to its binding. A layout resource id maps to local id 1, and the
 * root view's tag must then match the layout tag before a ToolbarBindingImpl is built. getLayoutId
 * performs the reverse lookup from tag to resource id, and binding id 0 is named "_all".
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

public class ToolbarDataBinderMapper extends DataBinderBase {

  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.include_toolbar_binding, 1);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag;
    // SparseIntArray returns 0 for unknown ids, so any layout other than the toolbar one falls
    // through to null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }

      switch(localizedLayoutId) {
        case 1: {
          if ("layout/include_toolbar_binding_0".equals(tag)) {
            return new ToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_toolbar_binding is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // For a view array the tag is only checked: a known layout without a tag throws, and otherwise
    // null is returned.
    Object tag;
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }

    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }

    switch(tag) {
      case "layout/include_toolbar_binding_0": {
        return R.layout.include_toolbar_binding;
      }

    }

    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Unknown ids yield null from the SparseArray.
    return BrIdNames.names.get(id);
  }

  static class BrIdNames {
    final static SparseArray<String> names = new SparseArray<String>(1);

  static {
    names.put(BrIdConstants.ALL_BR_ID, "_all");
    }
  }

}
