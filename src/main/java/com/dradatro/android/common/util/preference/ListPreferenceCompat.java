/*
 * ListPreference that reports no summary when the summary is null or exactly "%s". Before KitKat
 * it calls notifyChanged itself whenever setValue changes the value, so that views showing the
 * preference are refreshed.
 */
package com.dradatro.android.common.util.preference;

import android.content.Context;
import android.os.Build;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;

public class ListPreferenceCompat extends ListPreference {
    public ListPreferenceCompat(Context context) {
        super(context);
    }
    public ListPreferenceCompat(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public CharSequence getSummary() {
        CharSequence summary = super.getSummary();
        if (summary == null) {
            return null;
        }
        String summaryText = summary.toString();
        // A summary of exactly the bare placeholder yields null instead of the placeholder text.
        if ("%s".equals(summaryText)) {
            return null;
        }
        return summaryText;
    }

    @Override
    public void setValue(String value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            super.setValue(value);
            return;
        }
        // The old value is read before super.setValue overwrites it, so the comparison below can
        // detect a change.
        String currentValue = getValue();
        super.setValue(value);
        // TextUtils.equals treats two nulls as equal, so setting null over null does not notify.
        if (!TextUtils.equals(value, currentValue)) {
            notifyChanged();
        }
    }
}
