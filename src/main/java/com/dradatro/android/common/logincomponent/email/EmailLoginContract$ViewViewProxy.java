/*
 * Stands in for the email login screen's View. Each View method wraps its arguments in a command
 * and passes it to ViewProxy.dispatchCommand, and the command's execute later makes the matching
 * call on a real View. All eleven commands report type 0 and are non-persistent, so unlike the
 * additional-info proxy none of them is flagged persistent. The only arguments are int
 * string-resource ids. The constructors that take a byte ignore it and delegate to private
 * constructors.
 */
package com.dradatro.android.common.logincomponent.email;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import shared.BaseView;

public class EmailLoginContract$ViewViewProxy extends ViewProxy implements EmailLoginContract.View {
    @Override // com.dradatro.android.mvp.view.proxy.ViewProxy
    public final BaseView getView() {
        // Returns itself as the BaseView, so whoever holds the view gets this command-recording
        // proxy rather than a screen.
        return this;
    }

    @Override // com.dradatro.android.common.logincomponent.email.EmailLoginContract.View
    public final void showKeyboard() {
        // Keyboard, hint, navigation and finish calls carry no arguments, so their commands hold
        // no state and a fresh one is built for each call.
        dispatchCommand(new ShowKeyboardCommand((byte) 0));
    }

    @Override // com.dradatro.android.common.logincomponent.email.EmailLoginContract.View
    public final void clearErrors() {
        dispatchCommand(new ClearErrorsCommand((byte) 0));
    }

    @Override // com.dradatro.android.common.logincomponent.email.EmailLoginContract.View
    public final void navigateToNext() {
        // navigateToNext and finishScreen are dispatched like any other call, and this proxy does
        // not act on them itself.
        dispatchCommand(new NavigateToNextCommand((byte) 0));
    }

    @Override // com.dradatro.android.common.logincomponent.email.EmailLoginContract.View
    public final void finishScreen() {
        dispatchCommand(new FinishScreenCommand((byte) 0));
    }

    @Override // com.dradatro.android.common.logincomponent.email.EmailLoginContract.View
    public final void showLoading() {
        // showLoading and hideLoading dispatch separate command types, each built fresh with no
        // state.
        dispatchCommand(new ShowLoadingCommand((byte) 0));
    }

    @Override // com.dradatro.android.common.logincomponent.email.EmailLoginContract.View
    public final void showEmailHint() {
        dispatchCommand(new ShowEmailHintCommand((byte) 0));
    }

    @Override // com.dradatro.android.common.logincomponent.email.EmailLoginContract.View
    public final void showError(int i, int i2) {
        // i is the title resource and i2 the description resource, in the order
        // EmailLoginContract.View declares them.
        dispatchCommand(new ShowErrorCommand(i, i2, (byte) 0));
    }

    @Override // com.dradatro.android.common.logincomponent.email.EmailLoginContract.View
    public final void hideLoading() {
        dispatchCommand(new HideLoadingCommand((byte) 0));
    }

    @Override // com.dradatro.android.common.logincomponent.email.EmailLoginContract.View
    public final void showPasswordHint() {
        dispatchCommand(new ShowPasswordHintCommand((byte) 0));
    }

    @Override // com.dradatro.android.common.logincomponent.email.EmailLoginContract.View
    public final void showForgotPasswordLink() {
        dispatchCommand(new ShowForgotPasswordLinkCommand((byte) 0));
    }

    @Override // com.dradatro.android.common.logincomponent.email.EmailLoginContract.View
    public final void showMessage(int i) {
        // The resource id is stored as an int, and turning it into text is left to the View that
        // executes the command.
        dispatchCommand(new ShowMessageCommand(i, (byte) 0));
    }

    /**
     * Repeats navigateToNext on the target.
     */
    static final class NavigateToNextCommand implements ViewProxy.ProxyCommand {
        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final int getType() {
            // The type value is 0 for all eleven commands, so it makes no distinction within this
            // proxy.
            return 0;
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final boolean isPersistent() {
            // Every command here returns false, navigation and finish included, unlike the
            // fraction and position commands of the additional-info proxy.
            return false;
        }

        /**
         * A package-visible constructor for the outer class: the byte is ignored, and the private
         * constructor does the work.
         */
        NavigateToNextCommand(byte b) {
            this();
        }

        /**
         * The cast requires an EmailLoginContract.View, and any other target throws
         * ClassCastException.
         */
        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final void execute(Object obj) {
            ((EmailLoginContract.View) obj).navigateToNext();
        }

        private NavigateToNextCommand() {
        }
    }

