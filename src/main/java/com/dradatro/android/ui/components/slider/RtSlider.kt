/*
 * A seek bar whose position is a value in minValue..maxValue, mapped to SeekBar progress in units
 * of stepSize, with a track split into colored zones drawn by a ZonesDrawable background.
 * progressFloat holds the current value. Drags update it through userChanges. Programmatic writes
 * go through the progressValue setter or progressAnimator and are published on progressSubject.
 * Both sources merge into changes, and zoneChanges derives the current zone from it to drive the
 * thumb tint. setZones and setStepping reset the range and then reassign the current value so it
 * is clamped, repositioned and published again.
 */
package com.dradatro.android.ui.components.slider

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.view.ViewCompat
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.AppCompatSeekBar
import android.util.AttributeSet
import android.view.View
import app.core.Logger
import app.core.VersionUtil
import app.core.ZonesDrawable
import app.core.dpToPx
import app.core.resolveThemeColor
import app.core.scale
import com.jakewharton.rxbinding2.widget.RxSeekBar
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The thumb bounds are set directly from progressFloat in positionThumb, and the SeekBar's own
 * progress is kept in sync only while there is a single zone.
 */
@Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
class RtSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    private var thumbPadding = dpToPx(context, 4)
    /**
     * Subtracted once from each side of the width when placing the thumb, and also handed to the
     * track drawable.
     */
    private var thumbMargin = dpToPx(context, 16)
    /**
     * setZones overwrites these from the zone bounds and setStepping may raise the maximum, so
     * these defaults only seed the first zone.
     */
    private var maxValue = 100
    private var minValue = 0
    /**
     * Always at least 1, because it is only assigned through max(stepping, 1), so valueToProgress
     * never divides by zero.
     */
    private var stepSize = 1
    private var animationDuration = 150L
    /**
     * Target color of the last tint animation, used as the start color of the next one; null until
     * the first run.
     */
    private var lastValue: Int? = null
    private var zones = emptyList<SeekBarZone>()
    /**
     * Kept as a float so animation frames can place the thumb between whole values; progressValue
     * rounds it.
     */
    private var progressFloat = 0F
    /**
     * Interpolates between two ARGB ints; each frame retints the thumb and schedules a redraw on
     * the next animation frame.
     */
    private val tintAnimator: ValueAnimator = ValueAnimator.ofInt(0).apply {
        duration = animationDuration
        setEvaluator(ArgbEvaluator())
        addUpdateListener {
            DrawableCompat.setTint(thumb, it.animatedValue as Int)
            ViewCompat.postInvalidateOnAnimation(this@RtSlider)
        }
    }
    /**
     * Each frame moves the thumb and retints it for the zone under the rounded value, but only a
     * run that finishes uncancelled publishes, so intermediate frames never reach changes.
     */
    private val progressAnimator: ValueAnimator = ValueAnimator.ofFloat(0F).apply {
        duration = (animationDuration * 1.5).toLong()
        interpolator = FastOutSlowInInterpolator()
        addUpdateListener {
            progressFloat = it.animatedValue as Float
            positionThumb(progressFloat)
            animateTint(findZone(progressFloat.roundToInt()).firstColor ?: ContextCompat.getColor(context, R.color.accent))
        }
        addListener(object : AnimatorListenerAdapter() {
            // Reset on every start because one listener instance serves all runs; cancel() also
            // fires onAnimationEnd, which would otherwise publish an interrupted value.
            private var cancelled = false

            override fun onAnimationStart(animation: Animator) {
                cancelled = false
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) {
                    progressSubject.onNext(progressFloat.roundToInt())
                }
            }
        })
    }
    private val progressSubject: PublishSubject<Int> = PublishSubject.create()
    /**
     * Drags converted from step progress to value units, shared so the init subscriber and changes
     * use one SeekBar listener.
     */
    private val userChanges = RxSeekBar.userChanges(this).map { progressToValue(it) }.share()
    //if a value is set programmatically we do not get the callback from the seekbar, so merge this with programmatically set updates as well
    val changes: Observable<Int> = Observable.merge(userChanges, progressSubject).doOnNext(ProgressLogger).share()
    /**
     * distinctUntilChanged compares zones by data-class equality, so moves within one zone emit
     * nothing.
     */
    private val zoneChangesLazy = lazy { changes.map { findZone(it) }.distinctUntilChanged() }
    val zoneChanges: Observable<SeekBarZone> by zoneChangesLazy
    private val trackDrawable = ZonesDrawable(
        thumbPadding,
        thumbMargin
    )

    init {
        //disable splitting on seek
        if (VersionUtil.isAtLeastLollipop()) {
            splitTrack = false
        }
        //set default zone and style
        setZones(
            listOf(
                SeekBarZone(
                    minValue,
                    maxValue,
                    resolveThemeColor(context, R.attr.dividerColor)
                )
            )
        )
        background = trackDrawable
        // Retints on every zone change, from drags and programmatic sets alike; animateTint
        // ignores it while there is one zone.
        zoneChanges.subscribe {
            animateTint(it.firstColor ?: ContextCompat.getColor(context, R.color.accent))
        }
        val tintColor = resolveThemeColor(context, R.attr.colorControlActivated)
        // Wrapped so DrawableCompat can tint it; with a single zone the colorControlActivated tint
        // stays, since animateTint never runs then.
        thumb = AppCompatResources.getDrawable(context, R.drawable.rt_slider_thumb)!!.let {
            DrawableCompat.wrap(it)
        }
        DrawableCompat.setTint(thumb, tintColor)
        // Drags bypass the progressValue setter, so without this progressValue and later
        // animations would start from a stale value.
        userChanges.subscribe { progressFloat = it.toFloat() }
        // Runs last because setStepping reads the zones set above and reassigns progressValue.
        readStyledAttributes(attrs, defStyleAttr)
    }

    /**
     * Example: min 0, max 100, step 30 gives ceil(100 / 30) = 4 steps, so maxValue becomes 120,
     * the last zone ends at 120 and SeekBar max becomes 4; the earlier value is then reassigned.
     */
    fun setStepping(stepping: Int) {
        //do not allow steps less than 1 . removes devision by zero etc.
        stepSize = max(stepping, 1)
        val currentProgress = progressValue
        //when stepping does not fit cleanly into interval length expand max end to at least next full interval. we don't want to end in the middle of a bin
        val overflow = ceil((maxValue - minValue).toDouble() / stepSize).toInt() * stepSize //mapping the range 0..max to 0..bins*stepping
        val newMaxValue = minValue + overflow
        if (newMaxValue != maxValue) {
            maxValue = newMaxValue
            // setZones recomputes maxValue from the zone ends, so the stretched last zone carries
            // the new end into maxValue.
            setZones(ArrayList(zones).apply { this[this.size - 1] = this.last().copy(end = maxValue) })
            trackDrawable.setZones(zones)
            Logger.d(TAG, "Resized zones to fit mapping: $zones")
        }
        // Set even when the range is unchanged, since a new stepSize alone changes the number of
        // steps.
        max = valueToProgress(maxValue)

        progressValue = currentProgress
    }

    /**
     * Both animators get the same duration here, replacing the 1.5 times factor the progress
     * animator starts with.
     */
    fun setAnimationDuration(duration: Long) {
        animationDuration = duration
        progressAnimator.duration = duration
        tintAnimator.duration = duration
    }

    /**
     * The range becomes the lowest start to the highest end, so gaps between zones stay selectable
     * and resolve to the first zone in findZone; an empty list throws IllegalArgumentException.
     */
    fun setZones(zones: List<SeekBarZone>) {
        if (zones.isEmpty()) {
            throw IllegalArgumentException("Zone list can not be empty!")
        }
        this.zones = zones
        minValue = zones.map { it.start }.min() ?: 0
        maxValue = zones.map { it.end }.max() ?: 0
        trackDrawable.setZones(zones)
        // With several zones the standard progress fill is transparent so the zone colors show
        // through.
        if(zones.size > 1){
            progressDrawable = ColorDrawable(0)
        }else{
            progressDrawable = AppCompatResources.getDrawable(context, R.drawable.rt_slider_progress)!!.let {
                DrawableCompat.wrap(it)
            }
        }
        max = valueToProgress(maxValue)
        //zonelist has been changed, update current position and color
        progressValue = progressValue
        animateTint(findZone(progressValue).firstColor ?: ContextCompat.getColor(context, R.color.accent))
    }

    /**
     * Only the stepping attribute is read, defaulting to the current stepSize.
     */
    private fun readStyledAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RtSlider, defStyleAttr, 0)
        setStepping(
            a.getInt(R.styleable.RtSlider_rtsStepping, stepSize)
        )
        a.recycle()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            alpha = 1f
        } else {
            //apply default light disabled alpha.
            alpha = 96f / 255f
        }
    }

    /**
     * Does nothing with a single zone. Otherwise it animates from the previous target color to
     * newValue; on the first call both ends are newValue. After a cancel, the next run starts from
     * the earlier target, not from the color shown.
     */
    private fun animateTint(newValue: Int) {
        if (zones.size > 1) {
            if (tintAnimator.isStarted) {
                tintAnimator.cancel()
            }
            tintAnimator.setIntValues(lastValue ?: newValue, newValue)
            tintAnimator.start()
            lastValue = newValue
        }
    }

    /**
     * Bounds are inclusive and the first match wins: with zones 0..50 and 50..100, value 50 falls
     * in the first zone, and values outside every zone get the first zone.
     */
    private fun findZone(value: Int): SeekBarZone {
        return zones.firstOrNull { value >= it.start && value <= it.end } ?: zones.first()
    }

    /**
     * Returns the SeekBar's step count, not the value.
     */
    override fun getProgress(): Int {
        return super.getProgress()
    }

    /**
     * The setter publishes even when the value is unchanged; zoneChanges filters repeats, but
     * changes does not.
     */
    var progressValue: Int
        get() = progressFloat.roundToInt()
        set(newProgress) {
            progressFloat = newProgress.clamp(minValue, maxValue).toFloat()
            positionThumb(progressFloat)
            progressSubject.onNext(progressFloat.roundToInt())
        }

    /**
     * An animated change publishes once, at the end, and cancelling a running animation suppresses
     * its publish.
     */
    fun setProgressValue(newProgress: Int, animated: Boolean = false) {
        if (animated) {
            if (progressAnimator.isStarted) {
                progressAnimator.cancel()
            }
            //override value with current clamped value from progressFloat in case previous animation was cancelled in the middle
            progressAnimator.setFloatValues(
                progressFloat,
                newProgress.clamp(minValue, maxValue).toFloat()
            )
            progressAnimator.start()
        } else {
            progressValue = newProgress
        }
    }

    /**
     * Only the rounded value is stored, so on restore it is clamped to whatever range is set at
     * that time.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        return SliderSavedState(superState).also {
            it.value = progressValue
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Throws ClassCastException for any state not produced by onSaveInstanceState above.
        val savedState = state as SliderSavedState
        super.onRestoreInstanceState(savedState.superState)
        progressValue = savedState.value
    }

    //hide the ouput of the normal call, progress goes through progress subject
    override fun setProgress(progress: Int) {
        // A non-null Kotlin property is still null while the superclass constructor runs, before
        // this class's initializers, so a call from there is ignored.
        if (progressSubject != null) {
            progressValue = progress
        }
    }

    private fun positionThumb(progress: Float) {
        //standard onProgressChanges for single zone track
        if (zones.size == 1) {
            // With several zones the progress fill is transparent, so this sync is skipped.
            super.setProgress(valueToProgress(progress.roundToInt()))
        }
        // Placement needs the view width, so before layout it is deferred to a one-shot listener
        // that removes itself after the first layout change.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            val bounds = thumb.copyBounds()
            // The left edge comes from the offset from minValue relative to the range, scaled
            // across the width minus a margin on each side; the thumb keeps its current width.
            bounds.left =
                scale(progress - minValue, maxValue - minValue, width - (thumbMargin * 2)).roundToInt()
            bounds.right = bounds.left + thumb.bounds.width()
            thumb.bounds = bounds
        } else {
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)
                    val bounds = thumb.copyBounds()
                    bounds.left = scale(progress - minValue, maxValue - minValue, width - (thumbMargin * 2)).roundToInt()
                    bounds.right = bounds.left + thumb.bounds.width()
                    thumb.bounds = bounds
                }
            })
        }
    }

    /**
     * If min exceeds max, min wins.
     */
    private fun Int.clamp(min: Int, max: Int): Int = max(min(this, max), min)

    /**
     * Converts a step index to a value: with minValue 10 and stepSize 5, progress 3 gives 25.
     */
    private fun progressToValue(progress: Int) = progress * max(stepSize, 1) + minValue

    /**
     * Rounds to the nearest step: value 27, minValue 10, stepSize 5 gives 3.4, so 3.
     */
    private fun valueToProgress(value: Int) = ((value - minValue).toFloat() / stepSize).roundToInt()

    /**
     * Appends the value after the super state; the Parcel constructor must read it back in that
     * same order.
     */
    class SliderSavedState : BaseSavedState {
        var value: Int = 0

        constructor(superState: Parcelable) : super(superState)

        constructor(parcelIn: Parcel) : super(parcelIn) {
            value = parcelIn.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(value)
        }

        override fun describeContents(): Int = 0

        class SliderSavedStateCreator : Parcelable.Creator<SliderSavedState> {
            override fun createFromParcel(parcel: Parcel): SliderSavedState = SliderSavedState(parcel)
            override fun newArray(size: Int): Array<SliderSavedState?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR = SliderSavedStateCreator()
        }
    }

    /**
     * start and end are inclusive bounds in value units; the single-color constructor stores
     * description in data.
     */
    data class SeekBarZone(val start: Int, val end: Int, @ColorInt val colors: List<Int>, val data: String = "") {
        constructor(start: Int, end: Int, @ColorInt color: Int, description: String = "") : this(start, end, listOf(color), description)
        /**
         * Null for an empty color list; callers then fall back to the accent color.
         */
        val firstColor: Int? get() = colors.firstOrNull()
    }

    companion object {
        internal const val TAG = "RtSlider"
    }
}
