/*
 * Builds what the share panel (SharingFragment) hands to the app the user picked: an ACTION_SEND
 * intent for that app's package (an image stream or plain text, per the sharing options; the text
 * goes in once the server has worded the post), and the post text made of the server's message
 * and the user's own text.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class ShareIntentBuilder {

    private ShareIntentBuilder() {
    }

    /** Also counts the pick, so the app moves up in the next listing. */
    public static Intent createIntent(Context context, ShareTarget target, SummaryStatistic sharingInfo, SharingOptions sharingOptions) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(target.getPackageName());
        if (sharingOptions != null && sharingOptions.imageSharing && sharingOptions.imageUri != null) {
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(sharingOptions.imageUri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        target.recordUsage(context);
        return intent;
    }

    /** The server's message followed by the user's text; either may be empty. */
    public static String buildMessage(String message, String text) {
        if (TextUtils.isEmpty(text)) {
            return message == null ? "" : message;
        }
        if (TextUtils.isEmpty(message)) {
            return text;
        }
        return message + " " + text;
    }
}