    /**
     * A command with no arguments that calls showEmailHint on the target view.
     */
    static final class ShowEmailHintCommand implements ViewProxy.ProxyCommand {
        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final int getType() {
            return 0;
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final boolean isPersistent() {
            return false;
        }

        ShowEmailHintCommand(byte b) {
            this();
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final void execute(Object obj) {
            ((EmailLoginContract.View) obj).showEmailHint();
        }

        private ShowEmailHintCommand() {
        }
    }

    /**
     * Calls clearErrors on execute, and because it carries nothing, two dispatches of it differ
     * only by object identity.
     */
    static final class ClearErrorsCommand implements ViewProxy.ProxyCommand {
        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final int getType() {
            return 0;
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final boolean isPersistent() {
            return false;
        }

        ClearErrorsCommand(byte b) {
            this();
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final void execute(Object obj) {
            ((EmailLoginContract.View) obj).clearErrors();
        }

        private ClearErrorsCommand() {
        }
    }

    /**
     * Repeats finishScreen; its getType and isPersistent values are identical to those of the hint
     * commands.
     */
    static final class FinishScreenCommand implements ViewProxy.ProxyCommand {
        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final int getType() {
            return 0;
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final boolean isPersistent() {
            return false;
        }

        FinishScreenCommand(byte b) {
            this();
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final void execute(Object obj) {
            ((EmailLoginContract.View) obj).finishScreen();
        }

        private FinishScreenCommand() {
        }
    }

    /**
     * Holds one showMessage resource id in messageRes and passes it back unchanged.
     */
    static final class ShowMessageCommand implements ViewProxy.ProxyCommand {
        private final int messageRes;

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final int getType() {
            return 0;
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final boolean isPersistent() {
            return false;
        }

        ShowMessageCommand(int i, byte b) {
            this(i);
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final void execute(Object obj) {
            ((EmailLoginContract.View) obj).showMessage(this.messageRes);
        }

        private ShowMessageCommand(int i) {
            // Any int is accepted, and nothing here checks that it is a valid resource id.
            this.messageRes = i;
        }
    }

    /**
     * Calls showKeyboard on the target, and nothing is captured when the command is built.
     */
    static final class ShowKeyboardCommand implements ViewProxy.ProxyCommand {
        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final int getType() {
            return 0;
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final boolean isPersistent() {
            return false;
        }

        ShowKeyboardCommand(byte b) {
            this();
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final void execute(Object obj) {
            ((EmailLoginContract.View) obj).showKeyboard();
        }

        private ShowKeyboardCommand() {
        }
    }

    static final class ShowForgotPasswordLinkCommand implements ViewProxy.ProxyCommand {
        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final int getType() {
            return 0;
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final boolean isPersistent() {
            return false;
        }

        ShowForgotPasswordLinkCommand(byte b) {
            this();
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final void execute(Object obj) {
            ((EmailLoginContract.View) obj).showForgotPasswordLink();
        }

        private ShowForgotPasswordLinkCommand() {
        }
    }

    /**
     * Repeats showPasswordHint; it is a separate class from ShowEmailHintCommand even though
     * neither carries data.
     */
    static final class ShowPasswordHintCommand implements ViewProxy.ProxyCommand {
        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final int getType() {
            return 0;
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final boolean isPersistent() {
            return false;
        }

        ShowPasswordHintCommand(byte b) {
            this();
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final void execute(Object obj) {
            ((EmailLoginContract.View) obj).showPasswordHint();
        }

        private ShowPasswordHintCommand() {
        }
    }

    static final class HideLoadingCommand implements ViewProxy.ProxyCommand {
        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final int getType() {
            return 0;
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final boolean isPersistent() {
            return false;
        }

        HideLoadingCommand(byte b) {
            this();
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final void execute(Object obj) {
            ((EmailLoginContract.View) obj).hideLoading();
        }

        private HideLoadingCommand() {
        }
    }

    /**
     * Holds a showError call: constructor order (i, i2) goes to titleRes then messageRes, and
     * execute passes them back in that same order. For example, showError(5, 7) builds titleRes 5
     * and messageRes 7, and execute calls showError(5, 7) on the view.
     */
    static final class ShowErrorCommand implements ViewProxy.ProxyCommand {
        private final int messageRes;
        private final int titleRes;

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final int getType() {
            return 0;
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final boolean isPersistent() {
            // Errors are not persistent either, so a showError dispatch is flagged the same as a
            // plain message.
            return false;
        }

        ShowErrorCommand(int i, int i2, byte b) {
            this(i, i2);
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final void execute(Object obj) {
            ((EmailLoginContract.View) obj).showError(this.titleRes, this.messageRes);
        }

        private ShowErrorCommand(int i, int i2) {
            this.titleRes = i;
            this.messageRes = i2;
        }
    }

    /**
     * Calls showLoading; it pairs with HideLoadingCommand, and both are non-persistent here.
     */
    static final class ShowLoadingCommand implements ViewProxy.ProxyCommand {
        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final int getType() {
            return 0;
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final boolean isPersistent() {
            return false;
        }

        ShowLoadingCommand(byte b) {
            this();
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final void execute(Object obj) {
            ((EmailLoginContract.View) obj).showLoading();
        }

        private ShowLoadingCommand() {
        }
    }
}
