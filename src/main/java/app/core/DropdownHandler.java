/*
 * The email login form that LoginActivity slides in under its buttons (tag "LoginFragment"): an
 * email field, a password field, a login button and a forgot-password button (fragment_email_login,
 * LoginFormBinding). It is the view of LoginPresenter2 (EmailLoginContract.View); the presenter and
 * LoginInteractor2 do the checks, the login and the password reset. A login that succeeded is
 * reported to the activity through Listener.dismissPending.
 */
package app.core;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.dradatro.android.login.email.EmailLoginContract;

public class DropdownHandler extends Fragment implements EmailLoginContract.View, PresenterLoaderManager.PresenterFactory<LoginPresenter2> {

    /**
     * Told when the email login has succeeded.
     */
    public interface Listener {
        void dismissPending();
    }

    private LoginFormBinding binding;
    private LoginPresenter2 presenter;
    private Listener listener;
    /**
     * Email and password handed over by showMessage before the form or the presenter was ready.
     */
    private String pendingEmail;
    private String pendingPassword;

    public static DropdownHandler newInstance() {
        return new DropdownHandler();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // After a recreation the activity is the listener again.
        if (listener == null && context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_email_login, container, false);
        binding.setHandler(this);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new PresenterLoaderManager<>(this, this).init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public LoginPresenter2 createPresenter() {
        return new LoginPresenter2(new LoginInteractor2());
    }

    @Override
    public void deliverPresenter(LoginPresenter2 presenter) {
        this.presenter = presenter;
        presenter.attachView(this);
        if (pendingEmail != null) {
            showMessage(pendingEmail, pendingPassword);
        }
    }

    /**
     * Called by the activity once the form has faded in.
     */
    public void onShown() {
        if (presenter != null) {
            presenter.onResume();
        }
    }

    /**
     * Called by the activity once the form has faded out.
     */
    public void onHidden() {
        hideKeyboard();
    }

    /**
     * Logs in with the email and password of a saved (SmartLock) credential.
     */
    public void showMessage(String email, String password) {
        if (binding == null || presenter == null) {
            pendingEmail = email;
            pendingPassword = password;
            return;
        }
        pendingEmail = null;
        pendingPassword = null;
        binding.dropdown.setText(email);
        binding.inputField.setText(password);
        presenter.onSubmit(email, password);
    }

    /**
     * @return true if the form consumed the back press (it left the forgot-password form)
     */
    public boolean handleBackPress() {
        return presenter != null && presenter.handleBackPress();
    }

    public void onLoginClicked(View view) {
        if (presenter != null) {
            presenter.onLoginClicked(binding.dropdown.getText().toString(), binding.inputField.getText().toString());
        }
    }

    public void onForgotPasswordClicked(View view) {
        if (presenter != null) {
            presenter.switchToForgotPassword();
        }
    }

    @Override
    public void resetErrors() {
        binding.dropdownLayout.setError(null);
        binding.inputLayout.setError(null);
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void showProgress() {
        binding.firstButton.setShowProgress(true);
    }

    @Override
    public void hideLoading() {
        binding.firstButton.setShowProgress(false);
    }

    @Override
    public void navigateToNext() {
        if (listener != null) {
            listener.dismissPending();
        }
    }

    @Override
    public void showForm() {
        binding.inputLayout.setVisibility(View.VISIBLE);
        binding.secondButton.setVisibility(View.VISIBLE);
        binding.firstButton.setText(R.string.login_log_in);
    }

    @Override
    public void showForgotPasswordForm() {
        binding.inputLayout.setVisibility(View.GONE);
        binding.secondButton.setVisibility(View.GONE);
        binding.firstButton.setText(R.string.email_login_reset_password);
    }

    @Override
    public void showError(int titleId, int messageId) {
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void showNetworkError() {
        showError(AppResources.StringIds.login_error_no_connection_title, AppResources.StringIds.login_error_no_connection_message);
    }

    @Override
    public void showMessage(int messageId) {
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Closes the form after a successful login.
     */
    @Override
    public void finish() {
        hideKeyboard();
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void clearFields() {
        binding.dropdown.setText("");
    }

    @Override
    public void hideKeyboard() {
        if (getActivity() == null || binding == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), 0);
        }
    }

    @Override
    public void showKeyboard() {
        if (getActivity() == null || binding == null) {
            return;
        }
        binding.dropdown.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(binding.dropdown, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
