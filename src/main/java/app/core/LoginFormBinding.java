/*
 * The binding of fragment_email_login (the email login form that DropdownHandler shows), in the
 * form the data-binding compiler generates: views mapped by id and tag, and the handler variable
 * whose onLoginClicked / onForgotPasswordClicked the two buttons call.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class LoginFormBinding extends BaseDropdownBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that have ids but no binding expressions to their slot in the bindings array;
     * slots 0 to 2 are the tagged container and two buttons.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dropdown_layout, 3);
        sViewsWithIds.put(R.id.dropdown, 4);
        sViewsWithIds.put(R.id.input_layout, 5);
        sViewsWithIds.put(R.id.input_field, 6);
    }
    private LoginClickListener loginListener;
    private ForgotPasswordClickListener forgotPasswordListener;
    /**
     * Starting at -1 marks every bit dirty. Bit 0x1 means the handler changed and 0x2 means
     * invalidateAll was called.
     */
    private long mDirtyFlags = -1L;

    public LoginFormBinding(@android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // 7 is the size of the bindings array, slots 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LoginFormBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields are watched, which is why onFieldChange just returns false; the
        // casts fill the base class's view fields from their slots.
        super(bindingComponent, root, 0
            , (android.widget.AutoCompleteTextView) bindings[4]
            , (app.core.InputFieldLayout) bindings[3]
            , (app.core.RtButton) bindings[1]
            , (app.core.RtButton) bindings[2]
            , (android.support.design.widget.TextInputEditText) bindings[6]
            , (app.core.InputFieldLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[0]
            );
        // initialize views
        this.container.setTag(null);
        // Clears the layout tags that mapBindings used to find these views.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        setRootTag(root);
        // Schedules the first bind, which gives the buttons their listeners once a handler is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: a pending 0x1 is replaced by 0x2, which the 0x3 mask in
            // executeBindings still treats as dirty.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable) {
        // Handler is the only variable; any other id returns false to report it unknown.
        if (BR.handler == variableId) {
            setHandler((DropdownHandler) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setHandler(@android.support.annotation.Nullable DropdownHandler handler) {
        mHandler = handler;
        synchronized(this) {
            // Uses the same lock as the read-and-clear in executeBindings, so a handler set during
            // a bind is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Cleared under the lock before binding, so a setHandler during this pass sets the
            // flag again and causes another pass.
            mDirtyFlags = 0;
        }
        // Read once, so both listeners in this pass target the same handler.
        DropdownHandler handler = mHandler;
        LoginClickListener handlerOnLoginClicked = null;
        ForgotPasswordClickListener handlerOnForgotPasswordClicked = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null handler both listeners stay null, so the buttons lose their click
            // listeners.
            if (handler != null) {
                // read handler::onLoginClicked
                handlerOnLoginClicked = (((loginListener == null) ? (loginListener = new LoginClickListener()) : loginListener).setHandler(handler));
                // read handler::onForgotPasswordClicked
                handlerOnForgotPasswordClicked = (((forgotPasswordListener == null) ? (forgotPasswordListener = new ForgotPasswordClickListener()) : forgotPasswordListener).setHandler(handler));
            }
            // The listener objects are created once and only retargeted on later binds.
            this.firstButton.setOnClickListener(handlerOnLoginClicked);
            this.secondButton.setOnClickListener(handlerOnForgotPasswordClicked);
        }
    }
    // Listener Stub Implementations
    public static class LoginClickListener implements android.view.View.OnClickListener{
        private DropdownHandler value;
        public LoginClickListener setHandler(DropdownHandler value) {
            this.value = value;
            // Returns null for a null handler, so setOnClickListener clears the listener instead
            // of installing one that would call a null handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view through to the handler.
            this.value.onLoginClicked(arg0);
        }
    }
    public static class ForgotPasswordClickListener implements android.view.View.OnClickListener{
        private DropdownHandler value;
        public ForgotPasswordClickListener setHandler(DropdownHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onForgotPasswordClicked(arg0);
        }
    }
}
