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
  private Paint gradientPaint = new Paint(1);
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
  
  public GradientBackground(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public GradientBackground(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public GradientBackground(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  /**
   * Mixes each channel linearly, giving paramInt1 the weight paramFloat and paramInt2 the rest.
   * Color.rgb makes the result fully opaque. Example: weight 0.25 with reds 200 and 40 gives 0.25
   * × 200 + 0.75 × 40 = 80.
   */
  private static int blendColors(int paramInt1, int paramInt2, float paramFloat)
  {
    float f = 1.0F - paramFloat;
    return Color.rgb((int)(Color.red(paramInt1) * paramFloat + f * Color.red(paramInt2)), (int)(Color.green(paramInt1) * paramFloat + f * Color.green(paramInt2)), (int)(Color.blue(paramInt1) * paramFloat + f * Color.blue(paramInt2)));
  }
  
  public void setTimeOfDayBasedGradient(long paramLong)
  {
    Calendar localCalendar = GregorianCalendar.getInstance();
    // Sets the calendar to today's midnight and then stores paramLong as the millisecond field.
    // The lenient calendar rolls the excess into hours and minutes, so 27,000,000 ms gives 07:30
    // today.
    localCalendar.set(11, 0);
    localCalendar.set(12, 0);
    localCalendar.set(13, 0);
    localCalendar.set(14, (int)paramLong);
    setTimeBasedGradient(localCalendar.getTimeInMillis());
  }
  
  public void setTimeBasedGradient(long paramLong)
  {
    if (this.radius <= 0.0F)
    {
      // Not measured yet; applied again from onSizeChanged
      this.pendingTime = paramLong;
    }
    else
    {
      Calendar localCalendar = GregorianCalendar.getInstance();
      localCalendar.setTimeInMillis(paramLong);
      // Fractional hour, so 10:30 becomes 10.5; seconds are ignored.
      float f = localCalendar.get(11) + localCalendar.get(12) / 60.0F;
      int i;
      int k;
      float f2;
      float f3;
      // Pick the gradient pair and hour range of the segment containing the time
      if ((f >= 0.0F) && (f < 6.0F))
      {
        // Both ends use index 4, so from 00:00 to 06:00 the gradient stays the night palette
        // unchanged; 20:00 to 24:00 behaves the same way.
        f2 = 0.0F;
        f3 = 6.0F;
        i = 4;
        k = 4;
      }
      else if ((f >= 6.0F) && (f < 7.0F))
      {
        // k is the palette the segment starts from and i the one it ends at, both indexes into
        // colorSets and stopSets. The segments run 6–7 night to dawn, 7–13 dawn to morning, 13–17
        // morning to day, 17–19 day to evening and 19–20 evening to night.
        k = 4;
        f2 = 6.0F;
        i = 0;
        f3 = 7.0F;
      }
      else if ((f >= 7.0F) && (f < 13.0F))
      {
        k = 0;
        f2 = 7.0F;
        i = 1;
        f3 = 13.0F;
      }
      else if ((f >= 13.0F) && (f < 17.0F))
      {
        k = 1;
        f2 = 13.0F;
        i = 2;
        f3 = 17.0F;
      }
      else if ((f >= 17.0F) && (f < 19.0F))
      {
        k = 2;
        f2 = 17.0F;
        i = 3;
        f3 = 19.0F;
      }
      else if ((f >= 19.0F) && (f < 20.0F))
      {
        k = 3;
        f2 = 19.0F;
        i = 4;
        f3 = 20.0F;
      }
      else
      {
        i = 4;
        f2 = 20.0F;
        f3 = 24.0F;
        k = 4;
      }
      // Progress through the segment, from 0 up to just under 1. At 10:00 in the 7–13 segment it
      // is (10 − 7) / 6 = 0.5, an even mix of dawn and morning.
      float f1 = (f - f2) / (f3 - f2);
      this.fromColors = Arrays.copyOf(colorSets[k], 4);
      this.toColors = Arrays.copyOf(colorSets[i], 4);
      this.fromStops = Arrays.copyOf(stopSets[k], 4);
      this.toStops = Arrays.copyOf(stopSets[i], 4);
      this.currentColors = new int[4];
      this.currentStops = new float[4];
      for (int m = 0; m < 4; m++)
      {
        // Giving fromColors the weight 1 − f1 makes colours and stops move together: f1 = 0 yields
        // the start palette, and f1 near 1 yields the end palette.
        this.currentColors[m] = blendColors(this.fromColors[m], this.toColors[m], 1.0F - f1);
        this.currentStops[m] = (this.fromStops[m] * (1.0F - f1) + this.toStops[m] * f1);
      }
      RadialGradient localRadialGradient = new RadialGradient(this.centerX, this.centerY, this.radius, this.currentColors, this.currentStops, Shader.TileMode.CLAMP);
      this.gradientPaint.setShader(localRadialGradient);
      invalidate();
    }
  }
  
  protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
    this.centerX = (paramInt1 / 2);
    // The centre sits at the bottom middle and the radius equals the height, so the gradient
    // reaches the top edge directly above the centre. Points farther out than the radius, such as
    // the top corners, take the last colour through CLAMP.
    this.centerY = paramInt2;
    this.radius = paramInt2;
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
  
  protected void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    paramCanvas.drawRect(0.0F, 0.0F, getWidth(), getHeight(), this.gradientPaint);
  }
}
