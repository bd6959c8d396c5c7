/*
 * Records calls made on the updated terms-of-service View so they can be played back on a real
 * screen later. Each of the nine View methods builds a matching Listener action and passes it to
 * ViewProxy's addListener; nothing touches a screen during the call itself. Actions for
 * showContent, showEmpty, showRetry, finish and close carry no data, while the four boolean
 * setters keep their argument in a final field. Delivery casts the target to the contract View and
 * repeats the call, and every action reports id 0 and is not sticky.
 */
package com.dradatro.android.login.termsofservice.updatedtermsofservice;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class UpdatedTermsOfServiceContract$ViewViewProxy extends ViewProxy implements UpdatedTermsOfServiceContract.View {
  /**
   * Gives back the proxy itself, so the object handed out as the view is this recorder.
   */
  @Override
  public Object createView() {
    return asView();
  }

  public UpdatedTermsOfServiceContract.View asView() {
    return this;
  }

  @Override
  public void showContent() {
    // Each call queues a fresh action object even though it carries no data.
    addListener(new ShowContentAction());
  }

  @Override
  public void showLoading(boolean loading) {
    // Captures the loading flag now; the real view sees it only when the action is delivered.
    addListener(new ShowLoadingAction(loading));
  }

  @Override
  public void showError(boolean showError) {
    addListener(new ShowErrorAction(showError));
  }

  @Override
  public void showEmpty() {
    addListener(new ShowEmptyAction());
  }

  @Override
  public void showRetry() {
    addListener(new ShowRetryAction());
  }

  @Override
  public void setAccepted(boolean accepted) {
    addListener(new SetAcceptedAction(accepted));
  }

  @Override
  public void setAcceptEnabled(boolean enabled) {
    addListener(new SetAcceptEnabledAction(enabled));
  }

  @Override
  public void finish() {
    // finish and close are recorded like the display calls, so they take effect only once their
    // actions are delivered to a real view.
    addListener(new FinishAction());
  }

  @Override
  public void close() {
    addListener(new CloseAction());
  }

  /**
   * Stateless action: its private constructor means only this proxy creates it, and delivery
   * simply calls showContent.
   */
  static class ShowContentAction implements Listener {
    private ShowContentAction() {
    }

    @Override
    public void deliver(Object view) {
      // Casting fails with ClassCastException if the delivered object does not implement the
      // updated contract View.
      apply((UpdatedTermsOfServiceContract.View)view);
    }

    public void apply(UpdatedTermsOfServiceContract.View view) {
      view.showContent();
    }

    @Override
    public int getId() {
      // Id 0 and non-sticky, the same values every action in this proxy returns.
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }
  }

  /**
   * Keeps the loading flag passed to showLoading so delivery can forward the exact value.
   */
  static class ShowLoadingAction implements Listener {
    private final boolean loading;

    private ShowLoadingAction(boolean loading) {
      this.loading = loading;
    }

    @Override
    public void deliver(Object view) {
      apply((UpdatedTermsOfServiceContract.View)view);
    }

    public void apply(UpdatedTermsOfServiceContract.View view) {
      view.showLoading(loading);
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
    private final boolean showError;

    private ShowErrorAction(boolean showError) {
      this.showError = showError;
    }

    @Override
    public void deliver(Object view) {
      apply((UpdatedTermsOfServiceContract.View)view);
    }

    public void apply(UpdatedTermsOfServiceContract.View view) {
      view.showError(showError);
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

  static class ShowEmptyAction implements Listener {
    private ShowEmptyAction() {
    }

    @Override
    public void deliver(Object view) {
      apply((UpdatedTermsOfServiceContract.View)view);
    }

    public void apply(UpdatedTermsOfServiceContract.View view) {
      view.showEmpty();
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

  static class ShowRetryAction implements Listener {
    private ShowRetryAction() {
    }

    @Override
    public void deliver(Object view) {
      apply((UpdatedTermsOfServiceContract.View)view);
    }

    public void apply(UpdatedTermsOfServiceContract.View view) {
      view.showRetry();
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

  /**
   * Holds the accepted flag; delivery forwards it unchanged to setAccepted.
   */
  static class SetAcceptedAction implements Listener {
    private final boolean accepted;

    private SetAcceptedAction(boolean accepted) {
      this.accepted = accepted;
    }

    @Override
    public void deliver(Object view) {
      apply((UpdatedTermsOfServiceContract.View)view);
    }

    public void apply(UpdatedTermsOfServiceContract.View view) {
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
      apply((UpdatedTermsOfServiceContract.View)view);
    }

    public void apply(UpdatedTermsOfServiceContract.View view) {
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

  static class FinishAction implements Listener {
    private FinishAction() {
    }

    @Override
    public void deliver(Object view) {
      apply((UpdatedTermsOfServiceContract.View)view);
    }

    public void apply(UpdatedTermsOfServiceContract.View view) {
      view.finish();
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

  /**
   * Like FinishAction, it has no fields and only invokes the view method on delivery.
   */
  static class CloseAction implements Listener {
    private CloseAction() {
    }

    @Override
    public void deliver(Object view) {
      apply((UpdatedTermsOfServiceContract.View)view);
    }

    public void apply(UpdatedTermsOfServiceContract.View view) {
      view.close();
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
