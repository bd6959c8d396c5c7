/*
 * Second page of SsoMultiUserActivity: names the account the user chose (the device account or
 * the one this app is logged in with) and asks whether the other account should be merged into it.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Needs a host implementing Listener and is created through newInstance, which sets which account
 * to name.
 */
public class SsoSpecificUserFragment extends Fragment
{
    /**
     * Bundle key holding the account choice, written by newInstance and read in onCreateView.
     */
    private static final String ARG_USE_DEVICE_ACCOUNT = "useDeviceAccount";

    public interface Listener
    {
        void onMergeRequested();

        void onMergeCancelled();
    }

    private Listener listener;

    /**
     * The choice travels in the arguments bundle, not a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static SsoSpecificUserFragment newInstance(boolean useDeviceAccount)
    {
        final Bundle args = new Bundle();
        args.putBoolean(ARG_USE_DEVICE_ACCOUNT, useDeviceAccount);
        final SsoSpecificUserFragment fragment = new SsoSpecificUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // A wrong host fails at attach time with a clear message instead of at the first click.
        if (!(context instanceof Listener))
        {
            throw new IllegalStateException(context + " must implement SsoSpecificUserFragment.Listener");
        }
        listener = (Listener) context;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cleared so a click after detach calls nothing and the fragment keeps no reference to the
        // activity.
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_sso_specific_user, container, false);

        // Missing arguments count as false, so the page then names the logged-in account.
        final boolean useDeviceAccount = getArguments() != null && getArguments().getBoolean(ARG_USE_DEVICE_ACCOUNT);
        final String account;
        if (useDeviceAccount)
        {
            final DeviceAccountHandler deviceAccountHandler = DeviceAccountHandler.getInstance(getActivity());
            // Uses SsoMultiUserFragment.getAccountText so both pages show the same name-and-email
            // text. The result fills the format argument of the message string.
            account = SsoMultiUserFragment.getAccountText(deviceAccountHandler.getFirstName(), deviceAccountHandler.getLastName(), deviceAccountHandler.getEmail());
        }
        else
        {
            final UserProfile userProfile = UserProfile.getInstance();
            account = SsoMultiUserFragment.getAccountText(userProfile.firstName.get(), userProfile.lastName.get(), userProfile.email.get());
        }
        ((TextView) view.findViewById(R.id.fragment_sso_specific_user_message)).setText(getString(R.string.sso_specific_user_message, account));

        // Both buttons only report to the host; the fragment does no merging or navigation itself.
        view.findViewById(R.id.fragment_sso_specific_user_merge).setOnClickListener(v -> {
            if (listener != null)
            {
                listener.onMergeRequested();
            }
        });
        view.findViewById(R.id.fragment_sso_specific_user_cancel).setOnClickListener(v -> {
            if (listener != null)
            {
                listener.onMergeCancelled();
            }
        });

        return view;
    }
}
