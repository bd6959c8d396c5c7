/*
 * Draws an indeterminate loading indicator as five vertically centered bars. Their heights are
 * driven by five repeating ObjectAnimators that call setP1 to setP5 by property name. The
 * animators are rebuilt in onSizeChanged because the height range depends on the view height. The
 * animating flag controls whether the middle bar is drawn and whether frames trigger a redraw. It
 * is kept across detach and reattach so the animation resumes.
 */
package app.core;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dradatro.android.sleepbetter.lite.R;

public class LoadingBarsView extends View implements ValueAnimator.AnimatorUpdateListener
{
	private Paint paint;

	// properties of the animated bars
	private final int spacing = 4; // px
	/**
	 * Copied from onSizeChanged; until then both are 0.
	 */
	private int width; // total width in px
	private int height; // total height in px
	private int bar1Height = 0;
	private int bar2Height = 0;
	private int bar3Height = 0;
	private int bar4Height = 0;
    private int bar5Height = 0;

	/**
	 * False until createAnimators has run, so stop can be called safely before the first layout.
	 */
	private boolean animatorsCreated;
    private boolean animating = false;

	// animator instances
	private ObjectAnimator bar1Animator;
	private ObjectAnimator bar2Animator;
	private ObjectAnimator bar3Animator;
	private ObjectAnimator bar4Animator;
	private ObjectAnimator bar5Animator;

	public LoadingBarsView(Context context)
	{
		this(context, null);
		initPaint(context);
	}

	public LoadingBarsView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
		initPaint(context);
	}

	public LoadingBarsView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initPaint(context);
	}

	private void initPaint(Context context)
	{
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
        this.paint.setColor(context.getResources().getColor(R.color.accent));
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setStrokeWidth(2);
		this.paint.setDither(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// create animators on size changed for dimension dependent heights
		this.width = w;
		this.height = h;

		// The old animators are ended before being replaced. The second stop ends the new ones and
		// clears animating, so after a resize the bars stay idle until show is called again.
		this.stop();
		this.createAnimators();

        this.stop();
	}

	/**
	 * Creates the animators for the 5 animated bars. Animation logic happens here.
	 * You may change the animation by modifying the durations, intervals, etc...
	 */
	private void createAnimators()
	{
		// animators with different timing properties
		this.bar1Animator = this.createBarAnimator("p1", 200);
        // Only bar 1 has the update listener. Because all five animators start together, its
        // frames redraw every bar.
        this.bar1Animator.addUpdateListener(this);
		this.bar2Animator = this.createBarAnimator("p2", 250);
		this.bar3Animator = this.createBarAnimator("p3", 300);
		this.bar4Animator = this.createBarAnimator("p4", 350);
        this.bar5Animator = this.createBarAnimator("p5", 400);

		this.animatorsCreated = true;
	}

	private ObjectAnimator createBarAnimator(String what, int durationMillis)
	{
		// one ObjectAnimator for one bar
		ObjectAnimator a = ObjectAnimator.ofInt(this, what, 4, this.height);
        a.setDuration(durationMillis);

        a.setInterpolator(new LinearInterpolator());
        // -1 repeats forever. REVERSE makes each bar shrink back after it grows instead of jumping
        // back to 4.
        a.setRepeatCount(-1);
        a.setRepeatMode(ObjectAnimator.REVERSE);

		return a;
	}

	private void startBars()
	{
		// start all animators
        animating = true;

		this.bar1Animator.start();
		this.bar2Animator.start();
		this.bar3Animator.start();
		this.bar4Animator.start();
        this.bar5Animator.start();
	}

	public void stop()
	{
        animating = false;

		if (!this.animatorsCreated)
		{
			return;
		}

		// end all animators
		this.bar1Animator.end();
		this.bar2Animator.end();
		this.bar3Animator.end();
		this.bar4Animator.end();
        this.bar5Animator.end();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// Restarts only when the animation was on before detaching and the animators already
		// exist.
		if (this.animating && this.animatorsCreated)
		{
			this.startBars();
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// stop clears animating, so the previous value is restored to let onAttachedToWindow
		// resume the animation.
		boolean wasAnimating = this.animating;
		this.stop();
		this.animating = wasAnimating;

		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// the rect of the canvas is divided into 5 columns where the bars animate in
        int bandWidth = width / 5;

        // the height of the bars are set and animated right here like this:

        // bar 1 (0) and 5 (4): top
		canvas.drawRect(0 * bandWidth, (height >> 1) - (bar1Height >> 1), 1 * bandWidth, (height >> 1) + (bar1Height >> 1), this.paint);
        // Each bar is centered on the middle line. With a height of 40 and a bar height of 10, it
        // spans from 15 to 25.
        canvas.drawRect(4 * bandWidth, (height >> 1) - (bar5Height >> 1), 5 * bandWidth, (height >> 1) + (bar5Height >> 1), this.paint);

        // bar 2 (1) and 4 (3): mid
        canvas.drawRect(1 * bandWidth, (height >> 1) - (bar2Height >> 1), 2 * bandWidth, (height >> 1) + (bar2Height >> 1), this.paint);
        canvas.drawRect(3 * bandWidth, (height >> 1) - (bar4Height >> 1), 4 * bandWidth, (height >> 1) + (bar4Height >> 1), this.paint);

        // bar 3 (2): center, only drawn while animating
        if (animating)
        {
            canvas.drawRect(2 * bandWidth, (height >> 1) - (bar3Height >> 1), 3 * bandWidth, (height >> 1) + (bar3Height >> 1), this.paint);
        }
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
        // Once the animation is stopped, frames no longer trigger redraws.
        if (animating)
        {
            invalidate();
        }
	}

    public void show()
    {
        // startBars is posted to run later on the UI thread, while animating is set at once so
        // drawing and updates act on it right away.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                startBars();
            }
        });

        setVisibility(View.VISIBLE);
        animating = true;
    }

    /**
     * Both branches end with animators created and ended and animating false. This leaves the view
     * visible with bar heights taken from the ended animators and the middle bar hidden.
     */
    public void reset()
    {
        if (animating)
        {
            stop();
        }
        else
        {
            createAnimators();
            stop();
        }

        setVisibility(View.VISIBLE);
    }

    /**
     * Called by bar1Animator through the property name "p1". The other four setters are reached
     * the same way.
     */
    public void setP1(int p)
    {
        this.bar1Height = p;
    }

    public void setP2(int p)
    {
        this.bar2Height = p;
    }

    public void setP3(int p)
    {
        this.bar3Height = p;
    }

    public void setP4(int p)
    {
        this.bar4Height = p;
    }

    public void setP5(int p)
    {
        this.bar5Height = p;
    }
}
