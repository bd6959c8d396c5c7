/*
 * Shows and edits the user profile held in the shared UserProfile settings: first and last name,
 * email, birthday, gender, avatar and a premium badge. When the view is created, the captions are
 * styled, the gender drawables and colours are loaded, and the widgets are filled from settings. A
 * gender tap writes to settings at once. Names are only written back in onStop, which then syncs
 * the account and server if the user is logged in. The avatar flow runs through PhotoPickerUtils,
 * whose result reaches photoCallback. The tri-state gender field decides what updateGender draws.
 */
package com.dradatro.android.sleep.fragments.settings;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradatro.android.sleepbetter.lite.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.ActionItem;
import app.core.AvatarLoader;
import app.core.BaseFragment;
import app.core.DeviceAccountHandler;
import app.core.EventBus2;
import app.core.ImageInfo;
import app.core.ImageLoadCallback;
import app.core.PhotoPickerUtils;
import app.core.SleepMainActivity;
import app.core.SleepUserProperties;
import app.core.SleepUtils;
import app.core.StringUtil;
import app.core.Tracker;
import app.core.UserHelper;
import app.core.UserProfile;

public class UserProfileFragment extends BaseFragment {

    @BindView(R.id.fragment_user_profile_first_name)
    EditText firstName;

    @BindView(R.id.fragment_user_profile_last_name)
    EditText lastName;

    @BindView(R.id.fragment_user_profile_email)
    TextView eMail;

    @BindView(R.id.fragment_user_profile_email_caption)
    TextView eMailCaption;

    @BindView(R.id.fragment_user_profile_birthday_value)
    TextView birthday;

    @BindView(R.id.fragment_user_profile_birthday_caption)
    TextView birthdayCaption;

    @BindView(R.id.fragment_user_profile_gender_label)
    TextView genderLabel;

    @BindView(R.id.fragment_user_profile_gender_caption)
    TextView genderCaption;

    @BindView(R.id.fragment_user_profile_gender_icon)
    ImageView genderIcon;

    @BindView(R.id.fragment_user_profile_image)
    ImageView image;

    @BindView(R.id.fragment_user_profile_premium_image)
    ImageView premiumImage;

    private Drawable maleDrawable;
    private Drawable femaleDrawable;
    private int softTextColor;
    private int textColor;

    /**
     * Shared profile singleton. Every read and write in this fragment goes through it.
     */
    final UserProfile settings = UserProfile.getInstance();
    /**
     * Tri-state: null means not specified, true is male, false is female. A recreated view keeps
     * the last value because the field lives on the fragment.
     */
    private Boolean gender = null;

    /**
     * Receives the picked photo. The URL is stored first and the avatar view reloaded after it,
     * then the local file at uri.getPath() is uploaded with a null final argument.
     */
    private ImageLoadCallback photoCallback = new ImageLoadCallback() {
        @Override
        public void onImageLoaded(Uri uri, ImageInfo info) {
            settings.avatarUrl.set(uri.toString());
            AvatarLoader.loadAvatar(image);
            UserHelper.uploadAvatarPhoto(getActivity(), new File(uri.getPath()), null);
        }

        @Override
        public String getPrefix() {
            return "avatar_";
        }

        @Override
        public int getMaxSize() {
            return 400;
        }
    };

    /**
     * Attaches an empty Bundle so the fragment always has non-null arguments.
     */
    public static UserProfileFragment newInstance() {
        UserProfileFragment fragment = new UserProfileFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @TargetApi(19)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keeps the keyboard hidden on entry, even though the name fields are editable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        SleepUtils.applyMediumFont(genderCaption);
        SleepUtils.applyMediumFont(genderLabel);
        SleepUtils.applyMediumFont(eMailCaption);
        SleepUtils.applyMediumFont(eMail);
        SleepUtils.applyMediumFont(birthdayCaption);
        SleepUtils.applyMediumFont(birthday);
        setToolbarTitle(R.string.user_profile);
        showToolbarBackground(0L, 0L);
        showNavigationBar(0L, 0L);
        // Must precede populateProfile, because updateGender at its end reads softTextColor and
        // textColor set here.
        loadResources();
        populateProfile();
    }

