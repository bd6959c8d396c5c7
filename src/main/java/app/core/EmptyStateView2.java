/*
 * Inflates a fixed layout of icon, two text views and call-to-action button into itself through
 * DataBindingUtil, configures it from styled attributes, then exposes setters that forward to the
 * bound child views. The constructor inflates first, then runs applyAttributes, then wires the
 * button, so every setter that applyAttributes calls already has its target view. iconColor is
 * state that the icon methods share: tintDrawable applies it whenever a new icon arrives or the
 * color changes. Button clicks go to whichever CtaClickListener is registered at the moment of the
 * click.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentFrameLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.LayoutInflater;

public class EmptyStateView2 extends PercentFrameLayout {
    /**
     * Tint for every icon drawable; zero until applyAttributes fills it from the styled attributes
     * or the theme's tertiary text color.
     */
    private
    @ColorInt
    int iconColor;
    private CtaClickListener ctaListener;
    /**
     * Holds the inflated child views; stays null in the layout editor, where the constructor
     * returns before inflating and reading attributes.
     */
    private DetailPanelBase binding;

    public EmptyStateView2(@NonNull Context context) {
        this(context, null);
    }

    public EmptyStateView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.rtEmptyStateViewStyle);
    }

    public EmptyStateView2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (isInEditMode()) {
            return;
        }

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_empty_state, this, true);

        // applyAttributes recycles this TypedArray, so it must not be read after that call.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RtEmptyStateView, defStyleAttr, 0);
        applyAttributes(a);

        // The listener is looked up on each click, so one registered or replaced later still
        // receives it; with none set the click does nothing.
        binding.ctaButton.setOnClickListener(v -> {
            if (ctaListener != null) {
                ctaListener.onClick();
            }
        });

        // A clickable view consumes touches, so taps on its empty area do not reach views
        // underneath.
        setClickable(true);
        setClipChildren(false);
    }

    private static Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        if (drawable == null) {
            return null;
        }

        // Wrapping and mutating lets the tint apply to this drawable alone, not to others sharing
        // the same resource state; SRC_IN keeps the drawable's shape and alpha but replaces its
        // colors with the tint.
        Drawable res = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintMode(res, PorterDuff.Mode.SRC_IN);
        DrawableCompat.setTint(res, color);
        return res;
    }

    public void setIconColor(@ColorInt int iconColor) {
        // An unchanged color skips retinting; otherwise the current icon, if any, is wrapped and
        // tinted again.
        if (this.iconColor != iconColor) {
            this.iconColor = iconColor;
            binding.icon.setImageDrawable(tintDrawable(binding.icon.getDrawable(), iconColor));
        }
    }

    public void setOnCtaButtonClickListener(CtaClickListener listener) {
        this.ctaListener = listener;
    }

    public void setCtaButtonVisibility(boolean visible) {
        binding.ctaButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIconVisibility(boolean visible) {
        binding.icon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleVisibility(boolean visible) {
        binding.mainMessage.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMainMessageVisibility(boolean visible) {
        binding.title.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(String text) {
        binding.mainMessage.setText(text);
    }

    public void setMainMessage(String text) {
        binding.title.setText(text);
    }

    public void setCtaButtonText(String text) {
        binding.ctaButton.setText(text);
    }

    public void setIconDrawable(Drawable drawable) {
        // Every icon set from outside gets the current iconColor; a null drawable clears the icon.
        drawable = tintDrawable(drawable, iconColor);
        binding.icon.setImageDrawable(drawable);
    }

    public void setTitleColor(@ColorInt int color) {
        binding.mainMessage.setTextColor(color);
    }

    public void setMainMessageColor(@ColorInt int color) {
        binding.title.setTextColor(color);
    }

    @ColorInt
    public int resolveColor(@AttrRes int attr) {
        return ViewUtils2.resolveThemeColor(getContext(), attr);
    }

    private void applyAttributes(TypedArray a) {
        if (a == null) {
            return;
        }

        // Each visibility flag defaults to true, so an attribute left out keeps its element shown.
        boolean iconVisible = a.getBoolean(R.styleable.RtEmptyStateView_rtEsIconVisible, true);
        boolean textVisible = a.getBoolean(R.styleable.RtEmptyStateView_rtEsTitleVisible, true);
        boolean mainMessageVisible = a.getBoolean(R.styleable.RtEmptyStateView_rtEsMainMessageVisible, true);
        boolean ctaVisible = a.getBoolean(R.styleable.RtEmptyStateView_rtEsCtaButtonVisible, true);
        setIconVisibility(iconVisible);
        setCtaButtonVisibility(ctaVisible);
        setMainMessageVisibility(mainMessageVisible);
        setTitleVisibility(textVisible);

        // Text attributes apply only when present; otherwise the layout's own texts remain.
        if (a.hasValue(R.styleable.RtEmptyStateView_rtEsTitleText)) {
            setTitle(a.getString(R.styleable.RtEmptyStateView_rtEsTitleText));
        }

        if (a.hasValue(R.styleable.RtEmptyStateView_rtEsMainMessageText)) {
            setMainMessage(a.getString(R.styleable.RtEmptyStateView_rtEsMainMessageText));
        }

        if (a.hasValue(R.styleable.RtEmptyStateView_rtEsCtaButtonText)) {
            setCtaButtonText(a.getString(R.styleable.RtEmptyStateView_rtEsCtaButtonText));
        }

        // The theme's tertiary text color is the fallback, but only the icon color can use it,
        // because the text colors are read only when set.
        int textColor = resolveColor(android.R.attr.textColorTertiary);
        if (a.hasValue(R.styleable.RtEmptyStateView_rtEsTitleColor)) {
            setTitleColor(a.getColor(R.styleable.RtEmptyStateView_rtEsTitleColor, textColor));
        }

        if (a.hasValue(R.styleable.RtEmptyStateView_rtEsMainMessageColor)) {
            setMainMessageColor(a.getColor(R.styleable.RtEmptyStateView_rtEsMainMessageColor, textColor));
        }

        // iconColor is assigned before the icon is loaded so that setIconDrawable tints with the
        // configured color, not zero.
        iconColor = a.getColor(R.styleable.RtEmptyStateView_rtEsIconColor, textColor);
        if (a.hasValue(R.styleable.RtEmptyStateView_rtEsIcon)) {
            int iconRes = a.getResourceId(R.styleable.RtEmptyStateView_rtEsIcon, -1);
            setIconDrawable(AppCompatResources.getDrawable(getContext(), iconRes));
        }

        a.recycle();
    }

    @FunctionalInterface
    public interface CtaClickListener {
        void onClick();
    }

}
