/*
 * Concrete binding for the login screen that maps its views, nests the login_buttons binding, and
 * passes the LoginActivity to it and to the screen's buttons. The setters for the activity and the
 * progress flag store the value, set a dirty bit and request a rebind. executeBindings takes and
 * clears those bits, updates only what changed, then runs the nested binding's own pass.
 * invalidateAll and hasPendingBindings also cover the nested binding, so both are rebound
 * together.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoginFragmentBinding extends LoginLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The login_buttons layout is included inside the view at slot 1, and its binding fills
        // slot 6 of the 18-slot array. The other listed ids are looked up by view id into slots 7
        // to 17.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(1
            , new String[] {"login_buttons"}
            , new int[] {6}
            , new int[] {AppResources.Layout2.login_buttons});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResources.Ids.background_image, 7);
        sViewsWithIds.put(AppResources.Ids.background_video, 8);
        sViewsWithIds.put(AppResources.Ids.login_mandatory_title, 9);
        sViewsWithIds.put(AppResources.Ids.login_mandatory_description, 10);
        sViewsWithIds.put(AppResources.Ids.rt_login_button_container, 11);
        sViewsWithIds.put(AppResources.Ids.rt_login_have_an_account_container, 12);
        sViewsWithIds.put(AppResources.Ids.rt_login_remind_me_later_container, 13);
        sViewsWithIds.put(AppResources.Ids.logo, 14);
        sViewsWithIds.put(AppResources.Ids.reveal, 15);
        sViewsWithIds.put(AppResources.Ids.login_fragment_container, 16);
        sViewsWithIds.put(AppResources.Ids.progress, 17);
    }
    // views
    @NonNull
    private final FrameLayout rootContainer;
    @NonNull
    private final PercentRelativeLayout contentLayout;
    private RemindMeLaterListener remindMeLaterListener;
    private LoginClickListener loginClickListener;

    public LoginFragmentBinding(@Nullable Marker bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private LoginFragmentBinding(Marker bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 for the included loginButtons binding. Slots 0 and 1, the root and
        // the content layout, are kept in this class instead of being passed up.
        super(bindingComponent, root, 1
            , (HeaderBinding) bindings[7]
            , (VideoBackground) bindings[8]
            , (AbstractSsoLoginBinding) bindings[6]
            , (FrameLayout) bindings[16]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            , (ImageView) bindings[14]
            , (FrameLayout) bindings[17]
            , (RtButton) bindings[4]
            , (RevealView2) bindings[15]
            , (RtButton) bindings[3]
            , (RtButton) bindings[5]
            , (FrameLayout) bindings[11]
            , (LinearLayout) bindings[12]
            , (RelativeLayout) bindings[13]
            );
        // The layout's binding tags are cleared from the views that hold them; setRootTag then
        // tags the root with this binding.
        this.buttonContainer.setTag(null);
        this.rootContainer = (FrameLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.contentLayout = (PercentRelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.rtLoginButtonContainer.setTag(null);
        this.rtLoginRemindMeLaterButton.setTag(null);
        this.rtLoginRegisterButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The field starts with every bit set, and this narrows it to 0x8, the full-rebind
            // bit. That bit falls in both the 0xa view-model mask and the 0xc progress mask. The
            // nested binding is invalidated too, so both refresh on the next pass.
            mDirtyFlags = 0x8L;
        }
        loginButtons.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the nested loginButtons binding counts as pending for this binding
        // as well.
        if (loginButtons.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable LoginActivity viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.handler == variableId) {
            setViewModel((LoginActivity) variable);
        } else if (BR.showProgress == variableId) {
            // The value must be a non-null Boolean, since it is unboxed to call setShowProgress.
            setShowProgress((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The only observed field is the included loginButtons binding, which rebinds itself.
        return false;
    }

    @Override
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.showProgress);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // For example, setShowProgress alone leaves bits 0x4. Since 0x4 & 0xa is 0, the listeners
        // and the nested view model are left alone, while 0x4 & 0xc updates only the button
        // container's visibility.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        LoginActivity viewModel = this.viewModel;
        boolean showProgress = this.showProgress;
        RemindMeLaterListener remindMeLaterListenerValue = null;
        LoginClickListener listener1 = null;

        // Listener objects are made once and reused. A null view model leaves both values null, so
        // the buttons' click listeners are cleared.
        if ((dirtyFlags & 0xaL) != 0 && viewModel != null) {
            if (remindMeLaterListener == null) {
                remindMeLaterListener = new RemindMeLaterListener();
            }
            remindMeLaterListenerValue = remindMeLaterListener.withListener(viewModel);

            if (loginClickListener == null) {
                loginClickListener = new LoginClickListener();
            }
            listener1 = loginClickListener.withListener(viewModel);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The view model is handed to the nested binding first, so that executeBindingsOn at
            // the end binds it with the new value.
            this.loginButtons.setViewModel(viewModel);
            this.rtLoginButtonContainer.setOnClickListener(remindMeLaterListenerValue);
            // One LoginClickListener serves both the remind-me-later and the register buttons,
            // forwarding to onLoginClicked.
            this.rtLoginRemindMeLaterButton.setOnClickListener(listener1);
            this.rtLoginRegisterButton.setOnClickListener(listener1);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            ViewBindingAdapter.setVisible(this.buttonContainer, showProgress);
        }
        executeBindingsOn(loginButtons);
    }
    // Listener Stub Implementations
    public static class LoginClickListener implements View.OnClickListener{
        private LoginActivity listener;
        public LoginClickListener withListener(LoginActivity listener) {
            this.listener = listener;
            // Null in gives null out, so executeBindings can clear the click listener instead of
            // forwarding to null.
            return listener == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.listener.onLoginClicked(arg0);
        }
    }
    public static class RemindMeLaterListener implements View.OnClickListener{
        private LoginActivity listener;
        public RemindMeLaterListener withListener(LoginActivity listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.listener.onRemindMeLaterClicked(arg0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
