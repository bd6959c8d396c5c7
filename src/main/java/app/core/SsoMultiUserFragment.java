/*
 * First page of SsoMultiUserActivity: shows the account the other apps on the device use (the
 * device account) and the account this app is logged in with, and lets the user pick one.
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
import android.widget.Button;

public class SsoMultiUserFragment extends Fragment
{
    /**
     * The host activity must implement this. onAttach rejects any other context, so both choices
     * always have a receiver.
     */
    public interface Listener
    {
        void onDeviceAccountSelected();

        void onSsoAccountSelected();
    }

    /**
     * Set only between onAttach and onDetach. The click handlers skip the callback while it is
     * null.
     */
    private Listener listener;

    public static SsoMultiUserFragment newInstance()
    {
        return new SsoMultiUserFragment();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // A wrong host fails here at attach time, with a clear message, instead of at the first
        // click.
        if (!(context instanceof Listener))
        {
            throw new IllegalStateException(context + " must implement SsoMultiUserFragment.Listener");
        }
        listener = (Listener) context;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_sso_multi_user, container, false);

        // The device account's name and email come from DeviceAccountHandler, and the logged-in
        // account's from the UserProfile fields. Both buttons use getAccountText so they show the
        // same format.
        final DeviceAccountHandler deviceAccountHandler = DeviceAccountHandler.getInstance(getActivity());
        final Button deviceAccountButton = view.findViewById(R.id.fragment_sso_multi_user_device_account);
        deviceAccountButton.setText(getAccountText(deviceAccountHandler.getFirstName(), deviceAccountHandler.getLastName(), deviceAccountHandler.getEmail()));
        deviceAccountButton.setOnClickListener(v -> {
            if (listener != null)
            {
                listener.onDeviceAccountSelected();
            }
        });

        final UserProfile userProfile = UserProfile.getInstance();
        final Button ssoAccountButton = view.findViewById(R.id.fragment_sso_multi_user_sso_account);
        ssoAccountButton.setText(getAccountText(userProfile.firstName.get(), userProfile.lastName.get(), userProfile.email.get()));
        ssoAccountButton.setOnClickListener(v -> {
            if (listener != null)
            {
                listener.onSsoAccountSelected();
            }
        });

        return view;
    }

    /**
     * Joins first and last name with a space, treating null as empty, then trims. For example,
     * (null, "Lee", null) gives "Lee", and all nulls give an empty string. It is package-private
     * so SsoSpecificUserFragment formats accounts the same way.
     */
    static String getAccountText(String firstName, String lastName, String email)
    {
        final String name = ((firstName != null ? firstName : "") + " " + (lastName != null ? lastName : "")).trim();
        if (email == null || email.isEmpty())
        {
            return name;
        }
        // With an email, a blank name shows the email alone; otherwise name and email are put on
        // two lines, e.g. ("Ann", "Lee", "e") gives "Ann Lee\ne".
        return name.isEmpty() ? email : name + "\n" + email;
    }
}
