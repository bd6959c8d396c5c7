/*
 * Records calls on the marketing-consent View as Listener actions passed to ViewProxy's
 * addListener, so showing the dialog or closing the screen happens only when an action is
 * delivered to a real view. Both actions are stateless, cast the delivered object to the contract
 * View, and report id 0 and not sticky.
 */
package com.dradatro.android.marketingconsent;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class MarketingConsentContract$ViewViewProxy extends ViewProxy implements MarketingConsentContract.View {
  @Override
  public Object createView() {
    // Returns the proxy itself as the view object.
    return asView();
  }

  public MarketingConsentContract.View asView() {
    return this;
  }

  @Override
  public void showConsentDialog() {
    addListener(new ShowConsentDialogAction());
  }

  @Override
  public void closeScreen() {
    addListener(new CloseScreenAction());
  }

  static class ShowConsentDialogAction implements Listener {
    private ShowConsentDialogAction() {
    }

    @Override
    public void deliver(Object view) {
      apply((MarketingConsentContract.View)view);
    }

    public void apply(MarketingConsentContract.View view) {
      view.showConsentDialog();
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

  static class CloseScreenAction implements Listener {
    private CloseScreenAction() {
    }

    @Override
    public void deliver(Object view) {
      apply((MarketingConsentContract.View)view);
    }

    public void apply(MarketingConsentContract.View view) {
      view.closeScreen();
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
