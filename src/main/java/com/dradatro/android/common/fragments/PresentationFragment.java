/*
 * Base of the pages that WhatsNewActivity shows, one per WhatsNewViewModel: the activity creates
 * the page class with its no-argument constructor and hands it the model's bundle, whose optional
 * call-to-action text resource and intent are read through the two keys below.
 */
package com.dradatro.android.common.fragments;

import android.support.v4.app.Fragment;

public class PresentationFragment extends Fragment {
    public static final String EXTRA_CTA_TEXT = "ctaText";
    public static final String EXTRA_CTA_INTENT = "ctaIntent";
}
