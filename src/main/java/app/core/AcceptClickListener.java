/*
 * Callback contract for a click on an accept control; it receives the clicked View.
 */
package app.core;

import android.view.View;

public interface AcceptClickListener {
    void onAcceptClicked(View view);
}
