/*
 * The additional info screen of the login flow: after login the user gives height and weight and
 * may pick an avatar photo. With "extra_mandatory" set, done and back only finish once height and
 * weight are given; otherwise back offers to skip the step. Height is kept in metres and weight in
 * kilograms, each shown and picked in the unit system the user chose. The screen is also where
 * StartActivity gets the intents of the account screens it queues: this one and the terms of
 * service the user has to accept.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.dradatro.android.login.additionalinfo.UserAdditionalInfoContract;
import com.dradatro.android.sleepbetter.lite.R;

import java.io.File;

/**
 * View half of the additional info screen: the presenter, kept across recreation by
 * PresenterLoaderManager, owns the height, weight and mandatory state and calls back into the show
 * and set methods here, while clicks and back presses are forwarded to it.
 */
public class ProfileHandler extends AppCompatActivity implements UserAdditionalInfoContract.View, PresenterLoaderManager.PresenterFactory<AdditionalInfoPresenter> {
    public static final String EXTRA_MANDATORY = "extra_mandatory";

    /**
     * Used for both directions of the height conversion, metres times 100 divided by this giving
     * inches.
     */
    private static final float CM_PER_INCH = 2.54f;
    /**
     * Used for both directions of the weight conversion between kilograms and pounds.
     */
    private static final float LB_PER_KG = 2.20462f;

    private ProfileHeaderBinding binding;
    private AdditionalInfoPresenter presenter;
    private Dialog dialog;

