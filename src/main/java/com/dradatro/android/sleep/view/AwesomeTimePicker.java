package com.dradatro.android.sleep.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradatro.android.sleep.util.SessionViewHelper;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * A view that wraps multiple {@link AwesomeNumberPicker}s to allow the user to select a time.
 * When displaying this {@link View} on a 24-hour time system it will display two pickers for the hour and the minute.
 * <p/>
 * When displaying this {@link View} on a 12-hour time system, it additionally shows an AM/PM label that switches
 * whenever the hour picker overflows.
 * <p/>
 * After the user taps or scrolls the pickers, this {@link View} takes care of fading them out again (through a {@link Handler}).
 * <p/>
 * Applications can register {@link TimePickerCallbacks} to get notified when the pickers are faded out or in:
 * <p/>
 * <ul>
 * <li>{@link #fadeOutPickers(long)}</li>
 * <li>{@link #fadeInPickers(long)}</li>
 * </ul>
 */
public class AwesomeTimePicker extends FrameLayout implements AwesomeNumberPicker.OnOverflowListener, AwesomeNumberPicker.OnScrollStateChangedListener {

	// callbacks
	private TimePickerCallbacks callbacks;

	// views
	private AwesomeNumberPicker hourPicker;
	private AwesomeNumberPicker minutePicker;

	private TextView colonView;
	private TextView amPmView;

	// values
	private boolean isPm;
	private String amText;
	private String pmText;

	// state
	private boolean pickersFaded = false;
	private Handler hideHandler;

	// tapping
	private GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Each tap restarts the auto-hide: showing the pickers schedules a fade out after 2000
			// ms, hiding them cancels it.
			hideHandler.removeMessages(0);

			if (pickersFaded) {
				fadeInPickers(200);
				hideHandler.sendEmptyMessageDelayed(0, 2000);
			} else {
				fadeOutPickers(200);
			}

			return super.onSingleTapUp(e);
		}
	};

	private GestureDetector gestureDetector;

	public AwesomeTimePicker(Context context) {
		this(context, null);
	}

	public AwesomeTimePicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AwesomeTimePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(context, tapListener);

		LayoutInflater.from(context).inflate(R.layout.view_awesome_time_picker, this, true);
		hourPicker = (AwesomeNumberPicker) this.findViewById(R.id.view_awesome_time_picker_hour);
		minutePicker = (AwesomeNumberPicker) this.findViewById(R.id.view_awesome_time_picker_minute);
		colonView = (TextView) findViewById(R.id.view_awesome_time_picker_colon);
		amPmView = (TextView) findViewById(R.id.view_awesome_time_picker_am_pm);

		setupPickers();

		hideHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				fadeOutPickers(200);
			}
		};

		if (!this.isInEditMode()) {
			SessionViewHelper.applyNumberTypeface(colonView);
			SessionViewHelper.applyLabelTypeface(amPmView);
		}

		// AM and PM labels come from formatting 01:00 and 13:00 with the shared format, so they
		// follow the locale.
		Calendar cal = GregorianCalendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 1);
		amText = SessionViewHelper.AM_PM_FORMAT.format(cal.getTime());
		cal.set(Calendar.HOUR_OF_DAY, 13);
		pmText = SessionViewHelper.AM_PM_FORMAT.format(cal.getTime());
	}

	private void setupPickers() {
		List<String> timeValues = new ArrayList<>();
        if (!DateFormat.is24HourFormat(getContext())) {
            amPmView.setVisibility(View.VISIBLE);

            // In 12-hour mode the list runs 12, 01 … 11, so index 0 means 12 and setValue(hour %
            // 12) lands on the right entry.
            timeValues.add(String.format("%02d", 12));
            for (int i=1; i<=11; i++) {
                timeValues.add(String.format("%02d", i));
            }
        } else {
            amPmView.setVisibility(View.GONE);

            for (int i=0; i<=23; i++) {
                timeValues.add(String.format("%02d", i));
            }
        }

		hourPicker.setValues(timeValues);
		hourPicker.setOnOverflowListener(this);
		hourPicker.setOnScrollStateChangedListener(this);

		timeValues = new ArrayList<>();
		for (int i=0; i<=59; i++) {
			timeValues.add(String.format("%02d", i));
		}

		minutePicker.setValues(timeValues);
		minutePicker.setOnScrollStateChangedListener(this);
	}

	/**
	 * Set a specific callback for this view that gets notified when the pickers are faded in or out.
	 *
	 * @param callback
	 */
	public void setCallbacks(TimePickerCallbacks callback) {
		callbacks = callback;
	}

	/**
	 * Use this method to fade out the pickers. The pickers will get faded out automatically if the user does not touch them for a while.
	 *
	 * @param duration
	 */
	public void fadeOutPickers(long duration) {
		pickersFaded = true;

		if (callbacks != null) {
			callbacks.onPickersFaded();
		}

		hourPicker.fadeOut(duration);
		minutePicker.fadeOut(duration);
	}

	/**
	 * Use this method to fade in the pickers. The pickers will get faded in automatically if the user taps them or starts scrolling them.
	 *
	 * @param duration
	 */
	public void fadeInPickers(long duration) {
		pickersFaded = false;

		if (callbacks != null) {
			callbacks.onPickersRestored();
		}

		hourPicker.fadeIn(duration);
		minutePicker.fadeIn(duration);
	}

	public int getHour() {
		int hour = 0;

		// 12-hour mapping: PM 12 stays 12 and PM 1 to 11 become 13 to 23; AM 12 becomes 0.
		if (!DateFormat.is24HourFormat(getContext())) {
			if (isPm) {
				hour = hourPicker.getValue();
				if (hour != 12) {
					hour += 12;
				}
			} else {
				hour = hourPicker.getValue() % 12;
			}
		} else {
			hour = hourPicker.getValue();
		}

		return hour;
	}

	public void setHour(int hour) {
		if (!DateFormat.is24HourFormat(getContext())) {
			isPm = hour >= 12;
			updateAmPmLabel();

			hour = hour%12;
		}

		hourPicker.setValue(hour);
	}

	public int getMinute() {
		return minutePicker.getValue();
	}

	public void setMinute(int minute) {
		minutePicker.setValue(minute);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Taps are watched before children get the event, so tapping a picker also toggles fading
		// while scrolling still reaches the picker.
		gestureDetector.onTouchEvent(ev);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onOverflow(boolean forward) {
		if (!DateFormat.is24HourFormat(getContext())) {
			// Only forward overflow toggles AM/PM, and setValue calls through setHour report not
			// forward, so setting the hour never toggles the label.
			if (forward) {
				isPm = !isPm;

				updateAmPmLabel();
			}
		}
	}

	private void updateAmPmLabel() {
		amPmView.setText(isPm ? pmText : amText);
	}

	@Override
	public void onScrollStateChanged(int scrollState) {
		if (scrollState == AwesomeNumberPicker.SCROLL_STATE_DRAGGING) {
			if (pickersFaded) {
				fadeInPickers(200);
			}

			hideHandler.removeMessages(0);
		} else if (scrollState == AwesomeNumberPicker.SCROLL_STATE_IDLE) {
			// Auto-hide starts only once both pickers have come to rest.
			if (hourPicker.getScrollState() == AwesomeNumberPicker.SCROLL_STATE_IDLE && minutePicker.getScrollState() == AwesomeNumberPicker.SCROLL_STATE_IDLE) {
				hideHandler.sendEmptyMessageDelayed(0, 2000);
			}
		}
	}

	public static interface TimePickerCallbacks {

		void onPickersFaded();

		void onPickersRestored();
	}
}
