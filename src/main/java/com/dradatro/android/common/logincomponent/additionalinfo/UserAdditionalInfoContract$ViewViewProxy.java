/*
 * Stands in for the additional-info screen's View inside the MVP layer. Each View call is wrapped
 * in a small command object that captures its arguments and is handed to
 * ViewProxy.dispatchCommand. Each command's execute later repeats the same call on a real View.
 * The fraction and position commands are flagged persistent, while the progress, offset, loading
 * and message commands are not. Every command reports type 0. The constructors that take a byte
 * forward to private ones and ignore the byte.
 */
package com.dradatro.android.common.logincomponent.additionalinfo;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import shared.BaseView;

public class UserAdditionalInfoContract$ViewViewProxy extends ViewProxy implements UserAdditionalInfoContract.View {
    @Override // com.dradatro.android.mvp.view.proxy.ViewProxy
    public final BaseView getView() {
        // Returns the proxy itself as the BaseView, so callers holding the view get this
        // command-recording object rather than a concrete screen.
        return this;
    }

    @Override // com.dradatro.android.common.logincomponent.additionalinfo.UserAdditionalInfoContract.View
    public final void setFraction(float f, boolean z) {
        // Both the float and the animate flag are captured now, and the command carries them until
        // ViewProxy calls its execute.
        dispatchCommand(new SetFractionCommand(f, z, (byte) 0));
    }

    @Override // com.dradatro.android.common.logincomponent.additionalinfo.UserAdditionalInfoContract.View
    public final void hideLoading() {
        dispatchCommand(new HideLoadingCommand((byte) 0));
    }

    @Override // com.dradatro.android.common.logincomponent.additionalinfo.UserAdditionalInfoContract.View
    public final void setPosition(float f, boolean z) {
        // The position is forwarded as a float with no range check, so any value, NaN included,
        // reaches the view as given.
        dispatchCommand(new SetPositionCommand(f, z, (byte) 0));
    }

    @Override // com.dradatro.android.common.logincomponent.additionalinfo.UserAdditionalInfoContract.View
    public final void setProgress(float f, boolean z) {
        dispatchCommand(new SetProgressCommand(f, z, (byte) 0));
    }

    @Override // com.dradatro.android.common.logincomponent.additionalinfo.UserAdditionalInfoContract.View
    public final void setOffset(float f, boolean z) {
        dispatchCommand(new SetOffsetCommand(f, z, (byte) 0));
    }

    @Override // com.dradatro.android.common.logincomponent.additionalinfo.UserAdditionalInfoContract.View
    public final void showLoading() {
        dispatchCommand(new ShowLoadingCommand((byte) 0));
    }

    @Override // com.dradatro.android.common.logincomponent.additionalinfo.UserAdditionalInfoContract.View
    public final void showMessage(String str) {
        // The message string is stored as given, so a null text is passed on unchanged to
        // showMessage when the command executes.
        dispatchCommand(new ShowMessageCommand(str, (byte) 0));
    }

    /**
     * Holds one setFraction call, with fraction and animate fixed at construction.
     */
    static final class SetFractionCommand implements ViewProxy.ProxyCommand {
        private final boolean animate;
        private final float fraction;

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final int getType() {
            // getType gives 0 for every command in this proxy, so the value never tells one kind
            // from another here.
            return 0;
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final boolean isPersistent() {
            // This returns true here and in SetPositionCommand only, which sets these two apart
            // from the other five command kinds.
            return true;
        }

        /**
         * A package-visible entry used by setFraction: it ignores the byte and delegates to the
         * private constructor below.
         */
        SetFractionCommand(float f, boolean z, byte b) {
            this(f, z);
        }

        /**
         * Casts the target to View before calling it, so passing any other object throws
         * ClassCastException.
         */
        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final void execute(Object obj) {
            ((UserAdditionalInfoContract.View) obj).setFraction(this.fraction, this.animate);
        }

        private SetFractionCommand(float f, boolean z) {
            this.fraction = f;
            this.animate = z;
        }
    }

    /**
     * Carries no data, since hideLoading takes no arguments, and each dispatch creates a new
     * instance.
     */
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
            ((UserAdditionalInfoContract.View) obj).hideLoading();
        }

        private HideLoadingCommand() {
        }
    }

    /**
     * Holds one setPosition call with its position and animate flag, which execute repeats in the
     * same argument order.
     */
    static final class SetPositionCommand implements ViewProxy.ProxyCommand {
        private final boolean animate;
        private final float position;

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final int getType() {
            return 0;
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final boolean isPersistent() {
            return true;
        }

        SetPositionCommand(float f, boolean z, byte b) {
            this(f, z);
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final void execute(Object obj) {
            ((UserAdditionalInfoContract.View) obj).setPosition(this.position, this.animate);
        }

        private SetPositionCommand(float f, boolean z) {
            this.position = f;
            this.animate = z;
        }
    }

    /**
     * Same shape as SetPositionCommand but for setProgress, and it reports isPersistent false
     * where position and fraction report true.
     */
    static final class SetProgressCommand implements ViewProxy.ProxyCommand {
        private final boolean animate;
        private final float progress;

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final int getType() {
            return 0;
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final boolean isPersistent() {
            return false;
        }

        SetProgressCommand(float f, boolean z, byte b) {
            this(f, z);
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final void execute(Object obj) {
            ((UserAdditionalInfoContract.View) obj).setProgress(this.progress, this.animate);
        }

        private SetProgressCommand(float f, boolean z) {
            this.progress = f;
            this.animate = z;
        }
    }

    /**
     * Captures a setOffset call; like SetProgressCommand, it is not persistent.
     */
    static final class SetOffsetCommand implements ViewProxy.ProxyCommand {
        private final boolean animate;
        private final float offset;

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final int getType() {
            return 0;
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final boolean isPersistent() {
            return false;
        }

        SetOffsetCommand(float f, boolean z, byte b) {
            this(f, z);
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final void execute(Object obj) {
            ((UserAdditionalInfoContract.View) obj).setOffset(this.offset, this.animate);
        }

        private SetOffsetCommand(float f, boolean z) {
            this.offset = f;
            this.animate = z;
        }
    }

    /**
     * Mirror of HideLoadingCommand for showLoading: it has no fields, is not persistent and has
     * type 0.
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
            ((UserAdditionalInfoContract.View) obj).showLoading();
        }

        private ShowLoadingCommand() {
        }
    }

    /**
     * Holds one showMessage call, and it is the only command here with a reference-typed argument.
     */
    static final class ShowMessageCommand implements ViewProxy.ProxyCommand {
        private final String text;

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final int getType() {
            return 0;
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final boolean isPersistent() {
            return false;
        }

        ShowMessageCommand(String str, byte b) {
            this(str);
        }

        @Override // com.dradatro.android.mvp.view.proxy.ViewProxy.ProxyCommand
        public final void execute(Object obj) {
            ((UserAdditionalInfoContract.View) obj).showMessage(this.text);
        }

        private ShowMessageCommand(String str) {
            this.text = str;
        }
    }
}
