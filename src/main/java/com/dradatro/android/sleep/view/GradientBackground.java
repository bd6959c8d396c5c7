/*
 * Fills the view with a radial gradient whose colours and stops follow the time of day.
 * setTimeBasedGradient maps a time to a segment between two of five fixed palettes. It then blends
 * that pair by how far the time lies into the segment. The gradient is centred on the middle of
 * the bottom edge, with a radius equal to the view height, so it needs a measured size. A time
 * given earlier waits in pendingTime and is applied from onSizeChanged, and onDraw only paints the
 * full rectangle with the prepared shader.
 */
package com.dradatro.android.sleep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class GradientBackground
  extends View
{
  private static final int[][] colorSets;
  private static final int[] colorsDawn = { -1711920, -14118758, -16035740, -16043189 };
  private static final int[] colorsDay;
  private static final int[] colorsEvening;
  private static final int[] colorsMorning;
  private static final int[] colorsNight;
  /**
   * Each stop array starts at 0, ends at 1 and rises in between, so any linear mix of two of them
   * is still a valid ascending stop list.
   */
  private static final float[][] stopSets;
  private static final float[] stopsDawn;
  private static final float[] stopsDay;
  private static final float[] stopsEvening;
  private static final float[] stopsMorning;
  private static final float[] stopsNight;
  private int cachedHour = 0;
  private int cachedSegment = -1;
  private int centerX;
  private int centerY;
  private int[] currentColors;
  private float[] currentStops;
  private Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int[] fromColors;
  private float[] fromStops;
  private float radius;
  /**
   * -1 means nothing is pending; a non-negative time waits here until the view has a radius.
   */
  private long pendingTime = -1L;
  private int[] toColors;
  private float[] toStops;
  
  static
  {
    colorsMorning = new int[] { -3418205, -12804177, -12804177, -15387823 };
    colorsDay = new int[] { -5463, -1001119, -11318916, -14732462 };
    colorsEvening = new int[] { -5607865, -10217923, -12446400, -15393726 };
    colorsNight = new int[] { -13474703, -14602672, -16246495, -16184830 };
    colorSets = new int[][] { colorsDawn, colorsMorning, colorsDay, colorsEvening, colorsNight };
    stopsDawn = new float[] { 0.0F, 0.44F, 0.73F, 1.0F };
    stopsMorning = new float[] { 0.0F, 0.4F, 0.41F, 1.0F };
    stopsDay = new float[] { 0.0F, 0.13F, 0.5F, 1.0F };
    stopsEvening = new float[] { 0.0F, 0.33F, 0.56F, 1.0F };
    stopsNight = new float[] { 0.0F, 0.31F, 0.79F, 1.0F };
    stopSets = new float[][] { stopsDawn, stopsMorning, stopsDay, stopsEvening, stopsNight };
  }
  
  public GradientBackground(Context context)
  {
    this(context, null);
  }
  
  public GradientBackground(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public GradientBackground(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
  
  /**
   * Mixes each channel linearly, giving color1 the weight ratio and color2 the rest.
   * Color.rgb makes the result fully opaque. Example: weight 0.25 with reds 200 and 40 gives 0.25
   * × 200 + 0.75 × 40 = 80.
   */
  private static int blendColors(int color1, int color2, float ratio)
  {
    float inverseRatio = 1.0F - ratio;
    return Color.rgb((int)(Color.red(color1) * ratio + inverseRatio * Color.red(color2)), (int)(Color.green(color1) * ratio + inverseRatio * Color.green(color2)), (int)(Color.blue(color1) * ratio + inverseRatio * Color.blue(color2)));
  }
  
  public void setTimeOfDayBasedGradient(long timeOfDayMillis)
  {
    Calendar calendar = GregorianCalendar.getInstance();
    // Sets the calendar to today's midnight and then stores timeOfDayMillis as the millisecond field.
    // The lenient calendar rolls the excess into hours and minutes, so 27,000,000 ms gives 07:30
    // today.
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, (int)timeOfDayMillis);
    setTimeBasedGradient(calendar.getTimeInMillis());
  }
  
  public void setTimeBasedGradient(long timeMillis)
  {
    if (this.radius <= 0.0F)
    {
      // Not measured yet; applied again from onSizeChanged
      this.pendingTime = timeMillis;
    }
    else
    {
      Calendar calendar = GregorianCalendar.getInstance();
      calendar.setTimeInMillis(timeMillis);
      // Fractional hour, so 10:30 becomes 10.5; seconds are ignored.
      float hour = calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) / 60.0F;
      int toIndex;
      int fromIndex;
      float startHour;
      float endHour;
      // Pick the gradient pair and hour range of the segment containing the time
      if ((hour >= 0.0F) && (hour < 6.0F))
      {
        // Both ends use index 4, so from 00:00 to 06:00 the gradient stays the night palette
        // unchanged; 20:00 to 24:00 behaves the same way.
        startHour = 0.0F;
        endHour = 6.0F;
        toIndex = 4;
        fromIndex = 4;
      }
      else if ((hour >= 6.0F) && (hour < 7.0F))
      {
        // fromIndex is the palette the segment starts from and toIndex the one it ends at, both indexes into
        // colorSets and stopSets. The segments run 6–7 night to dawn, 7–13 dawn to morning, 13–17
        // morning to day, 17–19 day to evening and 19–20 evening to night.
        fromIndex = 4;
        startHour = 6.0F;
        toIndex = 0;
        endHour = 7.0F;
      }
      else if ((hour >= 7.0F) && (hour < 13.0F))
      {
        fromIndex = 0;
        startHour = 7.0F;
        toIndex = 1;
        endHour = 13.0F;
      }
      else if ((hour >= 13.0F) && (hour < 17.0F))
      {
        fromIndex = 1;
        startHour = 13.0F;
        toIndex = 2;
        endHour = 17.0F;
      }
      else if ((hour >= 17.0F) && (hour < 19.0F))
      {
        fromIndex = 2;
        startHour = 17.0F;
        toIndex = 3;
        endHour = 19.0F;
      }
      else if ((hour >= 19.0F) && (hour < 20.0F))
      {
        fromIndex = 3;
        startHour = 19.0F;
        toIndex = 4;
        endHour = 20.0F;
      }
      else
      {
        toIndex = 4;
        startHour = 20.0F;
        endHour = 24.0F;
        fromIndex = 4;
      }
      // Progress through the segment, from 0 up to just under 1. At 10:00 in the 7–13 segment it
      // is (10 − 7) / 6 = 0.5, an even mix of dawn and morning.
      float progress = (hour - startHour) / (endHour - startHour);
      this.fromColors = Arrays.copyOf(colorSets[fromIndex], 4);
      this.toColors = Arrays.copyOf(colorSets[toIndex], 4);
      this.fromStops = Arrays.copyOf(stopSets[fromIndex], 4);
      this.toStops = Arrays.copyOf(stopSets[toIndex], 4);
      this.currentColors = new int[4];
      this.currentStops = new float[4];
      for (int i = 0; i < 4; i++)
      {
        // Giving fromColors the weight 1 − progress makes colours and stops move together: progress = 0 yields
        // the start palette, and progress near 1 yields the end palette.
        this.currentColors[i] = blendColors(this.fromColors[i], this.toColors[i], 1.0F - progress);
        this.currentStops[i] = (this.fromStops[i] * (1.0F - progress) + this.toStops[i] * progress);
      }
      RadialGradient gradient = new RadialGradient(this.centerX, this.centerY, this.radius, this.currentColors, this.currentStops, Shader.TileMode.CLAMP);
      this.gradientPaint.setShader(gradient);
      invalidate();
    }
  }
  
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    this.centerX = (w / 2);
    // The centre sits at the bottom middle and the radius equals the height, so the gradient
    // reaches the top edge directly above the centre. Points farther out than the radius, such as
    // the top corners, take the last colour through CLAMP.
    this.centerY = h;
    this.radius = h;
    if (this.pendingTime >= 0L)
    {
      // Now that the radius is positive, this call builds the shader instead of deferring again;
      // only then is pendingTime cleared.
      setTimeBasedGradient(this.pendingTime);
      this.pendingTime = -1L;
    }
    else if ((this.currentColors != null) && (this.radius > 0.0F))
    {
      this.gradientPaint.setShader(new RadialGradient(this.centerX, this.centerY, this.radius, this.currentColors, this.currentStops, Shader.TileMode.CLAMP));
      invalidate();
    }
  }
  
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    canvas.drawRect(0.0F, 0.0F, getWidth(), getHeight(), this.gradientPaint);
  }
}
