/*
 * Presents the height, weight and avatar step, reading and writing the shared UserProfile
 * singleton as the user edits values. Each edit is shown and stored, and it marks the value as no
 * longer default. The isDefault flags then decide whether Done may pass during registration.
 * Confirmation goes to the listener (AdditionalInfoModel, for example, uploads the data) before
 * the view closes.
 */
package app.core;

import com.dradatro.android.login.additionalinfo.UserAdditionalInfoContract;

public class AdditionalInfoPresenter extends UserAdditionalInfoContract.UserAdditionalInfoPresenter {
    private final UserAdditionalInfoContract.Listener contract;
    private final boolean isRegistration;
    final UserProfile settings;

    @Override
    public void attachView(UserAdditionalInfoContract.View view) {
        bindView((UserAdditionalInfoContract.View) view);
    }

    /**
     * The listener's onDismiss runs once here, during construction, before any view is attached.
     */
    public AdditionalInfoPresenter(UserAdditionalInfoContract.Listener contract, boolean isRegistration) {
        this.contract = contract;
        this.isRegistration = isRegistration;
        this.settings = UserProfile.getInstance();
        contract.onDismiss();
    }

    /**
     * super.attachView must come first so that getView() returns this view. Height and weight are
     * pushed to the view only when the user has set them; default values are not shown.
     */
    public void bindView(UserAdditionalInfoContract.View view) {
        super.attachView(view);
        if (!settings.isDefaultHeight.get()) {
            getView().showHeight(settings.height.get(), settings.isUnitSystemMetric());
        }
        if (!settings.isDefaultWeight.get()) {
            getView().showWeight(settings.weight.get(), settings.isWeightUnitKg());
        }
        if (settings.avatarUrl.isMissing()) {
            getView().showAvatar(settings.avatarUrl.get());
        }
    }

    @Override
    public void load() {
    }

    @Override
    public void onHeightClicked() {
        getView().showHeightPicker(settings.height.get(), settings.isUnitSystemMetric());
    }

    @Override
    public void onHeightChanged(float height) {
        getView().showHeight(height, settings.isUnitSystemMetric());
        settings.height.set(height);
        settings.isDefaultHeight.set(false);
    }

    @Override
    public void onHeightUnitToggled() {
        // Writes 2 when isUnitSystemMetric is true and 1 otherwise. It then re-reads the flag, so
        // both the label and the reopened picker use the new system.
        int unitSystem = settings.isUnitSystemMetric() ? 2 : 1;
        settings.setUnitSystem(unitSystem);
        getView().showHeight(settings.height.get(), settings.isUnitSystemMetric());
        getView().showHeightPicker(settings.height.get(), settings.isUnitSystemMetric());
    }

    @Override
    public void onWeightClicked() {
        getView().showWeightPicker(settings.weight.get(), settings.isWeightUnitKg());
    }

    @Override
    public void onWeightChanged(float weight) {
        getView().showWeight(weight, settings.isWeightUnitKg());
        settings.weight.set(weight);
        settings.isDefaultWeight.set(false);
    }

    @Override
    public void onWeightUnitToggled(float weight) {
        // Writes 1 when isWeightUnitKg is true and 0 otherwise. The weight passed in is shown in
        // the new unit, and settings.weight is not written here.
        int unitSystemId = settings.isWeightUnitKg() ? 1 : 0;
        settings.setWeightUnit(unitSystemId);
        view.showWeight(weight, settings.isWeightUnitKg());
        view.showWeightPicker(weight, settings.isWeightUnitKg());
    }

    @Override
    public void onDoneClicked() {
        // In registration, Done passes only when both height and weight have been set. For
        // example, with height set but weight still default, only the weight is flagged missing
        // and the screen stays open. Outside registration, default values are allowed.
        if (isRegistration && (settings.isDefaultHeight.get() || settings.isDefaultWeight.get())) {
            view.setHeightMissing(settings.isDefaultHeight.get());
            view.setWeightMissing(settings.isDefaultWeight.get());
        } else {
            view.setHeightMissing(false);
            view.setWeightMissing(false);
            contract.onConfirm();
            getView().closeAsDone();
        }
    }

    @Override
    public void onSkipConfirmed() {
        getView().navigateBack();
    }

    @Override
    public void onBackPressed() {
        // During registration, back acts like Done, so it closes only once both values are set.
        // Otherwise the user is asked whether to skip, and onSkipConfirmed navigates back.
        if (isRegistration) {
            onDoneClicked();
        } else {
            view.showSkipQuestion();
        }
    }
}
