/*
 * Shows the view when value is true and sets it to GONE otherwise.
 */
package app.core;

import android.view.View;

public final class ViewExtensions {
  public static final void setVisible(View view, boolean value) {
    Preconditions2.checkParameterIsNotNull(view, "$receiver");
    view.setVisibility(value?View.VISIBLE:View.GONE);
  }
}
