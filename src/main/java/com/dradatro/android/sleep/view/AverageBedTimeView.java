/*
 * Draws a weekly bed-time chart: a horizontal time axis with five evenly stepped clock labels over
 * alternating background stripes, a line across the view, and a dot for each day placed by its bed
 * time, with nearby days merged into one labelled marker. setAverageBedTimePerDay stores the times
 * and calls computeAxis, then computeMarkers. Both return early until onSizeChanged has supplied a
 * size, and the hasLayout and hasMarkers flags stop each from running twice on the same data and
 * size.
 * onDraw paints nothing until both flags are set. TimeMarker and MarkerEntry hold each marker's
 * geometry and its sorted day names.
 */
package com.dradatro.android.sleep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dradatro.android.sleep.util.SessionViewHelper;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AverageBedTimeView extends View {

    /**
     * Candidate label steps in minutes, tried in array order by computeAxis; for entries above 60
     * the integer division 60 / interval is 0, so their first multiplier is already 0 and they are
     * passed over.
     */
    private static final int[] intervalMinutes = {30, 15, 10, 20, 45, 60, 90, 120, 150,180, 240, 360, 420, 480, 540, 600};

    /**
     * Set by computeAxis and cleared whenever new data or a new size arrives; hasMarkers works the
     * same way for computeMarkers, except that setDefaultData sets it directly so no markers are built.
     */
    private boolean hasLayout = false;
    private boolean hasMarkers = false;

    private Paint barPaint;
    private Paint linePaint;
    private Paint labelPaint;

    private int textColor, lightTextColor, backgroundColor1, backgroundColor2, lineColor;
    private float labelTextSize, captionTextSize, circleRadius, lineStrokeWidth, thinStrokeWidth;
    private float labelSpacing, markerMinSize, markerPadding, labelTopMargin, horizontalPadding;
    /**
     * Content size without padding; it stays -1 until onSizeChanged, and the compute methods treat
     * any value of 0 or less as not yet laid out.
     */
    private int viewWidth = -1, viewHeight = -1, contentWidth, labelY;
    /**
     * Axis bounds in milliseconds past midnight, after padding and rounding to half hours; they
     * can exceed one day because times before noon are shifted by 24 hours.
     */
    private long minTime, maxTime;
    /**
     * Per-day values where 0 means no data for that day; setAverageBedTimePerDay stores the
     * caller's array itself, so the shift in computeAxis writes into that array.
     */
    private long[] sleepTimes;

    private String[] timeLabels;
    private int[] labelXPositions;
    private float[] gridLines;
    private List<TimeMarker> markers;

    /**
     * One dot on the axis line plus a short vertical tick and a text label; days whose dots fall
     * close together share one marker, with one entry per day.
     */
    private static class TimeMarker {
        int textX, textY;
        float pointX, pointY, gap, lineGap, lineHeight;
        String text = null;
        List<MarkerEntry> entries = new ArrayList<MarkerEntry>();

        /**
         * Segment for Canvas.drawLines as x0, y0, x1, y1; setX and setY write both ends, and
         * layout later moves only the y1 end.
         */
        float[] lineCoords = new float[4];

        public TimeMarker() {

        }

        public TimeMarker(float x, float y, int order, String text, float gap, float lineGap, float lineHeight) {
            this();
            setX(x);
            setY(y);
            setSpacing(gap, lineGap, lineHeight);
            entries.add(new MarkerEntry(order, text));
        }

        public void addEntry(int order, String text) {
            entries.add(new MarkerEntry(order, text));
        }

        public TimeMarker setX(float x) {
            pointX = x;
            textX = (int) pointX;

            lineCoords[0] = x;
            lineCoords[2] = x;

            return this;
        }

        public TimeMarker setY(float y) {
            pointY = y;
            lineCoords[1] = y;
            lineCoords[3] = y;
            return this;
        }

        public TimeMarker setSpacing(float gap, float lineGap, float lineHeight) {
            this.gap = gap;
            this.lineGap = lineGap;
            this.lineHeight = lineHeight;
            return this;
        }

        /**
         * Places the tick and the text above or below the dot. Example with gap 14, lineGap 3,
         * text height 12 and the dot at y 100: on top the tick ends at 86 and the baseline is
         * round(100 - (4 + 14 + 3)) = 79; below, the tick ends at 114 and the baseline is 129.
         * Sorting here fixes the order of the joined day names.
         */
        public TimeMarker layout(boolean onTop) {
            int sign = onTop ? -1 : 1;
            lineCoords[3] = lineCoords[1] + sign * gap;
            textY = Math.round(lineCoords[1] + sign * ((onTop ? lineHeight / 3 : lineHeight) + gap + lineGap));

            Collections.sort(entries);
            text = getText();

            return this;
        }

        public String getText() {
            return SessionViewHelper.join(", ", entries);
        }
    }

    /**
     * A day's label and its sort key; the raw Comparable lets Collections.sort order a marker's
     * entries by that key.
     */
    private static class MarkerEntry implements Comparable {
        String text;
        int order;

        @Override public int compareTo(Object object) {
            MarkerEntry another = (MarkerEntry) object;
            return compareOrder(another);
        }

        public MarkerEntry(int order, String text) {
            this.text = text;

            // day index 0 sorts after all other days
            this.order = order == 0 ? 7 : order;
        }

        @Override
        public String toString() {
            return text;
        }

        public int compareOrder(MarkerEntry entry) {
            return Integer.compare(order, entry.order);
        }
    }

    public AverageBedTimeView(Context context) {
        super(context);
        initView();
    }

    public AverageBedTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AverageBedTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Loads colours and converts dp sizes to pixels for the current display. In the layout editor
     * it supplies sample minutes-times-60000 values (22:30, 22:00, 19:00, 20:30, 21:15, 21:30,
     * 22:30) so the preview has content.
     */
    private void initView() {
        textColor = getResources().getColor(R.color.white);
        lightTextColor = getResources().getColor(R.color.white_softest);
        backgroundColor1 = getResources().getColor(R.color.view_average_bed_time_background_1);
        backgroundColor2 = getResources().getColor(R.color.view_average_bed_time_background_2);
        lineColor = getResources().getColor(R.color.blue);

        labelTextSize = getResources().getDimension(R.dimen.font_size_caption);
        captionTextSize = getResources().getDimension(R.dimen.font_size_caption);
        horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        circleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
        lineStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, getResources().getDisplayMetrics());
        thinStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        markerMinSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        markerPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        labelTopMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        labelSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(lineColor);

        markers = new ArrayList<TimeMarker>();

        if (isInEditMode()) {
            setAverageBedTimePerDay(new long[]{1350 * 60 * 1000, 1320 * 60 * 1000, 1140 * 60 * 1000,
                    1230 * 60 * 1000, 1275 * 60 * 1000, 1290 * 60 * 1000, 1350 * 60 * 1000});
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both passes must have run, because the arrays drawn below are created by computeAxis and
        // the marker geometry by computeMarkers.
        if (!hasLayout || !hasMarkers) {
            return;
        }

        if (viewWidth <= 1) {
            return;
        }

        // Each stripe runs from its label's x to the next label's x, the last one to the right
        // padding, with colours alternating by index.
        for (int i = 0; i < timeLabels.length; ++i) {
            barPaint.setColor(i % 2 == 0 ? backgroundColor1 : backgroundColor2);
            int right = i + 1 < timeLabels.length ? labelXPositions[i + 1] : getWidth() - getPaddingRight();
            canvas.drawRect(labelXPositions[i], 0, right, getHeight(), barPaint);
        }

        labelPaint.setColor(lightTextColor);
        labelPaint.setTextSize(captionTextSize);
        // Starts at 1, so the label for minTime at the left edge is never drawn; each label is
        // centred on its stripe's left edge by the CENTER alignment.
        for (int i = 1; i < timeLabels.length; ++i) {
            canvas.drawText(timeLabels[i], labelXPositions[i], labelY, labelPaint);
        }

        linePaint.setStrokeWidth(lineStrokeWidth);
        canvas.drawLines(gridLines, linePaint);

        for (int i = 0; i < markers.size(); ++i) {
            TimeMarker m = markers.get(i);
            // The stroke width is reset for every marker because the tick drawn after the circle
            // switches linePaint to the thin width.
            linePaint.setStrokeWidth(lineStrokeWidth);
            canvas.drawCircle((float) m.pointX, (float) m.pointY, circleRadius, linePaint);
            linePaint.setStrokeWidth(thinStrokeWidth);
            canvas.drawLines(m.lineCoords, linePaint);

            labelPaint.setColor(textColor);
            labelPaint.setTextSize(labelTextSize);
            canvas.drawText(m.getText(), m.textX, m.textY, labelPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Sizes exclude padding. updateLayout then builds the axis and markers again for the
        // current size; the default axis still gets no markers.
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        hasLayout = false;
        hasMarkers = hasMarkers && markers.isEmpty();

        updateLayout();
    }

    private boolean hasNoData() {
        // True when every entry is 0, the value meaning no bed time for that day.
        for (int i = 0; i < sleepTimes.length; ++i) {
            if (sleepTimes[i] != 0.0f) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fallback axis for a week without data. The two values, 20:30 and 1:30 (shifted to 25:30),
     * give an axis from 18:30 to 03:30 with labels every 105 minutes. hasMarkers is set to true
     * first, so computeMarkers never runs and only the bare axis is drawn.
     */
    public void setDefaultData() {
        sleepTimes = new long[] { 1230 * 60 * 1000, 90 * 60 * 1000 };
        markers.clear();
        hasLayout = false;
        hasMarkers = true;
        computeAxis();
    }

    /**
     * Sets the average bed time for each day of the week.
     *
     * @param times one value per day, 7 in total
     */
    public void setAverageBedTimePerDay(long[] times) {
        if (times.length != 7) {
            throw new IllegalArgumentException("Expected an array with length 7, one per day.");
        }

        sleepTimes = times;

        // An all-zero week switches to the default axis, because computeAxis needs at least one
        // nonzero value to set minTime and maxTime.
        if (hasNoData()) {
            setDefaultData();
        } else {
            hasLayout = false;
            hasMarkers = false;
            updateLayout();
        }
    }

    /**
     * The order matters: computeMarkers needs minTime, maxTime and gridLines from computeAxis, and
     * it returns early until hasLayout is set.
     */
    private void updateLayout() {
        computeAxis();
        computeMarkers();
    }

    private void computeAxis() {
        if (viewWidth <= 0 || viewHeight <= 0 || sleepTimes == null || hasLayout) {
            return;
        }

        // times before noon are moved to the following day
        for(int i = 0; i < sleepTimes.length; i++) {
            // A value of 0 stays 0 so it still means no data; a shifted value is at least 24
            // hours, so a second pass would leave it unchanged.
            if (sleepTimes[i] != 0 && sleepTimes[i] < 12 * DateUtils.HOUR_IN_MILLIS) {
                sleepTimes[i] = sleepTimes[i] + DateUtils.DAY_IN_MILLIS;
            }
        }

        minTime = Long.MAX_VALUE;
        maxTime = Long.MIN_VALUE;
        long avg = 0;
        for (int i = 0; i < sleepTimes.length; ++i) {
            // Days with 0 are skipped, so minTime and maxTime cover only days with data.
            if (sleepTimes[i] == 0) {
                continue;
            }

            minTime = Math.min(minTime, sleepTimes[i]);
            maxTime = Math.max(maxTime, sleepTimes[i]);

            avg += sleepTimes[i];
        }
        avg = avg / sleepTimes.length;

        boolean done = false;
        int intervalIndex = 0;
        int intervalIterationCount = 0;
        int labelCount = 5;

        // padding of 1/3 past the most extreme values
        long padding = (maxTime - minTime) / 3;

        minTime -= padding;
        // Rounds down to a half-hour boundary, and maxTime is rounded up the same way. With the
        // edit-mode data, 19:00 and 22:30 give a padding of 70 minutes, so the bounds become 17:50
        // floored to 17:30 and 23:40 ceiled to 24:00, a 390-minute range.
        minTime = (long) (Math.floor(minTime / (0.5 * DateUtils.HOUR_IN_MILLIS)) * (0.5 * DateUtils.HOUR_IN_MILLIS));

        maxTime += padding;
        maxTime = (long) (Math.ceil(maxTime / (0.5 * DateUtils.HOUR_IN_MILLIS)) * (0.5 * DateUtils.HOUR_IN_MILLIS));

        long timeRange = maxTime - minTime;

        long step = 0;
        // Searches for exactly five labels. For each interval the multiplier counts down from (60
        // / interval) times the whole hours in the range, with step = interval × multiplier. For
        // 390 minutes (6 whole hours), interval 30 never splits the range into 5 steps, but
        // interval 15 reaches multiplier 5, a 75-minute step, giving labels at 17:30, 18:45,
        // 20:00, 21:15 and 22:30.
        while (!done) {
            intervalIterationCount++;
            int interval = intervalMinutes[intervalIndex];

            int multiplier = (60 / interval) * (int) (timeRange / DateUtils.HOUR_IN_MILLIS) + 1 - intervalIterationCount;

            if (multiplier == 0) {
                intervalIndex++;
                intervalIterationCount = 0;

                // When every interval has failed, the range grows by half an hour on each side and
                // the search restarts from the first interval.
                if (intervalIndex == intervalMinutes.length) {
                    minTime -= 0.5 * DateUtils.HOUR_IN_MILLIS;
                    maxTime += 0.5 * DateUtils.HOUR_IN_MILLIS;
                    timeRange = maxTime - minTime;
                    intervalIndex = 0;
                }

                continue;
            }

            step = DateUtils.MINUTE_IN_MILLIS * interval * multiplier;
            // This is integer division, so a step that leaves a remainder still counts, as 390 /
            // 75 = 5.2 gives 5; the last label then sits before maxTime.
            labelCount = (int) (timeRange / step);

            if (labelCount < 5 || labelCount > 5) {
                continue;
            }

            done = true;
        }

        // Label positions follow the share of the range each step covers, so they match the
        // time mapping used for the dots.

        timeLabels = new String[labelCount];
        labelXPositions = new int[labelCount];

        // The baseline sits labelTopMargin below the top padding plus the height of a reference
        // glyph, so the captions hang just inside the top edge.
        labelY = (int) (getPaddingTop() + labelTopMargin + measureTextHeight(captionTextSize));
        for (int i = 0; i < timeLabels.length; ++i) {
            timeLabels[i] = SessionViewHelper.formatTime(getContext(), minTime + i * step, false);
            labelXPositions[i] = getPaddingLeft() + (int) (i * step * (getWidth() - getPaddingLeft() - getPaddingRight()) / timeRange);
        }

        gridLines = new float[4];
        gridLines[0] = getPaddingLeft() + horizontalPadding;
        // The axis line lies at 62.5% of the content height, inset by horizontalPadding on both
        // sides; every marker dot is placed on this y.
        gridLines[1] = getPaddingTop() + Math.round(viewHeight * 0.625f);
        gridLines[2] = getWidth() - getPaddingRight() - horizontalPadding;
        gridLines[3] = gridLines[1];
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        hasLayout = true;
        postInvalidate();
    }

    private void computeMarkers() {
        if (viewWidth <= 0 || viewHeight <= 0 || sleepTimes == null || !hasLayout || hasMarkers) {
            return;
        }

        long timeRange = maxTime - minTime;
        labelPaint.setTextSize(labelTextSize);
        Rect bounds = new Rect();
        labelPaint.getTextBounds("|", 0, 1, bounds);
        // Height of a reference glyph at label size, used as the line height when placing marker
        // text.
        int textHeight = bounds.bottom - bounds.top;
        float y = gridLines[1];
        int width = getWidth() - getPaddingLeft() - getPaddingRight();

        float previousMarkXDistance = 0;

        markers.clear();
        for (int i = 0; i < sleepTimes.length; ++i) {
            // Days without data get no marker.
            if (sleepTimes[i] <= 0) {
                continue;
            }

            // Maps time linearly onto the content width; on the example axis, 22:30 lands at
            // 300/390 ≈ 77% of the width.
            float x = (float) (sleepTimes[i] - minTime) * width / timeRange + getPaddingLeft();
            String text = SessionViewHelper.getWeekdayName(i);

            // search for the currently nearest point
            float nearestDistance = Float.MAX_VALUE;
            TimeMarker nearestMarker = null;
            for (int j = 0; j < markers.size(); ++j) {
                TimeMarker m2 = markers.get(j);
                float dist = Math.abs(x - m2.pointX);

                if (dist < nearestDistance) {
                    nearestDistance = dist;
                    nearestMarker = m2;
                }
            }

            // The threshold is half the text width plus labelSpacing of the marker created or
            // extended in the previous iteration, not of the nearest one; on the first day the
            // list is empty, so a new marker is always made.
            if (nearestDistance < previousMarkXDistance && nearestMarker != null) {
                // we're within the minimum pixel distance (required for a label),
                // extend that label
                nearestMarker.setX((nearestMarker.pointX + x) / 2);
                nearestMarker.addEntry(i, text);
                // The merged dot has moved to the midpoint of its old x and this day's x, and the
                // longer joined text sets the next threshold.
                previousMarkXDistance = (float) (measureTextWidth(nearestMarker.getText(), labelTextSize) / 2 + labelSpacing);
            } else {
                TimeMarker m = new TimeMarker(x, y, i, text, markerMinSize, markerPadding, textHeight);
                markers.add(m);
                previousMarkXDistance = (measureTextWidth(m.getText(), labelTextSize) / 2 + labelSpacing);
            }
        }

        // Sorted by x so that the alternation below puts neighbouring markers on opposite sides of
        // the line.
        Collections.sort(markers, new Comparator<TimeMarker>() {
            @Override
            public int compare(TimeMarker lhs, TimeMarker rhs) {
                return Float.compare(lhs.pointX, rhs.pointX);
            }
        });

        for (int i = 0; i < markers.size(); ++i) {
            // Even positions get labels above the line and odd ones below.
            boolean topLabel = i % 2 == 0;
            TimeMarker m = markers.get(i);
            m.layout(topLabel);
        }

        hasMarkers = true;
        postInvalidate();
    }


    private int measureTextHeight(float textSize) {
        // The vertical bar serves as the reference glyph for line height.
        return measureTextHeight("|", textSize);
    }

    private int measureTextHeight(String text, float textSize) {
        Rect bounds = getTextBounds(text, textSize);
        return bounds.bottom - bounds.top;
    }

    private int measureTextWidth(String s, float textSize) {
        Rect bounds = getTextBounds(s, textSize);
        return bounds.right - bounds.left;
    }

    /**
     * Changes labelPaint's text size as a side effect; onDraw sets the size again before each
     * drawText that depends on it.
     */
    private Rect getTextBounds(String text, float textSize) {
        Rect r = new Rect();
        labelPaint.setTextSize(textSize);
        labelPaint.getTextBounds(text, 0, text.length(), r);
        return r;
    }
}
