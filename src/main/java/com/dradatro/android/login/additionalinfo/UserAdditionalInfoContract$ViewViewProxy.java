/*
 * Records calls made on the additional-info View as action objects instead of running them at
 * once. Each View method of the proxy packs its arguments into a small Listener class and hands it
 * to the inherited addListener. Later, deliver on that action calls the matching View method with
 * the stored values on the object it is given. Every action reports getId 0, and only the height
 * and weight display actions report themselves as sticky.
 */
package com.dradatro.android.login.additionalinfo;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Extends ViewProxy to get addListener and implements the View itself, so any caller typed against
 * UserAdditionalInfoContract.View can be given this proxy.
 */
public class UserAdditionalInfoContract$ViewViewProxy extends ViewProxy implements UserAdditionalInfoContract.View {
    @Override
    public Object createView() {
        // The object handed out as the view is the proxy itself, not a separate wrapper, so every
        // call on it goes through the recording methods below.
        return asView();
    }

    public UserAdditionalInfoContract.View asView() {
        return this;
    }

    @Override
    public void showHeight(float height, boolean isMetric) {
        // Both arguments are stored in the action exactly as passed at this moment; no unit
        // conversion or range check happens here.
        addListener(new ShowHeightAction(height, isMetric));
    }

    @Override
    public void closeAsDone() {
        addListener(new CloseAsDoneAction());
    }

    @Override
    public void showWeight(float weight, boolean isKg) {
        addListener(new ShowWeightAction(weight, isKg));
    }

    @Override
    public void showWeightPicker(float weight, boolean isMetric) {
        addListener(new ShowWeightPickerAction(weight, isMetric));
    }

    @Override
    public void showHeightPicker(float height, boolean isMetric) {
        addListener(new ShowHeightPickerAction(height, isMetric));
    }

    @Override
    public void navigateBack() {
        // navigateBack is recorded as a DismissAction, whose apply calls navigateBack on the
        // target, so the class name differs but the forwarded call is the same.
        addListener(new DismissAction());
    }

    @Override
    public void showAvatar(String avatarUrl) {
        // The URL reference is stored as given, null included; this proxy does not check it.
        addListener(new ShowAvatarAction(avatarUrl));
    }

    @Override
    public void setHeightMissing(boolean value) {
        addListener(new SetHeightMissingAction(value));
    }

    @Override
    public void setWeightMissing(boolean value) {
        addListener(new SetWeightMissingAction(value));
    }

    @Override
    public void showSkipQuestion() {
        addListener(new ShowSkipQuestionAction());
    }

    /**
     * Holds the height and unit flag for showHeight and, unlike the picker and flag actions,
     * reports itself as sticky.
     */
    static class ShowHeightAction implements ViewProxy.Listener {
        private final float height;
        private final boolean isMetric;

        @Override
        public void deliver(Object listener) {
            // Casts the untyped listener to the View; an object of any other type raises
            // ClassCastException here, before apply runs.
            apply((UserAdditionalInfoContract.View) listener);
        }

        /**
         * The second argument, named cm here, is stored as isMetric and comes back as the second
         * argument of showHeight.
         */
        private ShowHeightAction(float height, boolean cm) {
            this.height = height;
            this.isMetric = cm;
        }

        public void apply(UserAdditionalInfoContract.View view) {
            view.showHeight(this.height, this.isMetric);
        }

        @Override
        public int getId() {
            // Every action in this proxy returns id 0, so getId does not tell one action type from
            // another.
            return 0;
        }

        @Override
        public boolean isSticky() {
            // True for this action and ShowWeightAction only; every other action in this proxy
            // returns false.
            return true;
        }
    }

    static class CloseAsDoneAction implements ViewProxy.Listener {
        @Override
        public void deliver(Object listener) {
            apply((UserAdditionalInfoContract.View) listener);
        }

        private CloseAsDoneAction() {
        }

