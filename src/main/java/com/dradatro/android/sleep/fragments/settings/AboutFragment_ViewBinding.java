/*
 * Wires the about screen's views to an AboutFragment. The constructor looks up the version and
 * title text views and stores them on the fragment. It then finds four clickable views and
 * forwards each debounced click to a matching fragment handler. The click views are kept only in
 * this object, not on the fragment, so that unbind can detach their listeners later. unbind may
 * run once per instance and drops every reference the constructor took.
 */
package com.dradatro.android.sleep.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class AboutFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind, and also marks that the bindings are still live.
     */
    private AboutFragment fragment;
    private View helpUrlButton;
    private View visitDradatroButton;
    private View visitWundergroundButton;
    private View termsOfServiceButton;

    @UiThread
    public AboutFragment_ViewBinding(final AboutFragment fragment, View view) {
        this.fragment = fragment;
        // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
        // absent from the layout or the view is not a TextView. A layout change therefore fails at
        // bind time rather than on first use.
        fragment.version = Utils.findRequiredViewAsType(view, R.id.fragment_about_version, "field 'version'", TextView.class);
        fragment.title = Utils.findRequiredViewAsType(view, R.id.fragment_about_title, "field 'title'", TextView.class);
        this.helpUrlButton = Utils.findRequiredView(view, R.id.fragment_about_help_url, "method 'onHelpClicked'");
        // The debouncing listener suppresses a second click that arrives before the first has been
        // handled, so a double tap runs the help handler only once.
        helpUrlButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onHelpClicked();
            }
        });
        this.visitDradatroButton = Utils.findRequiredView(view, R.id.fragment_about_visit_dradatro, "method 'onVisitDradatroClicked'");
        visitDradatroButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onVisitDradatroClicked();
            }
        });
        this.visitWundergroundButton = Utils.findRequiredView(view, R.id.fragment_about_visit_wunderground, "method 'onVisitWundergroundClicked'");
        visitWundergroundButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onVisitWundergroundClicked();
            }
        });
        this.termsOfServiceButton = Utils.findRequiredView(view, R.id.fragment_about_terms_of_service, "method 'onTermsOfServiceClicked'");
        termsOfServiceButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onTermsOfServiceClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutFragment target = this.fragment;
        // A second call finds the fragment already null and throws instead of touching views that
        // were released.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        target.version = null;
        target.title = null;
        // Removing the anonymous listener, which captures the fragment, stops a view that may
        // outlive the fragment from holding it.
        this.helpUrlButton.setOnClickListener(null);
        this.helpUrlButton = null;
        this.visitDradatroButton.setOnClickListener(null);
        this.visitDradatroButton = null;
        this.visitWundergroundButton.setOnClickListener(null);
        this.visitWundergroundButton = null;
        this.termsOfServiceButton.setOnClickListener(null);
        this.termsOfServiceButton=null;
    }
}
