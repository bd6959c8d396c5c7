/*
 * Lists the apps that can receive an ACTION_SEND intent of a given MIME type, wraps each one as a
 * ShareTarget and sorts them by rank. Rank is the usage count stored in the default shared
 * preferences plus a fixed offset for some packages. recordUsage writes a larger count under the
 * same "ShareAppUsage." key that getShareTargets reads, so the next listing moves that app up.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ShareTarget implements Comparable {
    private Drawable icon;
    private String packageName;
    private String label;
    private Integer usageCount;
    private Integer rank;

    @Override
    public int compareTo(Object object)
    {
        // The cast throws ClassCastException if the argument is not a ShareTarget.
        return compareByRank((ShareTarget) object);
    }

//    These apps are rank-adjusted, so that certain share targets will always be displayed before or after others

    private static final HashMap<String, Integer> priorities = new HashMap<String, Integer>() {{
        // Offsets are added to the stored count. For example, a count of 20 with offset 9 gives
        // rank 29, while an offset of -1024 puts that package below any app whose count is near
        // zero.
        put("com.google.android.apps.plus", 1024);
        put("com.whatsapp", 9);
        put("com.google.android.gm", 8);
        put("com.google.android.talk", 7);
        put("com.facebook.orca", 6);
        put("com.skype.raider", 5);
        put("com.snapchat.android", 4);
        put("com.facebook.katana", -1024);
        put("com.twitter.android", -1024);
    }};

    public ShareTarget(int itemUsageCount, Drawable itemIcon, String itemPackageName, String itemLabel) {
        this.icon = itemIcon;
        this.packageName = itemPackageName;
        this.label = itemLabel;
        this.usageCount = itemUsageCount;

        if (priorities.containsKey(this.packageName))
        {
            // Unlisted packages keep a rank equal to their count.
            this.rank = this.usageCount + priorities.get(this.packageName);
        } else {
            this.rank = this.usageCount;
        }
    }

    // Higher rank sorts first
    public int compareByRank(ShareTarget target) {
        // The operands are reversed to give descending order: for ranks 10 and 38, comparing 38
        // against 10 is positive, so 38 sorts first.
        return target.rank.compareTo(this.rank);
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void recordUsage(Context context) {
        // Writes the count read at construction plus 10, so two calls on one instance store the
        // same value; the key must match the one read in getShareTargets.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("ShareAppUsage." + packageName, usageCount + 10)
                .commit();
    }

    public static List<ShareTarget> getShareTargets(Context context, String mimeType) {
        final Intent intent = new Intent(Intent.ACTION_SEND, null);
        final PackageManager pm = context.getPackageManager();

        List<ShareTarget> shareTargets;

        intent.setType(mimeType);
        // If no activity matches, the loop is skipped and an empty list is returned.
        List<ResolveInfo> activitiesInfo = pm.queryIntentActivities(intent, 0);

        shareTargets = new ArrayList<ShareTarget>();

        for (ResolveInfo ri : activitiesInfo) {
            int count = PreferenceManager.getDefaultSharedPreferences(context).getInt("ShareAppUsage." + ri.activityInfo.packageName, 0);
            Drawable icon = ri.loadIcon(pm);
            String packageName = ri.activityInfo.packageName;
            String label = ri.loadLabel(pm).toString();
            TextUtils.isEmpty(label);
            shareTargets.add(new ShareTarget(
                    count,
                    icon,
                    packageName,
                    label));
        }

        // Collections.sort is stable, so entries with equal rank keep the order PackageManager
        // returned.
        Collections.sort(shareTargets);

        return shareTargets;
    }
}
