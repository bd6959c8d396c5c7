/*
 * Draws a week of average bed times as dots on a horizontal time axis over alternating background
 * bands. setAverageBedTimePerDay stores the data, or calls setEmpty when every day is zero. Once
 * the view has a size, computeAxis and then layoutMarkers turn that data into label positions, a
 * line and day markers; onSizeChanged reruns both steps. The axisComputed and labelsLaidOut flags
 * stop each step from rerunning and keep onDraw from painting until both are done. Times are
 * milliseconds since midnight, and the axis treats noon as the start of the day.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BedTimeChart extends View {

  /**
   * Both flags are cleared when the data or size changes. computeAxis and layoutMarkers return
   * early while their own flag is set, so each runs at most once per change.
   */
  private boolean axisComputed = false;
  private boolean labelsLaidOut = false;

  /**
   * Per-day values in milliseconds, where zero means no data. setAverageBedTimePerDay keeps the
   * caller's array and setEmpty stores two values; computeAxis shifts entries in place.
   */
  private long[] bedTimes;

  private String[] axisLabels;
  /**
   * Left pixel edge of each axis band, which is also the x at which that band's label is centered.
   */
  private int[] axisLabelX;
  /**
   * The horizontal line the markers sit on, as x0, y0, x1, y1 for drawLines.
   */
  private float[] axisLinePoints;
  private int axisLabelY;

  /**
   * Axis bounds in milliseconds after padding and rounding to half hours; layoutMarkers maps each
   * time into x between them.
   */
  private long minTime, maxTime;

  private float horizontalInset;
  private float pointRadius;
  private float lineStrokeWidth;
  private float thinStrokeWidth;
  private float markerTextSize;
  private float axisTextSize;
  private float markerOffset;
  private float labelSpacing;
  private float labelTopMargin;
  private float labelGap;

  private int barColorEven;
  private int barColorOdd;
  private int lineColor;
  private int markerLabelColor;
  private int axisLabelColor;

  private Paint barPaint;
  private Paint linePaint;
  private Paint textPaint;

  /**
   * Stays -1 until the first onSizeChanged, so computeAxis and layoutMarkers do nothing before the
   * view has a size.
   */
  private int contentWidth = -1, contentHeight = -1;
  private int lineWidth;
  /**
   * Day markers built by layoutMarkers and sorted by x; days that would crowd each other share one
   * marker.
   */
  private List<TimeMarker> markers;

  public BedTimeChart(Context context) {
    super(context);
    initialize();
  }

  public BedTimeChart(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  public BedTimeChart(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initialize();
  }

  private void initialize() {
    markerLabelColor = getResources().getColor(R.color.white);
    axisLabelColor = getResources().getColor(R.color.white_softest);
    barColorEven = getResources().getColor(R.color.view_average_bed_time_background_1);
    barColorOdd = getResources().getColor(R.color.view_average_bed_time_background_2);
    lineColor = getResources().getColor(R.color.blue);

    markerTextSize = getResources().getDimension(R.dimen.font_size_caption);
    axisTextSize = getResources().getDimension(R.dimen.font_size_caption);

    // Fixed sizes are given in dp and converted to pixels for the current display density, so 16dp
    // becomes 32px at density 2.
    horizontalInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

    pointRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
    lineStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, getResources().getDisplayMetrics());
    thinStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
    markerOffset = TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
    labelSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    labelTopMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    labelGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setTextAlign(Paint.Align.CENTER);

    barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    barPaint.setStyle(Paint.Style.FILL);

    linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    linePaint.setStyle(Paint.Style.FILL);
    linePaint.setColor(lineColor);

    markers = new ArrayList<TimeMarker>();

    // Gives the layout editor sample data so the chart has something to show in preview.
    if (isInEditMode()) {
      setAverageBedTimePerDay(new long[]{
          81000000,
          79200000,
          68400000,
          73800000,
          76500000,
          77400000,
          81000000});
    }

  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Nothing is drawn until both the axis and the markers are laid out. setEmpty marks the
    // markers as laid out so that the bare axis can still draw.
    if (!axisComputed || !labelsLaidOut || contentWidth <= 1) {
      return;
    }

    // bars
    for (int i = 0; i < axisLabels.length; i++) {
      barPaint.setColor((i % 2 == 0) ? barColorEven : barColorOdd);
      // Each band runs from its label's x to the next label's x, and the last band extends to the
      // right padding edge. Band colors alternate.
      int right = i + 1 < axisLabels.length ? axisLabelX[i + 1] : getWidth() - getPaddingRight();
      canvas.drawRect(axisLabelX[i], 0, right, getHeight(), barPaint);
    }

    // axis labels
    textPaint.setColor(axisLabelColor);
    textPaint.setTextSize(axisTextSize);
    // Starts at 1, so the label at the left edge of the first band is never drawn.
    for (int i = 1; i < axisLabels.length; i++) {
      canvas.drawText(axisLabels[i], axisLabelX[i], axisLabelY, textPaint);
    }

    // line
    linePaint.setStrokeWidth(lineStrokeWidth);
    canvas.drawLines(axisLinePoints, linePaint);

    // markers
    for (int i = 0; i < markers.size(); i++) {
      TimeMarker marker = markers.get(i);
      // linePaint is shared by the axis line and the stems, so its width is set again for every
      // marker after the previous marker left it thin.
      linePaint.setStrokeWidth(lineStrokeWidth);
      canvas.drawCircle(marker.x, marker.y, pointRadius, linePaint);
      linePaint.setStrokeWidth(thinStrokeWidth);
      canvas.drawLines(marker.stemPoints, linePaint);

      textPaint.setColor(markerLabelColor);
      textPaint.setTextSize(markerTextSize);
      // The label is centered on the truncated x and uses the baseline that layoutLabel computed.
      canvas.drawText(marker.getLabelText(), marker.roundedX, marker.labelY, textPaint);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // The new size excludes padding. It always forces the axis to be recomputed, and it forces a
    // new marker layout only when markers exist, which is not the case after setEmpty.
    contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
    contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    axisComputed = false;
    if (!markers.isEmpty()) {
      labelsLaidOut = false;
    }
    updateLayout();
  }

  /**
   * True when every entry is zero, meaning no day has data.
   */
  private boolean isEmpty() {
    for (int i = 0; i < bedTimes.length; i++) {
      if (bedTimes[i] != 0) {
        return false;
      }
    }
    return true;
  }

  public void setEmpty() {
    // Placeholder range of 20:30 to 1:30 that lets an axis draw with no data. No markers are
    // built, and labelsLaidOut is set so that onDraw does not wait for them.
    bedTimes = new long[]{
        (1000 * 60 * 60 * 20) + (1000 * 60 * 30),
        (1000 * 60 * 60 * 1) + (1000 * 60 * 30)
    };
    axisComputed = false;
    labelsLaidOut = true;
    markers.clear();
    computeAxis();
  }

  public void setAverageBedTimePerDay(long[] bedTimes) {
    // Any length other than seven throws before any state changes.
    if (bedTimes.length != 7) {
      throw new IllegalArgumentException("Expected an array with length 7, one per day.");
    }
    this.bedTimes = bedTimes;

    // An all-zero week switches to the placeholder axis instead of computing one from the data.
    if (isEmpty()) {
      setEmpty();
    } else {
      axisComputed = false;
      labelsLaidOut = false;
      updateLayout();
    }

  }

  /**
   * The axis must come first, because layoutMarkers needs minTime, maxTime and the line y from
   * computeAxis and returns early until axisComputed is true.
   */
  private void updateLayout() {
    computeAxis();
    layoutMarkers();
  }

  private void computeAxis() {
    if (contentWidth <= 0 || contentHeight <= 0 || bedTimes == null || axisComputed) {
      return;
    }

    // move times before noon to the next day (the day starts at noon)
    for (int i = 0; i < bedTimes.length; i++) {
      if (bedTimes[i] == 0) {
        continue;
      }
      if (bedTimes[i] < 1000 * 60 * 60 * 12) {
        bedTimes[i] += 1000 * 60 * 60 * 24;
      }

    }

    // calculate metrics
    long average = 0;

    // get bed times for calculating axis
    minTime = Long.MAX_VALUE;
    maxTime = Long.MIN_VALUE;
    // Zero days are left out of min and max. setAverageBedTimePerDay sends the all-zero case to
    // setEmpty, so at least one value is always counted here.
    for (int i = 0; i < bedTimes.length; i++) {
      if (bedTimes[i] == 0) {
        continue;
      }
      minTime = Math.min(minTime, bedTimes[i]);
      maxTime = Math.max(maxTime, bedTimes[i]);
      average += bedTimes[i];
    }

    // calculate avg
    average /= bedTimes.length;

    // calculate axis range
    long range = maxTime - minTime;
    // Pads the range by a third at each end, then rounds outward to half hours. With setEmpty,
    // 20:30 and 25:30 give a 5h range and a 100min pad, so 18:50 floors to 18:30 and 27:10 ceils
    // to 27:30, a 9h range.
    long offset = range / 3;
    minTime -= offset;
    minTime = (long) Math.floor(minTime / (1000.0 * 60 * 30)) * (1000 * 60 * 30);
    maxTime += offset;
    maxTime = (long) Math.ceil(maxTime / (1000.0 * 60 * 30)) * (1000 * 60 * 30);
    range = maxTime - minTime;

    // iterate through a list of feasible intervals until one splits
    // the range into exactly five labels
    int labelIterations = 5;

    int intervalIndex = 0;
    int tries = 0;
    int minutes = 0;
    long timespanMillis = 0;
    int timespanIncrements = 0;
    long split = 0;

    // For each interval, tries counts up, so denom counts down from the number of interval steps
    // in the range's whole hours, and split = minutes * denom shrinks. The first split whose
    // integer quotient range/split equals 5 wins. In the 9h example, 30min never gives 5 (90min
    // gives 6 and 120min gives 4), so 15min is tried and denom 7 gives 105min, since 540/105 = 5.
    while (true) {
      tries += 1;
      minutes = INTERVAL_MINUTES[intervalIndex];
      timespanMillis = 1000 * 60 * 60 * (int) (range / (1000 * 60 * 60));
      timespanIncrements = 60 / minutes * (int) (timespanMillis / (1000 * 60 * 60)) + 1;
      int denom = timespanIncrements - tries;

      // A zero denom means every split for this interval has failed. The search moves to the next
      // interval; after the last one it widens the range by 30 minutes at each end and starts
      // again with the first.
      if (denom == 0) {
        tries = 0;
        intervalIndex += 1;
        if (intervalIndex == INTERVAL_MINUTES.length) {
          // we're running out of feasible solutions, increase range
          // by half an hour on both end
          intervalIndex = 0;
          minTime -= 1000 * 60 * 30;
          maxTime += 1000 * 60 * 30;
          range = maxTime - minTime;
        }
        continue;
      }

      split = minutes * 1000L * 60 * denom;
      labelIterations = (int) (range / split);

      if (labelIterations >= 5 && labelIterations <= 5) {
        break; // found a feasible solution
      }
    }

    // build the axis labels
    axisLabels = new String[labelIterations];
    axisLabelX = new int[labelIterations];
    // Label baseline: top padding plus top margin plus the height of a '|' at the axis text size.
    axisLabelY = (int) (getPaddingTop() + labelTopMargin + getLineHeight(axisTextSize));

    for (int i = 0; i < axisLabels.length; i++) {
      // Label i is at minTime + i*split, placed in proportion across the content width. In the 9h
      // example the labels fall at 18:30, 20:15, 22:00, 23:45 and 25:30, at i*105/540 of the
      // width.
      long labelTime = minTime + (split * i);
      axisLabels[i] = SleepUtils.formatTimeOfDay(getContext(), labelTime, false);
      axisLabelX[i] = getPaddingLeft() + (int) (split * i * (getWidth() - getPaddingLeft() - getPaddingRight()) / range);
    }

    // setup the line
    axisLinePoints = new float[4];

    // The marker line is inset 16dp from each side and sits at 62.5% of the content height below
    // the top padding.
    axisLinePoints[0] = getPaddingLeft() + horizontalInset;
    axisLinePoints[1] = getPaddingTop() + Math.round((contentHeight * 0.625f));
    axisLinePoints[2] = getWidth() - getPaddingRight() - horizontalInset;
    axisLinePoints[3] = axisLinePoints[1];
    lineWidth = getWidth() - getPaddingLeft() - getPaddingRight();
    axisComputed = true;

    // postInvalidate schedules a redraw and can be called from any thread.
    postInvalidate();
  }

  /**
   * Candidate label intervals in minutes, tried in this order by computeAxis.
   */
  private static final int[] INTERVAL_MINUTES = new int[]{
      30, 15, 10, 20, 45, 60, 90, 120, 150, 180, 240, 360, 420, 480, 540, 600
  };

  private void layoutMarkers() {
    if (contentWidth <= 0 || contentHeight <= 0 || bedTimes == null || !axisComputed || labelsLaidOut) {
      return;
    }

    long range = maxTime - minTime;

    float lastLabelWidth = 0;

    // calculate chart coordinates for bed times
    textPaint.setTextSize(markerTextSize);
    Rect bounds = new Rect();
    // The height of '|' at the marker text size serves as the label text height for every marker.
    textPaint.getTextBounds("|", 0, 1, bounds);
    int textHeight = bounds.bottom - bounds.top;

    float autoY = axisLinePoints[1];

    // build markers
    int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();

    markers.clear();

    // Each nonzero day maps linearly into the content width: x = paddingLeft + width*(time -
    // minTime)/range, so a time equal to minTime lands on the left padding edge.
    for (int i = 0; i < bedTimes.length; i++) {
      if (bedTimes[i] <= 0) {
        continue;
      }

      // calculate marker position
      float markerX = ((float) availableWidth * (bedTimes[i] - minTime)
          / range) + getPaddingLeft();

      String dotText = SleepUtils.getShortWeekdayName(i);

      TimeMarker closestMarker = null;
      float closestDist = Float.MAX_VALUE;

      // Linear search for the existing marker nearest in x.
      for (int j = 0; j < markers.size(); j++) {
        TimeMarker marker = markers.get(j);

        float d = Math.abs(markerX - marker.x);
        if (d < closestDist) {
          closestDist = d;
          closestMarker = marker;
        }

      }

      // The threshold is half the width of the most recently created or updated marker's label
      // plus labelGap, not the width of the closest marker's own label. The first day never merges
      // because no marker exists yet. For example, a 30px label and a 20px gap give 35px, so a day
      // 25px from its nearest marker joins it.
      boolean addToMarker = closestDist < lastLabelWidth && closestMarker != null;

      if (addToMarker) {
        // A merged marker moves to the midpoint of its old x and the new day's x, and it gains
        // that day's label.
        closestMarker
            .setX((closestMarker.x + markerX) / 2.0f)
            .addLabel(i, dotText);
        lastLabelWidth = (getTextWidth(closestMarker.getLabelText(), markerTextSize) / 2) + labelGap;
      } else {
        TimeMarker marker = new TimeMarker(markerX,
            autoY,
            i,
            dotText,
            markerOffset,
            labelSpacing,
            textHeight);

        markers.add(marker);
        lastLabelWidth = (getTextWidth(marker.getLabelText(), markerTextSize) / 2) + labelGap;
      }

    }

    // Sorting by x lets the alternation below place neighbouring markers' labels on opposite sides
    // of the line.
    Collections.sort(markers, new Comparator<TimeMarker>() {
      public int compare(TimeMarker lhs, TimeMarker rhs) {
        return Float.compare(lhs.x, rhs.x);
      }
    });


    // Markers at even positions get labels above the line, and markers at odd positions get labels
    // below it.
    for (int i = 0; i < markers.size(); i++) {
      markers.get(i).layoutLabel((i % 2) == 0);
    }

    // prevent re-entry
    labelsLaidOut = true;

    // render
    postInvalidate();

  }


  /**
   * Uses the bounds of '|' as the height of one line of text.
   */
  private int getLineHeight(float textSize) {
    return getTextHeight("|", textSize);
  }

  private int getTextHeight(String text, float textSize) {
    Rect bounds = getTextBounds(text, textSize);
    return bounds.bottom - bounds.top;
  }

  private int getTextWidth(String text, float textSize) {
    Rect bounds = getTextBounds(text, textSize);
    return bounds.right - bounds.left;
  }

  /**
   * Changes textPaint's text size as a side effect, so any drawing that follows must set its own
   * size again, as onDraw does.
   */
  private Rect getTextBounds(String text, float textSize) {
    Rect bounds = new Rect();
    textPaint.setTextSize(textSize);
    textPaint.getTextBounds(text, 0, text.length(), bounds);
    return bounds;
  }

  /**
   * A dot on the line with a vertical stem leading to its label; stemPoints holds the stem as x,
   * y, x, endY for drawLines.
   */
  static class TimeMarker {

    int roundedX;
    float x;
    float y;

    float labelOffset;
    float spacing;
    float textHeight;

    String labelText = null;

    int labelY;
    /**
     * Day entries that share this marker, sorted by day order when the label is laid out.
     */
    List<LabelEntry> labels = new ArrayList<LabelEntry>();

    float[] stemPoints = new float[4];

    public TimeMarker() {
    }

    /**
     * Builds a marker for a single day; further days join it through addLabel.
     */
    public TimeMarker(float x, float y, int index, String label, float offset, float spacing, float textHeight) {
      this();
      setX(x).setY(y).setMetrics(offset, spacing, textHeight);
      labels.add(new LabelEntry(index, label));
    }

    public void addLabel(int index, String label) {
      labels.add(new LabelEntry(index, label));
    }

    /**
     * Keeps roundedX (truncated, so 12.9 becomes 12) and both stem x values in step with x, and
     * returns this for chaining.
     */
    public TimeMarker setX(float x) {
      this.x = x;
      roundedX = (int) this.x;
      stemPoints[0] = x;
      stemPoints[2] = x;
      return this;
    }

    /**
     * Puts both stem ends at y; layoutLabel later moves the second end.
     */
    public TimeMarker setY(float y) {
      this.y = y;
      stemPoints[1] = y;
      stemPoints[3] = y;
      return this;
    }

    public TimeMarker setMetrics(float offset, float spacing, float textHeight) {
      this.labelOffset = offset;
      this.spacing = spacing;
      this.textHeight = textHeight;
      return this;
    }

    /**
     * Points the stem and label up when ascending and down otherwise. Labels above add only a
     * third of the text height because text is drawn upward from its baseline, while labels below
     * need the full height to clear the stem. With y 100, offset 14, spacing 3 and text height 12,
     * the baseline is 100-(14+4+3)=79 above and 100+(14+12+3)=129 below.
     */
    public TimeMarker layoutLabel(boolean ascending) {

      int direction = ascending ? -1 : 1;

      stemPoints[3] = stemPoints[1] + (direction * labelOffset);

      float height = textHeight;
      if (ascending) {
        height /= 3.0f;
      }

      labelY = Math.round(stemPoints[1] + (direction * (labelOffset + height + spacing)));
      // Sorted here so the joined label lists the days in LabelEntry order.
      Collections.sort(labels);

      labelText = getLabelText();
      return this;
    }

    public String getLabelText() {
      return SleepUtils.joinWithSeparator(", ", labels);
    }
  }

  /**
   * A day label with a sort key; day index 0 gets key 7, so it sorts after indices 1 to 6.
   */
  static class LabelEntry implements Comparable<LabelEntry> {
    String text;
    int order;

    public LabelEntry(int order, String text) {
      this.text = text;
      this.order = order == 0 ? 7 : order;
    }

    /**
     * Gives only the day text, without its sort key.
     */
    @Override
    public String toString() {
      return text;
    }

    @Override
    public int compareTo(LabelEntry another) {
      return Integer.compare(order, another.order);
    }
  }

}
