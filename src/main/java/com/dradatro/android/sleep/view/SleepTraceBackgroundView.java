/*
 * Draws the background of a sleep-session graph: vertical bands in two alternating shades, one per
 * hour, with hour captions. On top sits a row of pins whose icons mark falling asleep, the first
 * dream, sunrise, sunset and the alarm. setSleepSessionData stores the session, computes sun times
 * for the day the session ends, and posts buildSegments to a shared handler; size changes post it
 * too. buildSegments turns the session into the segments and markers lists and a pixels-per-minute
 * scale, then requests a redraw, and onDraw only paints those lists.
 */
package com.dradatro.android.sleep.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;

import app.core.HandlerManager2;
import app.core.TimeZoneHelper;
import app.core.AlarmSource.DreamEntry;
import app.core.SleepSessionTables.SleepSession2;
import app.core.SunTimesCalculator;
import com.dradatro.android.sleepbetter.lite.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.joda.time.DateTime;

public class SleepTraceBackgroundView extends View {

    private Paint lightPaint;
    private Paint darkPaint;
    private Paint captionPaint;

    /**
     * Hour bands in drawing order; the parity of each index picks its shade.
     */
    private ArrayList<TimeLabel> segments;

    private ArrayList<SleepMarker> markers;

    private Paint bubblePaint;
    private Bitmap pinBitmap;

    private int captionPaddingTop;

    private SleepSession2 sleepSession;

    private Calendar sunsetTime;
    private Calendar sunriseTime;

    private int sidePadding;
    private int topPadding;

    /**
     * Horizontal scale shared by band and marker positions, set in buildSegments.
     */
    private float pixelsPerMinute;

    private Paint iconPaint;

    private Paint sunPaint;

    private Bitmap fallAsleepBitmap;
    private Bitmap dreamBitmap;
    private Bitmap sunriseBitmap;
    private Bitmap sunsetBitmap;
    private Bitmap alarmBitmap;

    /**
     * Set while buildSegments fills the lists; onDraw and a second build both return early while
     * it is true.
     */
    private boolean computing = false;

    private SimpleDateFormat hourFormat;

    public SleepTraceBackgroundView(Context context) {
        super(context);
        initResources();
    }

