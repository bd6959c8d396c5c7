/*
 * The registration screen. LoginActivity opens it with request code 11 for a new email account
 * (RESULT_OK once the account is created) and with request code 99 and a RegistrationData under
 * "registration_data_extra" to complete the profile of a social sign-in (the completed data goes
 * back under the same key). It hosts RegistrationPresenter over RegistrationModel; the view calls
 * below carry the meanings the presenter gives them. RegistrationData keeps the first name under
 * email, the last name under password, the email under firstName, the password under lastName and
 * the avatar file under city, as RegistrationModel reads them.
 */
package app.core;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradatro.android.login.registration.RegistrationContract;
import com.dradatro.android.login.registration.RegistrationData;
import com.dradatro.android.sleepbetter.lite.R;

import java.io.File;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RegistrationHandler extends AppCompatActivity implements RegistrationContract.View,
        PresenterLoaderManager.PresenterFactory<RegistrationPresenter> {

    /**
     * The same key serves both directions. createPresenter reads the incoming RegistrationData
     * under it, and returnCompletedData puts the completed data back under it.
     */
    private static final String EXTRA_REGISTRATION_DATA = "registration_data_extra";
    /**
     * Request code of the terms screen. onActivityResult sends every other request code to
     * PhotoPickerUtils, so a picker result arriving under 98 would be taken as a terms answer.
     */
    private static final int REQUEST_CODE_TERMS = 98;
    /** Countries that don't use the metric system. */
    private static final List<String> NON_METRIC_COUNTRIES = Arrays.asList("US", "LR", "MM");

    /**
     * Package-visible so RegistrationFormHeightListener can reach contentView and container. It is
     * built in onCreate right after setContentView.
     */
    FormViews binding;
    /**
     * Null until PresenterLoaderManager delivers it, so every handler that uses it checks for null
     * first.
     */
    private RegistrationPresenter presenter;
    /**
     * The chosen birthday in epoch millis, or null while none is set. It is kept across recreation
     * through onSaveInstanceState and restored in onCreate.
     */
    private Long birthday;
    /**
     * Path of the picked avatar file. It travels to the presenter as the city of RegistrationData.
     */
    private String avatarPath;

    /**
     * Case-insensitive: "us" gives false and "de" gives true, and a null code counts as metric.
     * Locale.US keeps the upper-casing independent of the device locale.
     */
    public static boolean isMetricCountry(String countryCode) {
        return countryCode == null || !NON_METRIC_COUNTRIES.contains(countryCode.toUpperCase(Locale.US));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // FormViews must come after setContentView, because its field initialisers call
        // findViewById and would get nulls before the layout exists.
        binding = new FormViews();
        // Restores only the values that live in this activity. The text fields and radio buttons
        // restore their own state through the view hierarchy.
        if (savedInstanceState != null) {
            // getLong gives 0 for a missing key, so the key check keeps an unset birthday null
            // instead of turning it into epoch zero.
            if (savedInstanceState.containsKey("birthday")) {
                setBirthday(savedInstanceState.getLong("birthday"));
            }
            // A null path clears avatarPath. setAvatar keeps the path even when its file is gone,
            // but shows nothing then.
            setAvatar(savedInstanceState.getString("avatarPath"));
        }

        binding.avatarView.setOnClickListener(this::onAvatarClicked);
        binding.birthDateContainer.setOnClickListener(this::onBirthDateContainerClicked);
        binding.joinButton.setOnClickListener(this::onJoinClicked);
        binding.firstName.addTextChangedListener(new FieldWatcher(binding.firstName));
        binding.lastName.addTextChangedListener(new FieldWatcher(binding.lastName));
        binding.email.addTextChangedListener(new FieldWatcher(binding.email));
        binding.password.addTextChangedListener(new FieldWatcher(binding.password));
        // Any gender choice clears the gender error directly, without a call to the presenter.
        binding.genderPicker.setOnCheckedChangeListener((group, checkedId) -> setGenderError(false));
        // Waits for the first layout, then sizes the form to the scroll view and calls
        // updateLayout.
        binding.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new RegistrationFormHeightListener(this));

        // This activity is both host and factory: createPresenter builds the presenter, and
        // deliverPresenter stores and attaches it.
        new PresenterLoaderManager<>(this, this).init();
    }

    @Override
    public RegistrationPresenter createPresenter() {
        RegistrationData initialData = getIntent().getParcelableExtra(EXTRA_REGISTRATION_DATA);
        return new RegistrationPresenter(new RegistrationModel(initialData, null));
    }

    @Override
    public void deliverPresenter(RegistrationPresenter presenter) {
        this.presenter = presenter;
        // From here the presenter drives the view methods below, until detachView in onDestroy.
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a set birthday is saved, which matches the containsKey check in onCreate.
        if (birthday != null) {
            outState.putLong("birthday", birthday);
        }
        outState.putString("avatarPath", avatarPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The terms screen's result decides the register call. RESULT_OK passes true; any other
        // result, such as leaving with back, passes false.
        if (requestCode == REQUEST_CODE_TERMS) {
            if (presenter != null) {
                presenter.register(resultCode == RESULT_OK);
            }
        } else {
            // Every other result goes to the photo picker, which reports a loaded image through
            // AvatarCallback.
            PhotoPickerUtils.handleActivityResult(this, requestCode, resultCode, data, new AvatarCallback());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every permission answer to PhotoPickerUtils, so the picker's own permission
        // requests get their results.
        PhotoPickerUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void onAvatarClicked(View view) {
        PhotoPickerUtils.startPicker(this, getString(R.string.choose_photo), true);
    }

    public void onBirthDateContainerClicked(View view) {
        // Hides the keyboard before the date dialog opens.
        hideKeyboard();
        Calendar calendar = Calendar.getInstance();
        // Opens on the chosen birthday if there is one. Otherwise it opens on today's day and
        // month, 30 years back.
        if (birthday != null) {
            calendar.setTimeInMillis(birthday);
        } else {
            calendar.add(Calendar.YEAR, -30);
        }
        DatePickerDialog dialog = new DatePickerDialog(this, (picker, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // clear() drops the current time of day. The stored value is then local midnight of
            // the picked date, so equal dates give equal millis.
            picked.clear();
            picked.set(year, month, dayOfMonth);
            setBirthday(picked.getTimeInMillis());
            setBirthdayError(false);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Future dates can't be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    public void onJoinClicked(View view) {
        hideKeyboard();
        if (presenter == null) {
            return;
        }
        // Each text is trimmed by textOf and put under the keys listed at the top of the file.
        // Gender may be "M", "F" or null, and birthday and avatar may be null; checking them is
        // left to the presenter.
        RegistrationData data = new RegistrationData();
        data.setEmail(textOf(binding.firstName));
        data.setPassword(textOf(binding.lastName));
        data.setFirstName(textOf(binding.email));
        data.setLastName(textOf(binding.password));
        data.setBirthday(birthday);
        data.setGender(getSelectedGender());
        data.setCity(avatarPath);
        presenter.submit(data);
    }

    /**
     * Runs after the first layout, once container's height equals the scroll view's. It sums the
     * heights and vertical margins of the visible children other than the spacer. For example,
     * 1000 available and 700 used gives the spacer 300.
     */
    void updateLayout() {
        ViewGroup.LayoutParams params = binding.container.getLayoutParams();
        int available = params.height - binding.container.getPaddingTop() - binding.container.getPaddingBottom();
        int used = 0;
        for (int i = 0; i < binding.container.getChildCount(); i++) {
            View child = binding.container.getChildAt(i);
            if (child != binding.spacer && child.getVisibility() != View.GONE) {
                // Each child's params are cast to MarginLayoutParams, so every child of container
                // needs margin-capable layout params.
                ViewGroup.MarginLayoutParams childParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                used += child.getHeight() + childParams.topMargin + childParams.bottomMargin;
            }
        }
        if (used > available) {
            // Taller than the screen: the form keeps its own height and scrolls.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.spacer.getLayoutParams().height = 0;
        } else {
            // The spacer takes the free height, so the join button sits at the bottom.
            binding.spacer.getLayoutParams().height = available - used;
        }
        // Changing the LayoutParams fields doesn't re-lay the views by itself; requestLayout
        // applies the new heights.
        binding.container.requestLayout();
    }

    /** Registration succeeded. */
    @Override
    public void finishWithSuccess(String email, String password) {
        // The email and password are not handed back; the caller only sees RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void fillForm(RegistrationData data) {
        // Uses the same key pairing as onJoinClicked, so data shown here and submitted again keeps
        // every value in its place.
        binding.firstName.setText(data.getEmail());
        binding.lastName.setText(data.getPassword());
        binding.email.setText(data.getFirstName());
        binding.password.setText(data.getLastName());
        // An invalid birthday leaves the date empty for the user to pick.
        if (ValidationUtils.isValidBirthday(data.getBirthday())) {
            setBirthday(data.getBirthday());
        }
        // Gender matches in either case. Any other value leaves the group unchecked.
        if ("m".equalsIgnoreCase(data.getGender())) {
            binding.genderPicker.check(R.id.registration_gender_male);
        } else if ("f".equalsIgnoreCase(data.getGender())) {
            binding.genderPicker.check(R.id.registration_gender_female);
        }
        if (data.getCity() != null) {
            setAvatar(data.getCity());
        }
    }

    /** The terms of service are not accepted yet: ask for them before registering. */
    @Override
    public void requestTermsAcceptance(boolean request) {
        if (request) {
            Intent intent = new Intent(this, TermsOfServiceActivity.class);
            // The terms screen opens in accept mode, and its answer comes back in onActivityResult
            // under REQUEST_CODE_TERMS.
            intent.putExtra(TermsOfServiceActivity.EXTRA_ACCEPT_REQUIRED, true);
            startActivityForResult(intent, REQUEST_CODE_TERMS);
        }
    }

    /** The data of a social sign-in is complete: hand it back to the login screen. */
    @Override
    public void returnCompletedData(RegistrationData data) {
        Intent result = new Intent();
        result.putExtra(EXTRA_REGISTRATION_DATA, data);
        setResult(RESULT_OK, result);
        finish();
    }

    /** The gender is already known. */
    @Override
    public void hideGenderPicker() {
        binding.genderPicker.setVisibility(View.GONE);
    }

    /** The social sign-in brought no birthday. */
    @Override
    public void showBirthdayMissing() {
        setBirthdayError(true);
    }

    /** The birthday is already known. */
    @Override
    public void hideBirthDate() {
        binding.birthDateContainer.setVisibility(View.GONE);
    }

    /** First name error. */
    @Override
    public void setFirstNameError(boolean show) {
        showFieldError(binding.firstNameLayout, show, R.string.registration_error_first_name);
    }

    /** Last name error. */
    @Override
    public void setLastNameError(boolean show) {
        showFieldError(binding.lastNameLayout, show, R.string.registration_error_last_name);
    }

    /** Email error. */
    @Override
    public void setEmailError(boolean show) {
        showFieldError(binding.emailLayout, show, R.string.registration_error_email);
    }

    /** Password error. */
    @Override
    public void setPasswordError(boolean show) {
        showFieldError(binding.passwordLayout, show, R.string.registration_error_password);
    }

    /** Gender error. */
    @Override
    public void setGenderError(boolean show) {
        // The gender error sits on the female button only, and scrollToFirstError reads it there.
        binding.genderFemale.setError(show ? getString(R.string.registration_error_gender) : null);
    }

    /** Birthday error. */
    @Override
    public void setBirthdayError(boolean show) {
        // The birthday error sits on the value text, which scrollToFirstError checks.
        binding.birthDateValue.setError(show ? getString(R.string.registration_error_birthday) : null);
    }

    /** The email of the social sign-in is missing. */
    @Override
    public void focusEmail() {
        binding.email.requestFocus();
    }

    /** The email of the social sign-in is valid and stays as it is. */
    @Override
    public void lockEmail() {
        binding.emailLayout.setEnabled(false);
    }

    /** A social sign-in needs no password. */
    @Override
    public void hidePassword() {
        binding.passwordLayout.setVisibility(View.GONE);
    }

    /** Back to the login screen. */
    @Override
    public void navigateToLogin() {
        finish();
    }

    /** The form has errors: scroll to the first one. */
    @Override
    public void scrollToFirstError() {
        // fields and errors are parallel arrays in on-screen order, so the first visible field
        // with an error wins and hidden fields are skipped. getTop is relative to the field's
        // parent, so the fields need to sit directly in the scrolled content.
        View[] fields = {binding.firstNameLayout, binding.lastNameLayout, binding.genderPicker, binding.birthDateContainer,
                binding.emailLayout, binding.passwordLayout};
        boolean[] errors = {binding.firstNameLayout.getError() != null, binding.lastNameLayout.getError() != null,
                binding.genderFemale.getError() != null, binding.birthDateValue.getError() != null,
                binding.emailLayout.getError() != null, binding.passwordLayout.getError() != null};
        for (int i = 0; i < fields.length; i++) {
            if (errors[i] && fields[i].getVisibility() == View.VISIBLE) {
                binding.contentView.smoothScrollTo(0, fields[i].getTop());
                return;
            }
        }
    }

    @Override
    public void hideKeyboard() {
        // Without a focused view there is no window token, and nothing is hidden.
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void showMessage(int title, int message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(AppResources.Strings.simple_dialog_button_ok, null)
                .show();
    }

    /** The registration request is running. */
    @Override
    public void setRegistering(boolean registering) {
        // While the request runs, the curtain and spinner show and the join button is disabled, so
        // a second tap can't submit again.
        binding.loadingCurtain.setVisibility(registering ? View.VISIBLE : View.GONE);
        binding.loadingProgress.setVisibility(registering ? View.VISIBLE : View.GONE);
        binding.joinButton.setEnabled(!registering);
    }

    private void showFieldError(TextInputLayout layout, boolean show, int message) {
        // A null error removes the message from the layout.
        layout.setError(show ? getString(message) : null);
    }

    private void setBirthday(long millis) {
        birthday = millis;
        // Shown in the device locale's medium date style. The field itself keeps the millis.
        binding.birthDateValue.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(millis));
    }

    private void setAvatar(String path) {
        avatarPath = path;
        // A path whose file no longer exists is still stored, only not shown.
        if (path != null && new File(path).exists()) {
            binding.avatarView.setImageURI(Uri.fromFile(new File(path)));
        }
    }

    private String getSelectedGender() {
        int checked = binding.genderPicker.getCheckedRadioButtonId();
        if (checked == R.id.registration_gender_male) {
            // Upper-case codes go into the request; fillForm accepts either case.
            return "M";
        } else if (checked == R.id.registration_gender_female) {
            return "F";
        }
        return null;
    }

    private static String textOf(EditText field) {
        // Leading and trailing spaces are dropped, so a field of only spaces gives an empty
        // string.
        return field.getText().toString().trim();
    }

    /** Editing a field clears its error through the presenter. */
    private void onFieldEdited(EditText field, String text) {
        // Edits made before the presenter is delivered are dropped.
        if (presenter == null) {
            return;
        }
        // Compared by identity with the FormViews fields; any other EditText is ignored.
        if (field == binding.firstName) {
            presenter.onFirstNameEdited(text);
        } else if (field == binding.lastName) {
            presenter.onLastNameEdited(text);
        } else if (field == binding.email) {
            presenter.onEmailEdited(text);
        } else if (field == binding.password) {
            presenter.onPasswordEdited(text);
        }
    }

    /**
     * Only afterTextChanged does anything. It passes the field's full text on every change.
     */
    private final class FieldWatcher implements TextWatcher {
        private final EditText field;

        FieldWatcher(EditText field) {
            this.field = field;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            onFieldEdited(field, s.toString());
        }
    }

    /**
     * Answers the picker with the prefix "avatar_" and a maximum size of 400 for the loaded image.
     */
    private final class AvatarCallback implements ImageLoadCallback {
        @Override
        public void onImageLoaded(Uri uri, ImageInfo info) {
            // Takes the file path of the loaded image's URI as the new avatar.
            setAvatar(uri.getPath());
        }

        @Override
        public String getPrefix() {
            return "avatar_";
        }

        @Override
        public int getMaxSize() {
            return 400;
        }
    }

    /** The form's views; contentView scrolls the form, container is the form itself. */
    final class FormViews {
        /**
         * Each view is looked up once, when FormViews is built. An id missing from the layout
         * leaves its field null.
         */
        final ScrollView contentView = (ScrollView) findViewById(R.id.scroll_view);
        final ViewGroup container = (ViewGroup) findViewById(R.id.content);
        final ImageView avatarView = (ImageView) findViewById(R.id.registration_avatar);
        final TextInputLayout firstNameLayout = (TextInputLayout) findViewById(R.id.first_name_input_layout);
        final EditText firstName = (EditText) findViewById(R.id.first_name);
        final TextInputLayout lastNameLayout = (TextInputLayout) findViewById(R.id.last_name_input_layout);
        final EditText lastName = (EditText) findViewById(R.id.last_name);
        final RadioGroup genderPicker = (RadioGroup) findViewById(R.id.gender_picker);
        final RadioButton genderFemale = (RadioButton) findViewById(R.id.registration_gender_female);
        final View birthDateContainer = findViewById(R.id.registration_birth_date_container);
        final TextView birthDateValue = (TextView) findViewById(R.id.registration_birth_date_value);
        final TextInputLayout emailLayout = (TextInputLayout) findViewById(R.id.email_layout);
        final EditText email = (EditText) findViewById(R.id.email);
        final TextInputLayout passwordLayout = (TextInputLayout) findViewById(R.id.password_layout);
        final EditText password = (EditText) findViewById(R.id.password);
        /**
         * updateLayout leaves the spacer out of the height sum and gives it the free height.
         */
        final View spacer = findViewById(R.id.spacer);
        final View joinButton = findViewById(R.id.registration_join_button);
        final View loadingCurtain = findViewById(R.id.loading_curtain);
        final View loadingProgress = findViewById(R.id.loading_progress);
    }
}
