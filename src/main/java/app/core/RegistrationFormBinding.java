/*
 * Binds the registration form to a RegistrationHandler. Clicks on the avatar image, the birth date
 * container and the join button are forwarded to the matching handler method. With one variable,
 * the dirty state needs only two bits: 0x1 for the handler and 0x2 for a full invalidation.
 * executeBindings acts whenever either bit is set. The other form views are resolved and exposed
 * through the base class, and nothing else is bound to them here.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class RegistrationFormBinding extends BaseRegistrationFormBinding {

    /**
     * There are no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 to 20 are views found only by id, while slots 0 to 3 (the root, avatar, birth date
     * container and join button) come from the layout's binding markers.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The scroll_view slot is later cast to ScrollContentBinding, so the view with this id
        // must have that type.
        sViewsWithIds.put(R.id.scroll_view, 4);
        sViewsWithIds.put(R.id.content, 5);
        sViewsWithIds.put(R.id.avatar_container, 6);
        sViewsWithIds.put(R.id.first_name_input_layout, 7);
        sViewsWithIds.put(R.id.first_name, 8);
        sViewsWithIds.put(R.id.last_name_input_layout, 9);
        sViewsWithIds.put(R.id.last_name, 10);
        sViewsWithIds.put(R.id.gender_picker, 11);
        sViewsWithIds.put(R.id.divider, 12);
        sViewsWithIds.put(R.id.email_layout, 13);
        sViewsWithIds.put(R.id.email, 14);
        sViewsWithIds.put(R.id.password_layout, 15);
        sViewsWithIds.put(R.id.password, 16);
        sViewsWithIds.put(R.id.spacer, 17);
        sViewsWithIds.put(R.id.bottom_part, 18);
        sViewsWithIds.put(R.id.loading_curtain, 19);
        sViewsWithIds.put(R.id.loading_progress, 20);
    }
    /**
     * Created on the first bind with a non-null handler and reused after that; the same holds for
     * the next two fields.
     */
    private RegistrationAvatarClickListener avatarListener;
    private JoinClickListener joinListener;
    private BirthDateClickListener birthDateListener;
    /**
     * All bits start set, so bindings count as pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    public RegistrationFormBinding(@android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Passing 21 gives slots 0 through 20, the loading progress view's 20 being the highest.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21 , sIncludes, sViewsWithIds));
    }
    private RegistrationFormBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base class parameter order, not slot order. rootLayout comes
        // from slot 0 and scrollView from slot 4.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[12]
            , (android.support.design.widget.TextInputEditText) bindings[14]
            , (app.core.InputFieldLayout) bindings[13]
            , (android.support.design.widget.TextInputEditText) bindings[8]
            , (app.core.InputFieldLayout) bindings[7]
            , (android.widget.RadioGroup) bindings[11]
            , (app.core.RtButton) bindings[3]
            , (android.support.design.widget.TextInputEditText) bindings[10]
            , (app.core.InputFieldLayout) bindings[9]
            , (android.view.View) bindings[19]
            , (android.widget.ProgressBar) bindings[20]
            , (android.support.design.widget.TextInputEditText) bindings[16]
            , (app.core.InputFieldLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[0]
            , (app.core.ScrollContentBinding) bindings[4]
            , (android.view.View) bindings[17]
            );
        // initialize views
        this.avatarView.setTag(null);
        // Only the four views found by binding markers have their tags cleared, together with the
        // avatar view set just above.
        this.birthDateContainer.setTag(null);
        this.joinButton.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * There is no separate handler bit to keep, so 0x2 alone already triggers the 0x3 check.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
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

    /**
     * Only the handler id is accepted. Any other id returns false and leaves the binding
     * unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable) {
        if (BR.handler == variableId) {
            setHandler((RegistrationHandler) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The bit is set under the lock before notifying and rebinding, so the scheduled pass sees it.
     */
    @Override
    public void setHandler(@android.support.annotation.Nullable RegistrationHandler handler) {
        mHandler = handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are read and reset under the lock, so a handler set during this pass is picked
        // up by the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RegistrationHandler handler = mHandler;
        app.core.RegistrationFormBinding.RegistrationAvatarClickListener handlerOnAvatarClickedAndroidViewViewOnClickListener = null;
        app.core.RegistrationFormBinding.JoinClickListener handlerOnJoinClickedAndroidViewViewOnClickListener = null;
        app.core.RegistrationFormBinding.BirthDateClickListener handlerOnBirthDateContainerClickedAndroidViewViewOnClickListener = null;

        // For example, after setHandler the flags are 0x1 and 0x1 & 0x3 is non-zero. After
        // invalidateAll they are 0x2, which also passes.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null handler leaves all three locals null, and each click listener is then
                // removed below.
                if (handler != null) {
                    // read handler::onAvatarClicked
                    handlerOnAvatarClickedAndroidViewViewOnClickListener = (((avatarListener == null) ? (avatarListener = new RegistrationAvatarClickListener()) : avatarListener).setHandler(handler));
                    // read handler::onJoinClicked
                    handlerOnJoinClickedAndroidViewViewOnClickListener = (((joinListener == null) ? (joinListener = new JoinClickListener()) : joinListener).setHandler(handler));
                    // read handler::onBirthDateContainerClicked
                    handlerOnBirthDateContainerClickedAndroidViewViewOnClickListener = (((birthDateListener == null) ? (birthDateListener = new BirthDateClickListener()) : birthDateListener).setHandler(handler));
                }
        }
        // Runs even when the handler is null, which is how earlier listeners are detached.
        if ((dirtyFlags & 0x3L) != 0) {
            this.avatarView.setOnClickListener(handlerOnAvatarClickedAndroidViewViewOnClickListener);
            this.birthDateContainer.setOnClickListener(handlerOnBirthDateContainerClickedAndroidViewViewOnClickListener);
            this.joinButton.setOnClickListener(handlerOnJoinClickedAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class BirthDateClickListener implements android.view.View.OnClickListener{
        /**
         * Holds the current handler, and setHandler returns null when there is none, so the result
         * can go straight to setOnClickListener.
         */
        private RegistrationHandler value;
        public BirthDateClickListener setHandler(RegistrationHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null, because the wrapper is only attached after setHandler returned
            // it.
            this.value.onBirthDateContainerClicked(arg0); 
        }
    }
    /**
     * Forwards join button clicks to onJoinClicked in the same way.
     */
    public static class JoinClickListener implements android.view.View.OnClickListener{
        private RegistrationHandler value;
        public JoinClickListener setHandler(RegistrationHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onJoinClicked(arg0); 
        }
    }
    /**
     * Forwards avatar image clicks to onAvatarClicked in the same way.
     */
    public static class RegistrationAvatarClickListener implements android.view.View.OnClickListener{
        private RegistrationHandler value;
        public RegistrationAvatarClickListener setHandler(RegistrationHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAvatarClicked(arg0); 
        }
    }
}
