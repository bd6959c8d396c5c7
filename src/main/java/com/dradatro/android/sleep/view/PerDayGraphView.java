/*
 * Draws a seven-day chart in which each day has a pair of vertical bars: sleep duration on the
 * left, scaled between 4 and 10 hours, and efficiency on the right, scaled between 40 and 100
 * percent. Hour labels sit at the left edge, percent labels at the right edge and weekday names
 * below. Data given to setData is first rotated so the locale's first day of the week comes first.
 * layoutGraph then turns the data and the view size into Label, DayBar and LineSegment objects
 * once both are known, and marks the result with dataReady. onDraw paints those prepared objects
 * and grows the bars by animationProgress, while a GestureDetector maps taps to a day's touch
 * zone, marks that day selected and reports it to an OnDaySelectedListener.
 */
package com.dradatro.android.sleep.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dradatro.android.sleep.util.SessionViewHelper;
import com.dradatro.android.sleepbetter.lite.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

public class PerDayGraphView extends View {

    private TypedArray styledAttributes = null;

    // content measures
    private int contentWidth = -1;
    private int contentHeight = -1;
    /**
     * Set by layoutGraph once the geometry matches the current size and data. Every input change
     * clears it first, so the next layoutGraph call rebuilds instead of returning early, and
     * onDraw paints nothing while it is false.
     */
    private boolean dataReady = false;

    private GestureDetector gestureDetector;

    /**
     * Fixed texts rebuilt by each layout, in drawing order: the two titles, the four hour labels
     * and the four percent labels.
     */
    private List<Label> labels;
    /**
     * One entry per weekday in display order. It is recreated on each layout, so any selection is
     * lost when the data or the size changes.
     */
    private List<DayBar> dayBars;

    /**
     * Data after rotation by rotateToFirstDayOfWeek; index i of all three arrays refers to the
     * same displayed column.
     */
    private String[] dayLabels;
    private int[] sleepDurations;
    private int[] sleepEfficiencies;

    private OnDaySelectedListener listener;

    // resources
    private int barColor;
    private int accentColor;
    private int whiteColor;
    private int weekdayTextColor;
    private int barLabelColor;
    private int efficiencyColor;
    private int emptyBarColor;

    /**
     * Bar line width for unselected days; onDraw switches to hourLabelOffset as the width for a
     * selected day.
     */
    private float strokeWidth;

    /**
     * onDraw uses this as the stroke width of a selected day's bars, 8dp against the normal 5dp.
     */
    private float hourLabelOffset;
    private float barTopMargin;
    private float barBottomMargin;
    private float horizontalPadding;
    private float barSpacing;

    private float hourLabelSize;
    private float titleSize;
    private float weekdayTextSize;
    private float selectedTextSize;

    /**
     * Grid values from the top row to the bottom row. The first and last entries bound the bar
     * scales, so a value at or below the last gives an empty bar and one at or above the first
     * gives a full-height bar.
     */
    private static final int[] hourLevels = {10, 8, 6, 4};
    private static final int[] efficiencyLevels = {100, 80, 60, 40};

    private String sleepDurationTitle;
    private String efficiencyTitle;

    private Paint linePaint;
    private Paint textPaint;

    /**
     * Fraction from 0 to 1 of each bar's height that is drawn; setAnimationProgress keeps it in
     * that range.
     */
    private float animationProgress;

    /**
     * Pixel bounds of the bar area computed by layoutGraph. They stay 0 until the first layout,
     * and getGraphRect reports them as they are.
     */
    private int graphTop;
    private int graphBottom;
    private int graphLeft;
    private int graphRight;

    public PerDayGraphView(Context context) {
        this(context, null);
    }

