/*
 * Maps each sleep-session tag to its display icon, its localized label and a fixed rank, and sorts
 * tag lists by that rank. The three lookups switch over the same six tags. Null or any other value
 * yields null for the icon and label and rank -1, so adding a tag means extending all three
 * switches.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SleepTagUtils {

    /**
     * Ranks 1 to 6 follow the order WORKED_OUT through ALCOHOL. Null and any unlisted tag get -1,
     * so they sort ahead of every ranked tag.
     */
    private static int getTagSortOrder(final SleepSessionAttributes.Tag tag) {
        if (tag == null) {
            return -1;
        }

        switch (tag) {
            case WORKED_OUT:
                return 1;
            case STRESSFUL_DAY:
                return 2;
            case NOT_MY_BED:
                return 3;
            case ATE_LATE:
                return 4;
            case CAFFEINE:
                return 5;
            case ALCOHOL:
                return 6;
            default:
                return -1;
        }
    }

    /**
     * Loads the drawable through ContextCompat so it resolves the same way on all API levels;
     * returns null when no icon matches.
     */
    public static Drawable getTagDrawable(Context context, SleepSessionAttributes.Tag tag) {
        if (tag != null) {
            switch (tag) {
                case WORKED_OUT:
                    return ContextCompat.getDrawable(context, R.drawable.ic_toggle_worked_out);
                case STRESSFUL_DAY:
                    return ContextCompat.getDrawable(context, R.drawable.ic_toggle_stress);
                case NOT_MY_BED:
                    return ContextCompat.getDrawable(context, R.drawable.ic_toggle_bed);
                case ATE_LATE:
                    return ContextCompat.getDrawable(context, R.drawable.ic_toggle_ate_late);
                case CAFFEINE:
                    return ContextCompat.getDrawable(context, R.drawable.ic_toggle_caffeine);
                case ALCOHOL:
                    return ContextCompat.getDrawable(context, R.drawable.ic_alcohol);
                default:
                    break;
            }
        }

        return null;
    }

    /**
     * Returns null for a null or unlisted tag, so callers must handle a missing label.
     */
    public static String getTagLabel(Context context, SleepSessionAttributes.Tag tag) {
        if (tag != null) {
            switch (tag) {
                case WORKED_OUT:
                    return context.getString(R.string.tag_worked_out);
                case STRESSFUL_DAY:
                    return context.getString(R.string.tag_stressful_day);
                case NOT_MY_BED:
                    return context.getString(R.string.tag_not_my_bed);
                case ATE_LATE:
                    return context.getString(R.string.tag_ate_late);
                case CAFFEINE:
                    return context.getString(R.string.tag_caffeine);
                case ALCOHOL:
                    return context.getString(R.string.tag_alcohol);
                default:
                    break;
            }
        }

        return null;
    }

    /**
     * Sorts in place, so the list must be modifiable; a null or empty list is returned untouched.
     * Example: [ALCOHOL, null, WORKED_OUT] becomes [null, WORKED_OUT, ALCOHOL]. Collections.sort
     * is stable, so tags of equal rank keep their relative order.
     */
    public static void sortTags(List<SleepSessionAttributes.Tag> tags) {
        if (tags == null || tags.isEmpty()) {
            return;
        }

        Collections.sort(tags, new Comparator<SleepSessionAttributes.Tag>() {
            // Compares the two ranks as boxed Integers, so the result is negative, zero or
            // positive exactly as Integer.compareTo gives it.
            public int compareTags(SleepSessionAttributes.Tag t1, SleepSessionAttributes.Tag t2) {
                Integer o1 = new Integer(getTagSortOrder(t1));
                Integer o2 = getTagSortOrder(t2);

                return o1.compareTo(o2);
            }

            @Override
            public int compare(SleepSessionAttributes.Tag lhs, SleepSessionAttributes.Tag rhs) {
                return compareTags(lhs, rhs);
            }
        });
    }

}
