/*
 * Stands in for the terms-of-service View: each View method, instead of drawing anything, wraps
 * its argument in a small Listener action and hands it to ViewProxy's addListener. An action
 * reaches a real screen only through its deliver method, which casts the target to the contract
 * View and repeats the original call with the stored value. All four actions report id 0 and are
 * not sticky, and createView returns the proxy itself.
 */
package com.dradatro.android.login.termsofservice;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class TermsOfServiceContract$ViewViewProxy extends ViewProxy implements TermsOfServiceContract.View {
  /**
   * Returns this proxy rather than a separate object, so callers get the recording View.
   */
  @Override
  public Object createView() {
    return asView();
  }

  public TermsOfServiceContract.View asView() {
    return this;
  }

  @Override
  public void showLoading(boolean isLoading) {
    // Each of these setters records the call instead of running it; the boolean is kept in the
    // action's final field until delivery.
    addListener(new ShowLoadingAction(isLoading));
  }

  @Override
  public void showError(boolean show) {
    addListener(new ShowErrorAction(show));
  }

  @Override
  public void setAccepted(boolean accepted) {
    addListener(new SetAcceptedAction(accepted));
  }

  @Override
  public void setAcceptEnabled(boolean enabled) {
    addListener(new SetAcceptEnabledAction(enabled));
  }

  static class ShowLoadingAction implements Listener {
    private final boolean isLoading;

    private ShowLoadingAction(boolean isLoading) {
      this.isLoading = isLoading;
    }

    /**
     * The target arrives untyped; an object that does not implement the contract View makes this
     * cast throw ClassCastException.
     */
    @Override
    public void deliver(Object view) {
      apply((TermsOfServiceContract.View)view);
    }

    public void apply(TermsOfServiceContract.View view) {
      view.showLoading(isLoading);
    }

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }
  }

  static class ShowErrorAction implements Listener {
    private final boolean show;

    private ShowErrorAction(boolean show) {
      this.show = show;
    }

    @Override
    public void deliver(Object view) {
      apply((TermsOfServiceContract.View)view);
    }

    public void apply(TermsOfServiceContract.View view) {
      view.showError(show);
    }

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }
  }

  static class SetAcceptedAction implements Listener {
    private final boolean accepted;

    private SetAcceptedAction(boolean accepted) {
      this.accepted = accepted;
    }

    @Override
    public void deliver(Object view) {
      apply((TermsOfServiceContract.View)view);
    }

    public void apply(TermsOfServiceContract.View view) {
      view.setAccepted(accepted);
    }

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }
  }

  static class SetAcceptEnabledAction implements Listener {
    private final boolean enabled;

    private SetAcceptEnabledAction(boolean enabled) {
      this.enabled = enabled;
    }

    @Override
    public void deliver(Object view) {
      apply((TermsOfServiceContract.View)view);
    }

    public void apply(TermsOfServiceContract.View view) {
      view.setAcceptEnabled(enabled);
    }

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }
  }
}