    /**
     * Receives the picked and prepared photo from PhotoPickerUtils.handleActivityResult; prefix
     * and maximum size are passed back to the picker code through getPrefix and getMaxSize.
     */
    private final ImageLoadCallback photoCallback = new ImageLoadCallback() {
        @Override
        public void onImageLoaded(Uri uri, ImageInfo info) {
            // The profile's avatar url is updated to the local file before the view is reloaded,
            // and the same file, by its path, is then uploaded.
            UserProfile.getInstance().avatarUrl.set(uri.toString());
            AvatarLoader.loadAvatar(binding.avatarImage);
            UserHelper.uploadAvatarPhoto(ProfileHandler.this, new File(uri.getPath()), null);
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
     * The mandatory flag is read again in createPresenter, so it decides the presenter's behaviour
     * from the start.
     */
    public static Intent getUserAdditionalInfoIntent(Context context, boolean userAdditionsMandatory) {
        return new Intent(context, ProfileHandler.class)
                .putExtra(EXTRA_MANDATORY, userAdditionsMandatory);
    }

    /**
     * The terms screen is addressed by class name, with extras asking for acceptance of updated
     * terms.
     */
    public static Intent getTermsIntent(Context context) {
        return new Intent().setClassName(context, "app.core.TermsOfServiceActivity")
                .putExtra("extra_accept_required", true).putExtra("extra_updated_terms", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelled is the default result, so leaving by back or skip reports RESULT_CANCELED;
        // only closeAsDone sets RESULT_OK.
        setResult(Activity.RESULT_CANCELED);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_additional_info);
        binding.setUserName(UserProfile.getInstance().firstName.get());
        AvatarLoader.loadAvatar(binding.avatarImage);
        // The manager either creates a presenter through createPresenter or reuses the retained
        // one, and in both cases delivers it through deliverPresenter.
        new PresenterLoaderManager<>(this, this).init();
    }

    @Override
    public AdditionalInfoPresenter createPresenter() {
        return new AdditionalInfoPresenter(new AdditionalInfoModel(getApplicationContext()),
                getIntent().getBooleanExtra(EXTRA_MANDATORY, false));
    }

    @Override
    public void deliverPresenter(AdditionalInfoPresenter presenter) {
        // The view is attached before the binding gets its handler, so handler calls reach a
        // presenter that already has a view.
        this.presenter = presenter;
        presenter.attachView(this);
        binding.setHandler(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so no dialog outlives the activity's window, and the presenter is
        // detached so it stops calling into this destroyed view.
        dismissDialog();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Before a presenter is delivered, back behaves as in any activity.
        if (presenter == null) {
            super.onBackPressed();
            return;
        }
        presenter.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo picker results are routed through the shared helper, which ends in photoCallback.
        PhotoPickerUtils.handleActivityResult(this, requestCode, resultCode, data, photoCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the picker can continue once its storage or camera permission is answered.
        PhotoPickerUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Layout click handlers; they call the presenter directly and rely on deliverPresenter having
     * set it.
     */
    public void onDoneClicked(View view) {
        presenter.onDoneClicked();
    }

    public void onHeightClicked(View view) {
        presenter.onHeightClicked();
    }

    public void onWeightClicked(View view) {
        presenter.onWeightClicked();
    }

    public void onAvatarClicked(View view) {
        // Starts the shared photo picker with its chooser title.
        PhotoPickerUtils.startPicker(this, getString(R.string.choose_photo), true);
    }

    /**
     * Shows the height picker: centimetres, or feet and inches.
     */
    @Override
    public void showHeightPicker(float height, boolean isMetric) {
        // Metric uses one picker for centimetres; imperial adds a second picker for inches next to
        // the feet picker.
        LinearLayout pickers = new LinearLayout(this);
        pickers.setGravity(Gravity.CENTER);
        final NumberPicker major = new NumberPicker(this);
        final NumberPicker minor = new NumberPicker(this);
        pickers.addView(major);
        if (isMetric) {
            major.setMinValue(100);
            major.setMaxValue(250);
            // Metres to centimetres: 1.80 becomes 180.
            major.setValue(Math.round(height * 100));
        } else {
            // Example: 1.80 m is 180/2.54 = 70.87, rounded to 71 inches, shown as 5 feet and 11
            // inches.
            int inches = Math.round(height * 100 / CM_PER_INCH);
            major.setMinValue(3);
            major.setMaxValue(8);
            major.setValue(inches / 12);
            minor.setMinValue(0);
            minor.setMaxValue(11);
            minor.setValue(inches % 12);
            pickers.addView(minor);
        }
        // Final copy read by the OK listener when the dialog is confirmed.
        final boolean metric = isMetric;
        showDialog(new AlertDialog.Builder(this)
                .setTitle(R.string.profile_height)
                .setView(pickers)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Converts back to centimetres and then metres: 5 feet 11 inches is 71 ×
                        // 2.54 = 180.34 cm, so 1.8034 m.
                        float centimetres = metric ? major.getValue() : (major.getValue() * 12 + minor.getValue()) * CM_PER_INCH;
                        presenter.onHeightChanged(centimetres / 100);
                    }
                })
                .setNeutralButton(isMetric ? R.string.profile_use_feet_inches : R.string.profile_use_centimetres, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Only the unit choice is sent; the presenter is expected to show the
                        // picker again in the other unit.
                        presenter.onHeightUnitToggled();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create());
    }

    /**
     * Shows the weight picker: kilograms or pounds.
     */
    @Override
    public void showWeightPicker(float weight, boolean isMetric) {
        final NumberPicker picker = new NumberPicker(this);
        final boolean kg = isMetric;
        if (kg) {
            picker.setMinValue(30);
            picker.setMaxValue(250);
            // Kilograms are shown whole, so 70.4 kg starts at 70.
            picker.setValue(Math.round(weight));
        } else {
            picker.setMinValue(66);
            picker.setMaxValue(550);
            // Example: 70 kg × 2.20462 = 154.3, shown as 154 lb.
            picker.setValue(Math.round(weight * LB_PER_KG));
        }
        showDialog(new AlertDialog.Builder(this)
                .setTitle(R.string.profile_weight)
                .setView(picker)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Pounds go back to kilograms unrounded: 154 lb is about 69.85 kg.
                        presenter.onWeightChanged(kg ? picker.getValue() : picker.getValue() / LB_PER_KG);
                    }
                })
                .setNeutralButton(kg ? R.string.profile_use_pounds : R.string.profile_use_kilograms, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The current pick, converted to kilograms, travels with the toggle so it
                        // is kept when the unit switches.
                        presenter.onWeightUnitToggled(kg ? picker.getValue() : picker.getValue() / LB_PER_KG);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create());
    }

    /**
     * Shows the user's avatar, or the placeholder when there is none.
     */
    @Override
    public void showAvatar(String avatarUrl) {
        // AvatarLoader is given only the view, not the url argument.
        AvatarLoader.loadAvatar(binding.avatarImage);
    }

    /**
     * Height and weight are saved: the screen is done.
     */
    @Override
    public void closeAsDone() {
        // The only place that sets RESULT_OK before finishing.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Marks the height row as missing or clears that mark.
     */
    @Override
    public void setHeightMissing(boolean heightMissing) {
        // A null error clears the mark.
        binding.heightRow.setError(heightMissing ? getString(R.string.profile_height_missing) : null);
    }

    /**
     * Marks the weight row as missing or clears that mark.
     */
    @Override
    public void setWeightMissing(boolean weightMissing) {
        binding.weightRow.setError(weightMissing ? getString(R.string.profile_weight_missing) : null);
    }

    /**
     * Shows the height in the height row.
     */
    @Override
    public void showHeight(float height, boolean isMetric) {
        if (isMetric) {
            // Metres are shown as whole centimetres.
            binding.heightRow.setValue(getString(R.string.profile_height_cm, Math.round(height * 100)));
        } else {
            // Same rounding as the height picker, so row and picker agree on feet and inches.
            int inches = Math.round(height * 100 / CM_PER_INCH);
            binding.heightRow.setValue(getString(R.string.profile_height_ft_in, inches / 12, inches % 12));
        }
    }

    /**
     * Shows the weight in the weight row.
     */
    @Override
    public void showWeight(float weight, boolean isKg) {
        if (isKg) {
            // Kilograms are rounded to whole numbers for display.
            binding.weightRow.setValue(getString(R.string.profile_weight_kg, Math.round(weight)));
        } else {
            binding.weightRow.setValue(getString(R.string.profile_weight_lb, Math.round(weight * LB_PER_KG)));
        }
    }

    /**
     * The user confirmed skipping the screen.
     */
    @Override
    public void navigateBack() {
        // Finishes with the RESULT_CANCELED set in onCreate.
        finish();
    }

    /**
     * Back on a skippable screen: asks whether to skip it.
     */
    @Override
    public void showSkipQuestion() {
        showDialog(new AlertDialog.Builder(this)
                .setMessage(R.string.profile_skip_question)
                .setPositiveButton(R.string.profile_skip, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        presenter.onSkipConfirmed();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create());
    }

    private void showDialog(Dialog newDialog) {
        // At most one dialog is open at a time; a new one replaces the previous.
        dismissDialog();
        dialog = newDialog;
        dialog.show();
    }

    private void dismissDialog() {
        // The field is cleared even when the dialog was already closed by a button, so onDestroy
        // never touches a stale one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
