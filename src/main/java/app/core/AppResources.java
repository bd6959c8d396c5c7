/*
 * Resource ids under the holder names the app.core views use (AppResources.Styleable,
 * ImageResources = dimensions, Colors, Animations = animators, Drawables): each constant is the
 * app's R id of the same name. Other users of this holder may add their groups here.
 */
package app.core;

import com.dradatro.android.sleepbetter.lite.R;

public final class AppResources {

    public static final class Styleable {
        public static final int[] FloatingActionButton = R.styleable.FloatingActionButton;
        public static final int FloatingActionButton_iconSrc = R.styleable.FloatingActionButton_iconSrc;
        public static final int FloatingActionButton_size = R.styleable.FloatingActionButton_size;
        public static final int FloatingActionButton_backgroundColor = R.styleable.FloatingActionButton_backgroundColor;
        public static final int FloatingActionButton_iconColor = R.styleable.FloatingActionButton_iconColor;
    }

    public static final class ImageResources {
        public static final int floating_action_button_size_normal = R.dimen.floating_action_button_size_normal;
        public static final int floating_action_button_size_small = R.dimen.floating_action_button_size_small;
        public static final int floating_action_button_icon_size = R.dimen.floating_action_button_icon_size;
        public static final int elevation_fab = R.dimen.elevation_fab;
    }

    public static final class Colors {
        public static final int selectable_item_light = R.color.selectable_item_light;
    }

    public static final class Animations {
        public static final int fab_anim = R.animator.fab_anim;
    }

    public static final class Drawables {
        public static final int img_fab_shadow_normal = R.drawable.img_fab_shadow_normal;
        public static final int img_fab_shadow_pressed = R.drawable.img_fab_shadow_pressed;
    }

    public static final class Common {
        public static final int white = R.color.white;
    }

    public static final class Fraction {
        public static final int login_logo_top_margin_percent = R.fraction.login_logo_top_margin_percent;
    }

    public static final class string {
        public static final int flavor_contentprovider_shared_files = R.string.flavor_contentprovider_shared_files;
    }
}
