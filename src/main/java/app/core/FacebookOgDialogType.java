/*
 * Facebook dialog feature for publishing an Open Graph action. The single constant reports its
 * constructor value as the minimum version.
 */
package app.core;

import com.facebook.internal.DialogFeature;

public enum FacebookOgDialogType implements DialogFeature {
    OG_ACTION_DIALOG(20130618);

    private int value;

    FacebookOgDialogType(int value) {
        this.value = value;
    }

    @Override
    public String getAction() {
        return "com.facebook.platform.action.request.OGACTIONPUBLISH_DIALOG";
    }

    @Override
    public int getMinVersion() {
        return value;
    }
}
