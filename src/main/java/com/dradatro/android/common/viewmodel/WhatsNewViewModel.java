package com.dradatro.android.common.viewmodel;

import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.common.fragments.PresentationFragment;

public class WhatsNewViewModel {

    public Class<? extends PresentationFragment> fragment;
    public Bundle bundle;

    public WhatsNewViewModel(Class<? extends PresentationFragment> fragment, Bundle bundle) {
        super();
        this.fragment = fragment;
        this.bundle = bundle;
    }

    /**
     * Call to action text resource, taken from the bundle
     * @return
     */
    public int getCtaText() {
        return bundle.getInt(PresentationFragment.EXTRA_CTA_TEXT);
    }

    /**
     * Call to action intent, taken from the bundle
     * @return
     */
    public Intent getCtaIntent() {
        return bundle.getParcelable(PresentationFragment.EXTRA_CTA_INTENT);
    }

}
