/*
 * Parses the text typed into each NumericField's edit box and stores it as the field's value when
 * it differs; empty or non-numeric text leaves the value unchanged.
 */
package app.core;

public class NumberFields {
    public static void commitValues(NumericField... valueFields) {
        for (NumericField valueField : valueFields) {
            try {
                final int value = Integer.parseInt(valueField.getEditText().getText().toString());
                if (valueField.getValue() != value) {
                    valueField.setValue(value);
                }
            } catch (NumberFormatException e) {
                // do nothing
            }
        }
    }
}
