/*
 * Binds sleep-diary rows from a cursor of sleep sessions and supplies month headers through
 * CursorSectionProvider. getHeaderId groups rows by the year and month of each session's end time.
 * getHeaderView shows the month name plus a night count and efficiency queried from
 * SleepContentProviderManager for that month's time range. bindView fills one row with the moon
 * phase, times shifted by the stored zone offsets, the duration, the efficiency and a
 * right-aligned strip of tag icons, then picks a plain or a section divider. Helpers that look at
 * other rows move the cursor and then put it back, so the row being bound keeps its position.
 */
package com.dradatro.android.sleep.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;
import java.util.SimpleTimeZone;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import app.core.MoonPhaseDrawables;
import app.core.SleepContentProviderManager;
import app.core.SleepSessionTables;
import app.core.SleepSummary;
import app.core.SleepTagUtils;
import app.core.SleepUtils;

public class SleepDiaryListAdapter extends ResourceCursorAdapter implements StickyListHeadersAdapter {

    /**
     * Holds every Tag constant, is shared by all instances and is sorted again by each
     * constructor; its size fixes how many icon slots each row gets.
     */
    private static final List<SleepSessionAttributes.Tag> allTags = new ArrayList<SleepSessionAttributes.Tag>(EnumSet.allOf(SleepSessionAttributes.Tag.class));
    /**
     * Computed once from the whole enum, so it counts tag types rather than one session's tags.
     */
    private static final int tagCount = allTags.size();

