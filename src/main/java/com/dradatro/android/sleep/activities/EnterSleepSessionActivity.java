/*
 * Lets the user record a sleep session by hand and stores it as a manual SleepSession2 row. The
 * session has a start date, a bedtime and wake time, a morning feeling, a dream type with a note,
 * and a set of tags. onCreate binds views, restores saved state, reads optional start and stop
 * timestamps from the intent, fills default times and builds the date and time dialogs. The
 * pickers write into the date, hour and minute fields, from which getSessionTimes derives the
 * actual start and end instants. The feeling and dream pickers share one info row and only one can
 * be open at a time; saving finishes with result 100, or starts a sync and finishes with 101 or
 * 102 from its callback.
 */
package com.dradatro.android.sleep.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dradatro.android.network.sample.data.SourcePlatform;
import com.dradatro.android.network.sample.data.moodsample.FeelingType;
import com.dradatro.android.network.sample.data.sleepsession.Dream;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import app.core.UserProfile;
import app.core.Converters;
import app.core.AlarmSource.DreamEntry;
import app.core.SleepSessionTables.SleepSession2;
import app.core.SleepSessionSyncPolicy;
import app.core.SleepSyncManager;
import app.core.SyncDataSource.SyncListener;
import app.core.SleepContentProviderManager;
import app.core.SleepTagUtils;
import app.core.SleepUtils;
import app.core.TagToggleView;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EnterSleepSessionActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    @BindView(R.id.activity_enter_sleep_session_start_date_container)
    protected LinearLayout startDateContainer;
    @BindView(R.id.activity_enter_sleep_session_start_time_container)
    protected LinearLayout startTimeContainer;
    @BindView(R.id.activity_enter_sleep_session_end_time_container)
    protected LinearLayout endTimeContainer;
    @BindView(R.id.activity_enter_sleep_session_duration_info_label)
    protected TextView durationInfoLabel;
    @BindView(R.id.activity_enter_sleep_session_tag_toggle_container)
    protected ViewGroup tagToggleContainer;

    private DatePickerDialog datePickerDialog;
    private TimePickerDialog startTimePickerDialog;
    private TimePickerDialog endTimePickerDialog;
    private TextView startDateText;
    private TextView startTimeText;
    private TextView endTimeText;
    /**
     * Shows the start date as abbreviated month, day and weekday without the year, both at setup
     * and when the date changes.
     */
    private int dateFormatFlags = DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY;

    /**
     * -1 means the date is not yet chosen (see isDateSet); the month is zero-based as in Calendar.
     */
    private int startDateYear = -1;
    private int startDateMonth = -1;

    private int startDateDay = -1;
    /**
     * These defaults are overwritten by restoreState or initDefaultTimes before any picker is
     * built, so they never reach the screen directly.
     */
    private int startHourOfDay = 22;
    private int startMinute = 30;
    private int endHourOfDay = 6;
    private int endMinute = 30;

    @BindView(R.id.fragment_session_detail_feeling_container)
    protected ViewGroup feelingContainer;
    @BindView(R.id.fragment_session_detail_feeling_1)
    protected ImageView feeling1;
    @BindView(R.id.fragment_session_detail_feeling_2)
    protected ImageView feeling2;
    @BindView(R.id.fragment_session_detail_feeling_3)
    protected ImageView feeling3;
    @BindView(R.id.fragment_session_detail_feeling_4)
    protected ImageView feeling4;
    @BindView(R.id.fragment_session_detail_feeling_5)
    protected ImageView feeling5;
    @BindView(R.id.fragment_session_detail_dream_info)
    protected ViewGroup dreamInfoContainer;

    @BindView(R.id.fragment_session_detail_dream_info_dream_type_icon)
    protected ImageView dreamTypeIcon;
    @BindView(R.id.fragment_session_detail_dream_info_feeling_icon)
    protected ImageView feelingIcon;
    @BindView(R.id.fragment_session_detail_dream_container)
    protected ViewGroup dreamContainer;
    @BindView(R.id.fragment_session_detail_dream_good)
    protected ImageView dreamGood;
    @BindView(R.id.fragment_session_detail_dream_neutral)
    protected ImageView dreamNeutral;
    @BindView(R.id.fragment_session_detail_dream_bad)
    protected ImageView dreamBad;
    @BindView(R.id.fragment_session_detail_dream_note_text)
    protected EditText dreamNote;

    /**
     * Holds the tags checked on screen; restoreState and setSelectedTags replace the whole list,
     * and saveSleepSession stores this same list on the row.
     */
    private List<SleepSessionAttributes.Tag> selectedTags = new ArrayList<>();
    /**
     * One view per Tag value, filled by setupTags, so setSelectedTags can bring every toggle in
     * line with the list.
     */
    private List<TagToggleView> tagToggleViews = new ArrayList<>();

    /**
     * At most one of these is true, because each show method refuses to open while the other
     * picker is open.
     */
    private boolean feelingPickerShown = false;
    private boolean dreamPickerShown = false;
    private FeelingType selectedFeeling = null;
    private Dream.DreamType selectedDreamType = null;
    /**
     * Timestamps from the launching intent, -1 when absent; they are not saved in the bundle but
     * read again from the intent on each onCreate.
     */
    private long startTimeMillis = -1L;
    private long stopTimeMillis = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays the content out behind the status and navigation bars.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_enter_sleep_session);
        // Binding must come before restoreState, which writes into dreamNote.
        ButterKnife.bind(this);

        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        // The extra keys are string resources; missing extras read as -1, which the rest of the
        // code treats as not provided.
        String specificDateStartTimeExtra = getString(R.string.intent_key_extra_sleep_start_time);
        String specificDateStopTimeExtra = getString(R.string.intent_key_extra_sleep_stop_time);
        if (getIntent() != null) {
            startTimeMillis = getIntent().getLongExtra(specificDateStartTimeExtra, -1L);
            stopTimeMillis = getIntent().getLongExtra(specificDateStopTimeExtra, -1L);
        }

        // Order matters: initViews finds the value TextViews the setup methods write to,
        // initDefaultTimes fills the hour and minute fields the time dialogs are created with, and
        // setupTags must follow restoreState so restored tags appear checked.
        initViews();
        initDefaultTimes();

        setupDatePicker();
        setupTimePickers();
        updateDurationLabel();
        setupTags();

        // Applying the restored or null selections refreshes every icon and also runs both hide
        // animations, so both pickers start hidden.
        setFeeling(selectedFeeling);
        setDreamType(selectedDreamType);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.activity_enter_sleep_session_close)
    public void dismiss() {
        // Going through onBackPressed means the close button first closes an open picker instead
        // of leaving the screen.
        onBackPressed();
    }

    @OnClick(R.id.activity_enter_sleep_session_save)
    public void saveSleepSession() {

        Pair<Long, Long> times = getSessionTimes();

        // Both values come from the same getSessionTimes calculation, so duration equals
        // times.second minus times.first.
        long duration = getSessionDuration();

        // Rejects sessions under five minutes with a toast and keeps the screen open; the same 5
        // is passed into the message. Example: 23:00 to 23:03 gives 180000 ms, below the 300000 ms
        // limit.
        if (duration < TimeUnit.MINUTES.toMillis(5)) {
            Toast.makeText(this,
                    getString(R.string.manual_session_sleep_duration_too_short_error, 5), Toast.LENGTH_LONG).show();
            return;
        } else if (times.second > System.currentTimeMillis()) {
            Toast.makeText(this, getString(R.string.manual_session_sleep_end_time_in_future_error), Toast.LENGTH_LONG).show();
            return;
        }

        // The generated sampleId is reused below to link the dream entry to this session.
        SleepSession2 row = new SleepSession2();
        row.sampleId = Converters.generateSampleId();
        row.userId = UserProfile.getInstance().userId.get();

        row.sourcePlatform = SourcePlatform.DRADATRO;

        row.manual = true;
        row.startTimestamp = times.first;
        row.endTimestamp = times.second;

        row.feeling = selectedFeeling;
        // Both offsets are the device's offset at save time, not computed for the session's own
        // instants.
        row.startTimestampZoneOffset = SleepUtils.getTimeZoneOffset();
        row.endTimestampZoneOffset = SleepUtils.getTimeZoneOffset();

        // A dream entry is always attached, even with no dream type and an empty note.
        row.dreams = new ArrayList<>(1);
        DreamEntry dreamRow = new DreamEntry();
        dreamRow.dreamType = selectedDreamType;
        dreamRow.notes = dreamNote.getText().toString();
        dreamRow.sleepSampleId = row.sampleId;
        row.dreams.add(dreamRow);

        row.tags = selectedTags;
        row.calculated = 1;

        row.save(this);

        // Sync starts only for a logged-in user with no sync already running; otherwise the row
        // stays saved locally and the screen finishes with result 100.
        if (UserProfile.getInstance().isLoggedIn() && !SleepSyncManager.isSyncRunning()) {
            SleepSyncManager.startSync(this, UserProfile.getInstance(), new SleepSessionSyncPolicy() {
                @Override
                public void setListener(final SyncListener outcome) {
                    // The outcome is moved to the UI thread before finishing; only COMPLETED
                    // counts as success, and any other value ends with result 102.
                    runOnUiThread(() -> { if (outcome == SyncListener.COMPLETED) onSyncSuccess(outcome); else onSyncError(outcome); });
                }
            });
        } else {
            setResult(100);
            finish();
        }
    }

    @OnClick(R.id.activity_enter_sleep_session_start_date_container)
    public void showDatePicker() {
        // The dialog is built once in setupDatePicker and keeps the last chosen date between
        // showings.
        datePickerDialog.show();
    }

    @OnClick(R.id.activity_enter_sleep_session_start_time_container)
    public void showStartTimePicker() {
        startTimePickerDialog.show();
    }

    @OnClick(R.id.activity_enter_sleep_session_end_time_container)
    public void showEndTimePicker() {
        endTimePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // getInstance keeps the current time of day, so picking today yields roughly now and
        // passes the check, while any later day lies after now.
        Calendar selectedDateCalendar = Calendar.getInstance();
        selectedDateCalendar.set(year, month, dayOfMonth);

        // Only set the date if the session start date is not in the future.
        if (selectedDateCalendar.getTimeInMillis() > System.currentTimeMillis()) {
            // A rejected date is dropped silently; the fields and the shown text keep the previous
            // date.
            return;
        }

        startDateYear = year;
        startDateMonth = month;
        startDateDay = dayOfMonth;

        startDateText.setText(DateUtils
                .formatDateTime(this, selectedDateCalendar.getTimeInMillis(), dateFormatFlags));

        // The date feeds getSessionTimes, so the label is recomputed after every change.
        updateDurationLabel();
    }

    private void saveState(Bundle bundle) {
        // Keys here must match those read in restoreState; the enums are stored by their string
        // form and the tags as one serialized string.
        bundle.putInt("startDateYear", startDateYear);
        bundle.putInt("startDateMonth", startDateMonth);
        bundle.putInt("startDateDay", startDateDay);
        bundle.putInt("startTimeHourOfDay", startHourOfDay);
        bundle.putInt("startTimeMinute", startMinute);
        bundle.putInt("endTimeHourOfDay", endHourOfDay);
        bundle.putInt("endTimeMinute", endMinute);

        // A missing selection is stored as a null string.
        bundle.putString("selectedFeeling",
                         selectedFeeling == null ? null : selectedFeeling.getFeeling());
        bundle.putString("selectedDreamType",
                         selectedDreamType == null ? null : selectedDreamType.getType());

        // In onCreate the note text is restored before the views are set up, so dreamNote must
        // already be bound, which ButterKnife.bind does first.
        bundle.putString("dreamNoteText", dreamNote != null ? dreamNote.getText().toString() : "");

        bundle.putString("selectedTagIds", Converters.serializeTags(selectedTags));
    }

    private void restoreState(Bundle bundle) {
        // Each read falls back to the field's current value when the key is absent.
        startDateYear = bundle.getInt("startDateYear", startDateYear);
        startDateMonth = bundle.getInt("startDateMonth", startDateMonth);
        startDateDay = bundle.getInt("startDateDay", startDateDay);
        startHourOfDay = bundle.getInt("startTimeHourOfDay", startHourOfDay);
        startMinute = bundle.getInt("startTimeMinute", startMinute);
        endHourOfDay = bundle.getInt("endTimeHourOfDay", endHourOfDay);
        endMinute = bundle.getInt("endTimeMinute", endMinute);

        selectedFeeling = FeelingType.parse(bundle.getString("selectedFeeling", null));
        selectedDreamType = Dream.DreamType
                .parse(bundle.getString("selectedDreamType", null));
        dreamNote.setText(bundle.getString("dreamNoteText", ""));

        // If this leaves null, setSelectedTags later replaces it with an empty list.
        selectedTags = Converters.parseTags(bundle.getString("selectedTagIds", null));

    }

    /**
     * Each of the three containers holds the same row layout with an image, a label and a value
     * TextView, so the same ids are looked up inside each container.
     */
    private void initViews() {
        ((ImageView) startDateContainer.findViewById(R.id.list_item_enter_sleep_session_image))
                .setImageResource(R.drawable.ic_calendar);
        ((ImageView) startTimeContainer.findViewById(R.id.list_item_enter_sleep_session_image))
                .setImageResource(R.drawable.ic_bed);
        ((ImageView) endTimeContainer.findViewById(R.id.list_item_enter_sleep_session_image))
                .setImageResource(R.drawable.ic_sunrise);
        ((TextView) startDateContainer.findViewById(R.id.list_item_enter_sleep_session_label))
                .setText(R.string.manual_session_date_input);
        ((TextView) startTimeContainer.findViewById(R.id.list_item_enter_sleep_session_label))
                .setText(R.string.manual_session_start_time_input);
        ((TextView) endTimeContainer.findViewById(R.id.list_item_enter_sleep_session_label))
                .setText(R.string.manual_session_end_time_input);

        // These value views are kept as fields because the dialogs' listeners and onDateSet
        // rewrite them later.
        startDateText = (TextView) startDateContainer
                .findViewById(R.id.list_item_enter_sleep_session_value);
        startTimeText = (TextView) startTimeContainer
                .findViewById(R.id.list_item_enter_sleep_session_value);
        endTimeText = (TextView) endTimeContainer
                .findViewById(R.id.list_item_enter_sleep_session_value);

        // Converts dp to pixels for the current screen; at a density of 2.0, 32 dp gives 64 px and
        // 16 dp gives 32 px, with any fraction truncated by the cast.
        int leftPadding = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources()
                        .getDisplayMetrics());
        int bottomPadding = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
                        .getDisplayMetrics());
        dreamNote.setPadding(leftPadding, 0, 0, bottomPadding);
    }

    private void initDefaultTimes() {
        // A restored date means restoreState also supplied the times, and defaults would overwrite
        // the user's choices.
        if (isDateSet()) {
            return;
        }

        // The date comes from the start extra when given, otherwise from the day before now.
        Calendar calendar = getStartCalendar();

        startDateYear = calendar.get(Calendar.YEAR);
        startDateMonth = calendar.get(Calendar.MONTH);
        startDateDay = calendar.get(Calendar.DAY_OF_MONTH);

        startHourOfDay = -1;
        startMinute = -1;

        endHourOfDay = -1;
        endMinute = -1;

        // Both timestamps must be present for the times; a start extra alone still decides the
        // date through getStartCalendar.
        boolean isSpecialStartEndTimesProvided = startTimeMillis > -1 && stopTimeMillis > -1;

        SleepContentProviderManager
                sleepEventTraceLoader =
                SleepContentProviderManager.getInstance(this);
        // The query runs with startTimeMillis as it is, including -1 when no extra was given, and
        // its result is used only when the extras were not both provided.
        SleepSession2
                sleepSession =
                sleepEventTraceLoader
                        .getLastSleepSessionBefore(UserProfile.getInstance().userId.get(), startTimeMillis);

        if (isSpecialStartEndTimesProvided) {
            // if we have special start and stop times, use them as default values
            // for start and end times

            calendar.setTimeInMillis(startTimeMillis);
            // Only hour and minute are taken; the date stays as set above, and getSessionTimes
            // later decides whether the end falls on the next day.
            startHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            startMinute = calendar.get(Calendar.MINUTE);
            calendar.setTimeInMillis(stopTimeMillis);
            endHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            endMinute = calendar.get(Calendar.MINUTE);
        } else if (sleepSession != null) {
            // prefill times from an existing sleep session, if available
            calendar.setTimeInMillis(sleepSession.startTimestamp);
            // Only the clock times of the earlier session are copied; its date is not used.
            startHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            startMinute = calendar.get(Calendar.MINUTE);
            calendar.setTimeInMillis(sleepSession.endTimestamp);
            endHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            endMinute = calendar.get(Calendar.MINUTE);
        } else {
            // fallback: set default times for manual sleep session input
            startHourOfDay = 22;
            startMinute = 30;
            endHourOfDay = 6;
            endMinute = 30;
        }
    }

    private void setupDatePicker() {
        Calendar calendar = getStartCalendar();

        // Setting only year, month and day keeps the time of day from getStartCalendar, which
        // affects nothing but the displayed date.
        if (isDateSet()) {
            // override the default date with the already chosen date / the restored date from the saved bundle
            calendar.set(startDateYear, startDateMonth, startDateDay);
        } else {
            // keep to default date, but save it for the bundle
            startDateYear = calendar.get(Calendar.YEAR);
            startDateMonth = calendar.get(Calendar.MONTH);
            startDateDay = calendar.get(Calendar.DAY_OF_MONTH);
        }

        datePickerDialog = new DatePickerDialog(EnterSleepSessionActivity.this,
                                                EnterSleepSessionActivity.this, calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH));
        // Limits the picker to today and earlier; onDateSet checks against the current time as
        // well.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        startDateText.setText(DateUtils
                                      .formatDateTime(this, calendar.getTimeInMillis(), dateFormatFlags));
    }

    /**
     * Example: with no start extra and the clock at 08:00, this returns 08:00 one day earlier;
     * Calendar handles month and year rollover.
     */
    private Calendar getStartCalendar() {
        Calendar calendar;
        if (startTimeMillis > -1) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTimeMillis);
        } else {
            calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return calendar;
    }

    /**
     * The dialog keeps its own time, so this listener only copies the choice into the fields,
     * rewrites the value text and recomputes the duration.
     */
    TimePickerDialog.OnTimeSetListener startTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
            startHourOfDay = hour;
            startMinute = minute;
            startTimeText.setText(formatTime(startHourOfDay, startMinute));

            updateDurationLabel();
        }
    };

    TimePickerDialog.OnTimeSetListener endTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
            endHourOfDay = hour;
            endMinute = minute;
            endTimeText.setText(formatTime(endHourOfDay, endMinute));

            updateDurationLabel();
        }
    };

    private void setupTimePickers() {

        // Follows the device's 12 or 24 hour setting, as formatTime does.
        boolean is24h = android.text.format.DateFormat.is24HourFormat(this);

        // Created after initDefaultTimes, so the dialogs open at the default or restored time.
        startTimePickerDialog =
                new TimePickerDialog(EnterSleepSessionActivity.this, startTimeSetListener,
                                     startHourOfDay, startMinute, is24h);
        startTimePickerDialog.setTitle("");


        endTimePickerDialog =
                new TimePickerDialog(EnterSleepSessionActivity.this, endTimeSetListener,
                                     endHourOfDay, endMinute, is24h);
        endTimePickerDialog.setTitle("");

        startTimeText.setText(formatTime(startHourOfDay, startMinute));
        endTimeText.setText(formatTime(endHourOfDay, endMinute));
    }

    private boolean isDateSet() {
        // -1 is the sentinel because 0 is a valid month.
        return startDateYear != -1 && startDateMonth != -1 && startDateDay != -1;
    }

    private void updateDurationLabel() {
        // Recomputes from the current fields on every change and inserts the hours and minutes
        // into the label string.
        Pair<Integer, Integer> labels = SleepUtils.millisToHoursMinutes(getSessionDuration(), false);

        durationInfoLabel.setText(getString(R.string.manual_session_sleep_duration_info_label,
                                            labels.first, labels.second));
    }

    /**
     * Builds both instants in one Calendar. Seconds are set to 0 but milliseconds keep their
     * current value; since start and end share it, the difference is whole minutes.
     */
    private Pair<Long, Long> getSessionTimes() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(startDateYear, startDateMonth, startDateDay, startHourOfDay, startMinute, 0);

        long startTime = calendar.getTimeInMillis();
        // An end at or before the start is taken as the next day. Example: 22:30 to 06:30 moves
        // the end forward one day for 8 hours; 01:00 to 07:00 stays on the same day for 6 hours;
        // equal times give 24 hours.
        if (endHourOfDay < startHourOfDay || (endHourOfDay == startHourOfDay && endMinute <= startMinute)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Only hour and minute change here, so the end keeps the start's date, or the next day,
        // and zero seconds.
        calendar.set(Calendar.HOUR_OF_DAY, endHourOfDay);
        calendar.set(Calendar.MINUTE, endMinute);
        long endTime = calendar.getTimeInMillis();
        return new Pair<>(startTime, endTime);
    }

    private long getSessionDuration() {
        Pair<Long, Long> times = getSessionTimes();
        // With the rollover above this is normally between one minute and 24 hours.
        return (times.second - times.first);
    }

    private String formatTime(int hour, int minute) {
        // The current date in the Calendar does not affect the result; the locale's time format
        // gives either a 12 hour or a 24 hour text.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);

        return android.text.format.DateFormat.getTimeFormat(this).format(cal.getTime());
    }

    private void setupTags() {
        List<SleepSessionAttributes.Tag>
                allTags =
                new ArrayList<>(EnumSet.allOf(SleepSessionAttributes.Tag.class));
        SleepTagUtils.sortTags(allTags);

        // Clears the container before adding toggles; tagToggleViews is not cleared, and setupTags
        // is called only from onCreate.
        tagToggleContainer.removeAllViews();

        for (int i = 0; i < allTags.size(); i++) {
            SleepSessionAttributes.Tag tag = allTags.get(i);
            TagToggleView tagToggleView = createTagToggle(tagToggleContainer, tag);
            tagToggleContainer.addView(tagToggleView);
            tagToggleViews.add(tagToggleView);
        }

        // Marks the toggles for tags restored from the bundle.
        setSelectedTags(selectedTags);
    }


    private TagToggleView createTagToggle(ViewGroup parent, SleepSessionAttributes.Tag tag) {
        // Inflated with attachToRoot false so the caller adds it, while the parent still supplies
        // the layout params.
        final TagToggleView tagView = (TagToggleView) LayoutInflater.from(this)
                .inflate(R.layout.view_tag_toggle_detail, parent, false);
        tagView.setIsSmall(true);
        tagView.setSleepTag(tag);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTag(tagView);
            }
        });

        return tagView;
    }

    private void toggleTag(TagToggleView tagView) {
        // The view state and the list are flipped separately; they stay aligned because
        // setSelectedTags first set each view from the list.
        tagView.setSelected(!tagView.isSelected());

        SleepSessionAttributes.Tag tag = tagView.getSleepTag();
        if (selectedTags.contains(tag)) {
            selectedTags.remove(tag);
        } else {
            selectedTags.add(tag);
        }
    }

    private void setSelectedTags(List<SleepSessionAttributes.Tag> selectedTags) {
        // Null becomes an empty list so later contains, add and remove calls work.
        if (selectedTags == null) {
            this.selectedTags = new ArrayList<>();
        } else {
            this.selectedTags = selectedTags;
        }

        for (TagToggleView tagView : tagToggleViews) {
            // A toggle is selected exactly when its tag is in the list.
            tagView.setSelected(this.selectedTags.contains(tagView.getSleepTag()));
        }
    }

    @OnClick(R.id.fragment_session_detail_dream_info_feeling)
    public void onFeelingClicked() {
        showFeelingPicker();
    }

    @OnClick(R.id.fragment_session_detail_dream_info_dream_type)
    public void onDreamTypeClicked() {
        showDreamPicker();
    }

    @OnClick(R.id.fragment_session_detail_feeling_1)
    public void onFeeling1Clicked() {
        // Tapping the already selected feeling clears it to null, and any other tap replaces it;
        // the other feeling and dream handlers follow the same pattern.
        setFeeling(selectedFeeling == FeelingType.AWESOME ? null : FeelingType.AWESOME);
    }

    @OnClick(R.id.fragment_session_detail_feeling_2)
    public void onFeeling2Clicked() {
        setFeeling(selectedFeeling == FeelingType.GOOD ? null : FeelingType.GOOD);
    }

    @OnClick(R.id.fragment_session_detail_feeling_3)
    public void onFeeling3Clicked() {
        setFeeling(selectedFeeling == FeelingType.SO_SO ? null : FeelingType.SO_SO);
    }

    @OnClick(R.id.fragment_session_detail_feeling_4)
    public void onFeeling4Clicked() {
        setFeeling(selectedFeeling == FeelingType.SLUGGISH ? null : FeelingType.SLUGGISH);
    }

    @OnClick(R.id.fragment_session_detail_feeling_5)
    public void onFeeling5Clicked() {
        setFeeling(selectedFeeling == FeelingType.INJURED ? null : FeelingType.INJURED);
    }

    @OnClick(R.id.fragment_session_detail_dream_good)
    public void onGoodClicked() {
        setDreamType(selectedDreamType == Dream.DreamType.GOOD ? null : Dream.DreamType.GOOD);
    }

    @OnClick(R.id.fragment_session_detail_dream_neutral)
    public void onNeutralClicked() {
        setDreamType(selectedDreamType == Dream.DreamType.NEUTRAL ? null : Dream.DreamType.NEUTRAL);
    }

    @OnClick(R.id.fragment_session_detail_dream_bad)
    public void onBadClicked() {
        setDreamType(selectedDreamType == Dream.DreamType.BAD ? null : Dream.DreamType.BAD);
    }

    private void setFeeling(FeelingType type) {
        selectedFeeling = type;

        // The header icon shows the chosen feeling, or an unselected look when type is null; each
        // of the five choices is highlighted only when it matches.
        feelingIcon.setImageDrawable(SleepUtils.getFeelingDrawable(this, type, type != null));
        feeling1.setImageDrawable(
                SleepUtils.getFeelingDrawable(this, FeelingType.AWESOME, type == FeelingType.AWESOME));
        feeling2.setImageDrawable(
                SleepUtils.getFeelingDrawable(this, FeelingType.GOOD, type == FeelingType.GOOD));
        feeling3.setImageDrawable(
                SleepUtils.getFeelingDrawable(this, FeelingType.SO_SO, type == FeelingType.SO_SO));
        feeling4.setImageDrawable(
                SleepUtils.getFeelingDrawable(this, FeelingType.SLUGGISH, type == FeelingType.SLUGGISH));
        feeling5.setImageDrawable(
                SleepUtils.getFeelingDrawable(this, FeelingType.INJURED, type == FeelingType.INJURED));

        // Any choice, including clearing, closes the picker.
        hideFeelingPicker();
    }

    private void showFeelingPicker() {
        // Opening is refused while the dream picker is open, so at most one picker covers the info
        // row.
        if (!dreamPickerShown) {
            feelingPickerShown = true;

            dreamInfoContainer.animate().alpha(0).setDuration(100).setStartDelay(0).start();
            // The container is made visible before fading in; hideFeelingPicker sets it to GONE
            // only after its fade out ends.
            feelingContainer.setVisibility(View.VISIBLE);
            // A ViewPropertyAnimator keeps its listener across animations, so without
            // setListener(null) the GONE listener from hideFeelingPicker would hide the container
            // at the end of this fade in.
            feelingContainer.animate().alpha(1).setDuration(100).setStartDelay(0)
                    .setListener(null).start();
        }
    }

    private void hideFeelingPicker() {
        feelingPickerShown = false;

        dreamInfoContainer.animate().alpha(1).setDuration(100).setStartDelay(0).start();
        feelingContainer.animate().alpha(0).setDuration(100).setStartDelay(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        if (feelingContainer != null) {
                            feelingContainer.setVisibility(View.GONE);
                        }
                    }
                }).start();

    }

    private void setDreamType(Dream.DreamType type) {
        selectedDreamType = type;

        // With no dream type, the neutral ghost in the unselected color marks that nothing is
        // chosen.
        if (type == null) {
            dreamTypeIcon.setImageResource(R.drawable.ic_ghost_neutral);
            dreamTypeIcon.setColorFilter(ContextCompat
                                                 .getColor(this, R.color.element_unselected));
        } else {
            switch (type) {
                case GOOD:
                    dreamTypeIcon.setImageResource(R.drawable.ic_ghost_good);
                    dreamTypeIcon.setColorFilter(ContextCompat
                                                         .getColor(this, R.color.dream_good));
                    break;
                case NEUTRAL:
                    dreamTypeIcon.setImageResource(R.drawable.ic_ghost_neutral);
                    dreamTypeIcon.setColorFilter(ContextCompat
                                                         .getColor(this, R.color.dream_neutral));
                    break;
                case BAD:
                    dreamTypeIcon.setImageResource(R.drawable.ic_ghost_bad);
                    dreamTypeIcon.setColorFilter(ContextCompat
                                                         .getColor(this, R.color.dream_bad));
                    break;
                // Any other DreamType value leaves the header icon as it was.
                default:
                    break;
            }
        }

        // Each of the three buttons takes its own color only when it is the selected type,
        // otherwise the unselected color.
        dreamGood
                .setColorFilter(type == Dream.DreamType.GOOD ? ContextCompat
                                        .getColor(this, R.color.dream_good) : ContextCompat
                                        .getColor(this, R.color.element_unselected));
        dreamNeutral.setColorFilter(type == Dream.DreamType.NEUTRAL ? ContextCompat
                                            .getColor(this,
                                                      R.color.dream_neutral) : ContextCompat
                                            .getColor(this,
                                                      R.color.element_unselected));
        dreamBad.setColorFilter(type == Dream.DreamType.BAD ? ContextCompat
                                        .getColor(this, R.color.dream_bad) : ContextCompat
                                        .getColor(this, R.color.element_unselected));

        hideDreamPicker();
    }

    private void showDreamPicker() {
        // Mirrors showFeelingPicker: refused while the feeling picker is open, and the listener is
        // cleared for the same reason.
        if (!feelingPickerShown) {
            dreamPickerShown = true;

            dreamInfoContainer.animate().alpha(0).setDuration(100).setStartDelay(0).start();
            dreamContainer.setVisibility(View.VISIBLE);
            dreamContainer.animate().alpha(1).setDuration(100).setStartDelay(0).setListener(null)
                    .start();
        }
    }

    private void hideDreamPicker() {
        dreamPickerShown = false;

        dreamInfoContainer.animate().alpha(1).setDuration(100).setStartDelay(0).start();
        dreamContainer.animate().alpha(0).setDuration(100).setStartDelay(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        if (dreamContainer != null) {
                            dreamContainer.setVisibility(View.GONE);
                        }
                    }
                }).start();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open picker first and leaves the screen only when neither is shown.
        if (feelingPickerShown) {
            hideFeelingPicker();
        } else if (dreamPickerShown) {
            hideDreamPicker();
        } else {
            super.onBackPressed();
        }
    }

    public void onSyncSuccess(SyncListener result) {
        // The row was saved before the sync started, so 101 and 102 tell the caller only how the
        // sync ended.
        setResult(101);
        finish();
    }

    public void onSyncError(SyncListener result) {
        setResult(102);
        finish();
    }
}