    @Override
    public void onStart() {
        super.onStart();
        Tracker.getInstance().trackScreenView(getActivity(), "me");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Names are saved when the screen stops rather than on each keystroke.
        String firstNameText = firstName.getText().toString();
        String lastNameText = lastName.getText().toString();

        // Empty text is skipped, so clearing a field never erases a stored name; it keeps the old
        // value.
        if (!firstNameText.isEmpty()) {
            settings.firstName.set(firstNameText);
        }
        if (!lastNameText.isEmpty()) {
            settings.lastName.set(lastNameText);
        }

        // The account and server are only updated for a logged-in user whose profile has data.
        if (settings.isLoggedIn() && settings.hasProfileData()) {
            DeviceAccountHandler.getInstance(getActivity()).updateUser(settings);
            UserHelper.uploadUserDataSilently();
        }

        // Refreshes the event bus attributes from the current user properties, so they reflect any
        // edits just saved.
        EventBus2.INSTANCE.setAttributes(new SleepUserProperties(getContext()).getProperties());
    }

    @Override
    public List<ActionItem> getToolbarActions() {
        List<ActionItem> list = new ArrayList<>();
        // Single toolbar action whose listener logs out and returns to login.
        list.add(new ActionItem(R.drawable.ic_overflow, R.string.logout, true, new ActionItem.ActionListener() {
            @Override
            public void onAction() {
                logout();
            }
        }));
        return list;
    }

    @OnClick(R.id.fragment_user_profile_image)
    public void onAvatarClicked() {
        PhotoPickerUtils.startPicker(this, getString(R.string.choose_photo), true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker utility checks the request and result codes itself and calls photoCallback
        // with the chosen image.
        PhotoPickerUtils.handleActivityResult(this, requestCode, resultCode, data, photoCallback);
    }

    @OnClick(R.id.fragment_user_profile_gender)
    public void onGenderClicked() {
        // Cycles male to female, and anything else to male. For example, null becomes true and "m"
        // is stored; true becomes false and "f" is stored. There is no way back to not specified.
        if (gender != null && gender) {
            gender = false;
            settings.gender.set(StringUtil.toLowerCase("F"));
        } else {
            gender = true;
            settings.gender.set(StringUtil.toLowerCase("M"));
        }
        updateGender();
    }

    private void logout() {
        // Logout runs first, then the main activity is started in login mode.
        new UserHelper().logout(getActivity());
        SleepMainActivity.startForLogin(getActivity());
    }

    private void populateProfile() {
        firstName.setText(settings.firstName.get());
        lastName.setText(settings.lastName.get());
        eMail.setText(settings.email.get());
        // Matched ignoring case, so "M" or "m" gives true. Any other value leaves gender as it was
        // instead of resetting it to null.
        String genderText = StringUtil.toLowerCase(settings.gender.get());
        if (genderText.equalsIgnoreCase("M")) {
            gender = true;
        } else if (genderText.equalsIgnoreCase("F")) {
            gender = false;
        }
        updateBirthday();
        AvatarLoader.loadAvatar(image);
        // The premium badge is removed from layout (GONE) rather than just hidden for non-gold
        // users.
        if (UserProfile.getInstance().isGoldUser.get()) {
            premiumImage.setVisibility(View.VISIBLE);
        } else {
            premiumImage.setVisibility(View.GONE);
        }
        updateGender();
    }

    private void updateBirthday() {
        // Formats the stored Calendar's millis as a locale date with year and abbreviated month,
        // with no time part.
        birthday.setText(DateUtils.formatDateTime(getActivity(), settings.birthdate.get().getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH));
    }

    private void loadResources() {
        maleDrawable = getResources().getDrawable(R.drawable.ic_register_male);
        femaleDrawable = getResources().getDrawable(R.drawable.ic_register_female);

        // mutate gives these drawables their own state, so changes to them don't spread to other
        // drawables loaded from the same resources.
        maleDrawable.mutate();
        femaleDrawable.mutate();

        softTextColor = getResources().getColor(R.color.white_soft);
        textColor = getResources().getColor(R.color.white);

        updateGender();
    }

    /**
     * Null shows the soft-coloured "not specified" label with no icon. True or false shows the
     * full-colour label and the matching icon.
     */
    private void updateGender() {
        if (gender == null) {
            genderLabel.setTextColor(softTextColor);
            genderLabel.setText(R.string.not_specified);
            genderIcon.setVisibility(View.GONE);
        } else if (gender) {
            genderLabel.setTextColor(textColor);
            genderLabel.setText(R.string.settings_male);

            genderIcon.setVisibility(View.VISIBLE);
            genderIcon.setImageResource(R.drawable.ic_male);
        } else {
            genderLabel.setTextColor(textColor);
            genderLabel.setText(R.string.settings_female);

            genderIcon.setVisibility(View.VISIBLE);
            genderIcon.setImageResource(R.drawable.ic_female);
        }
    }
}
