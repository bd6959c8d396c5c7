/*
 * Resource ids under the group names RtButton and the bullet-list views use (AttrIds = attr,
 * SpacingIds = dimen, StyleableIds = styleable, ColorIds = color, DrawableIds = drawable,
 * AnimatorIds = animator, LayoutIds = layout, ViewIds = id): each constant is the app's R id of the
 * same name.
 */
package app.core;

import com.dradatro.android.sleepbetter.lite.R;

/**
 * Holds only forwarded ids, with no logic. To add a resource, add a constant that copies the R
 * name, inside the group for its resource type.
 */
public final class ResourceIds2 {

    /**
     * These are theme attribute ids, not values. They must be resolved through a Theme or
     * obtainStyledAttributes to get the actual color or style.
     */
    public static final class AttrIds {
        public static final int colorAccent = R.attr.colorAccent;
        public static final int rtButtonStyle = R.attr.rtButtonStyle;
    }

    /**
     * Despite the group name, these are R.dimen ids. Read them with getDimension or
     * getDimensionPixelSize, which give sizes in pixels for the current display density.
     */
    public static final class SpacingIds {
        public static final int btn_big_height = R.dimen.btn_big_height;
        public static final int btn_small_height = R.dimen.btn_small_height;
        public static final int btn_flat_height = R.dimen.btn_flat_height;
        public static final int btn_circle_big_size = R.dimen.btn_circle_big_size;
        public static final int btn_circle_small_size = R.dimen.btn_circle_small_size;
        public static final int btn_big_icon_size = R.dimen.btn_big_icon_size;
        public static final int btn_small_icon_size = R.dimen.btn_small_icon_size;
        public static final int btn_circle_big_icon_size = R.dimen.btn_circle_big_icon_size;
        public static final int btn_circle_small_icon_size = R.dimen.btn_circle_small_icon_size;
        public static final int btn_big_padding_horizontal = R.dimen.btn_big_padding_horizontal;
        public static final int btn_small_padding_horizontal = R.dimen.btn_small_padding_horizontal;
        public static final int btn_flat_padding_horizontal = R.dimen.btn_flat_padding_horizontal;
        public static final int btn_icon_padding = R.dimen.btn_icon_padding;
        public static final int btn_corner_radius = R.dimen.btn_corner_radius;
        public static final int btn_progress_drawable_width = R.dimen.btn_progress_drawable_width;
        public static final int btn_progress_ring_weight = R.dimen.btn_progress_ring_weight;
        public static final int btn_secondary_outline_width = R.dimen.btn_secondary_outline_width;
        public static final int text_size_caption = R.dimen.text_size_caption;
        public static final int spacing_s = R.dimen.spacing_s;
        public static final int spacing_xs = R.dimen.spacing_xs;
    }

    public static final class StyleableIds {
        /**
         * Assigning an array copies the reference, so this is the same array object as R's.
         * Writing into it would change R's array too.
         */
        public static final int[] RtButtonThemeAttrs = R.styleable.RtButtonThemeAttrs;
        /**
         * The index constants below are positions into RtButtonThemeAttrs. They are used with the
         * TypedArray obtained from that same array.
         */
        public static final int RtButtonThemeAttrs_rtButtonPrimaryHighlightColor = R.styleable.RtButtonThemeAttrs_rtButtonPrimaryHighlightColor;
        public static final int RtButtonThemeAttrs_rtButtonSecondaryHighlightColor = R.styleable.RtButtonThemeAttrs_rtButtonSecondaryHighlightColor;
        public static final int RtButtonThemeAttrs_rtButtonDisabledBackgroundColor = R.styleable.RtButtonThemeAttrs_rtButtonDisabledBackgroundColor;
        public static final int RtButtonThemeAttrs_rtButtonDisabledTextColor = R.styleable.RtButtonThemeAttrs_rtButtonDisabledTextColor;
        public static final int RtButtonThemeAttrs_rtButtonDisabledAlpha = R.styleable.RtButtonThemeAttrs_rtButtonDisabledAlpha;
        public static final int RtButtonThemeAttrs_rtButtonFlatHighlightColor = R.styleable.RtButtonThemeAttrs_rtButtonFlatHighlightColor;
        public static final int RtButtonThemeAttrs_rtButtonFlatDisabledTextColor = R.styleable.RtButtonThemeAttrs_rtButtonFlatDisabledTextColor;
        /**
         * The view's own attribute array. The RtButton_ indices below pair with this array only
         * and must not be used with RtButtonThemeAttrs.
         */
        public static final int[] RtButton = R.styleable.RtButton;
        public static final int RtButton_rtbColor = R.styleable.RtButton_rtbColor;
        public static final int RtButton_rtbTextColor = R.styleable.RtButton_rtbTextColor;
        public static final int RtButton_rtbStyle = R.styleable.RtButton_rtbStyle;
        public static final int RtButton_rtbRaisedType = R.styleable.RtButton_rtbRaisedType;
        public static final int RtButton_rtbSize = R.styleable.RtButton_rtbSize;
        public static final int RtButton_rtbApplyIconTint = R.styleable.RtButton_rtbApplyIconTint;
        public static final int RtButton_rtbSublineText = R.styleable.RtButton_rtbSublineText;
        public static final int RtButton_rtbIcon = R.styleable.RtButton_rtbIcon;
    }

    public static final class ColorIds {
        /**
         * Color resource ids. They need Resources or a Context to become actual color values.
         */
        public static final int white = R.color.white;
        public static final int btn_secondary_outline_normal = R.color.btn_secondary_outline_normal;
        public static final int btn_secondary_outline_pressed = R.color.btn_secondary_outline_pressed;
        public static final int btn_secondary_outline_normal_pre_l = R.color.btn_secondary_outline_normal_pre_l;
        public static final int btn_secondary_outline_pressed_pre_l = R.color.btn_secondary_outline_pressed_pre_l;
    }

    public static final class DrawableIds {
        /**
         * Drawable ids, loaded through a Context or Resources when needed.
         */
        public static final int btn_raised_shape = R.drawable.btn_raised_shape;
        public static final int btn_flat_shape = R.drawable.btn_flat_shape;
    }

    public static final class AnimatorIds {
        /**
         * Animator resource id, loaded with the platform's animator inflater.
         */
        public static final int button_circle_state_list_anim = R.animator.button_circle_state_list_anim;
    }

    public static final class LayoutIds {
        /**
         * Layout id passed to a LayoutInflater to build one bullet row.
         */
        public static final int list_item_bullet = R.layout.list_item_bullet;
    }

    public static final class ViewIds {
        /**
         * View id used with findViewById inside an inflated layout.
         */
        public static final int icon = R.id.icon;
    }
}
