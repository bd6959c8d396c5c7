/*
 * Circular action button built in code. The constructor reads the size, colors and icon from
 * styled attributes, adds an optional centered icon, and layers a background circle beneath it. On
 * Lollipop and later the circle is a ripple with an oval outline, elevation and a state-list
 * animator. Earlier versions get a pressed-state color overlay and a shadow image whose
 * TransitionDrawable is cross-faded by setPressed. The view always measures as the circle plus 16
 * dp of shadow space on each side.
 */
package app.core;

import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class FloatingActionButton extends FrameLayout {
    /**
     * Created only on pre-Lollipop builds. setPressed returns early on later builds, so it is
     * never used there.
     */
    private TransitionDrawable transitionDrawable;

    /**
     * Total edge length in pixels: the circle diameter plus the shadow space on both sides.
     * onMeasure forces this size.
     */
    private int size;

    private ImageView iconView;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.FloatingActionButton, defStyleAttr, 0);
        int iconSrcResId = typedArray.getResourceId(AppResources.Styleable.FloatingActionButton_iconSrc, 0);
        // The size value 1, which is also the default, selects the normal diameter. Any other
        // value selects the small one.
        int sizeAttr = typedArray.getInteger(AppResources.Styleable.FloatingActionButton_size, 1);
        boolean isNormalSize = sizeAttr == 1;
        int backgroundColor = typedArray.getColor(AppResources.Styleable.FloatingActionButton_backgroundColor, Color.BLACK);
        int iconColor = typedArray.getColor(AppResources.Styleable.FloatingActionButton_iconColor, Color.WHITE);
        typedArray.recycle();

        int size = isNormalSize ? AppResources.ImageResources.floating_action_button_size_normal : AppResources.ImageResources.floating_action_button_size_small;

        int circleSize = getResources().getDimensionPixelSize(size);
        // 16 dp in pixels. At density 2.0 this is 32 px, so a 112 px circle gives a size of 112 +
        // 2 * 32 = 176.
        int spaceForShadow = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        int iconSize = getResources().getDimensionPixelSize(AppResources.ImageResources.floating_action_button_icon_size);

        this.size = circleSize + spaceForShadow * 2;

        // An icon resource of 0 means the attribute is absent, so no icon view is added.
        if (iconSrcResId != 0) {
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER);
            iconView = new ImageView(context);
            iconView.setLayoutParams(iconParams);
            iconView.setImageResource(iconSrcResId);
            iconView.setColorFilter(iconColor);
            iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The icon is added first, and the background and shadow are inserted later at index
            // 0, so the icon stays on top.
            addView(iconView);
        }

        LayoutParams backgroundParams = new LayoutParams(circleSize, circleSize, Gravity.CENTER);
        ImageView backgroundImage = new ImageView(context);
        backgroundImage.setLayoutParams(backgroundParams);
        // The circle follows the frame's pressed state, so its ripple or state drawable reacts to
        // touches anywhere on the button.
        backgroundImage.setDuplicateParentStateEnabled(true);
        final int secondaryBackgroundColor = context.getResources().getColor(AppResources.Colors.selectable_item_light);

        if (!isPreLollipop()) {
            ColorStateList colorList = new ColorStateList(new int[][]{{0}}, new int[]{secondaryBackgroundColor});
            ShapeDrawable secondShape = new ShapeDrawable(new OvalShape());
            secondShape.getPaint().setColor(backgroundColor);
            RippleDrawable rippleDrawable = new RippleDrawable(colorList, secondShape, null);
            backgroundImage.setBackground(rippleDrawable);

            final int finalSpaceForShadow = spaceForShadow;
            final int finalCircleSize = circleSize;
            // The outline matches the visible circle inside the shadow margin, so the elevation
            // shadow follows the circle rather than the whole square view.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(finalSpaceForShadow, finalSpaceForShadow, finalSpaceForShadow + finalCircleSize, finalSpaceForShadow + finalCircleSize);
                }
            });
            setElevation(getResources().getDimensionPixelSize(AppResources.ImageResources.elevation_fab));
            setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, AppResources.Animations.fab_anim));
            addView(backgroundImage, 0);

        } else {
            ShapeDrawable pressedOriginalShape = new ShapeDrawable(new OvalShape());
            pressedOriginalShape.getPaint().setColor(backgroundColor);

            ShapeDrawable pressedSecondaryShape = new ShapeDrawable(new OvalShape());
            pressedSecondaryShape.getPaint().setColor(secondaryBackgroundColor);

            // In the pressed state the secondary color is drawn over the base circle, which tints
            // it without changing its shape.
            LayerDrawable pressedState = new LayerDrawable(new Drawable[]{pressedOriginalShape, pressedSecondaryShape});

            ShapeDrawable normalState = new ShapeDrawable(new OvalShape());
            normalState.getPaint().setColor(backgroundColor);

            StateListDrawable backgroundListDrawable = new StateListDrawable();
            backgroundListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedState);
            // The wildcard entry comes after the pressed entry because StateListDrawable uses the
            // first matching state. In the reverse order, the pressed look would never show.
            backgroundListDrawable.addState(StateSet.WILD_CARD, normalState);
            backgroundImage.setBackground(backgroundListDrawable);
            addView(backgroundImage, 0);

            Drawable[] drawables = new Drawable[2];
            drawables[0] = getResources().getDrawable(AppResources.Drawables.img_fab_shadow_normal);
            drawables[1] = getResources().getDrawable(AppResources.Drawables.img_fab_shadow_pressed);
            transitionDrawable = new TransitionDrawable(drawables);
            ImageView shadowImage = new ImageView(context);
            // Unlike the circle, the shadow image spans the full size, including the shadow
            // margin.
            shadowImage.setLayoutParams(new LayoutParams(this.size, this.size, Gravity.CENTER));
            shadowImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            shadowImage.setDuplicateParentStateEnabled(true);
            shadowImage.setBackground(transitionDrawable);
            // Inserted at index 0 after the circle, which gives the order shadow, circle, icon
            // from bottom to top.
            addView(shadowImage, 0);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // On Lollipop and later, pressed feedback comes from the ripple and the animator, so only
        // older builds animate the shadow.
        if (!isPreLollipop()) {
            return;
        }
        if (pressed) {
            // A 300 ms cross-fade from the normal to the pressed shadow. reverseTransition fades
            // back on release.
            transitionDrawable.startTransition(300);
        } else {
            transitionDrawable.reverseTransition(300);
        }
    }

    private boolean isPreLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are overridden, so the button always takes size by size
        // pixels.
        setMeasuredDimension(size, size);
    }
}
