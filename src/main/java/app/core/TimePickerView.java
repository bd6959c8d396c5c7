/*
 * Combines an hour wheel and a minute wheel into a time picker that follows the device's 12- or
 * 24-hour setting, with an AM/PM label in 12-hour mode. The wheels fade out 2 seconds after all
 * scrolling stops and come back on a drag or a tap; a tap while they are visible fades them out at
 * once. The delayed fade-out travels as Handler message 0, and taps and drags remove any pending
 * one first. TimePickerCallbacks receives each fade-out as onCollapse and each fade-in as
 * onExpand.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class TimePickerView extends FrameLayout implements WheelPicker.OverflowListener, WheelPicker.ScrollStateListener {

  private WheelPicker hourPicker;
  private WheelPicker minutePicker;
  private TextView colonView;
  private TextView amPmView;

  private Handler hideHandler;

  /**
   * Used only in 12-hour mode. It starts false and is changed by setHour and by a downward hour
   * overflow.
   */
  private boolean isPm;
  private boolean pickersFaded = false;

  private String amLabel;
  private String pmLabel;

  private TimePickerCallbacks callbacks;

  public TimePickerView(Context context) {
    this(context, null);
  }

  public TimePickerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TimePickerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // gestureListener is already set at this point because field initializers run after super()
    // and before the rest of the constructor.
    gestureDetector = new GestureDetector(context, gestureListener);

    LayoutInflater.from(context).inflate(R.layout.view_awesome_time_picker, this, true);

    hourPicker = (WheelPicker) findViewById(R.id.view_awesome_time_picker_hour);
    minutePicker = (WheelPicker) findViewById(R.id.view_awesome_time_picker_minute);
    colonView = (TextView) findViewById(R.id.view_awesome_time_picker_colon);
    amPmView = (TextView) findViewById(R.id.view_awesome_time_picker_am_pm);

    populateValues();

    // A Handler created without a looper argument uses the constructing thread's looper. Any
    // message it receives fades the wheels out over 200 ms.
    hideHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        TimePickerView.this.fadeOutPickers(200);
      }
    };
    if (!isInEditMode()) {
      SleepUtils.applyThinFont(colonView);
      SleepUtils.applyCondensedFont(amPmView);
    }

    // The AM and PM strings come from formatting a time at 1:00 and at 13:00 with the shared AM/PM
    // format.
    Calendar calendar = GregorianCalendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, 1);
    amLabel = SleepUtils.amPmFormat.format(calendar.getTime());
    calendar.set(Calendar.HOUR_OF_DAY, 13);
    pmLabel = SleepUtils.amPmFormat.format(calendar.getTime());
  }

  private GestureDetector gestureDetector;

  private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
    // Returning true from onDown keeps the detector tracking the gesture, which it needs in order
    // to report the tap.
    @Override
    public boolean onDown(MotionEvent e) {
      return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      // A tap cancels any pending fade-out. If the wheels are faded they come back and a new
      // fade-out is set for 2 seconds later; otherwise they fade out now.
      hideHandler.removeMessages(0);

      if (TimePickerView.this.pickersFaded) {
        TimePickerView.this.fadeInPickers(200);
        hideHandler.sendEmptyMessageDelayed(0, 2000);
      } else {
        TimePickerView.this.fadeOutPickers(200);
      }

      return super.onSingleTapUp(e);
    }
  };

  private void populateValues() {
    List<String> hours = new ArrayList<String>();
    // In 12-hour mode the hour list is 12, then 01 to 11; in 24-hour mode it is 00 to 23. Only the
    // hour wheel reports overflow, which drives the AM/PM toggle.
    if (!DateFormat.is24HourFormat(getContext())) {
      amPmView.setVisibility(VISIBLE);
      hours.add(String.format("%02d", 12));
      for (int i = 1; i <= 11; i++) {
        hours.add(String.format("%02d", i));
      }
    } else {
      amPmView.setVisibility(GONE);
      for (int i = 0; i <= 23; i++) {
        hours.add(String.format("%02d", i));
      }
    }
    hourPicker.setValues(hours);
    hourPicker.setOnOverflowListener(this);
    hourPicker.setOnScrollStateChangedListener(this);

    List<String> minutes = new ArrayList<String>();
    for (int i = 0; i <= 59; i++) {
      minutes.add(String.format("%02d", i));
    }
    minutePicker.setValues(minutes);
    minutePicker.setOnScrollStateChangedListener(this);
  }

  public void setCallbacks(TimePickerCallbacks callbacks) {
    this.callbacks = callbacks;
  }

  public void fadeOutPickers(long duration) {
    pickersFaded = true;
    if(callbacks != null) {
      callbacks.onCollapse();
    }
    hourPicker.fadeOut(duration);
    minutePicker.fadeOut(duration);
  }

  public void fadeInPickers(long duration) {
    pickersFaded = false;
    if(callbacks != null) {
      callbacks.onExpand();
    }
    hourPicker.fadeIn(duration);
    minutePicker.fadeIn(duration);
  }

  /**
   * Converts the wheel value to 0-23. In PM, 12 stays 12 and 3 becomes 15; in AM, 12 becomes 0 and
   * 3 stays 3.
   */
  public int getHour() {
    if (!DateFormat.is24HourFormat(getContext())) {
      if (isPm) {
        int value = hourPicker.getValue();
        if (value == 12) {
          return value;
        } else {
          return value + 12;
        }
      } else {
        return hourPicker.getValue() % 12;
      }
    } else {
      return hourPicker.getValue();
    }
  }

  /**
   * Sets the AM/PM state first and then reduces the hour to the wheel value: 15 shows PM 3, and
   * both 0 and 12 put 0 on the wheel, as AM and PM respectively.
   */
  public void setHour(int hour) {
    if (!DateFormat.is24HourFormat(getContext())) {
      isPm = hour >= 12;
      updateAmPmLabel();
      hour = hour % 12;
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
    // Always returns true, so this view keeps receiving the rest of any touch sequence that
    // reaches it.
    gestureDetector.onTouchEvent(event);
    return true;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Every touch passes through the detector before the children see it, so taps on the wheels
    // also toggle the fade. Returning super's result leaves the events with the children.
    gestureDetector.onTouchEvent(ev);
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public void onOverflow(boolean down) {
    // Only a downward overflow flips AM/PM, and only in 12-hour mode.
    if (!DateFormat.is24HourFormat(getContext())) {
      if (down) {
        isPm = !isPm;
        updateAmPmLabel();

      }
    }
  }

  private void updateAmPmLabel() {
    amPmView.setText(isPm ? pmLabel : amLabel);
  }

  @Override
  public void onScrollStateChanged(int newState) {
    // Starting a drag brings back faded wheels and cancels the pending fade-out. When a wheel
    // stops, the fade-out is scheduled only if the other wheel is also idle.
    if (newState == WheelPicker.SCROLL_STATE_DRAGGING) {
      if (pickersFaded) {
        fadeInPickers(200);
      }
      hideHandler.removeMessages(0);
    } else if (newState == WheelPicker.SCROLL_STATE_IDLE) {
      if (hourPicker.getScrollState() == WheelPicker.SCROLL_STATE_IDLE && minutePicker.getScrollState() == WheelPicker.SCROLL_STATE_IDLE) {
        hideHandler.sendEmptyMessageDelayed(0, 2000);
      }
    }
  }

  static public interface TimePickerCallbacks {
    //Observer
    public void onExpand();

    public void onCollapse();
  }
}
