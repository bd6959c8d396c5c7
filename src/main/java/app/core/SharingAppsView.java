/*
 * The list of apps on the share panel (SharingFragment): one row per app that takes an
 * ACTION_SEND of the given MIME type (ShareTarget.getShareTargets, most used first), showing the
 * app's icon and label. Each row carries its ShareTarget as tag and reports clicks to the
 * listener given to setup.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SharingAppsView extends LinearLayout {

    public SharingAppsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SharingAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setup(String mimeType, OnClickListener onTargetClickListener) {
        removeAllViews();
        List<ShareTarget> targets = ShareTarget.getShareTargets(getContext(), mimeType);
        int iconSize = dp(32);
        int padding = dp(16);
        for (ShareTarget target : targets) {
            TextView row = new TextView(getContext());
            row.setText(target.getLabel());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight(dp(48));
            row.setPadding(padding, 0, padding, 0);
            row.setCompoundDrawablePadding(padding);
            Drawable icon = target.getIcon();
            if (icon != null) {
                icon.setBounds(0, 0, iconSize, iconSize);
                row.setCompoundDrawables(icon, null, null, null);
            }
            row.setTag(target);
            row.setOnClickListener(onTargetClickListener);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
