/*
 * Binds the single sign-on login layout to a LoginActivity. setViewModel or invalidateAll set
 * dirty bits and request a rebind, and executeBindings later reads and clears those bits under the
 * object lock and attaches one click listener per button. Each listener is created once, cached in
 * a field and re-pointed at the current view model, then forwards its click to the matching
 * LoginActivity method. A null view model leaves all four buttons with no listener.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import com.dradatro.android.sleepbetter.lite.R;

public class SsoLoginBinding extends AbstractSsoLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the spacer's id to slot 5 of the six-slot bindings array filled by mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.docomo_spacing, 5);
    }

    /**
     * Bit 1 marks a changed view model and bit 2 a full invalidation; starting at -1 sets every
     * bit until the constructor's invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1L;
    private DocomoClickListener docomoListener;
    private FacebookClickListener facebookListener;
    private GoogleClickListener googleListener;
    private SignupClickListener signupListener;

    public SsoLoginBinding(@Nullable Marker bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private SsoLoginBinding(Marker bindingComponent, View root, Object[] bindings) {
        // Casts each bindings slot to its view type; the order must match the superclass
        // constructor's parameters, where slot 2 is the docomo button and slot 5 the spacer.
        super(bindingComponent, root, 0, (RtButton) bindings[2], (Space) bindings[5], (RtButton) bindings[3], (RtButton) bindings[1], (LinearLayout) bindings[0], (RtButton) bindings[4]);
        this.docomoButton.setTag(null);
        this.facebookButton.setTag(null);
        this.googleButton.setTag(null);
        this.buttonContainer.setTag(null);
        this.signupButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, so a pending view-model bit is dropped; the 2 still
            // falls inside executeBindings' mask of 3, so all listeners are reapplied.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable is accepted; any other id returns false so the caller knows
        // it was not handled.
        if (BR.viewModel == variableId) {
            setViewModel((LoginActivity) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(@Nullable LoginActivity viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long l;
        SsoLoginBinding.GoogleClickListener google;
        SsoLoginBinding.SignupClickListener signup;
        SsoLoginBinding.DocomoClickListener docomo;
        SsoLoginBinding.FacebookClickListener facebook;
        synchronized (this) {
            // Taking and clearing the flags in one locked step means changes made during this pass
            // set fresh bits and cause another pass rather than being lost.
            l = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        LoginActivity mViewModel = viewModel;

        google = null;
        signup = null;
        docomo = null;
        facebook = null;
        // Example: after setViewModel(null) the flags are 1, this block is skipped, all four
        // locals stay null, and the block below removes every button's listener.
        if (((l & 3L) != 0L) && (mViewModel != null)) {

            if (this.googleListener == null) {
                google = new GoogleClickListener();
                this.googleListener = google;
            } else {
                google = this.googleListener;
            }
            // setViewModel returns this for a non-null model; reusing the cached listener avoids
            // allocating new ones on each rebind.
            google = google.setViewModel(mViewModel);

            if (this.signupListener == null) {
                signup = new SignupClickListener();
                this.signupListener = signup;
            } else {
                signup = this.signupListener;
            }
            signup = signup.setViewModel(mViewModel);

            if (this.docomoListener == null) {
                docomo = new DocomoClickListener();
                this.docomoListener = docomo;
            } else {
                docomo = this.docomoListener;
            }
            docomo = docomo.setViewModel(mViewModel);

            if (this.facebookListener == null) {
                facebook = new FacebookClickListener();
                this.facebookListener = facebook;
            } else {
                facebook = this.facebookListener;
            }
            facebook = facebook.setViewModel(mViewModel);
        }
        if ((l & 3L) != 0L) {
            this.docomoButton.setOnClickListener(docomo);
            this.facebookButton.setOnClickListener(facebook);
            this.googleButton.setOnClickListener(google);
            this.signupButton.setOnClickListener(signup);
        }
    }

    public static class FacebookClickListener implements View.OnClickListener {
        private LoginActivity viewModel;

        public FacebookClickListener setViewModel(LoginActivity viewModel) {
            this.viewModel = viewModel;
            // Returning null for a null model lets the caller clear the button's listener in one
            // assignment; the listener itself keeps the null reference.
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // The view model is non-null here whenever this listener was attached, because
            // setViewModel hands back null instead of the listener otherwise.
            this.viewModel.onFacebookClicked(view);
        }
    }

    public static class DocomoClickListener implements View.OnClickListener {
        private LoginActivity viewModel;

        public DocomoClickListener setViewModel(LoginActivity viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onDocomoClicked(view);
        }
    }

    public static class SignupClickListener implements View.OnClickListener {
        private LoginActivity viewModel;

        public SignupClickListener setViewModel(LoginActivity viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onSignupClicked(view);
        }
    }

    public static class GoogleClickListener implements View.OnClickListener {
        private LoginActivity viewModel;

        public GoogleClickListener setViewModel(LoginActivity viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onGoogleClicked(view);
        }
    }
}
