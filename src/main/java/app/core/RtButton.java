/*
 * A button drawn in one of three styles read from attributes: style 0 goes through setupRaised, 1
 * through setupFlat and 2 through setupCircle. Size and raisedType then pick heights, paddings and
 * colors. The constructor first reads attributes, which builds the background, the text color
 * lists and the icon, and then creates the progress ring. onMeasure forces the height, and for
 * style 2 the width too. onDraw runs updateTextLayout to center text and icon, draws an optional
 * second line and the ring, and then shifts the canvas before the normal text drawing.
 * setShowProgress hides the text by making it transparent and disables the button while the ring
 * runs.
 */
package app.core;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.annotation.VisibleForTesting;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;

public class RtButton extends AppCompatButton {

    /**
     * The minus sign means the state must be absent, so this set matches any view that is not
     * enabled.
     */
    private static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
    private static final int[] STATE_FOCUSED = {android.R.attr.state_focused};
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    /**
     * An empty set matches every state, so it must come last wherever it serves as the fallback.
     */
    private static final int[] STATE_EMPTY = new int[0];

    /**
     * Ripple drawables are only created when this is true; older versions show presses through
     * tint lists instead.
     */
    private static final boolean IS_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    private static final int DEFAULT_DISABLED_COLOR = Color.TRANSPARENT;
    private static final int DEFAULT_PRIMARY_HIGHLIGHT_COLOR = Color.RED;
    private static final int DEFAULT_SECONDARY_HIGHLIGHT_COLOR = Color.GREEN;

    @ColorInt private int primaryHighlightColor;
    @ColorInt private int secondaryHighlightColor;
    @ColorInt private int disabledBackgroundColor;
    @ColorInt private int disabledTextColor;
    @ColorInt private int flatHighlightColor;
    @ColorInt private int flatDisabledTextColor;
    private float disabledAlpha;

    private boolean hasColor;

    private boolean hasTextColor;

    @ColorInt private int color;

    @ColorInt private int textColor;

    private int size;

    private int style;

    private int raisedType;

    private String sublineText;

    private int horizontalPadding;

    private Drawable icon;

    /**
     * Field initializers run after the superclass constructor but before readAttributes, so the
     * style setups can already use the accent color.
     */
    @ColorInt private int accentColor = resolveThemeColor(ResourceIds2.AttrIds.colorAccent);

    private float textOffsetX;

    private float textOffsetY;

    private TextPaint sublinePaint;

    private CharSequence ellipsizedSubline;

    private int sublineY;

    private int sublineHeight;

    private final Rect textBounds = new Rect();

    private final Rect sublineBounds = new Rect();

    /**
     * Set when the main text or the subline changes. It tells updateTextLayout to recompute the
     * horizontal padding on its next run.
     */
    boolean needsLayout = true;

    private boolean textVisible = true;

    private boolean applyIconTint;

    private CircularProgressDrawable progressDrawable;

    private boolean showingProgress;

    private ColorStateList textColorsBeforeProgress;

    private int progressRadius;


    public RtButton(Context context) {
        this(context, null);
    }

    public RtButton(Context context, AttributeSet attrs) {
        this(context, attrs, ResourceIds2.AttrIds.rtButtonStyle);
    }

    public RtButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
        initProgress();
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static Drawable createRippleDrawable(int color, Drawable content, Drawable mask) {
        return new RippleDrawable(ColorStateList.valueOf(color), content, mask);
    }

    /**
     * Entries are matched top-down. Disabled comes first, so a disabled button keeps the disabled
     * color even while pressed. Pressed and focused share the pressed color, and any other state
     * falls through to normal.
     */
    private static ColorStateList createStateColorList(@ColorInt int normal, @ColorInt int pressed,
                                                       @ColorInt int disabled) {
        int[][] states = new int[][]{STATE_DISABLED, STATE_PRESSED, STATE_FOCUSED, STATE_EMPTY};
        int[] colors = new int[]{disabled, pressed, pressed, normal};
        return new ColorStateList(states, colors);
    }


    public void setIcon(@DrawableRes int iconRes) {
        setIcon(ContextCompat.getDrawable(getContext(), iconRes));
    }