    class ViewHolder {
        @BindView(R.id.list_item_diary_moon) ImageView moon;
        @BindView(R.id.list_item_diary_date) TextView date;
        @BindView(R.id.list_item_diary_start_time) TextView startTime;
        @BindView(R.id.list_item_diary_duration) TextView duration;
        @BindView(R.id.list_item_diary_efficiency) TextView efficiency;
        @BindView(R.id.list_item_diary_divider) View divider;
        @BindView(R.id.list_item_diary_divider_section) View dividerSection;
        @BindView(R.id.list_item_diary_content) ViewGroup content;
        @BindView(R.id.list_item_diary_toggle_container) ViewGroup toggleContainer;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class HeaderViewHolder {
        @BindView(R.id.list_item_diary_header_month) TextView month;
        @BindView(R.id.list_item_diary_header_nights) TextView nights;
        @BindView(R.id.list_item_diary_header_efficiency) TextView efficiency;
        @BindView(R.id.list_item_diary_header_separator) View separator;

        public HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Layout inflated for headers; the row layout goes to ResourceCursorAdapter through the
     * constructor.
     */
    private final int itemLayoutId;
    private final LayoutInflater inflater;
    /**
     * Reused by getHeaderId instead of creating a Calendar per call; it keeps the device's default
     * time zone.
     */
    private Calendar calendar;
    private final int unselectedColor;
    /**
     * 12dp converted to pixels with the display density, e.g. 24 px at density 2.0.
     */
    private final int toggleWidth;
    private final int toggleHeight;
    /**
     * Captured at construction, so a list that stays open across a year change still treats the
     * old year as current.
     */
    private final int currentYear;

    /**
     * Month-and-year label for headers outside the current year; FORMAT_UTC is used because
     * callers add the zone offset to the timestamp themselves.
     */
    private int otherYearFlags = DateUtils.FORMAT_UTC | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
    private int currentYearFlags = DateUtils.FORMAT_UTC | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_DATE;
    /**
     * Row date: abbreviated weekday, abbreviated month and day, without the year.
     */
    private int dateFlags = DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_UTC
            | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY;

    public SleepDiaryListAdapter(Context context, int layout, int itemLayoutId, Cursor c, boolean autoRequery) {
        super(context, layout, c, autoRequery);
        // Sorting changes the shared static list in place, so every instance sees the order
        // SleepTagUtils defines.
        SleepTagUtils.sortTags(allTags);
        this.itemLayoutId = itemLayoutId;
        inflater = LayoutInflater.from(context);
        calendar = Calendar.getInstance();
        unselectedColor = context.getResources().getColor(R.color.element_unselected);
        toggleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        toggleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        View view = convertView;

        if (view == null) {
            view = inflater.inflate(itemLayoutId, parent, false);
            holder = new HeaderViewHolder(view);
            SleepUtils.applyMediumFont(holder.nights);
            SleepUtils.applyMediumFont(holder.efficiency);
            SleepUtils.applyMediumFont(holder.month);
            view.setTag(holder);
        }
        else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        Cursor cursor = getCursor();

        if (cursor != null && cursor.moveToPosition(position)) {
            SleepSessionTables.SleepSession2 sleepSession = SleepSessionTables.SleepSession2.fromCursor(cursor);

            // minDate becomes the first instant of the month holding the session's end, in the
            // session's own offset: the zone is set after the millis so the fields read as
            // wall-clock time there, then the day is set to 1 and the time to 00:00:00.000.
            Calendar minDate = Calendar.getInstance();
            minDate.setTimeInMillis(sleepSession.endTimestamp);
            minDate.setTimeZone(new SimpleTimeZone(sleepSession.endTimestampZoneOffset, ""));
            minDate.set(Calendar.DAY_OF_MONTH, 1);
            minDate.set(Calendar.HOUR_OF_DAY, 0);
            minDate.set(Calendar.MINUTE, 0);
            minDate.set(Calendar.SECOND, 0);
            minDate.set(Calendar.MILLISECOND, 0);
            // maxDate goes to the month's last day at 23:59:59.999, so the query covers the whole
            // month; in a 30-day month the day becomes 30.
            Calendar maxDate = Calendar.getInstance();
            maxDate.setTimeInMillis(sleepSession.endTimestamp);
            maxDate.setTimeZone(new SimpleTimeZone(sleepSession.endTimestampZoneOffset, ""));
            maxDate.set(Calendar.DAY_OF_MONTH, maxDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            maxDate.set(Calendar.HOUR_OF_DAY, maxDate.getActualMaximum(Calendar.HOUR_OF_DAY));
            maxDate.set(Calendar.MINUTE, maxDate.getActualMaximum(Calendar.MINUTE));
            maxDate.set(Calendar.SECOND, maxDate.getActualMaximum(Calendar.SECOND));
            maxDate.set(Calendar.MILLISECOND, maxDate.getActualMaximum(Calendar.MILLISECOND));

            // Summary over this user's sessions between the two bounds.
            SleepContentProviderManager sleepContentProviderManager = SleepContentProviderManager
                    .getInstance(mContext);
            SleepSummary numbers = sleepContentProviderManager.getNumbers(
                    sleepSession.userId, minDate.getTimeInMillis(), maxDate.getTimeInMillis());
            // When minDate falls in currentYear, the label leaves the year out.
            int formatFlags = (minDate.get(Calendar.YEAR) == currentYear) ? currentYearFlags : otherYearFlags;
            // Adding the offset and formatting in UTC shows the month as wall-clock time in the
            // session's zone rather than the device's.
            holder.month.setText(DateUtils.formatDateTime(mContext, sleepSession.endTimestamp + sleepSession.endTimestampZoneOffset, formatFlags));
            // A null summary leaves the texts already in the view, including those from a recycled
            // header.
            if (numbers != null) {
                // The summary's avgSleepEfficiency, cut to int, is shown as the average-efficiency percent;
                // zero or less hides the separator and empties the text.
                if ((int)numbers.avgSleepEfficiency > 0) {
                    holder.separator.setVisibility(View.VISIBLE);
                    holder.efficiency.setText(mContext.getString(R.string.avg_efficiency_percent, (int)numbers.avgSleepEfficiency));
                }
                else {
                    holder.separator.setVisibility(View.GONE);
                    holder.efficiency.setText("");
                }
                // sampleCount both picks the plural form and is the number shown.
                holder.nights.setText(mContext.getResources().getQuantityString(R.plurals.number_of_nights, numbers.sampleCount, numbers.sampleCount));
            }
        }

        return view;
    }

    /**
     * Rows share a header when this value matches: year times 100 plus the zero-based month of the
     * end timestamp, e.g. year 1234 with month index 5 gives 123405. The cursor is moved back
     * before returning so a bind in progress is not disturbed, and a position the cursor cannot
     * reach gives 0.
     */
    @Override
    public long getHeaderId(int position) {
        Cursor cursor = getCursor();
        int currentPosition = cursor.getPosition();
        if (cursor != null && cursor.moveToPosition(position)) {
            // Uses the raw end timestamp without the stored zone offset, read in the device's
            // default zone.
            long timestamp = cursor.getLong(cursor.getColumnIndex("endTimestamp"));
            calendar.setTimeInMillis(timestamp);
            cursor.moveToPosition(currentPosition);
            return calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH);
        }
        return 0;
    }


    @Override
    public void bindView(View view, final Context context, final Cursor cursor) {
        // A null or closed cursor leaves the view untouched.
        if (cursor != null && !cursor.isClosed()) {
            // initialize viewHolder showing the tags
            if (view.getTag() == null) {
                ViewHolder holder = new ViewHolder(view);
                SleepUtils.applyMediumFont(holder.date);
                for (int i = 0; i < tagCount; i++) {
                    ImageView tagView = new ImageView(context);
                    tagView.setColorFilter(unselectedColor);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toggleWidth, toggleHeight);
                    // The left margin is a quarter of the slot width, e.g. 6 px for a 24 px slot.
                    params.setMargins(toggleWidth >> 2, 0, 0, 0);
                    tagView.setLayoutParams(params);
                    holder.toggleContainer.addView(tagView);
                }
                view.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) view.getTag();

            SleepSessionTables.SleepSession2 sleepSession = SleepSessionTables.SleepSession2.fromCursor(cursor);
            SleepSessionAttributes.MoonPhase phase = SleepSessionAttributes.MoonPhase
                    .parse(cursor.getString(cursor.getColumnIndex("moonPhase")));

            // show moon phase icon
            holder.moon.setImageDrawable(MoonPhaseDrawables.getDrawable(mContext, phase));
            // Format the date
            holder.date.setText(DateUtils.formatDateTime(mContext, sleepSession.endTimestamp + sleepSession.endTimestampZoneOffset, dateFlags));
            // Format start time
            holder.startTime.setText(DateUtils.formatDateTime(mContext,
                    sleepSession.startTimestamp + sleepSession.startTimestampZoneOffset,
                    DateUtils.FORMAT_UTC | DateUtils.FORMAT_SHOW_TIME));
            // Show the duration of the current SleepSession
            holder.duration.setText(SleepUtils.formatDuration(context, sleepSession.getDuration()));
            // Color Format acc. to efficiency
            holder.efficiency.setText(sleepSession.sleepEfficiency + context.getResources().getString(R.string.percent));
            holder.efficiency.setTextColor(SleepUtils.getEfficiencyColor(context, sleepSession.sleepEfficiency));
            // Both dividers start hidden. The last row then keeps none, a row whose next row is in
            // another month gets the section divider, and any other row gets the plain one.
            // getHeaderId puts the cursor back, so looking at the next row does not move the row
            // being bound.
            holder.divider.setVisibility(View.GONE);
            holder.dividerSection.setVisibility(View.GONE);

            List<SleepSessionAttributes.Tag> tags = sleepSession.tags;
            // The session's tags are sorted in place so they follow the same order as allTags.
            SleepTagUtils.sortTags(tags);
            // Tags fill the last slots: with 8 slots and 3 tags, diff is 5, so slots 0 to 4 are
            // cleared and slots 5 to 7 show tags 0 to 2. Clearing also removes icons left by a
            // recycled row.
            int diff = tagCount - tags.size();

            for (int i = 0; i < tagCount; i++) {
                ImageView view1 = (ImageView) holder.toggleContainer.getChildAt(i);
                if (i >= diff) {
                    view1.setImageDrawable(SleepTagUtils.getTagDrawable(context, tags.get(i - diff)));
                }
                else {
                    view1.setImageDrawable(null);
                }
            }

            // Manual sessions hide the efficiency with INVISIBLE, so its space stays and the row
            // layout does not shift.
            if (sleepSession.manual) {
                holder.efficiency.setVisibility(View.INVISIBLE);
            }
            else {
                holder.efficiency.setVisibility(View.VISIBLE);
            }

            // section divider when the next item belongs to another month
            if (!cursor.isLast() && getHeaderId(cursor.getPosition()) != getHeaderId(cursor.getPosition() + 1)) {
                holder.dividerSection.setVisibility(View.VISIBLE);
            }
            else if (!cursor.isLast()) {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 has its own view type, so a view recycled from it is never reused for other
        // rows.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Returns the session at pos and moves the cursor back afterwards, or returns null if the
     * cursor cannot reach pos.
     */
    public SleepSessionTables.SleepSession2 getSessionAt(int pos) {
        Cursor cursor = getCursor();
        int currentPosition = cursor.getPosition();
        if (cursor != null && cursor.moveToPosition(pos)) {
            SleepSessionTables.SleepSession2 sleepSession = SleepSessionTables.SleepSession2.fromCursor(cursor);
            cursor.moveToPosition(currentPosition);
            return sleepSession;
        }

        return null;
    }

}
