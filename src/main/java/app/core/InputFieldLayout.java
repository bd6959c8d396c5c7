/*
 * The login forms' text-field wrapper (email login and registration bindings): a design-library
 * TextInputLayout around one TextInputEditText, showing the field's hint and its error text.
 */
package app.core;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

public class InputFieldLayout extends TextInputLayout {

    public InputFieldLayout(Context context) {
        super(context);
    }

    public InputFieldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputFieldLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
