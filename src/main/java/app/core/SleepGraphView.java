/*
 * Draws a sleep session as a horizontal timeline: alternating shaded bands, one per clock hour,
 * with hour captions, plus pinned icons for falling asleep, the first dream, sunrise, sunset and
 * the alarm. setSleepSessionData stores the session and computes sun times, then scheduleLayout
 * posts computeSegments to a handler; size changes post it too. computeSegments rebuilds the
 * segments and markers lists and calls postInvalidate, and onDraw only paints what those lists
 * hold. Time maps linearly to x: pixelsPerMinute spreads the session's minutes across the width
 * minus both side paddings. isComputing makes onDraw and repeated computeSegments calls skip while
 * the lists are rebuilt.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;

import com.dradatro.android.sleepbetter.lite.R;

import org.joda.time.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class SleepGraphView extends View {


    //resources
    private Bitmap sunriseIcon;
    private Bitmap sunsetIcon;
    private Paint backgroundLightPaint;
    private Paint backgroundLighterPaint;
    private Paint captionPaint;
    /**
     * Extra offset below bubblePaddingTop; their sum is the caption baseline y.
     */
    private int captionPaddingTop;
    private Paint bubblePaint;
    private Paint iconPaint;
    /**
     * Top inset of every band; the same amount is also taken off the bottom, so bands span
     * bubblePaddingTop to height minus bubblePaddingTop.
     */
    private int bubblePaddingTop;
    /**
     * Left and right inset; x = bubblePaddingSide is the session start and width minus
     * bubblePaddingSide is its end.
     */
    private int bubblePaddingSide;

    /**
     * Horizontal scale, recomputed on every computeSegments call from the width and session
     * duration.
     */
    private float pixelsPerMinute;
    private SimpleDateFormat hourFormat;

    private Paint accentPaint;
    /**
     * Set for the span of a computeSegments pass; onDraw and reentrant calls return early while it
     * is true.
     */
    private boolean isComputing;
    private SleepSessionTables.SleepSession2 sleepSession;
    private ArrayList<Segment> segments;
    private ArrayList<Marker> markers;
    private Bitmap pinIcon;
    private Bitmap fallAsleepIcon;
    private Bitmap alarmIcon;
    private Bitmap dreamIcon;
    /**
     * Null until setSleepSessionData runs; markers are only added for sun times inside the
     * session.
     */
    private Calendar sunriseTime;
    private Calendar sunsetTime;

    public SleepGraphView(Context context) {
        super(context);
        initResources();
    }

    public SleepGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public SleepGraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    private void initResources() {
        // Two-digit 24-hour label; the UTC zone is only a default, formatHourLabel replaces it
        // before each format.
        hourFormat = new SimpleDateFormat("HH");
        hourFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        segments = new ArrayList<>();
        markers = new ArrayList<>();

        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_ATOP keeps the bitmap's alpha shape and paints its visible pixels in the bubble
        // background color; the icon and accent paints below tint the same way.
        PorterDuffColorFilter bgFilter =
                new PorterDuffColorFilter(getContext().getResources().getColor(R.color.session_detail_bubble_background), PorterDuff.Mode.SRC_ATOP);
        bubblePaint.setColorFilter(bgFilter);

        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PorterDuffColorFilter iconFilter =
                new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        iconPaint.setColorFilter(iconFilter);

        accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PorterDuffColorFilter accentFilter =
                new PorterDuffColorFilter(getContext().getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);
        accentPaint.setColorFilter(accentFilter);

        backgroundLightPaint = new Paint();
        backgroundLightPaint.setStyle(Paint.Style.FILL);
        backgroundLightPaint.setColor(getContext().getResources().getColor(R.color.background_light));

        backgroundLighterPaint = new Paint();
        backgroundLighterPaint.setStyle(Paint.Style.FILL);
        backgroundLighterPaint.setColor(getContext().getResources().getColor(R.color.background_lighter));

        captionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        captionPaint.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_caption));
        captionPaint.setStyle(Paint.Style.FILL);
        captionPaint.setColor(getContext().getResources().getColor(R.color.white_softer));
        captionPaddingTop = getContext().getResources().getDimensionPixelSize(R.dimen.session_detail_text_caption_padding_top);
        captionPaint.setTextAlign(Paint.Align.CENTER);
        bubblePaddingSide = getContext().getResources().getDimensionPixelSize(R.dimen.session_detail_bubble_padding_side);
        bubblePaddingTop = getContext().getResources().getDimensionPixelSize(R.dimen.session_detail_bubble_padding_top);

        // The pin is kept at its natural size because its width and height position the marker
        // icons; the other icons are scaled to a square of iconSize with filtering off.
        pinIcon = BitmapLoader2.loadBitmap(getContext(), R.drawable.ic_pin_scrubbing);
        int iconSize = getContext().getResources().getDimensionPixelSize(R.dimen.session_detail_graph_icon_size);
        fallAsleepIcon = BitmapLoader2.loadBitmap(getContext(), R.drawable.ic_fall_asleep);
        fallAsleepIcon = Bitmap.createScaledBitmap(fallAsleepIcon, iconSize, iconSize, false);
        alarmIcon = BitmapLoader2.loadBitmap(getContext(), R.drawable.ic_alarm);
        alarmIcon = Bitmap.createScaledBitmap(alarmIcon, iconSize, iconSize, false);
        dreamIcon = BitmapLoader2.loadBitmap(getContext(), R.drawable.ic_dream);
        dreamIcon = Bitmap.createScaledBitmap(dreamIcon, iconSize, iconSize, false);
        sunriseIcon = BitmapLoader2.loadBitmap(getContext(), R.drawable.ic_sunrise);
        sunriseIcon = Bitmap.createScaledBitmap(sunriseIcon, iconSize, iconSize, false);
        sunsetIcon = BitmapLoader2.loadBitmap(getContext(), R.drawable.ic_sunset);
        sunsetIcon = Bitmap.createScaledBitmap(sunsetIcon, iconSize, iconSize, false);
    }

    @Override
    protected void onDraw(Canvas c) {
        // Nothing is painted before the first successful computeSegments or while one is running.
        if (isComputing || segments == null || segments.size() == 0) {
            return;
        }

        int countSegments = 0;
        for (int i = 0; i < segments.size(); i++) {
            Segment s = segments.get(i);

            // Bands alternate light and lighter, starting with light, since countSegments advances
            // once per band.
            c.drawRect(s.bounds, (countSegments++ % 2 == 0) ? backgroundLightPaint : backgroundLighterPaint);
            if (s.label != null) {
                // captionPaint is center-aligned, so the caption sits centered horizontally in its
                // band.
                c.drawText(s.label, s.bounds.centerX(), bubblePaddingTop + captionPaddingTop, captionPaint);
            }
        }

        for (Marker m : markers) {
            // The pin is drawn centered on the marker x at the top edge, and the event icon is
            // centered vertically inside the pin's height.
            c.drawBitmap(pinIcon, m.centerX - pinIcon.getWidth() / 2, 0, bubblePaint);
            c.drawBitmap(m.icon,
                    m.centerX - m.icon.getWidth() / 2,
                    pinIcon.getHeight() / 2 - m.icon.getHeight() / 2,
                    m.paint);
        }
    }

    /**
     * Lays out bands and markers for the current width and session; it returns early without any
     * change until the view has a width and a session is set.
     */
    private void computeSegments() {
        if (getWidth() == 0) {
            return;
        }
        if (sleepSession == null) {
            return;
        }
        if (isComputing) {
            return;
        }

        isComputing = true;

        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();

        segments.clear();
        markers.clear();

        // Duration in milliseconds truncated to whole minutes. Example: width 1000, side padding
        // 20, 480 minutes gives (1000 − 40) / 480 = 2 px per minute.
        int durationMinutes = (int) (sleepSession.getDuration() / 1000 / 60);
        pixelsPerMinute = (float) (w - bubblePaddingSide * 2) / durationMinutes;

        DateTime startDate = new DateTime(sleepSession.startTimestamp);
        // Minutes left until the next full hour in Joda's default zone; a start at 23:40 gives 20,
        // which is the width of the first band in minutes.
        int startMarkerDuration = 60 - startDate.getMinuteOfHour();

        // number of full-hour bands between the first and the last band
        int fullHours = (startDate.getMinuteOfHour() + durationMinutes) / 60 - 1;

        // The first label formats the start instant itself; following labels use start plus whole
        // hours, and only the hour digits are shown. Example for fullHours: start at :40 with 480
        // minutes gives (40 + 480) / 60 − 1 = 7 full bands between a 20-minute first band and a
        // 40-minute last band; a session ending before the first hour boundary gives −1.
        long firstHourFull = sleepSession.startTimestamp;
        int firstHourFullInt = 0;

        // X where the first full hour begins; the compound assignment truncates the float product,
        // e.g. 20 + 20 × 2 = 60.
        firstHourFullInt += bubblePaddingSide;
        firstHourFullInt += startMarkerDuration * pixelsPerMinute;

        // A caption is drawn only when its band is wider than the text "00" plus 10 px of margin.
        float labelWidth = captionPaint.measureText(String.format("00")) + 10;

        String firstLabel = null;
        if (labelWidth < (startMarkerDuration * pixelsPerMinute)) {
            firstLabel = formatHourLabel(firstHourFull);
        }

        // The whole session falls inside one clock hour, so one band spans the full inner width.
        if (fullHours < 0) {
            segments.add(new Segment(firstLabel,
                    bubblePaddingSide,
                    bubblePaddingTop,
                    w - bubblePaddingSide,
                    h - bubblePaddingTop
            ));
        }
        else {
            segments.add(new Segment(firstLabel,
                    bubblePaddingSide,
                    bubblePaddingTop,
                    firstHourFullInt,
                    h - bubblePaddingTop
            ));
            // pixelRight is the running right edge; the assignment inside the constructor call
            // both sets a band's right edge and advances it by one hour, truncated to whole
            // pixels.
            int pixelRight = firstHourFullInt;
            long hour = firstHourFull + (60 * 60 * 1000);
            for (int i = 0; i < fullHours; i++) {
                String hourLabel = formatHourLabel(hour);
                segments.add(new Segment(hourLabel,
                        pixelRight,
                        bubblePaddingTop,
                        (pixelRight += 60 * pixelsPerMinute),
                        h - bubblePaddingTop
                ));
                hour += (60 * 60 * 1000);
            }
            String lastLabel = null;
            // The last band covers whatever remains up to the right inset, and gets a caption only
            // if that remainder fits one.
            if (labelWidth < (w - bubblePaddingSide) - pixelRight) {
                lastLabel = formatHourLabel(hour);
            }
            segments.add(new Segment(lastLabel,
                    pixelRight,
                    bubblePaddingTop,
                    w - bubblePaddingSide,
                    h - bubblePaddingTop
            ));
        }

        // Each marker's x is the left inset plus its minutes after session start times
        // pixelsPerMinute; at 2 px per minute a 15-minute fall-asleep delay lands 30 px right of
        // the inset.
        if (sleepSession.durationToSleep > 0) {
            markers.add(new Marker(fallAsleepIcon,
                    iconPaint,
                    bubblePaddingSide + (sleepSession.durationToSleep / 1000 / 60) * pixelsPerMinute
            ));
        }

        // Only the first dream entry gets a marker.
        List<AlarmSource.DreamEntry> dreams = sleepSession.getDreams(getContext());

        if (dreams.size() > 0) {
            markers.add(new Marker(dreamIcon,
                    iconPaint,
                    bubblePaddingSide + ((dreams.get(0).timestamp - sleepSession.startTimestamp) / 1000 / 60) * pixelsPerMinute
            ));
        }

        // Sun markers require a positive time inside [start, end); the alarm check below also
        // accepts the end instant.
        if (sunriseTime != null && sunriseTime.getTimeInMillis() > 0 && sunriseTime.getTimeInMillis() >= sleepSession.startTimestamp && sunriseTime.getTimeInMillis() < sleepSession.endTimestamp) {
            markers.add(new Marker(sunriseIcon,
                    accentPaint,
                    bubblePaddingSide + ((sunriseTime.getTimeInMillis() - sleepSession.startTimestamp) / 1000 / 60) * pixelsPerMinute
            ));
        }

        if (sunsetTime != null && sunsetTime.getTimeInMillis() > 0 && sunsetTime.getTimeInMillis() >= sleepSession.startTimestamp && sunsetTime.getTimeInMillis() < sleepSession.endTimestamp) {
            markers.add(new Marker(sunsetIcon,
                    accentPaint,
                    bubblePaddingSide + ((sunsetTime.getTimeInMillis() - sleepSession.startTimestamp) / 1000 / 60) * pixelsPerMinute
            ));
        }

        if (sleepSession.actualAlarmTime >= sleepSession.startTimestamp && sleepSession.actualAlarmTime <= sleepSession.endTimestamp) {
            markers.add(new Marker(alarmIcon,
                    iconPaint,
                    bubblePaddingSide + ((sleepSession.actualAlarmTime - sleepSession.startTimestamp) / 1000 / 60) * pixelsPerMinute
            ));
        }


        // The flag is cleared before requesting a redraw so that onDraw paints the new lists.
        isComputing = false;

        postInvalidate();
    }

    /**
     * Formats the hour using the offset that TimeZoneHelper gives for that instant, so each label
     * reflects the offset in force at its own time; it reconfigures the shared hourFormat on each
     * call.
     */
    private String formatHourLabel(long timestamp) {
        int timezoneOffset = TimeZoneHelper.getInstance(getContext()).getOffset(timestamp);
        hourFormat.setTimeZone(new SimpleTimeZone(timezoneOffset, ""));
        return hourFormat.format(new Date(timestamp));
    }

    /**
     * Sun times are computed for the date of the session end, in the default time zone, at the
     * session's stored coordinates; the Location only carries latitude and longitude.
     */
    public void setSleepSessionData(SleepSessionTables.SleepSession2 sleepSession) {
        this.sleepSession = sleepSession;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(sleepSession.endTimestamp);

        Location loc = new Location("");
        loc.setLatitude(sleepSession.latitude);
        loc.setLongitude(sleepSession.longitude);
        SunTimesCalculator calculator = new SunTimesCalculator(loc, cal.getTimeZone());
        sunriseTime = calculator.getSunrise(cal);
        sunsetTime = calculator.getSunset(cal);
        scheduleLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A new width changes pixelsPerMinute, so bands and markers are recomputed.
        super.onSizeChanged(w, h, oldw, oldh);
        scheduleLayout();
    }

    /**
     * Defers computeSegments to a handler and skips it in the layout editor; computeSegments
     * itself returns if the width is still zero.
     */
    public void scheduleLayout() {
        if (!isInEditMode()) {
            HandlerManager2.getInstance().getViewCompilerHandler().post(new Runnable() {
                @Override
                public void run() {
                    computeSegments();
                }
            });
        }
    }

    /**
     * One event icon, drawn centered on centerX under the pin with its own tint paint.
     */
    static class Marker {
        float centerX;
        Paint paint;
        Bitmap icon;

        public Marker(Bitmap icon, Paint paint, float x) {
            centerX = x;
            this.paint = paint;
            this.icon = icon;
        }
    }

    /**
     * One shaded band; a null label means the band was too narrow for a caption.
     */
    static class Segment {
        Rect bounds;
        String label;

        public Segment(String label, int l, int t, int r, int b) {
            this.bounds = new Rect(l, t, r, b);
            this.label = label;
        }
    }

}
