/*
 * Headless fragment that keeps an activity's presenters, one per presenter class, across
 * configuration changes; PresenterProvider adds it under the tag rt-mvp-presenter and reuses the
 * presenter stored in it instead of creating a new one.
 */
package app.core;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class PresenterFragment extends Fragment {
    private final Map<Class<?>, BasePresenter> presenters = new HashMap<>();

    public PresenterFragment() {
        // Retained, so the stored presenters outlive the activity's recreation.
        setRetainInstance(true);
    }

    public Map<Class<?>, BasePresenter> getPresenters() {
        return presenters;
    }

    public void addPresenter(BasePresenter presenter) {
        presenters.put(presenter.getClass(), presenter);
    }
}
