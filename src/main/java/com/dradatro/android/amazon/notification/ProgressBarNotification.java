/*
 * Shows a foreground-service notification with a progress bar for a job split into steps, then
 * replaces it with a completion or failure message. The constructor prepares the builder with the
 * accent color, an optional tap intent and the texts. Updates only take effect after start, which
 * sets the running flag, fetches the NotificationManager and puts the service in the foreground.
 * setCurrentStep and setTotalSteps rebuild the "prefix step / total" text, and updateProgress maps
 * a 0–100 value within the current step onto the whole bar. complete and fail leave the foreground
 * state and post a final message, after which the progress calls are ignored.
 */
package com.dradatro.android.amazon.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;

import app.core.R;
import com.dradatro.android.interfaces.DownloadFile;
import com.dradatro.android.interfaces.NotEnoughDiskSpaceException;

public class ProgressBarNotification
{
    private final Service service;

    private final Context context;

    private final NotificationCompat.Builder builder;

    private final int notificationId;

    private NotificationManager notificationManager;

    private ProgressBarNotificationTexts texts;

    /**
     * Volatile so step values written on one thread are seen by whichever thread builds the
     * notification.
     */
    private volatile int currentStep = 0;

    /**
     * Starts at 1 so the progress formula never divides by zero before setTotalSteps is called.
     */
    private volatile int totalSteps = 1;

    /**
     * True only between start and the first complete or fail; onDownloadUpdate, updateProgress,
     * complete and fail do nothing while it is false.
     */
    private boolean running = false;

    public ProgressBarNotification(final Service inService, final int inNotificationId,
            final Class<? extends Activity> inClassToLaunchOnNotificationClick, final ProgressBarNotificationTexts inTexts)
    {
        service = inService;
        context = service.getApplicationContext();
        notificationId = inNotificationId;
        builder = new NotificationCompat.Builder(context);
        builder.setColor(context.getResources().getColor(R.color.primary));
        // Without an activity class the notification has no tap action; FLAG_ACTIVITY_SINGLE_TOP
        // reuses the activity if it is already on top instead of stacking a new copy.
        if (inClassToLaunchOnNotificationClick != null)
        {
            Intent notifIntent = new Intent(context,
                    inClassToLaunchOnNotificationClick);
            notifIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent notifPendingIntent = PendingIntent
                    .getActivity(context, 0, notifIntent, 0);
            builder.setContentIntent(notifPendingIntent);
        }

        this.texts = inTexts;
        // A null argument falls back to texts whose strings are all empty, so the text lookups
        // below never meet a null object.
        if (this.texts == null)
        {
            this.texts = new ProgressBarNotificationTexts();
        }
    }

    private void setTitleAndText(final String inTitle, final String inText)
    {
        builder.setContentTitle(inTitle);
        builder.setContentText(inText);
    }

    public final void start(final int inIconId)
    {
        running = true;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // The small icon has to be set before build, because startForeground posts this first
        // notification straight away.
        builder.setSmallIcon(inIconId);

        service.startForeground(notificationId, builder.build());

    }

    public final void onDownloadUpdate(final DownloadFile inFile)
    {
        if (running)
        {
            updateProgressText();
            // The downloaded file is not read; the bar is reset to the start of the current step,
            // e.g. step 2 of 4 gives (1 + 0) / 4 * 100 = 25.
            updateProgress(0);
        }
    }

    private void updateProgressText()
    {
        // If the current step exceeds the total, e.g. 5 of 4, the previous text is kept unchanged.
        if (running && totalSteps >= currentStep)
        {

            StringBuilder progressText = new StringBuilder(texts.progressPrefix);

            progressText.append(" ");
            progressText.append(currentStep);
            progressText.append(" / ");
            progressText.append(totalSteps);

            setTitleAndText(texts.progressTitle, progressText.toString());
        }
    }

    public final void setCurrentStep(final int inCurrentStep)
    {
        currentStep = inCurrentStep;
        // notificationManager is only set by start, so before start these setters just store the
        // value.
        if (notificationManager != null)
        {
            updateProgressText();
            notificationManager.notify(notificationId, builder.build());
        }
    }

