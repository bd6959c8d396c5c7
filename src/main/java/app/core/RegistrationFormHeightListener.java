/*
 * Layout listener that waits for the first pass where contentView exists, then unregisters itself,
 * sizes container to contentView's height and calls updateLayout; passes with a null contentView
 * are ignored and the listener stays registered.
 */
package app.core;

import android.view.ViewTreeObserver;

class RegistrationFormHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RegistrationHandler screen;

    RegistrationFormHeightListener(RegistrationHandler registrationHandler) {
        screen = registrationHandler;
    }

    @Override
    public void onGlobalLayout() {
        if (screen.binding.contentView != null) {
            screen.binding.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            screen.binding.container.getLayoutParams().height = screen.binding.contentView.getHeight();
            screen.updateLayout();
        }
    }
}
