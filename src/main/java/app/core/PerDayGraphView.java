package app.core;

import static java.lang.Math.max;
import static java.lang.Math.min;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dradatro.android.sleepbetter.lite.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

public class PerDayGraphView extends View {

	private static final int[] hourTicks = new int[]{10, 8, 6, 4}; // Hours
	private static final int[] percentTicks = new int[]{100, 80, 60, 40}; // Percent

	private int hourLabelColor; // Hour labels color
	private int durationLabelColor; // Header label color (left)
	private int efficiencyLabelColor; // Header label color (right)
	private int dayLabelColor; // Day labels color
	private int highlightTextColor; // Color of the highlighted day label

	private int durationBarColor; // base duration bar color
	private int emptyBarColor; // Color of the unfilled bar track

	private int graphTop; // Top boundary of the bars
	private int graphRight, graphLeft, graphBottom; // Boundaries of the bars (drawable area)

	private float strokeWidth, highlightStrokeWidth; // Bar line widths, normal and highlighted
	private float graphTopPadding; // Space between the header labels and the graph, in px
	private float bottomPadding; // Space between the graph and the day labels, in px

	private float barOffset; // Base offset between duration and efficiency bar, in px
	private float graphSidePadding; // Padding on the left and right of the graph itself, in px
	private float tickTextSize; // Text size for the tick labels, in pixels
	private float headerTextSize; // Text size for the header labels, in pixels
	private float dayLabelTextSize; // Text size for the day-of-week labels, in pixels
	private float highlightTextSize; // Text size of the highlighted day label

	private String durationLabel; // Duration label text, in the chosen locale
	private String efficiencyLabel; // Efficiency label text, in the chosen locale
	private String[] dayNames; // Short day names, starting with the user's locale's first day, in the chosen locale

	private int[] durationValues; // Duration in ms for each day
	private int[] efficiencyValues; // Efficiency 0-100% for each day

	private TypedArray styledAttributes = null;
	private Paint textPaint, barPaint; // Single paints, reused for everything, created once.

	private int contentWidth = -1, contentHeight = -1; // Size of the actual drawable area of this View
	private boolean dataReady = false; // Can we draw the graph yet?

	private List<Label> labels; // Label instructions, calculated in #layoutChart, used by #onDraw
	private List<DayBar> bars; // Bar instructions, calculated in #layoutChart, used by #onDraw
	private float animationProgress; // Current value animated by the ObjectAnimator in PerDayGraphWithIndicator

	private OnDaySelectedListener listener;
	private GestureDetector gestureDetector;

	public interface OnDaySelectedListener {
		/**
		 * The user tapped on a day, so we want to show a tip
		 * @param dayIndex where this day falls in the current graph
		 * @param offset where in the graph-space the indicator needs to point
		 * @param durationMs sleep duration for the day, in ms
		 * @param efficiency efficiency for the night including the morning after, in percent
		 * @param color color of the night's efficiency, since it might be colored
		 */
		void onDaySelected(int dayIndex, int offset, int durationMs, int efficiency, int color);

		/**
		 * User tapped somewhere that's not a day bar, or the whole graph has been cleared
		 * In any case, no tip bubble should be shown from here on out.
		 */
		void onSelectionCleared();
	}

	public PerDayGraphView(Context context) {
		this(context, null);
	}

