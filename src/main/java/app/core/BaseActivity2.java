/*
 * Common base of the app's plain activities (drawer shells, share and gold screens): an
 * AppCompatActivity with the app's content-layout shortcut, the activity id under which the
 * activity reports itself (none by default; subclasses override getReportActivityId) and the
 * queue of behaviour rules (prompts, interstitials, scheduled notifications) registered for it,
 * which runs while the activity is resumed.
 */
package app.core;

import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity2 extends AppCompatActivity {

    private ActionDispatcher behaviourHandler;

    protected void setContentLayout(int layoutResId) {
        setContentView(layoutResId);
    }

    protected Long getReportActivityId() {
        return null;
    }

    public ActionDispatcher getBehaviourHandler() {
        if (behaviourHandler == null) {
            behaviourHandler = ActionDispatcher.forActivity(this);
        }
        return behaviourHandler;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBehaviourHandler().setEnabled(true);
    }

    @Override
    protected void onPause() {
        getBehaviourHandler().setEnabled(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        getBehaviourHandler().cancel();
        super.onDestroy();
    }
}
