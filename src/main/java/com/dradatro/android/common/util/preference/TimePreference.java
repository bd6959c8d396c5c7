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

    public TimePreference(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public static Calendar defaultCalendar() {
        return new GregorianCalendar(1970, 0, 1, 18, 30);
    }

    public static String defaultCalendarString() {
        return formatter().format(defaultCalendar().getTime());
    }

    public static java.text.DateFormat formatter() {
        return java.text.DateFormat.getTimeInstance(3, Locale.ENGLISH);
    }

    public static Calendar getDateFor(SharedPreferences sharedPreferences, String str) {
        Date parseDate = parseDate(sharedPreferences.getString(str, defaultCalendarString()));
        Calendar instance = Calendar.getInstance();
        instance.setTime(parseDate);
        return instance;
    }

    private static Date parseDate(String str) {
        try {
            return formatter().parse(str);
        } catch (ParseException e) {
            return defaultCalendar().getTime();
        }
    }

    public static java.text.DateFormat summaryFormatter(Context context) {
        return DateFormat.getTimeFormat(context);
    }

    @Override // android.preference.DialogPreference
    protected View onCreateDialogView() {
        this.timePicker = new TimePicker(getContext());
        Calendar date = getDate();
        if (DateFormat.is24HourFormat(getContext())) {
            this.timePicker.setIs24HourView(true);
        }
        this.timePicker.setCurrentHour(Integer.valueOf(date.get(11)));
        this.timePicker.setCurrentMinute(Integer.valueOf(date.get(12)));
        return this.timePicker;
    }

    @Override // android.preference.DialogPreference
    protected void onDialogClosed(boolean z) {
        if (z && this.pendingDate != null) {
            GregorianCalendar gregorianCalendar = new GregorianCalendar(1970, 0, 1, this.timePicker.getCurrentHour().intValue(), this.timePicker.getCurrentMinute().intValue());
            String str = this.pendingDate;
            if (callChangeListener(gregorianCalendar)) {
                setDate(str);
                persistString(str);
                setSummary(summaryFormatter(getContext()).format(getDate().getTime()));
            }
            this.pendingDate = null;
        }
    }

    @Override // android.preference.Preference
    protected Object onGetDefaultValue(TypedArray typedArray, int i) {
        return typedArray.getString(i);
    }

    @Override // android.preference.Preference
    protected void onRestoreInstanceState(Parcelable parcelable) {
        if (parcelable == null || !(parcelable instanceof SavedState)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        super.onRestoreInstanceState(((SavedState) parcelable).getSuperState());
        String str = ((SavedState) parcelable).date;
        setDate(str);
        persistString(str);
        setSummary(summaryFormatter(getContext()).format(getDate().getTime()));
    }

    @Override // android.preference.Preference
    protected Parcelable onSaveInstanceState() {
        if (!isPersistent()) {
            SavedState savedState = new SavedState(super.onSaveInstanceState());
            savedState.date = this.date;
            return savedState;
        }
        return super.onSaveInstanceState();
    }

    @Override // android.preference.Preference
    protected void onSetInitialValue(boolean z, Object obj) {
        if (z) {
            if (this.date == null) {
                setDate(defaultCalendarString());
            }
            this.date = getPersistedString(this.date);
            String str = this.date;
            setDate(str);
            persistString(str);
            setSummary(summaryFormatter(getContext()).format(getDate().getTime()));
            return;
        }
        boolean z2 = this.date == null;
        setDate((String) obj);
        if (z2) {
            persistString(this.date);
            setSummary(summaryFormatter(getContext()).format(getDate().getTime()));
        }
    }

    @Override // android.widget.TimePicker.OnTimeChangedListener
    public void onTimeChanged(TimePicker timePicker, int i, int i2) {
        this.pendingDate = formatter().format(new GregorianCalendar(1970, 0, 1, i, i2).getTime());
    }

    @Override // android.preference.DialogPreference, android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        super.onClick(dialogInterface, i);
        this.timePicker.clearFocus();
        onTimeChanged(this.timePicker, this.timePicker.getCurrentHour().intValue(), this.timePicker.getCurrentMinute().intValue());
        onDialogClosed(i == -1);
    }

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

    public void setDate(String str) {
        this.date = str;
    }

    static class SavedState extends Preference.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override // android.os.Parcelable.Creator
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override // android.os.Parcelable.Creator
            public SavedState[] newArray(int i) {
                return new SavedState[i];
            }
        };
        String date;

        public SavedState(Parcel parcel) {
            super(parcel);
            this.date = parcel.readString();
        }

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);
            parcel.writeString(this.date);
        }
    }
}
