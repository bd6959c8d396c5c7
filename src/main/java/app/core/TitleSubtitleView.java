/*
 * Vertical two-line header: a single-line black title, and a dimmed single-line subtitle that
 * shows only the host of a URL, with a padlock for https. Each line is hidden when given empty
 * text, so the view collapses to what has been set.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class TitleSubtitleView extends LinearLayout {

    private TextView titleView;
    private TextView subtitleView;
    private Drawable lockIcon;

    public TitleSubtitleView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Density converts dp to pixels: 5 dp of icon padding becomes 10 px at density 2.0.
        float dpi = getResources().getDisplayMetrics().density;

        setOrientation(VERTICAL);

        titleView = new TextView(getContext());
        titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine(true);
        // Both lines start GONE and appear only once non-empty text is set.
        titleView.setVisibility(GONE);
        addView(titleView);
        subtitleView = new TextView(getContext());
        subtitleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Half alpha dims the subtitle against the title.
        subtitleView.setAlpha(0.5f);
        subtitleView.setTextColor(Color.BLACK);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        subtitleView.setCompoundDrawablePadding((int) (5 * dpi));
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setSingleLine(true);
        subtitleView.setVisibility(GONE);
        addView(subtitleView);
    }

    private Drawable getLockIcon() {
        // The padlock is created for the first https subtitle and reused afterwards.
        if (lockIcon == null) {
            lockIcon = BitmapLoader.createDrawable(getContext(), BrowserIcon.BROWSER_PADLOCK);
        }
        return lockIcon;
    }

    public void setSubtitle(String url) {
        if (TextUtils.isEmpty(url)) {
            subtitleView.setText(null);
            subtitleView.setVisibility(GONE);
        } else {
            Uri uri = Uri.parse(url);
            subtitleView.setText(uri.getHost());
            subtitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    "https".equals(uri.getScheme()) ? getLockIcon() : null,
                    null, null, null);
            subtitleView.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setText(null);
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }
    }
}
