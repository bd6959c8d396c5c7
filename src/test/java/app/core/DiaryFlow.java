package app.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.dradatro.android.sleep.activities.EnterSleepSessionActivity;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.Calendar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Steps of the diary tests: a logged-in user opens the diary from the drawer and enters nights by hand. */
final class DiaryFlow {
    final ActivityController<SleepMainActivity> main;

    /** On a phone set to 24-hour time, logs a user in (the main screen sends others to the login) and opens the diary, drawer row 1. */
    DiaryFlow() throws Exception {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        AccountFlow.loggedIn("nora@example.org");
        main = Robolectric.buildActivity(SleepMainActivity.class).setup();
        ListView drawer = main.get().findViewById(R.id.activity_sleep_drawer_list);
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    StickyListHeadersListView list() {
        return main.get().findViewById(R.id.fragment_sleep_diary_list);
    }

    /** The diary's add button opens the manual entry, which covers the main screen. */
    EnterSleepSessionActivity openEntry() {
        click(main.get().findViewById(R.id.fragment_sleep_diary_fab));
        ActivityController<EnterSleepSessionActivity> entry = Robolectric.buildActivity(EnterSleepSessionActivity.class,
                shadowOf(main.get()).getNextStartedActivity());
        main.pause().stop();
        return entry.setup().get();
    }

    /** Saves the entry; once it has finished (the sync after it may take a moment) the diary is shown again and lists one row more. */
    void save(EnterSleepSessionActivity entry) throws InterruptedException {
        int rows = rows();
        click(entry.findViewById(R.id.activity_enter_sleep_session_save));
        if (!AccountFlow.waitFor(entry::isFinishing)) {
            throw new IllegalStateException("entry not closed");
        }
        main.start().resume();
        if (!AccountFlow.waitFor(() -> rows() > rows)) {
            throw new IllegalStateException("not listed");
        }
    }

    int rows() {
        return list().getAdapter() == null ? 0 : list().getAdapter().getCount();
    }

    static void pickDate(EnterSleepSessionActivity entry, int daysAgo) {
        click(entry.findViewById(R.id.activity_enter_sleep_session_start_date_container));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Sets the bed time and the wake-up time through their pickers. */
    static void pickTimes(EnterSleepSessionActivity entry, int startHour, int startMinute, int endHour, int endMinute) {
        int[][] times = {{R.id.activity_enter_sleep_session_start_time_container, startHour, startMinute},
                {R.id.activity_enter_sleep_session_end_time_container, endHour, endMinute}};
        for (int[] time : times) {
            click(entry.findViewById(time[0]));
            TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
            dialog.updateTime(time[1], time[2]);
            click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        }
    }

    /** A tap, then the main looper runs (the binders take one click per frame). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
