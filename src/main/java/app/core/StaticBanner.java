/*
 * Banner shown by AdPlacementManager when no adapter list fits the screen: it renders nothing, so
 * the ad container stays empty, and needs no availability check.
 */
package app.core;

import android.view.ViewGroup;

public class StaticBanner extends AdBannerBase {

    public StaticBanner(String name) {
        super(name);
    }

    @Override
    protected void renderInto(ViewGroup parent) {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onExit() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean canShow() {
        return false;
    }
}
