/*
 * Runs social media sharing as a queued background job, carrying its state between steps in a
 * SharingTask. A first request (task code 0 from createIntent) obtains the share texts and
 * publishes them as a sticky SocialPostEvent. The texts come either from the server through
 * WebService or, when the data has no source, from a locally built response. A request that
 * already carries a response, such as a retry (task code 2), posts to Twitter while that is still
 * pending. It then shows a success notification or a retry notification whose action sends the
 * updated status back to this service. Progress, retry and success notifications share one id, so
 * each replaces the previous one.
 */
package com.dradatro.android.common.sharing;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.common.ProjectConfiguration;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import app.core.ApiEndpoint;
import app.core.AppResources;
import app.core.Logger;
import app.core.MessageFormatter;
import app.core.NetworkUtils;
import app.core.NotificationHelper;
import app.core.ResponseCallback;
import app.core.WebService;
import app.core.SharingErrorEvent;
import app.core.SummaryStatistic;
import app.core.SharingOptions;
import app.core.SharingStatus;
import app.core.SocialMediaTranslators;
import app.core.SocialPostEvent;
import app.core.Translator;
import app.core.TwitterManager;
import app.core.TwitterManagerFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Generic SharingService for Facebook and Twitter sharing.<br>
 * <br>
 * When building the service intent use the following code:<br>
 * <code>
 *      Intent intent = SharingService.createIntent(context, data);<br>
 *      <br>
 *      context.startService(intent);<br>
 * </code><br>
 *<br>
 *
 * To get the shareable messages (for instance to confirm
 * before sharing), you'll need to register as EventBus listener;
 * they are posted as sticky {@link SocialPostEvent}.
 */
public class SharingService extends IntentService
{
    protected static final String TAG = SharingService.class.getSimpleName();

    public interface ResultCallback
    {
        void onResult(final String p_systemNotification);
    }

     /**
      * Receives the result of the share-text request. The task's code decides what follows: code 2
      * continues with posting, and any other code only publishes events.
      */
     class SharingNetworkListener implements ResponseCallback
    {
        private final SharingTask task;

        public SharingNetworkListener(final SharingTask p_task) {

            task = p_task;
        }

        @Override
        public void onFailure(int p_errorCode, Exception p_exception, String p_message)
        {
            Logger.error(TAG, "CombinedSocialMediaService::SharingNetworkListener onError!", p_exception);
            // The error event is posted for every failure, but only a code 2 task records the
            // failure in its status and gets a retry notification; a failed first request shows no
            // notification.
            EventBus.getDefault().postSticky(new SharingErrorEvent(p_exception));

            // task 2: retry of a post that already has a response
            if (task.requestCode == 2)
            {
                // -500: network error
                if(-500 == p_errorCode) {
                    task.status.networkError = true;
                } else {
                    // Any other code, including an HTTP status passed on from onSuccess, is
                    // recorded as an incomplete share.
                    task.status.notCompleted = true;
                }
                onSharingDone(task);
            }
        }

        @Override
        public void onSuccess(final int p_statusCode, final Object p_responseObject)
        {
            Logger.debug(SharingService.TAG, "CombinedSocialMediaService::SharingNetworkListener onSuccess status " + p_statusCode);

            // Only an HTTP 200 carrying a CombinedSocialMediaPostResponse counts as success.
            // Anything else, e.g. status 500 or an object of another type, goes to onFailure with
            // that status and no exception.
            if(p_statusCode == HttpURLConnection.HTTP_OK && p_responseObject != null && p_responseObject instanceof CombinedSocialMediaPostResponse) {
                /**
                 * response
                 */
                task.response = (CombinedSocialMediaPostResponse) p_responseObject;

                if(task.requestCode == 2) {
                    shareWithProviders(task);
                }
                else {

                    // For a first request, the general share message is formatted for the data's
                    // language and published sticky with the response, so a subscriber that
                    // registers later still receives it.
                    String formatedShareMessage = MessageFormatter.format(task.response.getGeneralShareMessage(), task.data.getLanguage());
                    SocialPostEvent spe = new SocialPostEvent(formatedShareMessage, task.response);
                    EventBus.getDefault().postSticky(spe);
                }
            }
            else {
                onFailure(p_statusCode, null, null);
            }
        }
    }

    /**
     * Carries one run's state through the callbacks and notification methods. status is changed in
     * place as providers succeed or fail, and is then serialized into the retry intent along with
     * response, options and data.
     */
    public class SharingTask {
        SharingOptions options;
        SummaryStatistic data;
        public CombinedSocialMediaPostResponse response;
        public SharingStatus status;
        int requestCode;

