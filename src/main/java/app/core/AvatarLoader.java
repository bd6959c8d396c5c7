/*
 * Loads the current user's avatar into an ImageView. It uses the stored avatar URL when the user
 * is logged in and the URL is non-empty, and otherwise a male or female placeholder drawable
 * chosen by UserProfile.isMale. A null view is ignored.
 */
package app.core;

import android.text.TextUtils;
import android.widget.ImageView;

import com.dradatro.android.sleepbetter.lite.R;

public class AvatarLoader {

    public static void loadAvatar(ImageView destView) {
        if (destView == null) return;
        final UserProfile userProfile = UserProfile.getInstance();
        String url = userProfile.avatarUrl.get();
        final int avatarPlaceholderResource = userProfile.isMale() ? R.drawable.img_user_male : R.drawable.img_user_female;
        if (userProfile.isLoggedIn() && !TextUtils.isEmpty(url)) {
            ImageRequests.load(ImageManager.with(destView.getContext())
                    .load(url)
                    .apply(new ImageOptions())).into(destView);
        } else {
            ImageRequests.load(ImageManager.with(destView.getContext())
                    .load(avatarPlaceholderResource)
                    .apply(new ImageOptions())).into(destView);
        }

    }

}
