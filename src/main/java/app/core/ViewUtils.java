package app.core;

import android.support.annotation.RestrictTo;
import android.view.View;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ViewUtils {

  /**
   * Rounds decimal pixel values to whole pixels. Non-zero values which would round to zero
   * become 1 or -1.
   */
  private static int roundToPixels(float pixels) {
    final int res = (int) (pixels + 0.5f);
    if (res != 0) {
      return res;
    }
    if (pixels == 0) {
      return 0;
    } else if (pixels > 0) {
      return 1;
    }
    return -1;
  }

  public static void setBottomPadding(View view, float bottomPadding) {
    int bottomPaddingPixels = roundToPixels(bottomPadding);
    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomPaddingPixels);
  }
}