        SharingTask(final int p_requestCode, final SharingStatus p_status, final SharingOptions p_options, final SummaryStatistic p_data, final CombinedSocialMediaPostResponse p_response) {
            requestCode = p_requestCode;
            status = p_status;
            options = p_options;
            data = p_data;
            response = p_response;
        }
    }

    public SharingService()
    {
        // The name given to IntentService is used for its worker thread.
        super(SharingService.TAG);
    }

    /**
     * Starts at task code 0 with only the summary data. With no options in the intent, no provider
     * is marked as pending, so this request ends once the share texts are published.
     */
    public static Intent createIntent(final Context p_context, final SummaryStatistic p_data)
    {
        Intent intent = new Intent(p_context, SharingService.class);
        intent.putExtra("intent_extra_task", 0);
        intent.putExtra("intent_extra_sharing_data", p_data);

        return intent;
    }

    @Override
    protected void onHandleIntent(final Intent p_intent)
    {
        // A missing task code defaults to 0, the first-request code.
        int requestCode = p_intent.getIntExtra("intent_extra_task", 0);

        SummaryStatistic data = (SummaryStatistic)p_intent.getSerializableExtra("intent_extra_sharing_data");
        SharingOptions options = (SharingOptions)p_intent.getSerializableExtra("intent_extra_sharing_options");

        SharingStatus status;
        // A status carried over from a retry keeps its per-provider results but has its network
        // and incomplete flags cleared, so those flags describe only this attempt. A new status
        // instead copies the enabled providers from the options.
        if(p_intent.hasExtra("intent_extra_sharing_status")) {
            status = (SharingStatus)p_intent.getSerializableExtra("intent_extra_sharing_status");
            status.networkError = false;
            status.notCompleted = false;
        }
        else {
            status = new SharingStatus();
            if(options != null) {
                status.facebookEnabled = options.facebookEnabled;
                status.twitterPending = options.twitterEnabled;
            }
        }

        CombinedSocialMediaPostResponse response = null;
        if(p_intent.hasExtra("intent_extra_combined_social_media_response")) {
            response = (CombinedSocialMediaPostResponse)p_intent.getSerializableExtra("intent_extra_combined_social_media_response");
        }

        SharingTask task = new SharingTask(requestCode, status, options, data, response);

        // A request carrying a response skips the server step and goes straight to posting; a
        // request with neither a response nor data does nothing.
        if (task.response != null)
        {
            shareWithProviders(task);
        }
        else if(data != null)
        {
            startSharing(task);
        }
    }

    private void startSharing(final SharingTask p_task)
    {
        Translator<CombinedSocialMediaRequest, CombinedSocialMediaPostResponse> translator = SocialMediaTranslators.getTranslator(p_task.data);
        // Without a source there is no server to ask. A locally built response is passed straight
        // to the listener as if it had arrived with HTTP 200, so it leads to the same sticky
        // event.
        if(p_task.data.getSource() == null) {

            CombinedSocialMediaPostResponse response = buildPostResponse(p_task);
            SharingNetworkListener listener = new SharingNetworkListener(p_task);
            listener.onSuccess(HttpURLConnection.HTTP_OK, response);
        }
        else {
            WebService.postSocialMedia(new ApiEndpoint(p_task.data.getSource()), translator, new SharingNetworkListener(p_task));
        }
    }

    /**
     * Builds a response with empty messages for every provider. Only the Facebook URL varies: it
     * points at the photos endpoint when the options ask for an image and at the feed endpoint
     * otherwise. The raw JSON repeats the same fields as the typed objects.
     */
    @NonNull
    private CombinedSocialMediaPostResponse buildPostResponse(final SharingTask p_task) {
        /**
         * url
         */
        String url = "";
        if(p_task.options != null && p_task.options.withImage) {
            url = "https://graph.facebook.com/v2.2/me/photos/";
        }
        else {
            url = "https://graph.facebook.com/v2.2/me/feed/";
        }

        /**
         * building json
         */
        String jsonObject = "{\"facebook\":{\"url\":\"" + url +"\",\"post\":{\"name\":\" \"}},\"twitter\":{\"message\":\"\"},\"gplus\":{\"message\":\"\"},\"generalShareMessage\":\"\"}";

        CombinedSocialMediaPostResponse response = new CombinedSocialMediaPostResponse();
        response.setGeneralShareMessage("");
        response.setRawResponse(jsonObject);

        /**
         * response facebook
         */
        SocialMediaPostResponse facebookResponse = new SocialMediaPostResponse();
        facebookResponse.setMessage("");
        facebookResponse.setUrl(url);

        /**
         * response gplus
         */
        SocialMediaPostResponse gPlusResponse = new SocialMediaPostResponse();
        gPlusResponse.setMessage("");
        gPlusResponse.setUrl("");

        /**
         * response twitter
         */
        SocialMediaPostResponse twitterResponse = new SocialMediaPostResponse();
        twitterResponse.setMessage("");
        twitterResponse.setUrl("");

        response.setGplus(gPlusResponse);
        response.setFacebook(facebookResponse);
        response.setTwitter(twitterResponse);
        return response;
    }

