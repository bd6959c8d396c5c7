package com.dradatro.android.appstart;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class StartContract$ViewViewProxy extends ViewProxy implements StartContract.View {
    @Override
    public StartContract.View createView() {
        return this;
    }

    @Override
    public void closeScreen() {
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
    public void navigateNext(boolean openFirstScreen, boolean showUserInfo, boolean userAdditionsMandatory, boolean showExtra) {
        addListener(new NavigateNext(openFirstScreen, showUserInfo, userAdditionsMandatory, showExtra));
    }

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

    static class NavigateNext implements ViewProxy.Listener<StartContract.View> {
        private final boolean openFirstScreen;
        private final boolean showUserInfo;
        private final boolean userAdditionsMandatory;
        private final boolean showExtra;

        private NavigateNext(boolean openFirstScreen, boolean showUserInfo, boolean userAdditionsMandatory, boolean showExtra) {
            this.openFirstScreen = openFirstScreen;
            this.showUserInfo = showUserInfo;
            this.userAdditionsMandatory = userAdditionsMandatory;
            this.showExtra = showExtra;
        }

        @Override
        public void deliver(StartContract.View view) {
            view.navigateNext(openFirstScreen, showUserInfo, userAdditionsMandatory, showExtra);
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
