/*
 * A number input with a text field: NumberFields.commitValues parses the typed text and stores it
 * as the field's value when it differs.
 */
package app.core;

import android.widget.EditText;

public interface NumericField {
    EditText getEditText();

    int getValue();

    void setValue(int value);
}
