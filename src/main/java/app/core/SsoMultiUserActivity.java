/*
 * Lets the user resolve a conflict between the device account and the account currently signed in,
 * in two fragment steps: a first fragment reports which account to keep, and a second, built for
 * that choice, offers a merge or a cancel. The choice lives in useDeviceAccount, survives
 * recreation through the saved state, and decides both the merge ticket's contents and how
 * completeLogin switches accounts. A merge files a private support ticket over Retrofit, switches
 * accounts at once, and finishes with RESULT_OK when the result dialog closes; a cancel switches
 * accounts and finishes with the RESULT_CANCELED set at creation.
 */
package app.core;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dradatro.android.zendesk.data.Comment;
import com.dradatro.android.zendesk.data.CreateTicketRequest;
import com.dradatro.android.zendesk.data.CreateTicketResponse;
import com.dradatro.android.zendesk.data.Ticket;
import com.dradatro.android.zendesk.data.UserInfo;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity shown if multiple device accounts are detected.
 */
public class SsoMultiUserActivity extends AppCompatActivity implements SsoMultiUserFragment.Listener, SsoSpecificUserFragment.Listener
{
    private View container;
    /**
     * Null until an account is chosen; true keeps the device account, false keeps the signed-in
     * profile.
     */
    private Boolean useDeviceAccount;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait; tablets may rotate.
        if (!DeviceUtil.isTablet(this))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        setContentView(R.layout.activity_sso_multi_user);
        container = findViewById(R.id.activity_sso_multi_user_container);
        this.applyWindowInsets();

