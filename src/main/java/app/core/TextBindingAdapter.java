/*
 * The data-binding text adapter the generated bindings call (android:text="@{...}"): sets the text
 * only when it differs, so an unchanged value keeps the view's selection and layout.
 */
package app.core;

import android.text.Spanned;
import android.widget.TextView;

public class TextBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text instanceof Spanned) {
            if (text.equals(oldText)) {
                return;
            }
        } else if (text != null && oldText != null && text.toString().contentEquals(oldText)) {
            return;
        }
        view.setText(text);
    }
}
