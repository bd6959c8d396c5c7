/*
 * Draws a sleep trace as coloured bars whose height and colour follow each period's stage,
 * optionally with three captions above that give each phase's share and duration. setTrace and
 * size changes post buildSegments to the pipeline handler, which computes bar rectangles, caption
 * text and caption positions into fields. onDraw only paints those fields, and it draws nothing
 * while a build runs or before the first build finishes. Stage values 0 to 3 index the colour and
 * height tables, and stages 2 and 3 are counted together as deep sleep.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.core.ResourceIds.Strings;

import java.util.ArrayList;
import java.util.List;

public class SleepTraceView extends View
{
  private List<SleepPeriod> trace;

  private Paint fillPaint;
  private Paint textPaint;

  private List<TraceBar> bars;
  private boolean showCaptions;
  private String[] phaseNames;
  private String[] phaseSummaries;
  private int[] captionX;
  private int captionHeight;

  /**
   * Indexed by stage value, as are both height tables; the caption text in onDraw reuses the first
   * three colours.
   */
  private static final int phaseColors[] = new int[] {0xffff4f4f,0xffffb400,0xff7dc758,0xff7dc758};
  /**
   * Fractions of the chart height; they are smaller with captions, which leaves room for the two
   * text rows.
   */
  private static final double captionedHeights[] = new double[] {0.80,0.55,0.35,0.35};
  private static final double plainHeights[] = new double[] {1.0,0.6875,0.4375,0.4375};

  public SleepTraceView(Context context) {
    super(context);
    initPaints(context);
  }

  public SleepTraceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints(context);
  }

  public SleepTraceView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaints(context);
  }

  private void initPaints(Context context) {
    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    fillPaint.setStyle(Paint.Style.FILL);

    bars = new ArrayList<TraceBar>();

    showCaptions = true;

    int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());
    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setTextSize(textSize);
  }

  /**
   * Set while buildSegments fills the fields, so onDraw skips a frame instead of painting
   * half-built bars.
   */
  boolean building = false;

  @Override
  protected void onDraw(Canvas canvas)
  {
    if (building || bars == null || bars.size() == 0) return;

    // The caption arrays stay null until the first build with captions finishes.
    if (showCaptions && (phaseNames == null || phaseSummaries == null || captionX == null))
    {
      return;
    }

    if (showCaptions)
    {
      for (int i=0; i<phaseNames.length; i++)
      {
        if (i == 0)
        {
          textPaint.setTextAlign(Paint.Align.LEFT);
          textPaint.setColor(0xffff4f4f); // same as awake phase
        }
        else if (i == 1)
        {
          textPaint.setTextAlign(Paint.Align.CENTER);
          textPaint.setColor(0xffffb400); // same as light phase
        }
        else
        {
          textPaint.setTextAlign(Paint.Align.RIGHT);
          textPaint.setColor(0xff7dc758); // same as deep phase
        }
        // The name sits on the first baseline and the summary on a second baseline at twice the
        // caption height. The alignment matches captionX: left edge, centre and right edge.
        canvas.drawText(phaseNames[i], captionX[i], captionHeight, textPaint);

        canvas.drawText(phaseSummaries[i], captionX[i], 2*captionHeight, textPaint);
      }
    }

    for (TraceBar bar : bars)
    {
      fillPaint.setColor(bar.color);
      canvas.drawRect(bar.bounds, fillPaint);
    }

  }

  public void setTrace(List<SleepPeriod> trace) {
    this.trace = trace;
    scheduleRebuild();
  }

  @Override
  protected void onSizeChanged (int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    scheduleRebuild();
  }

  /**
   * Skipped in layout-editor preview. Otherwise the rebuild runs later on the pipeline handler,
   * not on the caller's thread.
   */
  public void scheduleRebuild()
  {
    if (!isInEditMode())
    {
      HandlerManager.getInstance().getPipelineHandler().post(new Runnable()
      {
        @Override
        public void run()
        {
          buildSegments();
        }
      });
    }
  }

  private synchronized void buildSegments()
  {
    // A zero width means no layout pass has happened yet; onSizeChanged schedules another build
    // once a size is known.
    if (getWidth() == 0 || trace == null || trace.size() == 0 || building) return;

    building = true;

    bars.clear();

    if (showCaptions)
    {
      // calculate text height (assume all text in same font size)
      Rect bounds = new Rect();
      textPaint.getTextBounds(getResources().getString(Strings.sleep_phase_awake), 0, 1, bounds);
      captionHeight = bounds.height() + getPaddingTop();
      // The caption height is the height of the first letter of the awake label plus top padding
      // plus 10 px. It is used both as the caption baseline and as an offset for the bar tops.
      captionHeight += 10.0f;
    }

    float chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
    float chartHeight = getHeight() - getPaddingTop() - getPaddingBottom();

    SleepPeriod firstPeriod = trace.get(0);
    SleepPeriod lastPeriod = trace.get(trace.size() - 1);

    // The scale uses the last period's end time as the total span. Example: a chart width of 300
    // px and a total of 600 give a factor of 0.5, so a period starting 120 after the first one and
    // lasting 60 spans 60 to 90 px past the left padding.
    long total = lastPeriod.endTime;

    if (total <= 0)
    {
      building = false;
      return;
    }

    long sumAwakeTime = 0;
    long sumLightTime = 0;
    long sumDeepTime = 0;

    double factor = chartWidth / total;

    for (SleepPeriod period : trace)
    {
      double offsetFromStart = (period.startTime - firstPeriod.startTime) * factor;
      double left = getPaddingLeft() + offsetFromStart;
      double width = period.getDuration() * factor;
      double right = left + width;

      double percentHeight = showCaptions ? captionedHeights[period.stage.getValue()] : plainHeights[period.stage.getValue()];

      double height = chartHeight * percentHeight;
      // All bars share one bottom and grow upward. With a chart height of 200 and a captioned
      // awake bar (0.80), the height is 160, so the top sits 40 px plus top padding and caption
      // height down.
      double top = getPaddingTop() + captionHeight + chartHeight - height;
      double bottom = getPaddingTop() + chartHeight;

      int color = phaseColors[period.stage.getValue()];
      bars.add(new TraceBar(color, (int)left, (int)top, (int)right, (int)bottom));


      switch (period.stage.getValue())
      {
        case 0:
          sumAwakeTime += period.getDuration();
          break;
        case 1:
          sumLightTime += period.getDuration();
          break;
        case 2:
        // Stages 2 and 3 both count as deep sleep.
        case 3:
          sumDeepTime += period.getDuration();
          break;
        default:
          break;
      }

    }

    if (showCaptions)
    {
      // setup phase display
      String awakeLabel = getContext().getString(Strings.sleep_phase_awake).toUpperCase();
      String lightLabel = getContext().getString(Strings.sleep_phase_light).toUpperCase();
      String deepLabel = getContext().getString(Strings.sleep_phase_deep).toUpperCase();

      // durations are stored in seconds

      int pc_awake = Math.round(sumAwakeTime * 100.0f / (float) total);
      int pc_light = Math.round(sumLightTime * 100.0f / (float) total);
      int pc_deep = Math.round(sumDeepTime * 100.0f / (float) total);

      // Sanity check: Make sure that total percent add up to 100%
      int percentSum = pc_awake + pc_light + pc_deep;
      // Rounding can lose points. For example, three equal thirds round to 33 each and sum to 99,
      // so awake becomes 34. A sum above 100 is left as it is.
      if (percentSum < 100)
      {
        pc_awake += 100 - percentSum;
      }


      String awakeSummary = pc_awake + "% "
              + formatDuration(sumAwakeTime * 1000, "%dh%dm");
      String lightSummary = pc_light + "% "
              + formatDuration(sumLightTime * 1000, "%dh%dm");
      String deepSummary = pc_deep + "% "
              + formatDuration(sumDeepTime * 1000, "%dh%dm");

      // calculate text positions
      captionX = new int[3];
      phaseNames = new String[3];
      phaseSummaries = new String[3];

      int index = 0;

      captionX[index] = getPaddingLeft();
      phaseNames[index] = awakeLabel;
      phaseSummaries[index] = awakeSummary;

      index++;
      captionX[index] = getPaddingLeft() + (getWidth() - (getPaddingLeft() + getPaddingRight())) / 2;
      phaseNames[index] = lightLabel;
      phaseSummaries[index] = lightSummary;

      index++;
      captionX[index] = getWidth() - getPaddingRight();
      phaseNames[index] = deepLabel;
      phaseSummaries[index] = deepSummary;
    }

    building = false;

    postInvalidate();
  }

  /**
   * Only stores the flag; the layout and captions change on the next rebuild, such as after
   * setTrace or a size change.
   */
  public void setShowCaptions(boolean showCaptions)
  {
    this.showCaptions = showCaptions;
  }

  static class TraceBar
  {
    Rect bounds;
    int color;

    public TraceBar(int color, int left, int top, int right, int bottom)
    {
      this.bounds = new Rect(left, top, right, bottom);
      this.color = color;
    }
  }

  private String formatDuration(long ms, String format)
  {
    // Counts whole minutes, truncated: 5400 s arrives as 5400000 ms, gives 90 minutes and formats
    // as "1h30m".
    int totalMinutes = (int) (ms / 1000L / 60L);
    int hours = totalMinutes / 60;
    int minutes = totalMinutes % 60;

    return String.format(format, hours, minutes);
  }

}
