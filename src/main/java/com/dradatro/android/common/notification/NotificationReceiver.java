/*
 * Turns a broadcast whose extras describe a local notification into a posted system notification.
 * onReceive first fires an optional broadcast embedded in the content bundle. It then validates
 * title, text and small icon, lets the configured NotificationManagerFacade rewrite or suppress
 * the text, and resolves the activity to open by class name through findClass. Finally it builds
 * the notification with up to three actions from addActionFromBundle and posts it under one fixed
 * tag and id, so each new notification replaces the one shown before.
 */
package com.dradatro.android.common.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;

import com.dradatro.android.common.ProjectConfiguration;

import app.core.AppResources;
import app.core.BitmapLoader2;
import app.core.Logger;
import app.core.StringPair;
import app.core.NotificationManagerFacade;

public class NotificationReceiver extends BroadcastReceiver
{
    private static final String TAG = "NotificationReceiver";
    
    @Override
    public void onReceive(Context p_context, Intent p_intent)
    {
        NotificationManager t_notificationManager = (NotificationManager) p_context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        // Every value is read by its full key. Missing numbers and booleans come back as 0 or
        // false, so an absent small icon id fails the check further down and an absent large icon
        // id just skips the large icon.
        Bundle t_extras = p_intent.getExtras();
        String t_title = t_extras.getString("com.dradatro.android.common.notification.Title");
        String t_subtitle = t_extras.getString("com.dradatro.android.common.notification.Subtitle");
        String t_notificationChannelId = t_extras.getString("com.dradatro.android.common.notification.NotificationChannelId");
        long t_when = t_extras.getLong("com.dradatro.android.common.notification.When");
        int t_smallIconId = t_extras.getInt("com.dradatro.android.common.notification.SmallIconId");
        int t_largeIconId = t_extras.getInt("com.dradatro.android.common.notification.LargeIconId");
        String t_contentIntentClassName = t_extras.getString("com.dradatro.android.common.notification.ContentIntentClassName");
        boolean t_vibrate = t_extras.getBoolean("com.dradatro.android.common.notification.Vibrate");
        boolean t_sound = t_extras.getBoolean("com.dradatro.android.common.notification.PlaySound");
        boolean t_bigText = t_extras.getBoolean("com.dradatro.android.common.notification.BigText");
        boolean updateNotificationDataOnAppearing = t_extras.getBoolean("com.dradatro.android.common.notification.updateNotificationDataOnAppearing");
        
        Bundle t_contentIntentBundle = t_extras.getBundle("com.dradatro.android.common.notification.ContentIntentBundle");
        // The embedded broadcast is sent before any of the checks below, so it goes out even when
        // the notification itself is then rejected.
        if (t_contentIntentBundle != null)
        {
            Parcelable parcelable = t_contentIntentBundle.getParcelable("com.dradatro.android.common.notification.BroadcastIntent");
            if (parcelable != null)
            {
                Intent intent = (Intent) parcelable;
                // When the flag is absent it defaults to true and the intent is broadcast with no
                // receiver permission. Otherwise, if both a permission and a package are given,
                // delivery is restricted to holders of that permission, but only after checking
                // that the package has been granted it. If that check fails, nothing is sent.
                boolean sendInsecure = t_contentIntentBundle.getBoolean("com.dradatro.android.common.notification.BroadcastSendInsecure", true);
                if(sendInsecure) {
                    p_context.sendBroadcast(intent);
                }
                else {
                    PackageManager pm = p_context.getPackageManager();
                    String permissionString = t_contentIntentBundle.getString("com.dradatro.android.common.notification.BroadcastPermission");
                    String packageString =t_contentIntentBundle.getString("com.dradatro.android.common.notification.BroadcastPermissionPackage");
                    if(permissionString != null && packageString != null) {


                        if ( pm.checkPermission(permissionString, packageString) ==  PackageManager.PERMISSION_GRANTED) {
                            p_context.sendBroadcast(intent, permissionString);
                        }
                    }
                    else {
                        // With either the permission or the package missing, the broadcast falls
                        // back to being sent without a permission.
                        p_context.sendBroadcast(intent);
                    }
                }
                // Removing the intent means the same bundle, fetched again below for the content
                // intent, no longer carries it into the opened activity.
                t_contentIntentBundle.remove("com.dradatro.android.common.notification.BroadcastIntent");
            }
        }
        
        // Title, text and a positive small icon id are all required; each failed check logs a
        // warning and posts nothing.
        if (t_title == null || t_title.length() <= 0)
        {
            Logger.warning(TAG, "Cannot construct notification without title.");
            return;
        }
        
        if (t_subtitle == null || t_subtitle.length() <= 0)
        {
            Logger.warning(TAG, "Cannot construct notification without text.");
            return;
        }
        
        if (t_smallIconId <= 0)
        {
            Logger.warning(TAG, "Cannot construct notification without small icon.");
            return;
        }
        
        // When requested, the configured facade may rewrite title and text at display time. A null
        // result cancels the notification entirely, while a missing facade leaves the texts as
        // they are. The adjusted texts are not checked for emptiness again.
        if (updateNotificationDataOnAppearing)
        {
            NotificationManagerFacade notificationManager = ProjectConfiguration.getInstance().getNotificationManager();
            if (notificationManager != null)
            {
                StringPair oldNotificationContent = new StringPair(t_title, t_subtitle);

                StringPair notificationContent = null;
                notificationContent = notificationManager.adjust(oldNotificationContent, p_context);

                if(notificationContent == null) {
                    return;
                }

                t_subtitle = notificationContent.getSecond();
                t_title = notificationContent.getFirst();
            }
        }

        // A null or unknown class name makes findClass return null, and the notification is
        // dropped because it would have nothing to open.
        Class<?> t_carrierActivityClass = findClass(t_contentIntentClassName);
        if (t_carrierActivityClass == null)
        {
            Logger.warning(TAG, "Cannot construct notification without content intent class.");
            return;
        }

        Intent t_contentIntent = new Intent(p_context, t_carrierActivityClass);
        // The opened activity receives the content bundle under a fixed key, plus a flag marking
        // the launch as coming from a local notification.
        t_contentIntent.putExtra("com.dradatro.android.common.notification.Bundle", t_extras.getBundle("com.dradatro.android.common.notification.ContentIntentBundle"));
        t_contentIntent.putExtra("local_notification", true);
        
        // SINGLE_TOP together with CLEAR_TOP reuses a running instance of the activity instead of
        // stacking a new one on top of it.
        t_contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A random request code from 0 to 9999 keeps this PendingIntent distinct from earlier ones
        // for the same activity, so FLAG_UPDATE_CURRENT only replaces their extras when two codes
        // happen to match.
        PendingIntent t_pendingIntent = PendingIntent.getActivity(p_context, (int) (Math.random() * 10000), t_contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        
        // prepare large icon
        Bitmap t_largeIconBitmap = null;
        if (t_largeIconId != 0)
        {
            // load large icon bitmap
            t_largeIconBitmap = BitmapLoader2.loadBitmap(p_context, t_largeIconId);
        }
        
        NotificationCompat.Builder t_builder = new NotificationCompat.Builder(p_context);

        t_builder.setColor(p_context.getResources().getColor(AppResources.Colors.primary));
        t_builder.setContentTitle(t_title);
        t_builder.setContentText(t_subtitle);
        // With BigText set, the whole subtitle is shown when the notification is expanded, not
        // just one truncated line.
        if (t_bigText)
        {
            t_builder.setStyle(new NotificationCompat.BigTextStyle().bigText(t_subtitle));
        }
        t_builder.setContentIntent(t_pendingIntent);
        t_builder.setSmallIcon(t_smallIconId);
        t_builder.setWhen(t_when);
        t_builder.setAutoCancel(true);

        if (t_largeIconBitmap != null)
        {
            t_builder.setLargeIcon(t_largeIconBitmap);
        }

        // add actions
        addActionFromBundle(t_builder, p_context, t_extras, "com.dradatro.android.common.notification.Action1IconId",
                "com.dradatro.android.common.notification.Action1Title",
                "com.dradatro.android.common.notification.Action1IntentClassName",
                "com.dradatro.android.common.notification.Action1IntentBundle");
        // The three action slots are independent: a slot with a missing icon, title or class is
        // skipped without affecting the others.
        addActionFromBundle(t_builder, p_context, t_extras, "com.dradatro.android.common.notification.Action2IconId",
                "com.dradatro.android.common.notification.Action2Title",
                "com.dradatro.android.common.notification.Action2IntentClassName",
                "com.dradatro.android.common.notification.Action2IntentBundle");
        addActionFromBundle(t_builder, p_context, t_extras, "com.dradatro.android.common.notification.Action3IconId",
                "com.dradatro.android.common.notification.Action3Title",
                "com.dradatro.android.common.notification.Action3IntentClassName",
                "com.dradatro.android.common.notification.Action3IntentBundle");

        // On Android 8.0 and later, the notification is tied to the requested channel only if that
        // channel already exists. Otherwise it is built without a channel id and only an info line
        // is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = t_notificationManager.getNotificationChannel(t_notificationChannelId);
            if (notificationChannel == null) {
                Logger.info(TAG, "Notificationchannel does not exist: " + t_notificationChannelId);
            } else {
                t_builder.setChannelId(t_notificationChannelId);
            }
        }

        Notification t_notification = t_builder.build();
        // Vibration and sound are OR-ed into the built notification's defaults bitfield rather
        // than set through the builder.
        if (t_vibrate)
        {
            t_notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (t_sound)
        {
            t_notification.defaults |= Notification.DEFAULT_SOUND;
        }
        // This assignment replaces whatever flags the builder set, leaving auto-cancel alone.
        t_notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The fixed tag and id mean a new notification replaces the one currently shown; the
        // action intents carry the same pair.
        t_notificationManager.notify("dradatroNotification", 786, t_notification);
    }
    
    /**
     * Adds one action button when the icon id is positive, the title is non-empty and the class
     * name resolves through findClass, and returns whether it was added. The action's intent also
     * carries the tag and id under which onReceive posts the notification, so the opened activity
     * can refer to that notification. Its random request code lies between 1 and 10000.
     */
    @TargetApi(16)
    private boolean addActionFromBundle(NotificationCompat.Builder p_builder, Context p_context, Bundle p_extras, String p_actionIconKey,
            String p_actionTitleKey, String p_actionIntentClassNameKey, String p_actionIntentBundleKey)
    {
        int t_actionIconId = p_extras.getInt(p_actionIconKey);
        String t_actionTitle = p_extras.getString(p_actionTitleKey);
        String t_actionIntentClassName = p_extras.getString(p_actionIntentClassNameKey);
        if ((t_actionIconId > 0) && (t_actionIntentClassName != null) && (t_actionTitle != null) && (t_actionTitle.length() > 0))
        {
            Class<?> t_actionClass = findClass(t_actionIntentClassName);
            if (t_actionClass != null)
            {
                Intent t_actionIntent = new Intent(p_context, t_actionClass);
                Bundle t_actionIntentBundle = p_extras.getBundle(p_actionIntentBundleKey);
                if (t_actionIntentBundle != null)
                {
                    // A copy of the bundle is attached, so the one in the incoming extras is not
                    // the object put into the action intent.
                    Bundle t_actionIntentBundleClone = new Bundle(t_actionIntentBundle);
                    t_actionIntentBundleClone.keySet();
                    t_actionIntent.putExtra("com.dradatro.android.common.notification.Bundle", t_actionIntentBundleClone);
                }
                t_actionIntent.putExtra("com.dradatro.android.common.notification.NotificationTag", "dradatroNotification");
                t_actionIntent.putExtra("com.dradatro.android.common.notification.NotificationId", 786);
                t_actionIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent t_pendingActionIntent = PendingIntent.getActivity(p_context, (int) (Math.random() * 10000) + 1, t_actionIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                p_builder.addAction(t_actionIconId, t_actionTitle, t_pendingActionIntent);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a null name or for a class that cannot be loaded. The latter is logged with
     * this method's name, taken from the top frame of a fresh stack trace.
     */
    private Class<?> findClass(String p_className)
    {
        Class<?> t_clazz = null;
        if (p_className != null)
        {
            try
            {
                t_clazz = Class.forName(p_className);
            }
            catch (ClassNotFoundException e)
            {
                Logger.warn(TAG, new Exception().getStackTrace()[0].getMethodName(), e);
            }
        }
        return t_clazz;
    }
}