        Fragment fragment;
        if (savedInstanceState == null)
        {
            fragment = SsoMultiUserFragment.newInstance();
        }
        else
        {
            // After recreation the saved choice skips straight to the second step; without it the
            // first step is shown again.
            if (savedInstanceState.containsKey("useDeviceAccount"))
            {
                useDeviceAccount = savedInstanceState.getBoolean("useDeviceAccount");
                fragment = SsoSpecificUserFragment.newInstance(useDeviceAccount);
            }
            else
            {
                fragment = SsoMultiUserFragment.newInstance();
            }
        }

        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_sso_multi_user_content, fragment, "SSOMultiUserFragment")
                .commit();

        // Remains the result for every exit except dismissal of the merge result dialog, including
        // onMergeCancelled.
        setResult(RESULT_CANCELED);

        EventBus.getDefault().post(new TrackingEvent("sso_login", "multiple_accounts_detected", null, 0L));
    }

    @Override
    public void onBackPressed()
    {
        // Usually it is not possible to go back in this activity... don't do anything
    }

    @Override
    public void onDeviceAccountSelected()
    {
        useDeviceAccount = true;
        showSpecificUserFragment();
    }

    @Override
    public void onSsoAccountSelected()
    {
        useDeviceAccount = false;
        showSpecificUserFragment();
    }

    @Override
    public void onMergeRequested()
    {
        // Expects useDeviceAccount to have been set by one of the two selection callbacks before
        // this runs.
        final DeviceAccountHandler deviceAccountHandler = DeviceAccountHandler.getInstance(this);
        final UserProfile userProfile = UserProfile.getInstance();

        final String email;
        final String fullName;
        final String idTo;
        final String idFrom;

        // The kept account becomes the merge target (idTo) and the other account the source
        // (idFrom); the requester's name and email come from the kept account.
        if (useDeviceAccount)
        {
            email = deviceAccountHandler.getEmail();
            fullName = deviceAccountHandler.getFirstName() + " " + deviceAccountHandler.getLastName();
            idTo = deviceAccountHandler.getUserId();
            idFrom = String.valueOf(userProfile.userId.get());
        }
        else
        {
            email = userProfile.email.get().toString();
            fullName = userProfile.firstName.get() + " " + userProfile.lastName.get();
            idTo = String.valueOf(userProfile.userId.get());
            idFrom = deviceAccountHandler.getUserId();
        }

        final String subject = getString(R.string.sso_multi_user_merge_ticket_subject);
        // Example: keeping the device account with device id D and profile id 7 puts D in the path
        // and 7 in the merge_from_id parameter.
        final String mergeUrl = "https://www.admin.example/admin/users/" + idTo + "/merge?merge_from_id=" + idFrom;

        final Ticket ticket = new Ticket();
        ticket.setSubject(subject);
        ticket.setTags(Collections.singletonList("sso_merge"));

        final Comment comment = new Comment();
        comment.setBody(mergeUrl);
        // A non-public comment, so the merge link stays an internal note on the ticket.
        comment.setPublic(false);
        ticket.setComment(comment);

        final UserInfo userInfo = new UserInfo();
        userInfo.setEmail(email);
        userInfo.setName(fullName);
        ticket.setRequester(userInfo);

        final CreateTicketRequest createTicketRequest = new CreateTicketRequest();
        createTicketRequest.setTicket(ticket);

        final String requester = email;

        final Call<CreateTicketResponse> call = new ZendeskClient().createTicket(createTicketRequest);
        // Both a non-2xx response and a transport failure lead to the same error dialog.
        call.enqueue(new Callback<CreateTicketResponse>()
        {
            @Override
            public void onResponse(Call<CreateTicketResponse> call, Response<CreateTicketResponse> response)
            {
                if (response.isSuccessful())
                {
                    showMergeResult(true, requester);
                }
                else
                {
                    showMergeResult(false, null);
                }
            }

            @Override
            public void onFailure(Call<CreateTicketResponse> call, Throwable t)
            {
                showMergeResult(false, null);
            }
        });

        EventBus.getDefault().post(new TrackingEvent("sso_login", "merge_requested", null, 0L));

        // Runs right after enqueueing, without waiting for the ticket result, so the account
        // switch happens whether or not the ticket is created.
        completeLogin();
    }

    @Override
    public void onMergeCancelled()
    {
        // Switches accounts as after a merge, then closes with the RESULT_CANCELED set in
        // onCreate.
        completeLogin();
        finish();
    }


    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Only a made choice is saved, which is what onCreate tests with containsKey.
        if (useDeviceAccount != null)
        {
            outState.putBoolean("useDeviceAccount", useDeviceAccount);
        }
    }

    private void showSpecificUserFragment()
    {
        // Replaces the first step's fragment; no back-stack entry is added.
        final SsoSpecificUserFragment specificUserFragment = SsoSpecificUserFragment.newInstance(this.useDeviceAccount);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_sso_multi_user_content, specificUserFragment)
                .commit();
        EventBus.getDefault().post(new TrackingEvent("sso_login", "specific_user_chosen", null, 0L));
    }

    /**
     * If the device account was selected, logs out the current user, logs in the
     * device account and fetches the user data.
     * Otherwise the current user is stored as device account.
     */
    private void completeLogin()
    {
        if (useDeviceAccount)
        {
            // Order: log out, log in the device account, announce the switch, clear
            // NetworkManager, then fetch user data for the new account.
            UserHelper userHelper = new UserHelper();
            userHelper.performLogout(this, false);
            // Log in the device account
            DeviceAccountHandler.getInstance(this).loginWithActiveDeviceAccount(false, "sso_multi_user_merge");
            EventBus.getDefault().post(new UserSwitchedEvent());
            NetworkManager.clearCommunications();
            userHelper.fetchUserData(this, null);
        }
        else
        {
            try
            {
                // Stores the profile's web-service token as the device account; any failure is
                // reported and otherwise ignored.
                DeviceAccountHandler.getInstance(this).addDeviceAccount(UserProfile.getInstance().webServiceAccessToken.get());
            }
            catch (Exception e)
            {
                ErrorReporter.report("sso_error", e);
            }
        }
    }

    private void applyWindowInsets()
    {
        // Below KitKat nothing is changed; from Lollipop the content is laid out behind the status
        // bar, and from KitKat the container is padded by the status bar height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        container.setPadding(0, DeviceUtil.getStatusBarHeight(this), 0, 0);
    }

    private void showMergeResult(final boolean success, final String email)
    {
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        if (success)
        {
            builder.setMessage(getString(R.string.sso_multi_user_merge_ticket_created_message, email));
        }
        else
        {
            builder.setMessage(R.string.sso_multi_user_merge_ticket_created_error_message);
        }

        // Runs on every dismissal, so any button ends the activity with RESULT_OK, also after a
        // failed ticket.
        builder.setOnDismissListener(dialog -> {
            setResult(RESULT_OK);
            finish();
        });

        if (!success)
        {
            // The help button opens an article in a browser or other viewer, and the dialog's
            // dismissal then finishes this activity.
            builder.setPositiveButton(R.string.sso_multi_user_merge_ticket_created_error_cta_help, (dialog, which) -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://help.example/hc/articles/200363241"));
                startActivity(intent);
            });
            builder.setNegativeButton(R.string.simple_dialog_button_got_it, null);
        }
        else
        {
            builder.setPositiveButton(R.string.simple_dialog_button_got_it, null);
        }

        // Not cancelable, so Back or an outside touch cannot close it; only a button can.
        builder.setCancelable(false);
        builder.create().show();
    }
}
