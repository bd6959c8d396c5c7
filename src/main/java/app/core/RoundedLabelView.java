/*
 * Shows a label as bold black 16sp text, centered on a white rounded rectangle. The text is padded
 * by 6dp and the corners are 10dp, both scaled by screen density.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RoundedLabelView extends RelativeLayout {

	private final Paint backgroundPaint;
	private final RectF bounds;

	public RoundedLabelView(Context context, String label) {
		super(context);

		final float density = context.getResources().getDisplayMetrics().density;

		TextView text = new TextView(context);
		text.setTextColor(Color.BLACK);
		text.setTextSize(16f);
		text.setText(label);
		text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		setGravity(Gravity.CENTER);

		// A density of 2 gives 12 px of padding on each side.
		int padding = (int) (6f * density);
		text.setPadding(padding, padding, padding, padding);
		addView(text);

		backgroundPaint = new Paint();
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setColor(Color.WHITE);

		bounds = new RectF();

		// Setting any background, even a transparent one, clears the layout's will-not-draw flag,
		// so onDraw runs and paints the rounded shape.
		setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getContext().getResources().getDisplayMetrics().density;
		bounds.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(bounds, 10f * density, 10f * density, backgroundPaint);
		// The rectangle is painted first, so the layout's own content draws on top of it.
		super.onDraw(canvas);
	}

}