    public final void setTotalSteps(final int inTotalSteps)
    {
        totalSteps = inTotalSteps;
        if (notificationManager != null)
        {
            updateProgressText();
            notificationManager.notify(notificationId, builder.build());
        }
    }

    public final void updateProgress(final int inProgress)
    {
        if (running)
        {
            // Completed steps plus the fraction of the current one, as a share of all steps: step
            // 2 of 4 at 50 gives (1 + 0.5) / 4 * 100 = 37.5, truncated to 37.
            int realProgress = (int) ((currentStep - 1 + ((float) inProgress)
                    / (float) 100)
                    / (float) totalSteps * 100);
            // Maximum 100 with indeterminate off, so realProgress is read as a percentage.
            builder.setProgress(100, realProgress, false);
            notificationManager.notify(notificationId, builder.build());
        }
    }

    public final void complete()
    {
        if (running)
        {
            setTitleAndText(texts.completeTitle, texts.completeText);
            // Zero maximum and progress removes the bar from the final message.
            builder.setProgress(0, 0, false);
            // stopForeground(true) removes the foreground notification, so the notify that follows
            // has to come after it to leave the final message visible under the same id.
            service.stopForeground(true);
            notificationManager.notify(notificationId, builder.build());
            running = false;
        }
    }

    public final void fail(final Exception inException)
    {
        if (running)
        {
            String failText;
            // Running out of disk space gets its own text; any other exception, including null,
            // uses the general failure text.
            if (inException instanceof NotEnoughDiskSpaceException)
            {
                failText = texts.noSpaceText;
            }
            else
            {
                failText = texts.failText;
            }
            setTitleAndText(texts.failTitle, failText);
            builder.setProgress(0, 0, false);
            service.stopForeground(true);
            notificationManager.notify(notificationId, builder.build());
            running = false;
        }
    }

    /**
     * Holds the user-visible strings so they can be passed in a Parcel, for example in an Intent
     * extra.
     */
    public static class ProgressBarNotificationTexts implements Parcelable
    {
        public ProgressBarNotificationTexts()
        {

        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; changing one order
         * without the other mixes up the texts.
         */
        public ProgressBarNotificationTexts(final Parcel inParcel)
        {
            description = inParcel.readString();
            label = inParcel.readString();
            completeText = inParcel.readString();
            completeTitle = inParcel.readString();
            failText = inParcel.readString();
            failTitle = inParcel.readString();
            progressPrefix = inParcel.readString();
            progressTitle = inParcel.readString();
            noSpaceText = inParcel.readString();
        }

        private void writeStringOrEmpty(final Parcel inParcel, final String inString)
        {
            // Nulls are written as empty strings, so a text read back from the parcel is never
            // null.
            inParcel.writeString(inString == null ? "" : inString);
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags)
        {
            writeStringOrEmpty(dest, description);
            writeStringOrEmpty(dest, label);
            writeStringOrEmpty(dest, completeText);
            writeStringOrEmpty(dest, completeTitle);
            writeStringOrEmpty(dest, failText);
            writeStringOrEmpty(dest, failTitle);
            writeStringOrEmpty(dest, progressPrefix);
            writeStringOrEmpty(dest, progressTitle);
            writeStringOrEmpty(dest, noSpaceText);
        }

        public static final Parcelable.Creator<ProgressBarNotificationTexts> CREATOR = new Parcelable.Creator<ProgressBarNotificationTexts>()
        {
            @Override
            public ProgressBarNotificationTexts createFromParcel(final Parcel source)
            {
                return new ProgressBarNotificationTexts(source);
            }

            @Override
            public ProgressBarNotificationTexts[] newArray(final int size)
            {
                return new ProgressBarNotificationTexts[size];
            }
        };

        /**
         * Every text defaults to empty, so any text that is never assigned shows as blank.
         */
        private String label = "";

        private String description = "";

        private String completeTitle = "";

        private String completeText = "";

        private String failTitle = "";

        private String failText = "";

        private String noSpaceText = "";

        private String progressTitle = "";

        private String progressPrefix = "";
    }

}
