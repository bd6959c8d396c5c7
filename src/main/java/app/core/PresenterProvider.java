/*
 * Supplies the presenter for the updated terms screen and keeps it in a PresenterFragment attached
 * to the activity under the tag rt-mvp-presenter. invoke finds or creates that fragment, then
 * either reuses the presenter already stored in it or creates a new one and stores it.
 */
package app.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PresenterProvider extends Lambda<BasePresenter> implements Function0<BasePresenter> {
    final FragmentActivity activity;

    public PresenterProvider(FragmentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final BasePresenter invoke() {
        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        PresenterFragments presenterFragments = PresenterFragments.INSTANCE;
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "fragmentManager");
        Fragment fragment = fragmentManager.findFragmentByTag("rt-mvp-presenter");
        if (fragment == null) {
            fragment = new PresenterFragment();
            // commitNow adds the fragment synchronously, so it is attached before presenters are
            // read from it and a later invoke finds it by tag.
            fragmentManager.beginTransaction().add(fragment, "rt-mvp-presenter").commitNow();
        }
        if (fragment instanceof PresenterFragment) {
            // The presenter is looked up by its class, so a presenter stored by an earlier call is
            // returned instead of a new one.
            UpdatedTermsOfServicePresenter existing = (UpdatedTermsOfServicePresenter) ((PresenterFragment) fragment).getPresenters().get(UpdatedTermsOfServicePresenter.class);
            BasePresenter presenter;
            if (existing != null) {
                presenter = existing;
            } else {
                presenter = new UpdatedTermsOfServicePresenter(new UpdatedTermsOfServiceInteractor());
                ((PresenterFragment) fragment).addPresenter(presenter);
            }
            return presenter;
        }
        // Reached when some other kind of fragment already holds the tag.
        throw new RuntimeException("rt-mvp-presenter is not a PresenterFragment");
    }
}