    /**
     * Posting runs synchronously on the service's worker thread. Only Twitter is posted here, and
     * only while it is still pending, so a retry after a successful tweet does not tweet again.
     * Without a connection nothing is posted and the run is marked as a network error.
     */
    private void shareWithProviders(final SharingTask task)
    {
        if(NetworkUtils.isConnected(this)) {
            if (task.status.twitterPending)
            {
                Logger.debug(SharingService.TAG, "Begin sharing twitter");

                showProgressNotification(task, getString(AppResources.Strings.sharing_in_progress_for_provider, getString(AppResources.Strings.twitter)));
                postTwitterMessage(task);
            }
            // onSharingDone runs after the tweet attempt either way, replacing the progress
            // notification with the result.
            onSharingDone(task);
        }
        else {
            task.status.networkError = true;
            onSharingDone(task);
        }
    }

    private void onSharingDone(final SharingTask task)
    {
        // Any one failure flag leads to a retry notification; success is reported only when none
        // of them is set.
        if (task.status.facebookFailed || task.status.twitterFailed || task.status.notCompleted || task.status.networkError)
        {
            /**
             *  an error occured
             */
            Logger.debug(SharingService.TAG, "onSharingDone, an error occured");

            // The retry intent carries code 2 and the current status, so the next run resumes in
            // shareWithProviders with the same response instead of requesting the texts again.
            Intent intent = new Intent(this, SharingService.class);
            intent.putExtra("intent_extra_combined_social_media_response", task.response);
            intent.putExtra("intent_extra_sharing_options", task.options);
            intent.putExtra("intent_extra_sharing_status", task.status);
            intent.putExtra("intent_extra_sharing_data", task.data);
            intent.putExtra("intent_extra_task", 2);

            showRetryNotification(task, intent);
        }
        else
        {
            /**
             * sharing success
             */
            Logger.debug(SharingService.TAG, "onSharingDone, all succeded");
            showSuccessNotification(task);
        }
    }

    /**
     * Expects options and a response with a Twitter part. A post with an image that does not use
     * the user's own account is sent with the access token from the options; every other case goes
     * through postTweet.
     */
    private void postTwitterMessage(final SharingTask p_task)
    {
        if(p_task.options.withImage && !p_task.options.useTwitterAccount) {
            postTwitterWithSettings(p_task);
        }
        else {

            String twitterPostUrl = null;
            TwitterManager twitterManager = TwitterManagerFactory.create(this);

            // The failure flag is set first and cleared only after postTweet returns, so any
            // exception leaves the tweet both failed and still pending for the retry.
            p_task.status.twitterFailed = true;
            try
            {
                twitterPostUrl = twitterManager.postTweet(p_task.response.getTwitter().getMessage());
                p_task.status.twitterFailed = false;
                p_task.status.twitterPending = false;
                p_task.status.twitterPostUrl = twitterPostUrl;
                Logger.debug(SharingService.TAG, "TwitterPost successful");
            }
            catch (Exception e)
            {
                Logger.error(SharingService.TAG, "TwitterPost failed", e);
            }
        }
    }

    private void postTwitterWithSettings(final SharingTask p_task)
    {
        String twitterPostUrl;
        TwitterManager twitterManager = TwitterManagerFactory.create(this);

        // Same failure-first pattern as postTwitterMessage, with the access token taken from the
        // options.
        p_task.status.twitterFailed = true;
        try
        {
            String message = p_task.response.getTwitter().getMessage();
            twitterPostUrl = twitterManager.postTweetWithToken(p_task.options.twitterAccessToken, message);
            p_task.status.twitterFailed = false;
            p_task.status.twitterPending = false;
            p_task.status.twitterPostUrl = twitterPostUrl;
            Logger.debug(SharingService.TAG, "TwitterPost successful");
        }
        catch (Exception e)
        {
            Logger.error(SharingService.TAG, "TwitterPost with token failed", e);
        }
    }

    /**
     * shows a system notification that a sharing task is in progress with the Social Network
     * providers
     *
     * @param p_systemNotification
     *            text to be shown
     */
    private void showProgressNotification(final SharingTask p_task, final String p_systemNotification)
    {

        NotificationCompat.Builder t_builder = new NotificationCompat.Builder(SharingService.this);

        t_builder.setColor(getResources().getColor(AppResources.Colors.primary));
        // An indeterminate progress bar (max and progress both 0) is shown while the post runs.
        t_builder.setSmallIcon(getSmallIcon(p_task)).setProgress(0, 0, true).
                setContentTitle(getString(AppResources.Strings.sharing_in_progress));


        if (!TextUtils.isEmpty(p_systemNotification))
        {
            t_builder.setContentText(p_systemNotification);
        }

        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(2049, t_builder.build());
    }