        public void apply(UserAdditionalInfoContract.View view) {
            view.closeAsDone();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Uses the typed Listener<View> form, so deliver receives the View directly and needs no cast
     * or separate apply method.
     */
    static class ShowWeightAction implements ViewProxy.Listener<UserAdditionalInfoContract.View> {
        private final float weight;
        /**
         * Named isKg to mirror the showWeight parameter, while the weight picker action keeps the
         * name isMetric for its flag.
         */
        private final boolean isKg;

        private ShowWeightAction(float weight, boolean isKg) {
            this.weight = weight;
            this.isKg = isKg;
        }

        @Override
        public void deliver(UserAdditionalInfoContract.View view) {
            view.showWeight(this.weight, this.isKg);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return true;
        }
    }

    /**
     * Carries the weight and unit flag for showWeightPicker; unlike ShowWeightAction it returns
     * false from isSticky.
     */
    static class ShowWeightPickerAction implements ViewProxy.Listener {
        private final float weight;
        private final boolean isMetric;

        @Override
        public void deliver(Object listener) {
            apply((UserAdditionalInfoContract.View) listener);
        }

        private ShowWeightPickerAction(float weight, boolean isMetric) {
            this.weight = weight;
            this.isMetric = isMetric;
        }

        public void apply(UserAdditionalInfoContract.View view) {
            view.showWeightPicker(this.weight, this.isMetric);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Carries the height and unit flag for showHeightPicker; unlike ShowHeightAction it returns
     * false from isSticky.
     */
    static class ShowHeightPickerAction implements ViewProxy.Listener {
        private final float height;
        private final boolean isMetric;

        @Override
        public void deliver(Object listener) {
            apply((UserAdditionalInfoContract.View) listener);
        }

        private ShowHeightPickerAction(float height, boolean isMetric) {
            this.height = height;
            this.isMetric = isMetric;
        }

        public void apply(UserAdditionalInfoContract.View view) {
            view.showHeightPicker(this.height, this.isMetric);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Has no fields; its apply forwards to navigateBack on the target view.
     */
    static class DismissAction implements ViewProxy.Listener {
        @Override
        public void deliver(Object listener) {
            apply((UserAdditionalInfoContract.View) listener);
        }

        private DismissAction() {
        }

        public void apply(UserAdditionalInfoContract.View view) {
            view.navigateBack();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    static class ShowAvatarAction implements ViewProxy.Listener {
        private final String avatarUrl;

        @Override
        public void deliver(Object listener) {
            apply((UserAdditionalInfoContract.View) listener);
        }

        private ShowAvatarAction(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void apply(UserAdditionalInfoContract.View view) {
            view.showAvatar(this.avatarUrl);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Passes its flag straight to setHeightMissing; each call on the proxy creates a new action,
     * whether the value is true or false.
     */
    static class SetHeightMissingAction implements ViewProxy.Listener {
        private final boolean value;

        @Override
        public void deliver(Object listener) {
            apply((UserAdditionalInfoContract.View) listener);
        }

        private SetHeightMissingAction(boolean value) {
            this.value = value;
        }

        public void apply(UserAdditionalInfoContract.View view) {
            view.setHeightMissing(this.value);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Same shape as SetHeightMissingAction, but forwards the flag to setWeightMissing.
     */
    static class SetWeightMissingAction implements ViewProxy.Listener {
        private final boolean value;

        @Override
        public void deliver(Object listener) {
            apply((UserAdditionalInfoContract.View) listener);
        }

        private SetWeightMissingAction(boolean value) {
            this.value = value;
        }

        public void apply(UserAdditionalInfoContract.View view) {
            view.setWeightMissing(this.value);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Carries no data; each showSkipQuestion call on the proxy adds a fresh instance.
     */
    static class ShowSkipQuestionAction implements ViewProxy.Listener {
        @Override
        public void deliver(Object listener) {
            apply((UserAdditionalInfoContract.View) listener);
        }

        private ShowSkipQuestionAction() {
        }

        public void apply(UserAdditionalInfoContract.View view) {
            view.showSkipQuestion();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }
}