	public PerDayGraphView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PerDayGraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources();
	}

	private void initResources() {
		hourLabelColor = getResources().getColor(R.color.blue);
		durationLabelColor = getResources().getColor(R.color.accent);
		efficiencyLabelColor = getResources().getColor(R.color.white);
		dayLabelColor = getResources().getColor(R.color.white_soft);
		highlightTextColor = getResources().getColor(R.color.white);

		durationBarColor = getResources().getColor(R.color.accent);
		emptyBarColor = getResources().getColor(R.color.view_per_day_graph_empty_bars);

		strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
		highlightStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		graphTopPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 37, getResources().getDisplayMetrics());
		bottomPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		barOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		graphSidePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		tickTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
		headerTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
		dayLabelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
		highlightTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

		durationLabel = getResources().getString(R.string.sleep_duration);
		efficiencyLabel = getResources().getString(R.string.sleep_efficiency);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setStyle(Paint.Style.FILL);

		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		barPaint.setStrokeWidth(strokeWidth);

		gestureDetector = new GestureDetector(getContext(), new TapListener());

		animationProgress = 0.0f;

		if (isInEditMode()) {
			int[] previewDurationValues = new int[]{0, 21600000, 32400000, 10800000, 36000000, 0, 18000000};
			int[] previewEfficiencyValues = new int[]{0, 85, 90, 15, 70, 0, 45};
			setGraphValues(previewDurationValues, previewEfficiencyValues);
			setAnimationProgress(1.0f);
		}
	}

	public void setGraphPadding(int graphTopPadding, int graphSidePadding) {
		// 0 is not a valid value, nor is any negative
		if(graphTopPadding > 0 || graphSidePadding > 0) {
			if (graphTopPadding > 0) this.graphTopPadding = graphTopPadding;
			if (graphSidePadding > 0) this.graphSidePadding = graphSidePadding;
			dataReady = false;
			layoutChart();
			invalidate();
		}
	}

	private void updateDayNames() {
		Calendar calendar = GregorianCalendar.getInstance();
		List<String> DAYS = new ArrayList<String>(Arrays.asList(DateFormatSymbols.getInstance().getShortWeekdays()));
		DAYS.remove(0); // Blank first element
		List<Integer> durationList = toIntegerList(durationValues);
		List<Integer> efficiencyList = toIntegerList(efficiencyValues);

		int shift = -(calendar.getFirstDayOfWeek() - 1);
		Collections.rotate(DAYS, shift);
		Collections.rotate(durationList, shift);
		Collections.rotate(efficiencyList, shift);

		dayNames = DAYS.toArray(new String[0]);
		durationValues = toIntArray(durationList);
		efficiencyValues = toIntArray(efficiencyList);
	}

	private List<Integer> toIntegerList(int[] values) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < values.length; i++) {
			list.add(values[i]);
		}
		return list;
	}

	private int[] toIntArray(List<Integer> list) {
		int[] intList = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			intList[i] = list.get(i);
		}
		return intList;
	}

	public void setOnDaySelected(OnDaySelectedListener listener) {
		this.listener = listener;
	}

	public float getAnimationProgress() {
		return animationProgress;
	}

	public void setAnimationProgress(float fraction) {
		animationProgress = max(min(fraction, 1.0f), 0.0f);
		postInvalidateOnAnimation();
	}

	public boolean isDataReady() {
		return dataReady;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

		dataReady = false;
		layoutChart();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * @param durationValues sleep duration per day in ms
	 * @param efficiencyValues sleep efficiency per night, including the morning after (e.g. duration and efficiency should be shown on Monday morning for sleep that went from Sunday to Monday)
	 */
	public void setGraphValues(int[] durationValues, int[] efficiencyValues) {
		if (durationValues.length != 7 || efficiencyValues.length != 7) {
			throw new IllegalArgumentException("Expected arrays with length 7, one per day");
		}

		this.durationValues = durationValues;
		this.efficiencyValues = efficiencyValues;
		updateDayNames();

		dataReady = false;
		layoutChart();
	}

	public void setEmpty() {
		int[] emptyDurationValues = new int[] {0,0,0,0,0,0,0};
		int[] emptyEfficiencyValues = new int[] {0,0,0,0,0,0,0};

		setGraphValues(emptyDurationValues, emptyEfficiencyValues);
	}


	private void layoutChart() {
		if (contentWidth <= 0 || contentHeight <= 0 || durationValues == null || dataReady) {
			return; // Nothing to lay out yet, or already laid out
		}

		int cursorY;

		int lineHeight;

		// Compose the header, starting at the top
		lineHeight = getLineHeight(headerTextSize);
		cursorY = getPaddingTop() + lineHeight;
		int headerY = cursorY;
		graphTop = cursorY + (int) graphTopPadding;

		// Subtract that from the bottom too
		cursorY = getHeight() - getPaddingBottom();
		lineHeight = getLineHeight(dayLabelTextSize);
		cursorY -= lineHeight;
		graphBottom = cursorY - (int) bottomPadding;

		labels = new ArrayList<Label>();

		// Header: Sleep Duration/sleep Efficiency
		int leftX = getPaddingLeft();
		int rightX = getWidth() - getPaddingRight();
		labels.add(new Label(leftX, headerY, Align.LEFT, durationLabelColor, durationLabel, headerTextSize));
		labels.add(new Label(rightX, headerY, Align.RIGHT, efficiencyLabelColor, efficiencyLabel, headerTextSize));

		// Content on the left
		lineHeight = getLineHeight(tickTextSize);
		cursorY = graphTop;
		graphLeft = getPaddingLeft();
		leftX = graphLeft;
		int labelHeight = (graphBottom - graphTop) / (hourTicks.length - 1);
		int labelBottomOffset = lineHeight / 2; // Otherwise they're drawn on top of the graph. This way they're vertically centered on their location.
		for (int n = 0; n < hourTicks.length; ++n) {
			String label = String.format("%dh", hourTicks[n]);
			int labelY = cursorY + n * labelHeight + labelBottomOffset;
			labels.add(new Label(leftX, labelY, Align.LEFT, hourLabelColor, label, tickTextSize));
			graphLeft = max(graphLeft, getTextWidth(label, tickTextSize) + leftX);
		}

		// Content on the right
		int maxLabelWidth = getTextWidth(String.format("%d%%", percentTicks[0]), tickTextSize);
		// Leave room for the widest percent label, plus a few pixels.
		rightX = getWidth() - getPaddingRight() - maxLabelWidth - 6;
		graphRight = rightX;
		labelHeight = (graphBottom - graphTop) / (percentTicks.length - 1);
		for (int n = 0; n < percentTicks.length; ++n) {
			String label = String.format("%d%%", percentTicks[n]);
			int labelY = cursorY + n * labelHeight + labelBottomOffset;
			int color = SleepUtils.getEfficiencyColor(getContext(), percentTicks[n]);
			labels.add(new Label(rightX, labelY, Align.LEFT, color, label, tickTextSize));
		}

		// In between, the side padding is subtracted
		// This means that empty space will be left on either side of the graph.
		graphLeft += graphSidePadding;
		graphRight -= graphSidePadding;
		labelHeight = (graphRight - graphLeft - maxDayLabelWidth(dayNames)) / (dayNames.length - 1);
		int labelCenterOffset = maxDayLabelWidth(dayNames) / 2; // Otherwise they're drawn on top of the graph. This way they're horizontally centered on their location.
		cursorY = getHeight() - getPaddingBottom();
		bars = new ArrayList<DayBar>();
		for (int n = 0; n < dayNames.length; ++n) {
			DayBar bar = new DayBar();

			int centerX = graphLeft + n * labelHeight + labelCenterOffset;
			bar.setLabel(centerX, cursorY, Align.CENTER, dayLabelColor, dayNames[n], dayLabelTextSize);

			// Scale duration and efficiency to their hour/percent range
			float durationHeight = (float) Math.max(durationValues[n] - (3600000L * hourTicks[hourTicks.length-1]), 0) / (3600000L * (hourTicks[0] - hourTicks[hourTicks.length-1]));
			durationHeight = min(durationHeight, 1.0f);

			float efficiencyHeight = (float) Math.max(efficiencyValues[n] - percentTicks[percentTicks.length-1], 0) / (percentTicks[0] - percentTicks[hourTicks.length-1]);
			efficiencyHeight = min(efficiencyHeight, 1.0f);
			int efficiencyColor = SleepUtils.getEfficiencyColor(getContext(), efficiencyValues[n]);

			// Lines are wide, so we need to move them to the center of the label to center them visually
			float efficiencyX = centerX + barOffset / 2 + strokeWidth / 2;
			float durationX = centerX - barOffset / 2 - strokeWidth / 2;

			// Create lines from bottom to top; the animation progress is applied when drawing
			bar.setDurationLines(durationX, graphBottom, durationX, graphBottom - (graphBottom - graphTop) * durationHeight, durationBarColor, graphTop, graphBottom, emptyBarColor);
			bar.setEfficiencyLines(efficiencyX, graphBottom, efficiencyX, graphBottom - (graphBottom - graphTop) * efficiencyHeight, efficiencyColor, graphTop, graphBottom, emptyBarColor);
			bar.isEmpty = durationHeight < 0.001f && efficiencyHeight < 0.001f;

			// Clickable bounding rect.
			RectF bounds = new RectF();
			bounds.left = centerX - labelHeight / 2 + 1;
			bounds.top = graphTop;
			bounds.right = centerX + labelHeight / 2 - 1;
			bounds.bottom = getHeight() - getPaddingBottom();

			bar.setBounds(bounds);

			bar.setValues(durationValues[n], efficiencyValues[n], n);
			bars.add(bar);
		}

		// Onward to the drawing, folks!
		dataReady = true;
		postInvalidate();
	}

	private int maxDayLabelWidth(String[] days) {
		int maxWidth = 0;
		for (int n = 0; n < dayNames.length; ++n) {
			maxWidth = max(getTextWidth(dayNames[n], dayLabelTextSize), maxWidth);
		}
		return maxWidth;
	}

	private int getLineHeight(float textSize) {
		return getTextHeight("|", textSize);
	}

	private int getTextHeight(String text, float textSize) {
		Rect bounds = measureText(text, textSize);
		return bounds.bottom - bounds.top;
	}

	private int getTextWidth(String text, float textSize) {
		Rect bounds = measureText(text, textSize);
		return bounds.right - bounds.left;
	}

	private Rect measureText(String text, float textSize) {
		Rect rect = new Rect();
		textPaint.setTextSize(textSize);
		textPaint.getTextBounds(text, 0, text.length(), rect);
		return rect;
	}

	public Rect getGraphBounds() {
		Rect r = new Rect();
		r.left = graphLeft;
		r.top = graphTop;
		r.right = graphRight;
		r.bottom = graphBottom;
		return r;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!dataReady || contentWidth <= 1) {
			return;
		}
		for (Label label : labels) {
			textPaint.setTextSize(label.textSize);
			textPaint.setTextAlign(label.align);
			textPaint.setColor(label.color);
			canvas.drawText(label.text, label.x, label.y, textPaint);
		}
		for (DayBar bar : bars) {
			if (bar.highlighted) {
				textPaint.setTextSize(highlightTextSize);
				textPaint.setColor(highlightTextColor);
				barPaint.setStrokeWidth(highlightStrokeWidth);
				bar.shiftLines((highlightStrokeWidth - strokeWidth)/2.0f);
			} else {
				textPaint.setTextSize(bar.label.textSize);
				textPaint.setColor(bar.label.color);
				barPaint.setStrokeWidth(strokeWidth);
				bar.shiftLines(0.0f);
			}
			bar.drawOutlines(canvas, barPaint);
			bar.drawDurationBar(canvas, barPaint, animationProgress);
			bar.drawEfficiencyBar(canvas, barPaint, animationProgress);
			bar.drawLabel(canvas, textPaint);
		}
	}

	public void clearSelection() {
		if (bars == null) {
			return;
		}
		for(DayBar bar : bars) {
			bar.highlighted = false;
		}

		postInvalidate();
	}

	static class Label {
		int x;
		int y;
		Align align;
		int color;
		String text;
		float textSize;

		public Label(int x, int y, Align align, int color, String text, float textSize) {
			this.x = x;
			this.y = y;
			this.align = align;
			this.color = color;
			this.text = text;
			this.textSize = textSize;
		}
	}

	static class Segment {
		float x1;
		float y1;
		float x2;
		float y2;
		float offset;

		int color;

		public Segment(float x1, float y1, float x2, float y2, int color) {
			this.x1 = x1;
			this.y1 = y1;
			this.x2 = x2;
			this.y2 = y2;
			this.color = color;
		}

		public float[] getPoints() {
			return getPointsScaled(1.0f);
		}

		public float[] getPointsScaled(float scale) {
			return new float[]{x1 + offset, y1, x2 + offset, y1 - (y1 - y2) * scale};
		}

		public void setOffset(float value) {
			offset = value;
		}
	}

	static class DayBar {
		Segment durationBar;
		Segment efficiencyBar;

		Segment durationCap;
		Segment efficiencyCap;

		Label label;
		int labelX;

		RectF bounds;

		int durationMs;
		int efficiency;
		int index;
		boolean highlighted;
		boolean isEmpty;

		public DayBar() {
			highlighted = highlighted;
			bounds = new RectF();
		}

		public void setBounds(RectF bounds) {
			this.bounds = bounds;
		}

		public RectF getBounds() {
			return this.bounds;
		}

		public void shiftLines(float offset) {
			if(durationBar != null) {
				durationBar.setOffset(-offset);
			}
			if(efficiencyBar != null) {
				efficiencyBar.setOffset(offset);
			}
			if(durationCap != null) {
				durationCap.setOffset(-offset);
			}
			if(efficiencyCap != null) {
				efficiencyCap.setOffset(offset);
			}
		}

		public void setValues(int durationMs, int efficiency, int index) {
			this.durationMs = durationMs;
			this.efficiency = efficiency;
			this.index = index;
		}

		public void setDurationLines(float srcX, float srcY, float destX, float destY, int color, int capSrcY, int capDestY, int capColor) {
			durationBar = new Segment(srcX, srcY, destX, destY, color);
			durationCap = new Segment(srcX, capSrcY, destX, capDestY, capColor);
		}

		public void setEfficiencyLines(float srcX, float srcY, float destX, float destY, int color, int capSrcY, int capDestY, int capColor) {
			efficiencyBar = new Segment(srcX, srcY, destX, destY, color);
			efficiencyCap = new Segment(srcX, capSrcY, destX, capDestY, capColor);
		}

		public void setLabel(int x, int y, Align align, int color, String text, float textSize) {
			label = new Label(x, y, align, color, text, textSize);
			labelX = x;
		}

		public void drawDurationBar(Canvas canvas, Paint paint, float alpha) {
			if (durationBar == null) {
				return;
			}
			paint.setColor(durationBar.color);
			canvas.drawLines(durationBar.getPointsScaled(alpha), paint);
		}

		public void drawOutlines(Canvas canvas, Paint paint) {
			if (durationBar == null) {
				return;
			}
			paint.setColor(durationCap.color);
			canvas.drawLines(durationCap.getPoints(), paint);

			if (efficiencyBar == null) {
				return;
			}
			paint.setColor(efficiencyCap.color);
			canvas.drawLines(efficiencyCap.getPoints(), paint);
		}

		public void drawEfficiencyBar(Canvas canvas, Paint paint, float alpha) {
			if (efficiencyBar == null) {
				return;
			}
			paint.setColor(efficiencyBar.color);
			canvas.drawLines(efficiencyBar.getPointsScaled(alpha), paint);
		}

		public void drawLabel(Canvas canvas, Paint paint) {
			if (label == null) {
				return;
			}
			paint.setTextAlign(label.align);
			canvas.drawText(label.text, label.x, label.y, paint);
		}
	}

	class TapListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			float x = e.getX();
			float y = e.getY();

			boolean hitSomething = false;

			if (bars == null || bars.size() == 0) {
				return false;
			}
			for (int i = 0; i < bars.size(); ++i) {
				DayBar bar = bars.get(i);
				if(bar.isEmpty) {
					continue;
				}
				boolean isHit = bar.getBounds().contains(x, y);
				if (!bar.highlighted && isHit && listener != null) {
					listener.onDaySelected(bar.index, bar.labelX, bar.durationMs, bar.efficiency, bar.efficiencyBar.color);
				}
				hitSomething |= isHit;
				bar.highlighted = isHit;
			}

			if (!hitSomething && listener != null) {
				listener.onSelectionCleared();
			}

			postInvalidate();

			return true;
		}
	}
}
