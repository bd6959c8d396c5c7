/*
 * One page of the onboarding tour: the fragment class the tour pager instantiates for it and the
 * step name it reports to analytics.
 */
package app.core;

import android.support.v4.app.Fragment;

public class TourStep {
    public final Class<? extends Fragment> fragmentClass;
    public final String name;

    public TourStep(Class<? extends Fragment> fragmentClass, String name) {
        this.fragmentClass = fragmentClass;
        this.name = name;
    }
}
