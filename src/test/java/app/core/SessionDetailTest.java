/*
 * Enters one night by hand through DiaryFlow and saves it: the date, 23:15 to 07:00, a feeling, a
 * bad dream, a note and the first tag. The night is then opened from its single diary row. The
 * detail fragment found under "fragment_current" must repeat each entered value: duration and time
 * texts, note, selected tag, feeling icon and dream tint. Finally the window is laid out at
 * 480x800 to check that the note still ends on screen.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.sleep.activities.EnterSleepSessionActivity;
import com.dradatro.android.sleep.fragments.SessionDetailManualFragment;
import com.dradatro.android.sleep.fragments.TagTogglesFragment;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** A night entered by hand opens from its diary row and shows what was entered. */
@RunWith(RobolectricTestRunner.class)
public class SessionDetailTest {

    @Test
    public void diaryRowOpensTheDetailWithTheEnteredValues() throws Exception {
        DiaryFlow flow = new DiaryFlow();
        EnterSleepSessionActivity entry = flow.openEntry();
        DiaryFlow.pickDate(entry, 2);
        // The night crosses midnight: 45 minutes before it plus seven hours after gives the "7h
        // 45min" checked below.
        DiaryFlow.pickTimes(entry, 23, 15, 7, 0);
        DiaryFlow.click(entry.findViewById(R.id.fragment_session_detail_dream_info_feeling));
        DiaryFlow.click(entry.findViewById(R.id.fragment_session_detail_feeling_2));
        DiaryFlow.click(entry.findViewById(R.id.fragment_session_detail_dream_info_dream_type));
        DiaryFlow.click(entry.findViewById(R.id.fragment_session_detail_dream_bad));
        ((TextView) entry.findViewById(R.id.fragment_session_detail_dream_note_text)).setText("Falling from a tower");
        // The first toggle in the entry's tag container is kept so that its sleep tag can be
        // compared with the detail's selection.
        TagToggleView tag = (TagToggleView) ((ViewGroup) entry.findViewById(R.id.activity_enter_sleep_session_tag_toggle_container)).getChildAt(0);
        DiaryFlow.click(tag);
        flow.save(entry);

        StickyListHeadersListView list = flow.list();
        // The single save must produce exactly one row in the diary list.
        assertEquals(1, list.getAdapter().getCount());
        // The click goes to the wrapped ListView that StickyListHeadersListView exposes, with 0 as
        // both position and id.
        list.getWrappedList().performItemClick(list.getAdapter().getView(0, null, list.getWrappedList()), 0, 0);
        // Idling runs the fragment transaction, so "fragment_current" is the detail when it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        SessionDetailManualFragment detail = (SessionDetailManualFragment) flow.main.get().getSupportFragmentManager().findFragmentByTag("fragment_current");
        View view = detail.getView();
        assertEquals("7h 45min", text(view, R.id.fragment_session_detail_sleep_duration_text));
        assertEquals("23:15 - 07:00", text(view, R.id.fragment_session_detail_sleep_time_text));
        assertEquals("Falling from a tower", text(view, R.id.fragment_session_detail_dream_note_text));
        TagTogglesFragment tags = (TagTogglesFragment) detail.getChildFragmentManager().findFragmentById(R.id.fragment_session_detail_tag_toggle_container);
        // Comparing whole lists checks both that the entered tag is selected and that no other tag
        // is.
        assertEquals(Collections.singletonList(tag.getSleepTag()), tags.getSelectedTags());
        // The preselected tag can be removed and picked again.
        View preselected = ((ViewGroup) view.findViewById(R.id.fragment_tag_toggles_row_1)).getChildAt(0);
        // The first click clears the preselected tag and the second selects it again, so the
        // toggle works in both directions.
        DiaryFlow.click(preselected);
        assertEquals(Collections.emptyList(), tags.getSelectedTags());
        DiaryFlow.click(preselected);
        assertEquals(Collections.singletonList(tag.getSleepTag()), tags.getSelectedTags());
        ImageView feeling = view.findViewById(R.id.fragment_session_detail_dream_info_feeling_icon);
        // getCreatedFromResId reports which drawable resource Robolectric loaded, so the icon is
        // compared by resource id rather than by pixels.
        assertEquals(R.drawable.ic_feeling_5_multi, shadowOf(feeling.getDrawable()).getCreatedFromResId());
        ImageView dream = view.findViewById(R.id.fragment_session_detail_dream_bad);
        // PorterDuffColorFilter equality compares color and mode, so the bad-dream icon must be
        // tinted with dream_bad in SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(detail.getResources().getColor(R.color.dream_bad), PorterDuff.Mode.SRC_ATOP), dream.getColorFilter());
        // On a 480x800 screen the tag toggles leave the feeling, dream and note on it.
        View root = flow.main.get().getWindow().getDecorView();
        // Measuring and laying out the decor view at exactly 480x800 gives the views real
        // positions to read back.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        View note = view.findViewById(R.id.fragment_session_detail_dream_note_text);
        int[] at = new int[2];
        note.getLocationInWindow(at);
        // at[1] is the note's top in window pixels, and adding its height gives its bottom, which
        // must not pass 800; a top of 700 with a height of 90 gives 790 and passes.
        assertTrue(at[1] + note.getHeight() <= 800);
    }

    /**
     * Reads a TextView's text as a String so it can be compared with assertEquals.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
