/*
 * Binds FollowDradatroFragment's layout in two steps. First the three label TextViews are looked
 * up and stored on the fragment. Then three separate clickable views are found and given debounced
 * listeners that call the fragment's follow handlers. The clickable views are held only here, so
 * unbind can strip their listeners after nulling the fragment's labels; a second unbind throws.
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

public class FollowDradatroFragment_ViewBinding implements Unbinder {
    private FollowDradatroFragment fragment;
    private View gPlusButton;
    private View facebookButton;
    private View twitterButton;

    @UiThread
    public FollowDradatroFragment_ViewBinding(final FollowDradatroFragment fragment, View view) {
        this.fragment = fragment;
        // Throws IllegalStateException naming the field if the id is missing or the view is not a
        // TextView.
        fragment.gPlusText = Utils.findRequiredViewAsType(view, R.id.fragment_follow_dradatro_gplus_text, "field 'gPlusText'", TextView.class);
        fragment.facebookText = Utils.findRequiredViewAsType(view, R.id.fragment_follow_dradatro_facebook_text, "field 'facebookText'", TextView.class);
        fragment.twitterText = Utils.findRequiredViewAsType(view, R.id.fragment_follow_dradatro_twitter_text, "field 'twitterText'", TextView.class);
        // Looked up untyped with findRequiredView because only its click is needed, not any
        // TextView behaviour.
        this.gPlusButton = Utils.findRequiredView(view, R.id.fragment_follow_dradatro_gplus, "method 'onFollowGplusClicked'");
        gPlusButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onFollowGplusClicked();
            }
        });
        this.facebookButton = Utils.findRequiredView(view, R.id.fragment_follow_dradatro_facebook, "method 'onFollowFacebookClicked'");
        facebookButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onFollowFacebookClicked();
            }
        });
        this.twitterButton = Utils.findRequiredView(view, R.id.fragment_follow_dradatro_twitter, "method 'onFollowTwitterClicked'");
        twitterButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onFollowTwitterClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowDradatroFragment target = this.fragment;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        target.gPlusText = null;
        target.facebookText = null;
        target.twitterText = null;
        // Detaching the listeners stops the views from holding the fragment through the captured
        // reference once the screen is torn down.
        this.gPlusButton.setOnClickListener(null);
        this.gPlusButton = null;
        this.facebookButton.setOnClickListener(null);
        this.facebookButton = null;
        this.twitterButton.setOnClickListener(null);
        this.twitterButton =null;
    }
}
