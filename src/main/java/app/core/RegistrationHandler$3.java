/*
 * Layout listener that waits for the first pass where contentView exists, then unregisters itself,
 * sizes container to contentView's height and calls updateLayout; passes with a null contentView
 * are ignored and the listener stays registered.
 */
package app.core;

import android.view.ViewTreeObserver;

class RegistrationHandler$3 implements ViewTreeObserver.OnGlobalLayoutListener {
    final RegistrationHandler this$0;

    RegistrationHandler$3(RegistrationHandler registrationHandler) {
        this$0 = registrationHandler;
    }

    @Override
    public void onGlobalLayout() {
        if (this$0.binding.contentView != null) {
            this$0.binding.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            this$0.binding.container.getLayoutParams().height = this$0.binding.contentView.getHeight();
            this$0.updateLayout();
        }
    }
}