    public PerDayGraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerDayGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    /**
     * Converts fixed dp and sp sizes to pixels for the current display and builds the two shared
     * paints. The text size, alignment and color of textPaint are set again before each
     * measurement or draw.
     */
    private void initResources() {
        barColor = getResources().getColor(R.color.blue);
        accentColor = getResources().getColor(R.color.accent);
        whiteColor = getResources().getColor(R.color.white);
        weekdayTextColor = getResources().getColor(R.color.white_soft);
        barLabelColor = getResources().getColor(R.color.white);
        efficiencyColor = getResources().getColor(R.color.accent);
        emptyBarColor = getResources().getColor(R.color.view_per_day_graph_empty_bars);

        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

        hourLabelOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        barTopMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 37, getResources().getDisplayMetrics());
        barBottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        barSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        hourLabelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        titleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        weekdayTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

        sleepDurationTitle = getResources().getString(R.string.sleep_duration);
        efficiencyTitle = getResources().getString(R.string.sleep_efficiency);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(strokeWidth);

        gestureDetector = new GestureDetector(getContext(), new GraphTapListener());

        animationProgress = 0.0f;

        // Layout editor previews get sample data (durations in milliseconds) and fully grown bars,
        // since no animator runs there.
        if (isInEditMode()) {
            setData(new int[]{0, 21600000, 32400000, 10800000, 36000000, 0, 18000000}, new int[]{0, 85, 90, 15, 70, 0, 45});
            setAnimationProgress(1.0f);
        }
    }

    /**
     * Only positive values are applied; a zero or negative one keeps the current value. The layout
     * is redone with the new values.
     */
    public void setMargins(int top, int sides) {
        if (top > 0 || sides > 0) {
            if (top > 0) barTopMargin = top;
            if (sides > 0) horizontalPadding = sides;

            // Clearing dataReady forces layoutGraph to rebuild. Before the view has a size it
            // returns early, and onSizeChanged applies the new margins later.
            dataReady = false;
            layoutGraph();
            invalidate();
        }
    }

    /**
     * Pairs the data with short weekday names and rotates all three lists by the same amount, so
     * the locale's first day of the week becomes index 0. Input index 0 is paired with
     * Calendar.SUNDAY's name, so a Monday-first locale (first day 2) gives rotate -1, which turns
     * Sun..Sat into Mon..Sun and moves input element 0 to the end.
     */
    private void rotateToFirstDayOfWeek() {
        final Calendar calendar = GregorianCalendar.getInstance();
        final List<String> weekDays = new ArrayList<String>(Arrays.asList(DateFormatSymbols.getInstance().getShortWeekdays()));
        // getShortWeekdays is indexed by Calendar day constants starting at 1, so slot 0 is
        // removed to leave Sunday through Saturday.
        weekDays.remove(0);
        final List<Integer> sleepDurations = toIntegerList(this.sleepDurations);
        final List<Integer> sleepEfficiencies = toIntegerList(this.sleepEfficiencies);
        final int rotate = -(calendar.getFirstDayOfWeek() - 1);
        Collections.rotate(weekDays, rotate);
        Collections.rotate(sleepDurations, rotate);
        Collections.rotate(sleepEfficiencies, rotate);
        this.dayLabels = weekDays.toArray(new String[0]);
        // New arrays are assigned, so the arrays passed to setData keep their original order.
        this.sleepDurations = toIntArray(sleepDurations);
        this.sleepEfficiencies = toIntArray(sleepEfficiencies);
    }

    private List<Integer> toIntegerList(int[] intArr) {
        List<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < intArr.length; i++) {
            result.add(intArr[i]);
        }
        return result;
    }

    private int[] toIntArray(List<Integer> intList) {
        int[] result = new int[intList.size()];
        for (int i = 0; i < intList.size(); i++) {
            result[i] = intList.get(i);
        }
        return result;
    }

    public void setOnDaySelected(OnDaySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the value internal animation. It's just a value on [0,1].
     * It's used to animate bars.
     *
     * @return value of animation between 0 and 1
     */
    public float getAnimationProgress() {
        return animationProgress;
    }

    /**
     * Set the value to draw current frame of animation
     *
     * @param animationProgress from 0 to 1.
     */
    public void setAnimationProgress(float animationProgress) {
        // Out-of-range values are clamped, so 1.2 becomes 1. The redraw is scheduled for the next
        // animation frame, which lets an animator drive this once per frame.
        this.animationProgress = Math.max(Math.min(animationProgress, 1), 0);
        postInvalidateOnAnimation();
    }

    /**
     * Whether all graph properties are already calculated.
     * You could wait with animation to this point
     *
     * @return false if some data is still preparing
     */
    public boolean isDataReady() {
        return dataReady;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // Content size excludes padding; layoutGraph will not run until both values are positive.
        this.contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        this.contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        dataReady = false;
        layoutGraph();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes through the detector. Its result carries onDown's true back for the
        // down event, which keeps the gesture's later events coming.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Sets graph data. Arrays should be of length 7, one value per day.
     *
     * @param sleepDurations    int[] containing sleep durations of 7 days
     * @param sleepEfficiencies int[] containing sleep efficiencies of 7 days
     */
    public void setData(int[] sleepDurations, int[] sleepEfficiencies) {
        // The lengths are checked before anything is stored, so a bad call leaves the previous
        // data in place.
        if (sleepDurations.length != 7 || sleepEfficiencies.length != 7) {
            throw new IllegalArgumentException("Expected arrays with length 7, one per day");
        }

        this.sleepDurations = sleepDurations;
        this.sleepEfficiencies = sleepEfficiencies;

        rotateToFirstDayOfWeek();

        // Without a size yet, layoutGraph returns early and the first onSizeChanged lays the data
        // out.
        dataReady = false;
        layoutGraph();
    }

    /**
     * All-zero values make every day empty, so the bars show only their base lines and taps select
     * nothing.
     */
    public void setEmptyData() {
        int sleepDurations[] = new int[]{0, 0, 0, 0, 0, 0, 0};
        int sleepEfficiencies[] = new int[]{0, 0, 0, 0, 0, 0, 0};
        setData(sleepDurations, sleepEfficiencies);
    }

    /**
     * Service method for calculating canvas-related variables
     */
    private void layoutGraph() {
        // Needs both a size and data. A call made before either arrives is repeated by whichever
        // of onSizeChanged or setData comes last.
        if (contentWidth <= 0 || contentHeight <= 0 || sleepDurations == null) {
            return;
        }

        // Repeated calls after a finished layout do nothing until something clears dataReady.
        if (dataReady) {
            return;
        }

        int titleHeight = measureTextHeight(titleSize);
        graphTop = getPaddingTop() + titleHeight + (int) barTopMargin;

        final int weekdayTextHeight = measureTextHeight(weekdayTextSize);
        // The bottom leaves room for the weekday names plus a margin; the names are drawn with
        // their baseline at the bottom padding edge.
        graphBottom = getHeight() - getPaddingBottom() - weekdayTextHeight - (int) barBottomMargin;

        final int graphHeight = graphBottom - graphTop;

        labels = new ArrayList<Label>();

        // The titles share a baseline one text height below the top padding, one at each edge.
        labels.add(new Label(getPaddingLeft(), getPaddingTop() + titleHeight, Paint.Align.LEFT, accentColor, sleepDurationTitle, titleSize));
        labels.add(new Label(getWidth() - getPaddingRight(), getPaddingTop() + titleHeight, Paint.Align.RIGHT, whiteColor, efficiencyTitle, titleSize));

        final int textHeight = measureTextHeight(hourLabelSize);
        final int originalCoordinate = getPaddingLeft();
        graphLeft = originalCoordinate;

        // Integer step between the four grid rows. For example, a 300px graph gives 100px, placing
        // 10h, 8h, 6h and 4h at graphTop + 0, 100, 200 and 300.
        final int step = graphHeight / (hourLevels.length - 1);
        for (int i = 0; i < hourLevels.length; i++) {
            String text = String.format("%dh", hourLevels[i]);
            int y = graphTop + i * step;

            // Adding half the text height to the baseline centers each label vertically on its
            // grid row.
            Label label = new Label(originalCoordinate, textHeight / 2 + y, Paint.Align.LEFT, barColor, text, hourLabelSize);

            // graphLeft ends at the right edge of the widest hour label, so the bars stay clear of
            // those labels.
            graphLeft = Math.max(graphLeft, originalCoordinate + getTextWidth(text, hourLabelSize));

            labels.add(label);
        }

        // Leaves room at the right for the percent labels, measured on 100%, plus 6px; the percent
        // labels start at this x.
        graphRight = getWidth() - getPaddingRight() - getTextWidth(String.format("%d%%", efficiencyLevels[0]), hourLabelSize) - 6;

        final int rightStep = graphHeight / (efficiencyLevels.length - 1);
        for (int i = 0; i < efficiencyLevels.length; i++) {
            String text = String.format("%d%%", efficiencyLevels[i]);
            int y = graphTop + i * rightStep;

            Label label = new Label(graphRight, textHeight / 2 + y, Paint.Align.LEFT,
                    SessionViewHelper.getEfficiencyColor(getContext(), efficiencyLevels[i]), text, hourLabelSize);
            labels.add(label);
        }

        // horizontalPadding, or the sides value from setMargins, is the gap between each label
        // column and the nearest bars.
        graphLeft += horizontalPadding;
        graphRight -= horizontalPadding;

        int maxTextWidth = measureMaxWeekdayWidth(dayLabels);
        // Distance between neighbouring day centers, chosen so the first and last weekday labels
        // fit inside the graph. For example, graphLeft 100, graphRight 700 and a widest label of
        // 30 give (700-100-30)/6 = 95, with centers at 115, 210, ..., 685.
        int dayRectSize = (graphRight - graphLeft - maxTextWidth) / (dayLabels.length - 1);
        int dayTextY = getHeight() - getPaddingBottom();

        dayBars = new ArrayList<DayBar>();

        for (int i = 0; i < dayLabels.length; i++) {
            DayBar day = new DayBar();

            int dayTextX = graphLeft + i * dayRectSize + maxTextWidth / 2;

            day.setLabel(dayTextX, dayTextY, Paint.Align.CENTER, weekdayTextColor, dayLabels[i], weekdayTextSize);

            // durations are in milliseconds, scaled between the lowest and the highest hour level
            long leftProportion = sleepDurations[i] - 3600000L * hourLevels[hourLevels.length - 1];
            leftProportion = (int) Math.max(leftProportion, 0L);
            // Example: 9h is 32,400,000ms; minus 4h (14,400,000) that leaves 18,000,000, and
            // dividing by the 6h span (21,600,000) gives about 0.83. Anything at or under 4h gives
            // 0, and 10h or more gives 1.
            float leftRatio = (float) leftProportion / (3600000 * (hourLevels[0] - hourLevels[hourLevels.length - 1]));
            leftRatio = Math.min(leftRatio, 1);

            // Efficiency is scaled the same way over 40..100, so 85 gives (85-40)/60 = 0.75.
            float rightRatio = sleepEfficiencies[i] - efficiencyLevels[efficiencyLevels.length - 1];
            rightRatio = Math.max(rightRatio, 0);
            rightRatio = rightRatio / (efficiencyLevels[0] - efficiencyLevels[efficiencyLevels.length - 1]);
            rightRatio = Math.min(rightRatio, 1);

            // The efficiency bar's color comes from the day's raw value, not from the scaled
            // ratio.
            int rightColor = SessionViewHelper.getEfficiencyColor(getContext(), sleepEfficiencies[i]);

            // The two bars sit on either side of the day center, each moved by half the spacing
            // plus half its stroke, so their visible edges are barSpacing apart. With 3dp spacing
            // and 5dp strokes, the centers are 4dp out and the gap between the edges is 3dp.
            float rightX = dayTextX + barSpacing / 2.0f + strokeWidth / 2.0f;
            float leftX = dayTextX - barSpacing / 2.0f - strokeWidth / 2.0f;

            // Each bar grows upward from graphBottom to its scaled height over a full-height base
            // line, drawn from graphTop to graphBottom in emptyBarColor; the duration bar uses
            // efficiencyColor.
            day.setDurationBars(leftX, graphBottom, leftX, graphBottom - graphHeight * leftRatio, efficiencyColor, graphTop, graphBottom, emptyBarColor);
            day.setEfficiencyBars(rightX, graphBottom, rightX, graphBottom - graphHeight * rightRatio, rightColor, graphTop, graphBottom, emptyBarColor);
            // A day with both ratios near zero, such as under 4h and at most 40%, cannot be tapped
            // even if its raw values are not zero.
            day.isEmpty = leftRatio < 0.001f && rightRatio < 0.001f;

            RectF touchZone = new RectF();
            // The touch zone is one column wide and shrunk by 1px on each side, so neighbouring
            // zones never overlap. It spans from the top of the bars down to the weekday names.
            touchZone.left = dayTextX - dayRectSize / 2 + 1;
            touchZone.top = graphTop;
            touchZone.right = dayTextX + dayRectSize / 2 - 1;
            touchZone.bottom = getHeight() - getPaddingBottom();

            day.setBounds(touchZone);
            day.setValues(sleepDurations[i], sleepEfficiencies[i], i);

            dayBars.add(day);
        }

        dataReady = true;

        postInvalidate();
    }

    /**
     * Width of the widest weekday name at the weekday text size, measured over the dayLabels
     * field.
     */
    private int measureMaxWeekdayWidth(String[] dayLabels) {
        int maxWidth = 0;
        for (int i = 0; i < this.dayLabels.length; i++) {
            maxWidth = Math.max(getTextWidth(this.dayLabels[i], weekdayTextSize), maxWidth);
        }
        return maxWidth;
    }

    /**
     * Measures a vertical bar glyph, so the height is the same whatever the label text is.
     */
    private int measureTextHeight(float fontSize) {
        return getTextHeight("|", fontSize);
    }

    private int getTextHeight(String text, float fontSize) {
        Rect bounds = getTextBounds(text, fontSize);
        return bounds.bottom - bounds.top;
    }

    private int getTextWidth(String text, float fontSize) {
        Rect bounds = getTextBounds(text, fontSize);
        return bounds.right - bounds.left;
    }

    /**
     * Changes textPaint's text size as a side effect. onDraw sets the size again before every
     * draw, so a measurement made here does not change how text is drawn.
     */
    private Rect getTextBounds(String text, float size) {
        Rect bounds = new Rect();
        textPaint.setTextSize(size);
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    /**
     * Returns a new Rect copied from the last layout. It is all zeros before the first layout, and
     * PerDayGraphViewWithIndicator uses it to place its bubble.
     */
    public Rect getGraphRect() {
        Rect bounds = new Rect();
        bounds.left = graphLeft;
        bounds.top = graphTop;
        bounds.right = graphRight;
        bounds.bottom = graphBottom;
        return bounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until layoutGraph has finished.
        if (!dataReady || contentWidth <= 1) {
            return;
        }

        for (Label label : labels) {
            textPaint.setTextSize(label.textSize);
            textPaint.setTextAlign(label.align);
            textPaint.setColor(label.color);

            canvas.drawText(label.text, label.x, label.y, textPaint);
        }

        for (DayBar day : dayBars) {
            // A selected day gets thicker strokes (hourLabelOffset instead of strokeWidth), and
            // its bars move outward by half the difference so their inner edges stay put. With 8dp
            // against 5dp, each bar moves 1.5dp.
            if (day.selected) {
                textPaint.setTextSize(selectedTextSize);
                textPaint.setColor(barLabelColor);

                linePaint.setStrokeWidth(hourLabelOffset);

                day.setBarOffset((hourLabelOffset - strokeWidth) / 2);
            } else {
                textPaint.setTextSize(day.label.textSize);
                textPaint.setColor(day.label.color);

                // Reset for every unselected day, because linePaint keeps whatever width the
                // previous day left on it.
                linePaint.setStrokeWidth(strokeWidth);

                day.setBarOffset(0);
            }
            // Base lines go first so the value bars are painted over them, and the label comes
            // last.
            day.drawDurationBaseLines(canvas, linePaint);
            day.drawDurationBar(canvas, linePaint, animationProgress);
            day.drawEfficiencyBar(canvas, linePaint, animationProgress);
            day.drawLabel(canvas, textPaint);
        }
    }

    /**
     * Clears the flags and redraws without calling the listener, so an owner must hide anything it
     * showed on selection itself.
     */
    public void clearSelection() {
        if (dayBars != null) {
            for (DayBar bar : dayBars) {
                bar.selected = false;
            }
            postInvalidate();
        }
    }

    private class GraphTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event lets the detector see the rest of the gesture and report
            // onSingleTapUp.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            final float x = e.getX();
            final float y = e.getY();

            if (dayBars == null) {
                return false;
            }

            if (dayBars.size() == 0) {
                return false;
            }

            boolean touched = false;

            for (DayBar bar : dayBars) {
                // Empty days are skipped, so they never become selected and a tap on one counts as
                // a miss.
                if (bar.isEmpty) continue;

                boolean contain = bar.getBounds().contains(x, y);

                // The listener fires only when the tap lands on a day that is not already
                // selected; tapping the selected day again keeps it selected without a second
                // callback.
                if (!bar.selected && contain) {
                    if (listener != null) {
                        listener.onDaySelected(bar.dayIndex, bar.labelX, bar.sleepDuration, bar.sleepEfficiency, bar.rightBar.color);
                    }
                }

                touched |= contain;
                // Every non-empty day's flag is overwritten, so the previous selection is cleared
                // and only the day containing the tap stays selected.
                bar.selected = contain;
            }

            // A tap outside every non-empty day clears all selections and reports
            // onNothingSelected.
            if (!touched) {
                if (listener != null) {
                    listener.onNothingSelected();
                }
            }

            postInvalidate();
            return true;
        }
    }

    /**
     * Geometry and values for one column: the two value bars, their two base lines, the weekday
     * label and the touch bounds. It also holds the selection flags that the tap listener and
     * onDraw share.
     */
    private static class DayBar {

        RectF bounds;
        boolean selected;
        boolean isEmpty;

        int labelX;
        int sleepDuration;
        int sleepEfficiency;
        int dayIndex;

        Label label;
        LineSegment leftBar;
        LineSegment rightBar;
        LineSegment leftBase;
        LineSegment rightBase;

        public DayBar() {
            this.selected = false;

            this.bounds = new RectF();
        }

        public void setBounds(RectF bounds) {
            this.bounds = bounds;
        }

        public RectF getBounds() {
            return this.bounds;
        }

        /**
         * Moves the left pieces left and the right pieces right by the same amount, widening the
         * pair evenly around the day center.
         */
        public void setBarOffset(float value) {
            if (leftBar != null) {
                leftBar.setOffset(-value);
            }
            if (rightBar != null) {
                rightBar.setOffset(+value);
            }
            if (leftBase != null) {
                leftBase.setOffset(-value);
            }
            if (rightBase != null) {
                rightBase.setOffset(+value);
            }
        }

        public void setValues(int sleepDuration, int sleepEfficiency, int dayIndex) {
            this.sleepDuration = sleepDuration;
            this.sleepEfficiency = sleepEfficiency;
            this.dayIndex = dayIndex;
        }

        /**
         * Builds the value bar from the first set of coordinates, and a base line at the same x
         * running from startY2 to endY2.
         */
        public void setDurationBars(float startX1, float startY1, float endX1, float endY1, int color1,
                int startY2, int endY2, int color2) {
            leftBar = new LineSegment(startX1, startY1, endX1, endY1, color1);
            leftBase = new LineSegment(startX1, startY2, endX1, endY2, color2);
        }

        public void setEfficiencyBars(float startX1, float startY1, float endX1, float endY1, int color1,
                int startY2, int endY2, int color2) {
            rightBar = new LineSegment(startX1, startY1, endX1, endY1, color1);
            rightBase = new LineSegment(startX1, startY2, endX1, endY2, color2);
        }

        public void setLabel(int x, int y, Paint.Align align, int color, String text, float dayLabelTextSize) {
            label = new Label(x, y, align, color, text, dayLabelTextSize);
            labelX = x;
        }

        public void drawDurationBar(Canvas canvas, Paint paint, float animationProgress) {
            if (leftBar != null) {
                paint.setColor(leftBar.color);
                canvas.drawLines(leftBar.getPoints(animationProgress), paint);
            }
        }

        public void drawDurationBaseLines(Canvas canvas, Paint paint) {
            // Both base lines are drawn here, and only when the duration bar exists.
            if (leftBar != null) {
                paint.setColor(leftBase.color);
                canvas.drawLines(leftBase.getPoints(), paint);
                if (rightBar != null) {
                    paint.setColor(rightBase.color);
                    canvas.drawLines(rightBase.getPoints(), paint);
                }
            }
        }

        public void drawEfficiencyBar(Canvas canvas, Paint paint, float animationProgress) {
            if (rightBar != null) {
                paint.setColor(rightBar.color);
                canvas.drawLines(rightBar.getPoints(animationProgress), paint);
            }
        }

        public void drawLabel(Canvas canvas, Paint paint) {
            if (label != null) {
                paint.setTextAlign(label.align);
                canvas.drawText(label.text, label.x, label.y, paint);
            }
        }
    }

    /**
     * A single vertical line whose end can be drawn partway; offset shifts it sideways without
     * changing its stored x.
     */
    private static class LineSegment {
        float startX;
        float startY;
        float endX;
        float endY;
        float offset;
        int color;

        public LineSegment(float startX, float startY, float endX, float endY, int color) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            this.color = color;
        }

        public float[] getPoints() {
            return getPoints(1);
        }

        /**
         * Returns one segment in the four-value form that drawLines expects, with the end y moved
         * a fraction k of the way from start to end. For example, startY 500, endY 300 and k 0.5
         * give 400.
         */
        public float[] getPoints(float k) {
            return new float[]{startX + offset, startY, endX + offset, startY - (startY - endY) * k};
        }

        public void setOffset(float offset) {
            this.offset = offset;
        }
    }

    /**
     * Text with its anchor point; y is the baseline, and align decides how x is used.
     */
    private static class Label {
        int x;
        int y;
        int color;
        String text;
        Paint.Align align;
        float textSize;

        public Label(int x, int y, Paint.Align align, int color, String text, float textSize) {
            this.x = x;
            this.y = y;
            this.align = align;
            this.color = color;
            this.text = text;
            this.textSize = textSize;
        }
    }

    public static interface OnDaySelectedListener {
        /**
         * Called when user tapped on empty point
         */
        public void onNothingSelected();

        /**
         * Each day bar has it's own specific color for efficiency. You should choose same color for
         * the label text - into <code>color</code> parameter.
         * <br/><br/>
         * <code>x</code> is the horizontal center of the day. Use this offset if you want
         * place some view definitely above the bar.
         */
        public void onDaySelected(int dayIndex, int x, int sleepDuration, int sleepEfficiency, int color);
    }

}
