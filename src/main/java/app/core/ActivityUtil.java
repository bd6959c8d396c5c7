/*
 * Starts activities from a list of intents and flattens an AppCompat support action bar. For the
 * list it uses Context.startActivity for one intent, a one-shot PendingIntent on API level 19, and
 * Context.startActivities otherwise.
 */
package app.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

public class ActivityUtil {


    public static void startActivities(final Context context, List<Intent> intents) {
        // Exactly one intent skips the array; any other count, zero included, takes the else
        // branch.
        if (intents.size() == 1) {
            context.startActivity(intents.get(0));
        } else {
            final Intent[] theIntents = intents.toArray(new Intent[intents.size()]);

            if (Build.VERSION.SDK_INT == 19) {
                // Request code 23 is fixed, and FLAG_ONE_SHOT lets the pending intent be sent only
                // once.
                final PendingIntent pIntent = PendingIntent.getActivities(context, 23, theIntents, PendingIntent.FLAG_ONE_SHOT);
                try {
                    pIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    // A cancelled pending intent is only logged, so no activity starts and the
                    // caller is not told.
                    Logger.log("ActivityUtil", e.getMessage());
                }
            } else {
                context.startActivities(theIntents, new Bundle());
            }
        }
    }

    public static void flattenActionBar(final Activity activity) {
        if (activity != null && activity instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            if (appCompatActivity.getSupportActionBar() != null) {
                // Elevation 0 removes the bar's shadow; an activity without a support action bar
                // is left unchanged.
                appCompatActivity.getSupportActionBar().setElevation(0.0f);
            }
        }
    }
}