    public SleepTraceBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public SleepTraceBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    /**
     * Loads paints, dimensions and bitmaps once per instance. The SRC_ATOP color filters recolor
     * every non-transparent pixel of a bitmap to one flat color: the bubble color for the pin,
     * white for the icons and yellow for the sun icons.
     */
    private void initResources() {
        hourFormat = new SimpleDateFormat("HH");
        // This zone is replaced on every formatHour call.
        hourFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        segments = new ArrayList<SleepTraceBackgroundView.TimeLabel>();
        markers = new ArrayList<SleepTraceBackgroundView.SleepMarker>();

        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PorterDuffColorFilter filter = new PorterDuffColorFilter(getContext().getResources().getColor(R.color.session_detail_bubble_background), PorterDuff.Mode.SRC_ATOP);
        bubblePaint.setColorFilter(filter);

        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        filter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        iconPaint.setColorFilter(filter);

        sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        filter = new PorterDuffColorFilter(getContext().getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);
        sunPaint.setColorFilter(filter);
        
        lightPaint = new Paint();
        lightPaint.setStyle(Paint.Style.FILL);
        lightPaint.setColor(getContext().getResources().getColor(R.color.background_light));

        darkPaint = new Paint();
        darkPaint.setStyle(Paint.Style.FILL);
        darkPaint.setColor(getContext().getResources().getColor(R.color.background_lighter));

        captionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        captionPaint.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_caption));
        captionPaint.setStyle(Paint.Style.FILL);
        captionPaint.setColor(getContext().getResources().getColor(R.color.white_softer));
        captionPaddingTop = getContext().getResources().getDimensionPixelSize(R.dimen.session_detail_text_caption_padding_top);
        captionPaint.setTextAlign(Paint.Align.CENTER);

        sidePadding = getContext().getResources().getDimensionPixelSize(R.dimen.session_detail_bubble_padding_side);
        topPadding = getContext().getResources().getDimensionPixelSize(R.dimen.session_detail_bubble_padding_top);

        pinBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_pin_scrubbing);

        int iconSize = getContext().getResources().getDimensionPixelSize(R.dimen.session_detail_graph_icon_size);

        fallAsleepBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_fall_asleep);
        // Each icon is scaled to an iconSize square without bitmap filtering; the pin keeps the
        // size of its resource.
        fallAsleepBitmap = Bitmap.createScaledBitmap(fallAsleepBitmap, iconSize, iconSize, false);

        alarmBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_alarm);
        alarmBitmap = Bitmap.createScaledBitmap(alarmBitmap, iconSize, iconSize, false);

        dreamBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_dream);
        dreamBitmap = Bitmap.createScaledBitmap(dreamBitmap, iconSize, iconSize, false);
        
        sunriseBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_sunrise);
        sunriseBitmap = Bitmap.createScaledBitmap(sunriseBitmap, iconSize, iconSize, false);

        sunsetBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_sunset);
        sunsetBitmap = Bitmap.createScaledBitmap(sunsetBitmap, iconSize, iconSize, false);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (computing) return;
        if (segments == null || segments.size() == 0) return;

        TimeLabel label;
        for (int i = 0; i < segments.size(); i++) {
            label = segments.get(i);
            // Even-indexed bands use lightPaint and odd ones use darkPaint, so neighboring bands
            // always differ.
            canvas.drawRect(label.bounds, (i % 2 == 0 ? lightPaint : darkPaint));
            if (label.label != null) {
                // Captions are centered horizontally on the band and have their baseline at
                // topPadding plus captionPaddingTop.
                canvas.drawText(label.label, label.bounds.centerX(), topPadding + captionPaddingTop, captionPaint);
            }
        }

        for (SleepMarker marker: markers) {
            // Each pin hangs from the top edge, centered on the marker's x, and its icon is
            // centered on the pin's vertical midpoint.
            canvas.drawBitmap(pinBitmap, marker.centerX - pinBitmap.getWidth() / 2, 0, bubblePaint);
            canvas.drawBitmap(marker.icon, marker.centerX - marker.icon.getWidth() / 2, pinBitmap.getHeight() / 2 - marker.icon.getHeight() / 2, marker.paint);
        }

    }

    private void buildSegments() {
        // Without a width or a session this returns silently; a later setSleepSessionData or
        // onSizeChanged call schedules another build.
        if (getWidth() == 0 || sleepSession == null) return;
        if (computing) return;

        computing = true;

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        segments.clear();
        markers.clear();

        // compute number of pixels per minute
        int totalDurationMinutes = (int) (sleepSession.getDuration() / 1000 / 60);
        // Usable width divided by session length. For example, 1080 px with 40 px side padding
        // over 500 minutes gives 1000 / 500 = 2 px per minute.
        pixelsPerMinute = (w - sidePadding * 2) / (float) totalDurationMinutes;

        // first segment
        long currentTimestamp = sleepSession.startTimestamp;
        DateTime cal = new DateTime(currentTimestamp);
        // The first band is (60 - cal.h()) minutes wide at the current scale.
        int currentMinute = 60 - cal.getMinuteOfHour();

        // Counts the full-hour bands between the first and the last band from the minutes the
        // widths use: the start's minute of the hour plus the session length, in whole hours, less
        // the hour the first band closes. A start at 22:18 lasting 504 minutes gives
        // (18 + 504) / 60 - 1 = 7. Within a single hour this is -1, so one band fills the width.
        int durationHours = (cal.getMinuteOfHour() + totalDurationMinutes) / 60 - 1;

        int currentX = sidePadding;

        String timeLabel = null;
        // A caption is kept only if "00" plus 10 px fits inside the band. If "00" measures 30 px
        // at 2 px per minute, the first band needs more than 20 minutes.
        if (captionPaint.measureText("00") + 10 < currentMinute * pixelsPerMinute) {
            timeLabel = formatHour(currentTimestamp);
        }

        if (durationHours < 0) {
            segments.add(new TimeLabel(timeLabel, currentX, topPadding, w - sidePadding, h - topPadding));
        }  else {
            segments.add(new TimeLabel(timeLabel, currentX, topPadding, (int) (currentX + currentMinute * pixelsPerMinute), h - topPadding));

            // currentX is truncated to int after every band, so the rounding adds up across bands.
            currentX = (int) (currentX + currentMinute * pixelsPerMinute);
            currentTimestamp += 1000 * 60 * 60;

            // intermediate segments
            for (int i = 0; i < durationHours; ++i) {

                // Full-hour bands always get a caption.
                segments.add(new TimeLabel(formatHour(currentTimestamp), currentX, topPadding, (int) (currentX + 60 * pixelsPerMinute), h - topPadding));
                currentX = (int) (currentX + 60 * pixelsPerMinute);
                currentTimestamp += 1000 * 60 * 60;

            }

            // ending segment
            timeLabel = null;
            if (captionPaint.measureText("00") + 10 < w - sidePadding - currentX) {
                timeLabel = formatHour(currentTimestamp);
            }
            // The last band stretches to the right padding and takes up whatever width the earlier
            // bands left.
            segments.add(new TimeLabel(timeLabel, currentX, topPadding, w - sidePadding, h - topPadding));
        }

        if (sleepSession.durationToSleep > 0) {
            // Each marker's x is sidePadding plus the minutes since session start times
            // pixelsPerMinute.
            markers.add(new SleepMarker(fallAsleepBitmap, iconPaint, sidePadding + (sleepSession.durationToSleep / 1000 / 60) * pixelsPerMinute));
        }

        List<DreamEntry> deepSleepSessions = sleepSession.getDreams(getContext());
        if (deepSleepSessions.size() > 0) {
            // Only the first dream in the returned list gets a marker; the long divisions drop the
            // partial minute before scaling.
            markers.add(new SleepMarker(dreamBitmap, iconPaint, sidePadding + (deepSleepSessions.get(0).timestamp - sleepSession.startTimestamp) / 1000l / 60l * pixelsPerMinute));
        }

        // A sun marker is added only for a positive time within the session.
        if (sunriseTime.getTimeInMillis() > 0 && sunriseTime.getTimeInMillis() >= sleepSession.startTimestamp && sunriseTime.getTimeInMillis() < sleepSession.endTimestamp) {
            markers.add(new SleepMarker(sunriseBitmap, sunPaint, sidePadding + (sunriseTime.getTimeInMillis() - sleepSession.startTimestamp) / 1000l / 60l * pixelsPerMinute));
        }

        if (sunsetTime.getTimeInMillis() > 0 && sunsetTime.getTimeInMillis() >= sleepSession.startTimestamp && sunsetTime.getTimeInMillis() < sleepSession.endTimestamp) {
            markers.add(new SleepMarker(sunsetBitmap, sunPaint, sidePadding + (sunsetTime.getTimeInMillis() - sleepSession.startTimestamp) / 1000l / 60l * pixelsPerMinute));
        }

        // The alarm marker appears only when the alarm falls inside the session, ends included.
        if (sleepSession.actualAlarmTime >= sleepSession.startTimestamp && sleepSession.actualAlarmTime <= sleepSession.endTimestamp) {
            markers.add(new SleepMarker(alarmBitmap, iconPaint, sidePadding + (sleepSession.actualAlarmTime - sleepSession.startTimestamp) / 1000l / 60l * pixelsPerMinute));
        }

        computing = false;
        // postInvalidate queues the redraw on the UI thread, whatever thread the handler runs on.
        postInvalidate();
    }

    /**
     * Formats the two-digit hour in a fixed-offset zone built from the offset the content provider
     * reports for that timestamp, so every caption uses the offset in force at its own time. It
     * changes the shared hourFormat on each call.
     */
    private String formatHour(long timestamp) {
        int offset = TimeZoneHelper.getInstance(getContext()).getOffset(timestamp);
        hourFormat.setTimeZone(new SimpleTimeZone(offset, ""));
        return hourFormat.format(new Date(timestamp));
    }

    /**
     * One hour band: its rectangle plus an optional caption, which is null when the band is too
     * narrow.
     */
    private static class TimeLabel {
        Rect bounds;
        String label;

        public TimeLabel(String label, int left, int top, int right, int bottom) {
            super();
            this.bounds = new Rect(left, top, right, bottom);
            this.label = label;
        }
    }

    /**
     * A pin at a horizontal center, with the icon and the tint paint to draw on it.
     */
    private static class SleepMarker {

        float centerX;
        Paint paint;
        Bitmap icon;

        public SleepMarker(Bitmap icon, Paint paint, float centerX) {
            super();
            this.centerX = centerX;
            this.paint = paint;
            this.icon = icon;
        }
    }

    /**
     * Sun times are computed for the calendar day of the session end, in the device's default
     * zone, at the session's coordinates. buildSegments reads both, so they are set here together
     * with the session.
     */
    public void setSleepSessionData(SleepSession2 sleepSession) {
        this.sleepSession = sleepSession;

        Calendar cal = java.util.Calendar.getInstance();
        cal.setTimeInMillis(sleepSession.endTimestamp);

        Location sleepLocation = new Location("");
        sleepLocation.setLatitude(sleepSession.latitude);
        sleepLocation.setLongitude(sleepSession.longitude);
        SunTimesCalculator sunTimeCalculator = new SunTimesCalculator(sleepLocation, cal.getTimeZone());

        sunriseTime = sunTimeCalculator.getSunrise(cal);
        sunsetTime = sunTimeCalculator.getSunset(cal);

        scheduleRebuild();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth,
                                 int oldheight) {
        super.onSizeChanged(width, height, oldwidth, oldheight);
        scheduleRebuild();
    }

    /**
     * Hands the build to ThreadProvider's handler instead of running it inline; in the layout
     * editor nothing is scheduled.
     */
    public void scheduleRebuild() {
        if (!isInEditMode()) {
            HandlerManager2.getInstance().getViewCompilerHandler().post(new Runnable() {
                public void run() {
                    buildSegments();
                }
            });
        }
    }

}
