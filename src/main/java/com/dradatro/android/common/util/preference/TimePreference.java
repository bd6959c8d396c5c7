/*
 * Dialog preference that stores a time of day as a string in an English short time format. It
 * edits that time with a TimePicker and shows the summary in the device's own time format. The
 * picker starts at the parsed stored time. On a button click the picker's time is formatted into
 * pendingDate, and if OK was pressed and the change listener accepts a 1970-01-01 calendar, that
 * string becomes the stored value. Static helpers let other code read the same key as a Calendar,
 * with unparsable text replaced by 18:30. When the preference is not persistent, the string is
 * carried in SavedState across instance-state saves.
 */
package com.dradatro.android.common.util.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimePreference extends DialogPreference implements TimePicker.OnTimeChangedListener {
    private String date;
    private String pendingDate;
    private TimePicker timePicker;

    public TimePreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TimePreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public static Calendar defaultCalendar() {
        // Month 0 is January. The date is fixed at 1970-01-01, so only hour and minute carry
        // meaning.
        return new GregorianCalendar(1970, 0, 1, 18, 30);
    }

    public static String defaultCalendarString() {
        return formatter().format(defaultCalendar().getTime());
    }

    public static java.text.DateFormat formatter() {
        // Uses a fixed English locale, so stored strings parse the same whatever the device
        // locale.
        return java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT, Locale.ENGLISH);
    }

    public static Calendar getDateFor(SharedPreferences sharedPreferences, String key) {
        // A missing key falls back to the formatted default, and unparsable text falls back to the
        // default time via parseDate. Parsing only a time leaves the returned Calendar on
        // 1970-01-01.
        Date parseDate = parseDate(sharedPreferences.getString(key, defaultCalendarString()));
        Calendar instance = Calendar.getInstance();
        instance.setTime(parseDate);
        return instance;
    }

    private static Date parseDate(String text) {
        try {
            return formatter().parse(text);
        } catch (ParseException e) {
            return defaultCalendar().getTime();
        }
    }

    public static java.text.DateFormat summaryFormatter(Context context) {
        // Follows the device's 12/24-hour setting, unlike formatter(), which fixes the stored
        // form.
        return DateFormat.getTimeFormat(context);
    }

    @Override // android.preference.DialogPreference
    protected View onCreateDialogView() {
        this.timePicker = new TimePicker(getContext());
        Calendar date = getDate();
        // Only switches the picker to 24-hour mode; otherwise the picker keeps its own default.
        if (DateFormat.is24HourFormat(getContext())) {
            this.timePicker.setIs24HourView(true);
        }
        this.timePicker.setCurrentHour(Integer.valueOf(date.get(Calendar.HOUR_OF_DAY)));
        this.timePicker.setCurrentMinute(Integer.valueOf(date.get(Calendar.MINUTE)));
        return this.timePicker;
    }

    @Override // android.preference.DialogPreference
    protected void onDialogClosed(boolean positiveResult) {
        // pendingDate is filled by onClick from the picker. The calendar given to
        // callChangeListener is rebuilt from the picker's hour and minute on 1970-01-01.
        if (positiveResult && this.pendingDate != null) {
            GregorianCalendar gregorianCalendar = new GregorianCalendar(1970, 0, 1, this.timePicker.getCurrentHour().intValue(), this.timePicker.getCurrentMinute().intValue());
            String newDate = this.pendingDate;
            if (callChangeListener(gregorianCalendar)) {
                setDate(newDate);
                persistString(newDate);
                setSummary(summaryFormatter(getContext()).format(getDate().getTime()));
            }
            // Cleared after every OK, whether or not the listener accepted.
            this.pendingDate = null;
        }
    }

    @Override // android.preference.Preference
    protected Object onGetDefaultValue(TypedArray typedArray, int index) {
        // The XML default is kept as a raw string, which is expected in the formatter() format.
        return typedArray.getString(index);
    }

    @Override // android.preference.Preference
    protected void onRestoreInstanceState(Parcelable parcelable) {
        // Any state other than this class's SavedState goes to the superclass unchanged.
        if (parcelable == null || !(parcelable instanceof SavedState)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        super.onRestoreInstanceState(((SavedState) parcelable).getSuperState());
        String savedDate = ((SavedState) parcelable).date;
        setDate(savedDate);
        // Restoring also writes the saved string back and rebuilds the summary from it.
        persistString(savedDate);
        setSummary(summaryFormatter(getContext()).format(getDate().getTime()));
    }

    @Override // android.preference.Preference
    protected Parcelable onSaveInstanceState() {
        // Only non-persistent preferences carry the date themselves; persistent ones reload it
        // from SharedPreferences.
        if (!isPersistent()) {
            SavedState savedState = new SavedState(super.onSaveInstanceState());
            savedState.date = this.date;
            return savedState;
        }
        return super.onSaveInstanceState();
    }

    @Override // android.preference.Preference
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            // Seeds the date with the default so getPersistedString has a fallback when nothing is
            // stored yet.
            if (this.date == null) {
                setDate(defaultCalendarString());
            }
            this.date = getPersistedString(this.date);
            String persistedDate = this.date;
            setDate(persistedDate);
            // Writing back the value just read also stores the default the first time round.
            persistString(persistedDate);
            setSummary(summaryFormatter(getContext()).format(getDate().getTime()));
            return;
        }
        // Without restore, the XML default replaces the date, but it is persisted and shown only
        // if no date was set before.
        boolean hadNoDate = this.date == null;
        setDate((String) defaultValue);
        if (hadNoDate) {
            persistString(this.date);
            setSummary(summaryFormatter(getContext()).format(getDate().getTime()));
        }
    }

    @Override // android.widget.TimePicker.OnTimeChangedListener
    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
        // Formats the picked time on 1970-01-01; for example, hour 19 and minute 5 give the
        // English short form of 19:05.
        this.pendingDate = formatter().format(new GregorianCalendar(1970, 0, 1, hourOfDay, minute).getTime());
    }

    @Override // android.preference.DialogPreference, android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        super.onClick(dialogInterface, which);
        // Clearing focus lets the picker commit a value still being typed before its hour and
        // minute are read.
        this.timePicker.clearFocus();
        onTimeChanged(this.timePicker, this.timePicker.getCurrentHour().intValue(), this.timePicker.getCurrentMinute().intValue());
        // DialogPreference also calls onDialogClosed when the dialog is dismissed. After an OK,
        // that second call finds pendingDate null and does nothing; a negative result never saves.
        onDialogClosed(which == DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Parses the stored string, first defaulting a null date to 18:30. Text that fails to parse
     * yields defaultCalendar() and leaves the stored string as it is.
     */
    public Calendar getDate() {
        try {
            java.text.DateFormat formatter = formatter();
            if (this.date == null) {
                setDate(defaultCalendarString());
            }
            Date parse = formatter.parse(this.date);
            Calendar instance = Calendar.getInstance();
            instance.setTime(parse);
            return instance;
        } catch (ParseException e) {
            return defaultCalendar();
        }
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The Parcel holds the superclass state followed by the date string; the read order in the
     * Parcel constructor must match writeToParcel.
     */
    static class SavedState extends Preference.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override // android.os.Parcelable.Creator
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override // android.os.Parcelable.Creator
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        /**
         * Set by onSaveInstanceState from the preference's current date string, which may be null.
         */
        String date;

        public SavedState(Parcel parcel) {
            super(parcel);
            this.date = parcel.readString();
        }

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeString(this.date);
        }
    }
}
