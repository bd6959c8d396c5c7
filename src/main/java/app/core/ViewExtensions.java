package app.core;

import android.view.View;

public final class ViewExtensions {
  public static final void setVisible(View $receiver, boolean value) {
    Preconditions2.checkParameterIsNotNull($receiver, "$receiver");
    $receiver.setVisibility(value?0:8);
  }
}