    /**
     * Scales the icon to the icon size for the current style and size, tints it with the text
     * colors if applyIconTint is set, and places it at the start. A null drawable removes all
     * compound drawables.
     */
    public void setIcon(Drawable drawable) {
        icon = drawable;

        if (drawable != null) {
            Drawable iconToShow = DrawableCompat.wrap(scaleIcon(drawable, getIconSize()));
            if (applyIconTint) {
                // mutate keeps this tint from spreading to other drawables that share the same
                // constant state.
                DrawableCompat.setTintList(iconToShow.mutate(), getTextTint());
            }
            setCompoundDrawables(iconToShow, null, null, null);
            setCompoundDrawablePadding(getDimensionPixel(ResourceIds2.SpacingIds.btn_icon_padding));
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }

    public void setSublineText(@StringRes int textRes) {
        setSublineText(getResources().getString(textRes));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // A new text can change the text width, so the next updateTextLayout must recheck whether
        // the full padding still fits.
        needsLayout = true;
    }

    public void setSublineText(@Nullable String text) {
        sublineText = text;
        needsLayout = true;
        postInvalidateOnAnimation();
    }

    /**
     * Rebuilds the background and text colors for the current style. Style 2 goes through
     * setupRaised here, without the extra steps in setupCircle.
     */
    public void setColor(@ColorInt int newColor) {
        hasColor = true;
        color = newColor;
        if (style == 1) {
            setupFlat();
        } else {
            setupRaised();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Raised and circle buttons fade to disabledAlpha when disabled. Flat buttons keep full
        // alpha and rely on their disabled text color.
        if ((style == 0 || style == 2) && !enabled) {
            setAlpha(disabledAlpha);
        } else {
            setAlpha(1f);
        }

        // Guards calls that arrive before readAttributes creates the paint. After that, the
        // subline follows the current text color, which changes with the enabled state.
        if (sublinePaint != null) {
            sublinePaint.setColor(getCurrentTextColor());
        }
    }

    public void setTextVisible(boolean visible) {
        textVisible = visible;
        postInvalidateOnAnimation();
    }

    public void setShowProgress(boolean show) {
        if (show) {
            if (!showingProgress) {
                // The colors are captured only on the first show, so a second show(true) does not
                // save the transparent color set below.
                textColorsBeforeProgress = getTextColors();
            }
            setTextColor(Color.TRANSPARENT);
            progressDrawable.start();
        } else if (showingProgress) {
            progressDrawable.stop();
            setTextColor(textColorsBeforeProgress);
        }
        showingProgress = show;
        // The button stays disabled while the ring shows, which also applies disabledAlpha to
        // styles 0 and 2. Hiding the ring enables the button again.
        setEnabled(!showingProgress);
        postInvalidateOnAnimation();
    }

    @ColorInt
    public int resolveThemeColor(@AttrRes int attr) {
        return ViewUtils2.resolveThemeColor(getContext(), attr);
    }

    public void setSize(int newSize) {
        size = newSize;
        requestLayout();
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Invalidations from the ring reach this view through the callback set in initProgress.
        // Accepting the ring here lets them trigger a redraw.
        return who == progressDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (style == 0) {
            if (size == 0) {
                height = getDimensionPixel(ResourceIds2.SpacingIds.btn_big_height);
            } else if (size == 1) {
                height = getDimensionPixel(ResourceIds2.SpacingIds.btn_small_height);
            }
        } else if (style == 1) {
            height = getDimensionPixel(ResourceIds2.SpacingIds.btn_flat_height);
        } else if (style == 2) {
            if (size == 0) {
                height = getDimensionPixel(ResourceIds2.SpacingIds.btn_circle_big_size);
            } else if (size == 1) {
                height = getDimensionPixel(ResourceIds2.SpacingIds.btn_circle_small_size);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Hidden text skips the subline, the ring and the text, but the background is still drawn,
        // because View.draw paints it before onDraw.
        if (!textVisible) {
            return;
        }

        updateTextLayout();

        // The subline appears only on big raised buttons and not while progress shows. The paint's
        // center alignment centers it at half the width, and its baseline sits sublineY above the
        // bottom edge.
        if (ellipsizedSubline != null && style == 0 && size == 0 && !showingProgress) {
            canvas.drawText(ellipsizedSubline.toString(), getWidth() >> 1, getHeight() - sublineY,
                sublinePaint);
        }

        if (showingProgress) {
            progressDrawable.draw(canvas);
        }
        // The translation moves both the text and the start icon drawn by super.onDraw, so the two
        // are centered as one group.
        canvas.translate(textOffsetX, textOffsetY);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring's bounds form a square of side twice progressRadius, centered in the view. For
        // example, a 200x100 view with radius 12 gives bounds 88,38 to 112,62.
        int centerX = w / 2;
        int centerY = h / 2;

        progressDrawable.setBounds(centerX - progressRadius, centerY - progressRadius,
            centerX + progressRadius, centerY + progressRadius);
    }

    private void initProgress() {
        progressRadius =
            getResources().getDimensionPixelSize(ResourceIds2.SpacingIds.btn_progress_drawable_width) / 2;
        int width =
            getResources().getDimensionPixelSize(ResourceIds2.SpacingIds.btn_progress_ring_weight);
        // style and textColor are already read here, because readAttributes runs first. Flat
        // buttons stroke the ring with their rtbTextColor value, which is 0 when that attribute is
        // absent, and all other styles use white.
        int stroke = style == 1 ? textColor : Color.WHITE;
        progressDrawable =
            new CircularProgressDrawable(getContext(), stroke, width, DeviceUtil.getDensity(getContext()));
        progressDrawable.setCallback(this);
    }

    @SuppressWarnings("ResourceType")
    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        // Theme-wide colors and alpha come from the first styleable set. Missing colors fall back
        // to the constants above, and a missing disabledAlpha falls back to 0.
        TypedArray a = getContext()
            .obtainStyledAttributes(attrs, ResourceIds2.StyleableIds.RtButtonThemeAttrs, defStyleAttr, 0);
        primaryHighlightColor =
            a.getColor(ResourceIds2.StyleableIds.RtButtonThemeAttrs_rtButtonPrimaryHighlightColor, DEFAULT_PRIMARY_HIGHLIGHT_COLOR);
        secondaryHighlightColor =
            a.getColor(ResourceIds2.StyleableIds.RtButtonThemeAttrs_rtButtonSecondaryHighlightColor, DEFAULT_SECONDARY_HIGHLIGHT_COLOR);
        disabledBackgroundColor =
            a.getColor(ResourceIds2.StyleableIds.RtButtonThemeAttrs_rtButtonDisabledBackgroundColor, DEFAULT_DISABLED_COLOR);
        disabledTextColor =
            a.getColor(ResourceIds2.StyleableIds.RtButtonThemeAttrs_rtButtonDisabledTextColor, DEFAULT_DISABLED_COLOR);
        disabledAlpha = a.getFloat(ResourceIds2.StyleableIds.RtButtonThemeAttrs_rtButtonDisabledAlpha, 0f);
        flatHighlightColor =
            a.getColor(ResourceIds2.StyleableIds.RtButtonThemeAttrs_rtButtonFlatHighlightColor, DEFAULT_DISABLED_COLOR);
        flatDisabledTextColor =
            a.getColor(ResourceIds2.StyleableIds.RtButtonThemeAttrs_rtButtonFlatDisabledTextColor, DEFAULT_DISABLED_COLOR);
        a.recycle();

        // Per-button settings come from the second set. hasColor and hasTextColor record whether
        // the attribute was given at all, so the tint methods can fall back to the accent or
        // white.
        a = getContext().obtainStyledAttributes(attrs, ResourceIds2.StyleableIds.RtButton, defStyleAttr, 0);
        hasColor = a.hasValue(ResourceIds2.StyleableIds.RtButton_rtbColor);
        hasTextColor = a.hasValue(ResourceIds2.StyleableIds.RtButton_rtbTextColor);
        style = a.getInt(ResourceIds2.StyleableIds.RtButton_rtbStyle, 0);
        raisedType = a.getInt(ResourceIds2.StyleableIds.RtButton_rtbRaisedType, 0);
        size = a.getInt(ResourceIds2.StyleableIds.RtButton_rtbSize, 0);
        color = a.getInt(ResourceIds2.StyleableIds.RtButton_rtbColor, 0);
        textColor = a.getColor(ResourceIds2.StyleableIds.RtButton_rtbTextColor, 0);
        applyIconTint = a.getBoolean(ResourceIds2.StyleableIds.RtButton_rtbApplyIconTint, true);
        sublineText = a.getString(ResourceIds2.StyleableIds.RtButton_rtbSublineText);
        // setIcon runs after style and size are read, so getIconSize already sees them.
        setIcon(a.getDrawable(ResourceIds2.StyleableIds.RtButton_rtbIcon));
        a.recycle();

        // Any style other than 0, 1 or 2 gets no background or text color setup here.
        if (style == 0) {
            setupRaised();
        } else if (style == 1) {
            setupFlat();
        } else if (style == 2) {
            setupCircle();
        }

        // Padding is picked first by size and then overridden by style: flat uses its own padding
        // and circle uses none. For example, style 1 with size 1 ends with the flat padding.
        horizontalPadding = 0;
        if (size == 0) {
            horizontalPadding = getDimensionPixel(ResourceIds2.SpacingIds.btn_big_padding_horizontal);
        } else if (size == 1) {
            horizontalPadding = getDimensionPixel(ResourceIds2.SpacingIds.btn_small_padding_horizontal);
        }

        if (style == 1) {
            horizontalPadding = getDimensionPixel(ResourceIds2.SpacingIds.btn_flat_padding_horizontal);
        } else if (style == 2) {
            horizontalPadding = 0;
        }

        // Vertical padding is zero. Vertical placement comes from the gravity below and the height
        // forced in onMeasure.
        setPadding(horizontalPadding, 0, horizontalPadding, 0);

        sublinePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        sublinePaint.setTextSize(
            getResources().getDimensionPixelSize(ResourceIds2.SpacingIds.text_size_caption));
        sublinePaint.setColor(getCurrentTextColor());
        sublinePaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = sublinePaint.getFontMetrics();
        // The full line height from ascent to descent is used when splitting the button height
        // between the text and the subline.
        sublineHeight = (int) (metrics.descent - metrics.ascent);

        // Reapplies alpha and subline color now that style, disabledAlpha and sublinePaint are all
        // set.
        setEnabled(isEnabled());
        // Text starts at the left padding. onDraw then shifts it by textOffsetX so that text and
        // icon are centered together.
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    private void setupRaised() {
        // From API 21, the shape sits inside a ripple whose color depends on raisedType. Older
        // versions wrap it in a plain layer, and the press shows through the pressed color of the
        // tint list.
        Drawable bg = ContextCompat.getDrawable(getContext(), ResourceIds2.DrawableIds.btn_raised_shape);
        Drawable background2 = new LayerDrawable(new Drawable[]{bg});
        if (IS_LOLLIPOP) {
            background2 = createRippleDrawable(
                raisedType == 1 ? secondaryHighlightColor : primaryHighlightColor, bg, null);
        }

        Drawable tinted = DrawableCompat.wrap(background2.mutate());
        DrawableCompat.setTintList(tinted, getBackgroundTint());
        // MULTIPLY mixes the tint with the shape's own pixels instead of replacing them.
        DrawableCompat.setTintMode(tinted, PorterDuff.Mode.MULTIPLY);


        // Secondary buttons get a stroke layered over the tinted background. Its color switches
        // with state, and it becomes transparent when disabled.
        if (raisedType == 1) {
            int strokeColor = resolveColor(ResourceIds2.ColorIds.btn_secondary_outline_normal);
            int pressedStrokeColor =
                resolveColor(ResourceIds2.ColorIds.btn_secondary_outline_pressed);
            if (!IS_LOLLIPOP) {
                strokeColor = resolveColor(ResourceIds2.ColorIds.btn_secondary_outline_normal_pre_l);
                pressedStrokeColor =
                    resolveColor(ResourceIds2.ColorIds.btn_secondary_outline_pressed_pre_l);
            }
            int secondaryOutlineWidth =
                getResources().getDimensionPixelSize(ResourceIds2.SpacingIds.btn_secondary_outline_width);
            tinted =
                createSecondaryOutline(tinted, secondaryOutlineWidth, strokeColor, pressedStrokeColor,
                    Color.TRANSPARENT);
        }

        // On API 21 the untinted background is set and tinted through the support tint instead
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            setBackground(background2);
            setSupportBackgroundTintList(getBackgroundTint());
            setSupportBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
        } else {
            setBackground(tinted);
        }

        setTextColor(getTextTint());
    }

    @VisibleForTesting
    public void setupFlat() {
        // The flat shape serves only as the ripple mask, so from API 21 nothing is visible except
        // the ripple. Older versions tint the background with a list that stays transparent unless
        // the button is pressed or focused.
        Drawable bg = ContextCompat.getDrawable(getContext(), ResourceIds2.DrawableIds.btn_flat_shape);
        Drawable background2 = new LayerDrawable(new Drawable[]{bg});

        Typeface defaultTypeface = Typeface.create(VersionUtil.isAtLeastLollipop() ? "sans-serif-medium" : "sans-serif", Typeface.NORMAL);
        setTypeface(defaultTypeface);
        background2 = VersionUtil.isAtLeastLollipop()
            ? createRippleDrawable(flatHighlightColor, null, bg) : background2;
        setBackground(background2);

        if (!IS_LOLLIPOP) {
            ViewCompat.setBackgroundTintList(this, getFlatBackgroundTint());
            ViewCompat.setBackgroundTintMode(this, PorterDuff.Mode.MULTIPLY);
        }
        if (VersionUtil.isAtLeastLollipop()) {
            setLetterSpacing(0f);
        }
        setTextColor(getFlatTextTint());
    }

    private void setupCircle() {
        // Circle buttons show no text, only an icon. They reuse the raised background and clear
        // the minimum width.
        setText("");
        setupRaised();
        setMinWidth(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStateListAnimator(AnimatorInflater
                .loadStateListAnimator(getContext(), ResourceIds2.AnimatorIds.button_circle_state_list_anim));
        }
    }

    /**
     * Level 10000 is the drawable's maximum level. The bounds are fixed to size by size, which
     * setCompoundDrawables uses as the drawn area.
     */
    private Drawable scaleIcon(Drawable iconDrawable, int size) {
        float scale = 1f - (float) size / iconDrawable.getIntrinsicHeight();
        ScaleDrawable result = new ScaleDrawable(iconDrawable, 0, scale, scale);
        result.setLevel(10000);
        result.setBounds(0, 0, size, size);
        return result;
    }

    private int getIconSize() {
        if (style == 2) {
            return getDimensionPixel(size == 0 ? ResourceIds2.SpacingIds.btn_circle_big_icon_size : ResourceIds2.SpacingIds.btn_circle_small_icon_size);
        }
        return getDimensionPixel(size == 0 ? ResourceIds2.SpacingIds.btn_big_icon_size : ResourceIds2.SpacingIds.btn_small_icon_size);
    }

    @SuppressWarnings("ConstantConditions")
    private void updateTextLayout() {
        // Until the view is attached, the offsets keep their last values, which start at zero.
        if (!isAttachedToWindow()) {
            return;
        }

        float totalWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        TransformationMethod transformationMethod = getTransformationMethod();
        CharSequence text = transformationMethod != null ? transformationMethod
            .getTransformation(getText(), this) : getText();
        float textWidth = getPaint().measureText(text.toString());

        float iconWidth =
            getCompoundDrawables()[0] != null ? getIconSize() : 0;
        float iconPaddingWidth =
            (textWidth > 0 && getCompoundDrawables()[0] != null) ? getCompoundDrawablePadding() : 0;

        if (needsLayout) {
            if (textWidth + iconWidth + iconPaddingWidth > getWidth() - horizontalPadding * 2
                && horizontalPadding > 0) {
                int newHorizontalPadding = horizontalPadding / 2;
                setPadding(newHorizontalPadding, getPaddingTop(), newHorizontalPadding,
                    getPaddingBottom());
            } else {
                setPadding(horizontalPadding, getPaddingTop(), horizontalPadding, getPaddingBottom());
            }

            totalWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            needsLayout = false;
        }

        // Circle buttons center only the icon.
        if (style == 2) {
            iconPaddingWidth = 0;
            textWidth = 0;
        }

        float left = (totalWidth - (textWidth + iconWidth + iconPaddingWidth)) / 2;
        textOffsetX = left;
        textOffsetY = 0;

        if (sublineText != null && style == 0 && size == 0) {
            getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);
            sublinePaint.getTextBounds(sublineText, 0, sublineText.length(), sublineBounds);
            // Text plus subline height is centered vertically. sublineY is the free space left
            // above and below, and onDraw uses it as the subline's distance from the bottom.
            // textOffsetY lifts the main text so it sits above the subline. For example, height
            // 56, text 14 and subline 16 give sublineY 13 and textOffsetY -(28 - 7 - 13) = -8.
            sublineY = (getHeight() - textBounds.height() - sublineHeight) >> 1;
            textOffsetY = -((getHeight() >> 1) - (textBounds.height() >> 1) - sublineY);

            int maxSublineWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            // The subline is cut with an ellipsis at the end to fit the width between the current
            // paddings.
            ellipsizedSubline = TextUtils
                .ellipsize(sublineText, sublinePaint, maxSublineWidth, TextUtils.TruncateAt.END);
        } else if (sublineText == null) {
            // With no subline, an empty string is kept, so onDraw draws nothing visible. Other
            // styles and sizes keep the last value, but onDraw skips them anyway.
            ellipsizedSubline = "";
        }
    }


    @Px
    private int getDimensionPixel(@DimenRes int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    @ColorInt
    private int resolveColor(@ColorRes int res) {
        return ContextCompat.getColor(getContext(), res);
    }

    /**
     * The background is the accent by default, rtbColor for primary buttons that set it, and white
     * for secondary ones. Before API 21, the pressed color blends the highlight over the
     * background because there is no ripple. From API 21, pressed equals normal and the ripple
     * shows the press.
     */
    private ColorStateList getBackgroundTint() {
        int backgroundColor = accentColor;
        if (raisedType == 0 && hasColor) {
            backgroundColor = color;
        } else if (raisedType == 1) {
            backgroundColor = resolveColor(ResourceIds2.ColorIds.white);
        }

        @ColorInt int highlightColor =
            raisedType == 0 ? primaryHighlightColor : secondaryHighlightColor;

        return createStateColorList(backgroundColor,
            IS_LOLLIPOP ? backgroundColor
                : ColorUtils.compositeColors(highlightColor, backgroundColor), disabledBackgroundColor);
    }

    /**
     * Primary text uses rtbTextColor or white. Secondary text uses rtbTextColor, then the button
     * color, then the accent. Any other raisedType gives black.
     */
    private ColorStateList getTextTint() {
        @ColorInt int textColor = Color.BLACK;
        if (raisedType == 0) {
            textColor = hasTextColor ? this.textColor : resolveColor(ResourceIds2.ColorIds.white);
        } else if (raisedType == 1) {
            textColor = hasTextColor ? this.textColor : (hasColor ? color : accentColor);
        }
        return createStateColorList(textColor, textColor, disabledTextColor);
    }

    private ColorStateList getFlatBackgroundTint()  {
        return createStateColorList(Color.TRANSPARENT, flatHighlightColor, Color.TRANSPARENT);
    }

    /**
     * The fallback chain is rtbTextColor, then rtbColor, then the accent, with
     * flatDisabledTextColor used when disabled.
     */
    private ColorStateList getFlatTextTint() {
        int textColor = accentColor;
        textColor = hasTextColor ? this.textColor : hasColor ? color : textColor;
        return createStateColorList(textColor, textColor, flatDisabledTextColor);
    }

    /**
     * Stacks a state-driven outline over bg. The state order matches createStateColorList, so
     * disabled wins over pressed and focused.
     */
    private Drawable createSecondaryOutline(Drawable bg, int strokeWidth,
                                            @ColorInt int strokeColor, @ColorInt int pressedStrokeColor,
                                            @ColorInt int disabledColor) {
        StateListDrawable border = new StateListDrawable();
        border.addState(STATE_DISABLED,
            createOutlineDrawable(strokeWidth, disabledColor));
        border.addState(STATE_PRESSED,
            createOutlineDrawable(strokeWidth, pressedStrokeColor));
        border.addState(STATE_FOCUSED,
            createOutlineDrawable(strokeWidth, pressedStrokeColor));
        border.addState(STATE_EMPTY, createOutlineDrawable(strokeWidth, strokeColor));

        return new LayerDrawable(new Drawable[]{bg, border});
    }

    private Drawable createOutlineDrawable(int strokeWidth, @ColorInt int strokeColor) {
        GradientDrawable out = new GradientDrawable();
        out.setCornerRadius(getResources().getDimensionPixelSize(ResourceIds2.SpacingIds.btn_corner_radius));
        out.setStroke(strokeWidth, strokeColor);
        return out;
    }

}