    /**
     * Picks the message by priority: a network error first, then an incomplete share, then failure
     * of every provider, and otherwise a mix of failed and succeeded providers. For example, with
     * Facebook enabled and not failed and Twitter failed, the title names Twitter as failed and
     * the text names Facebook as succeeded. With only Twitter enabled and failed, the text names
     * Twitter under the generic error title.
     */
    private void showRetryNotification(final SharingTask p_task, Intent p_retryIntent) {

        SharingStatus status = p_task.status;

        NotificationHelper notificationHelper = new NotificationHelper(this);
        notificationHelper.setSmallIcon(getSmallIcon(p_task));

        List<String> failedProviders = new ArrayList<>(2);
        List<String> successfullProviders = new ArrayList<>(2);

        // A provider counts as succeeded only when it was enabled and not marked failed; a
        // disabled provider appears in neither list.
        if(status.facebookFailed) {
            failedProviders.add(getString(AppResources.Strings.facebook));
        }
        else if(p_task.options.facebookEnabled) {
            successfullProviders.add(getString(AppResources.Strings.facebook));
        }

        if(status.twitterFailed) {
            failedProviders.add(getString(AppResources.Strings.twitter));
        }
        else if(p_task.options.twitterEnabled) {
            successfullProviders.add(getString(AppResources.Strings.twitter));
        }

        String failedNames = TextUtils.join(", ", failedProviders);
        String successNames = TextUtils.join(", ", successfullProviders);

        if(status.networkError) {
            notificationHelper.setTitle(getString(AppResources.Strings.sharing_error_title));
            notificationHelper.setText(getString(AppResources.Strings.network_error_occured));
        }
        else if(status.notCompleted) {
            notificationHelper.setTitle(getString(AppResources.Strings.sharing_error_title));
            notificationHelper.setText(getString(AppResources.Strings.sharing_not_completed));
        }
        else if(successfullProviders.isEmpty()) {
            notificationHelper.setTitle(getString(AppResources.Strings.sharing_error_title));
            notificationHelper.setText(getString(AppResources.Strings.sharing_failed_for_provider, failedNames));
        }
        else {
            notificationHelper.setTitle(getString(AppResources.Strings.sharing_failed_for_provider, failedNames));
            notificationHelper.setText(getString(AppResources.Strings.sharing_succeeded_for_provider, successNames));
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means a newer retry notification updates the
        // extras of the existing PendingIntent, so the action re-sends the latest status.
        PendingIntent retryPendingIntent = PendingIntent.getService(this, 0, p_retryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationHelper.addAction(AppResources.Drawables.ic_action_reload, getString(AppResources.Strings.retry), retryPendingIntent);

        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(2049, notificationHelper.build());
    }

    /**
     * Names only Twitter among the succeeded providers. An open-post action is added when the
     * options ask for it and a tweet URL was stored. Tapping the notification body opens the
     * configured main activity.
     */
    private void showSuccessNotification(final SharingTask p_task) {

        NotificationHelper notificationHelper = new NotificationHelper(this);
        notificationHelper.setSmallIcon(getSmallIcon(p_task));

        notificationHelper.setTitle(getString(AppResources.Strings.sharing_success));

        List<String> successNames = new ArrayList<>(2);
        if(p_task.options.twitterEnabled) {
            successNames.add(getString(AppResources.Strings.twitter));
        }

        String names = TextUtils.join(", ", successNames);
        notificationHelper.setText(getString(AppResources.Strings.sharing_succeeded_for_provider, names));

        if(p_task.options.showOpenPostAction) {
            if(!TextUtils.isEmpty(p_task.status.twitterPostUrl)) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(p_task.status.twitterPostUrl));
                PendingIntent openPostPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationHelper.addAction(AppResources.Drawables.ic_action_twitter, getString(AppResources.Strings.open_post), openPostPendingIntent);

            }
        }

        Intent intent = new Intent(this, ProjectConfiguration.getInstance().getMainActivityClass());
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationHelper.setContentIntent(contentIntent);

        NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = notificationHelper.build();
        // Auto-cancel is OR-ed into the helper's flags here, so the notification disappears once
        // tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Using the same id as the progress notification replaces it with this result.
        mgr.notify(2049, notification);
    }

    /**
     * An icon id of 0 in the options selects the app's default notification icon.
     */
    private int getSmallIcon(final SharingTask p_task) {
        return p_task.options.iconResId != 0 ? p_task.options.iconResId : AppResources.Drawables.ic_stat_notification;
    }
}
