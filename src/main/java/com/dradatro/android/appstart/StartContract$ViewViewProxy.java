/*
 * Stands in for StartContract.View. Instead of acting, each view method wraps its call in a small
 * listener object and passes it to the inherited addListener; each listener later replays the call
 * on a real view through deliver. createView returns the proxy itself, so presenter code can hold
 * it as the view while no activity is bound. Every listener here reports id 0 and is not sticky;
 * what those values control is decided by ViewProxy.
 */
package com.dradatro.android.appstart;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class StartContract$ViewViewProxy extends ViewProxy implements StartContract.View {
    @Override
    public StartContract.View createView() {
        return this;
    }

    @Override
    public void closeScreen() {
        // The call returns at once; the real closeScreen runs only when ViewProxy delivers the
        // queued listener.
        addListener(new CloseScreen());
    }

    @Override
    public void showAppStartScreen() {
        addListener(new ShowAppStartScreen());
    }

    @Override
    public void startActionService() {
        addListener(new StartActionService());
    }

    @Override
    public void showLogin() {
        addListener(new ShowLogin());
    }

    @Override
    public void navigateNext(boolean openFirstScreen, boolean showUserAdditionalInfo, boolean userAdditionsMandatory, boolean showTerms) {
        addListener(new NavigateNext(openFirstScreen, showUserAdditionalInfo, userAdditionsMandatory, showTerms));
    }

    /**
     * Each nested listener has a private constructor, so only this proxy creates them, and deliver
     * calls the matching View method with no further logic.
     */
    static class CloseScreen implements ViewProxy.Listener<StartContract.View> {
        private CloseScreen() {
        }

        @Override
        public void deliver( StartContract.View view) {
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

    static class ShowAppStartScreen implements ViewProxy.Listener<StartContract.View> {
        private ShowAppStartScreen() {
        }

        @Override
        public void deliver(StartContract.View view) {
            view.showAppStartScreen();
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

    static class StartActionService implements ViewProxy.Listener<StartContract.View> {
        private StartActionService() {
        }

        @Override
        public void deliver(StartContract.View view) {
            view.startActionService();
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

    static class ShowLogin implements ViewProxy.Listener<StartContract.View> {
        private ShowLogin() {
        }

        @Override
        public void deliver(StartContract.View view) {
            view.showLogin();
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
     * Copies the four flags when navigateNext is called, so a delayed delivery passes exactly the
     * same values; for example (true, false, false, true) reaches the view unchanged.
     */
    static class NavigateNext implements ViewProxy.Listener<StartContract.View> {
        private final boolean openFirstScreen;
        private final boolean showUserAdditionalInfo;
        private final boolean userAdditionsMandatory;
        private final boolean showTerms;

        private NavigateNext(boolean openFirstScreen, boolean showUserAdditionalInfo, boolean userAdditionsMandatory, boolean showTerms) {
            this.openFirstScreen = openFirstScreen;
            this.showUserAdditionalInfo = showUserAdditionalInfo;
            this.userAdditionsMandatory = userAdditionsMandatory;
            this.showTerms = showTerms;
        }

        @Override
        public void deliver(StartContract.View view) {
            view.navigateNext(openFirstScreen, showUserAdditionalInfo, userAdditionsMandatory, showTerms);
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
