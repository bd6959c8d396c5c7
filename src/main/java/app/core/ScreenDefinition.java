/*
 * Abstract screen description: subclasses build its list view and its page fragment, and report
 * readiness. retainState defaults to true, and arguments stays null until assigned.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public abstract class ScreenDefinition {
    public final int titleResId;
    public boolean retainState = true;
    public Bundle arguments;

    public ScreenDefinition(int titleResId) {
        this.titleResId = titleResId;
    }

    public abstract View createView(Context context, int selectedIndex, int position, View convertView, ViewGroup parent);
    public abstract BaseFragment createPage(Context context);
    public abstract boolean isReady();
}
