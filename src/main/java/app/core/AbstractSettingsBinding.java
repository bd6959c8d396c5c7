/*
 * Gives typed, final access to four views of one layout: a got-it button, a left button, a right
 * button and the LinearLayout holding the last two. The constructor passes the component, root and
 * observed-field count up to ViewDataBinding, then stores each view.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

public abstract class AbstractSettingsBinding extends ViewDataBinding {
  @NonNull
  public final RtButton fragmentWhatsNewGotItButton;

  @NonNull
  public final RtButton fragmentWhatsNewLeftButton;

  @NonNull
  public final LinearLayout fragmentWhatsNewLeftRightButtonContainer;

  @NonNull
  public final RtButton fragmentWhatsNewRightButton;

  protected AbstractSettingsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RtButton fragmentWhatsNewGotItButton, RtButton fragmentWhatsNewLeftButton,
      LinearLayout fragmentWhatsNewLeftRightButtonContainer, RtButton fragmentWhatsNewRightButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentWhatsNewGotItButton = fragmentWhatsNewGotItButton;
    this.fragmentWhatsNewLeftButton = fragmentWhatsNewLeftButton;
    this.fragmentWhatsNewLeftRightButtonContainer = fragmentWhatsNewLeftRightButtonContainer;
    this.fragmentWhatsNewRightButton = fragmentWhatsNewRightButton;
  }
}
