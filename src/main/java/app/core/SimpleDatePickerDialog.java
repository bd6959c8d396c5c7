/*
 * Alert dialog that wraps a DatePicker inflated from a layout and offers a set button and a cancel
 * button. The constructor builds the buttons, the title and the view, tints the picker's spinner
 * dividers with the theme's colorPrimary, and seeds the picker from a Calendar. Pressing set
 * reports the picked year, month and day to the OnDateSetListener, and the chosen date survives
 * recreation through the saved instance state bundle.
 */
package app.core;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.util.Calendar;

public class SimpleDatePickerDialog extends AlertDialog
        implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

    private final DatePicker datePicker;
    private final DatePickerDialog.OnDateSetListener dateSetListener;

    public SimpleDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener listener,
                                  Calendar initialDate, @StringRes int titleRes) {
        this(context, 0, listener, initialDate, titleRes);
    }

    public SimpleDatePickerDialog(Context context, int theme, DatePickerDialog.OnDateSetListener listener,
                                  Calendar initialDate, @StringRes int titleRes) {
        super(context, theme);

        dateSetListener = listener;

        // getContext() returns the dialog's themed context, so the strings and the inflater follow
        // the dialog theme.
        final Context themeContext = getContext();
        setButton(BUTTON_POSITIVE, themeContext.getText(R.string.picker_dialog_set_value_cta), this);
        // Cancel has no listener of its own, so onClick only runs for the set button.
        setButton(BUTTON_NEGATIVE, themeContext.getText(R.string.cancel), (OnClickListener) null);
        setIcon(0);
        setTitle(titleRes);

        final LayoutInflater inflater = (LayoutInflater) themeContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_simple_date_picker, null);
        setView(view);

        datePicker = view.findViewById(R.id.dialog_simple_date_picker_picker);
        tintPickerDividers(datePicker);

        datePicker.init(initialDate.get(Calendar.YEAR), initialDate.get(Calendar.MONTH),
                initialDate.get(Calendar.DAY_OF_MONTH), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dateSetListener != null) {
            // Clearing focus commits a value still being typed into a spinner's text box before
            // the date is read.
            datePicker.clearFocus();
            dateSetListener.onDateSet(datePicker, datePicker.getYear(),
                    datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        // Re-initialises the picker at the new date with no change listener, so later changes do
        // not call back here until init is given this again, as happens on restore.
        datePicker.init(year, month, dayOfMonth, null);
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    @Override
    public Bundle onSaveInstanceState() {
        final Bundle state = super.onSaveInstanceState();
        // month is stored zero-based, the same way DatePicker and Calendar.MONTH use it.
        state.putInt("year", datePicker.getYear());
        state.putInt("month", datePicker.getMonth());
        state.putInt("day", datePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 for a missing key.
        final int year = savedInstanceState.getInt("year");
        final int month = savedInstanceState.getInt("month");
        final int day = savedInstanceState.getInt("day");
        datePicker.init(year, month, day, this);
    }

    /**
     * Colors the picker dividers to 'colorPrimary'
     */
    private void tintPickerDividers(DatePicker picker) {
        Resources systemResources = Resources.getSystem();
        // Spinner ids are looked up by name in the platform's resources; in a picker layout
        // without them, findViewById yields null and that spinner is skipped.
        int daySpinnerId = systemResources.getIdentifier("day", "id", "android");
        int monthSpinnerId = systemResources.getIdentifier("month", "id", "android");
        int yearSpinnerId = systemResources.getIdentifier("year", "id", "android");
        NumberPicker dayPicker = picker.findViewById(daySpinnerId);
        NumberPicker monthPicker = picker.findViewById(monthSpinnerId);
        NumberPicker yearPicker = picker.findViewById(yearSpinnerId);
        tintNumberPicker(dayPicker);
        tintNumberPicker(monthPicker);
        tintNumberPicker(yearPicker);
    }

    private void tintNumberPicker(NumberPicker picker) {
        if (picker == null) {
            return;
        }
        try {
            // The divider drawable lives in the NumberPicker private field mSelectionDivider and
            // is reached by reflection; any failure, such as the field being absent, leaves the
            // default divider.
            Field dividerField = picker.getClass().getDeclaredField("mSelectionDivider");
            dividerField.setAccessible(true);
            TypedValue colorPrimary = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.colorPrimary, colorPrimary, true);
            // With reference resolution on, data holds the resolved color when colorPrimary names
            // a color.
            int colorPrimaryValue = colorPrimary.data;
            dividerField.set(picker, new ColorDrawable(colorPrimaryValue));
            picker.invalidate();

        } catch (Exception e) {
        }
    }


}
