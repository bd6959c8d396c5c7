/*
 * Binds the profile header layout to a ProfileHandler and a user name. The handler receives clicks
 * from the done button, the height and weight rows, and the header view, which stands for the
 * avatar. The name fills a formatted title string. Setters set dirty bits: 0x1 for the handler,
 * 0x2 for the user name and 0x4 for a full invalidation. executeBindings then applies mask 0x5 for
 * click wiring and mask 0x6 for the title. The four click wrapper objects are cached in fields and
 * reused across rebinds, pointed each time at the current handler.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class ProfileHeaderBinding extends BaseProfileHeaderBinding  {

    /**
     * Nothing is included, so every slot comes from this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 6 to 9 hold the avatar container, avatar image, subtitle and message views, found only
     * by id. Slots 0 to 5 come from the layout's binding markers.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar_container, 6);
        sViewsWithIds.put(R.id.avatar_image, 7);
        sViewsWithIds.put(R.id.subtitle, 8);
        sViewsWithIds.put(R.id.message, 9);
    }
    // views
    @android.support.annotation.NonNull
    private final android.widget.RelativeLayout rootLayout;
    /**
     * This view, the root and the title are kept private because the base class does not expose
     * them. This one receives the avatar click.
     */
    @android.support.annotation.NonNull
    private final app.core.HeaderBinding headerView;
    @android.support.annotation.NonNull
    private final android.widget.TextView titleView;
    // listeners
    private DoneClickListener doneListener;
    /**
     * Each wrapper is created lazily on the first bind with a non-null handler and then reused.
     */
    private HeightClickListener heightListener;
    private WeightClickListener weightListener;
    private ProfileAvatarClickListener avatarListener;
    /**
     * Starts with all bits set, so work is reported as pending until the first bind clears the
     * flags.
     */
    private long mDirtyFlags = -1L;

    public ProfileHeaderBinding(@android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Passing 10 gives slots 0 through 9, the highest index being the message view's 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10 , sIncludes, sViewsWithIds));
    }
    private ProfileHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are watched, so the count is 0. The arguments follow the base
        // constructor's parameter order, not slot order.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (app.core.RtButton) bindings[5]
            , (app.core.InputSectionView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (app.core.InputSectionView) bindings[4]
            );
        // initialize views
        this.doneButton.setTag(null);
        // Only the six marker-resolved views have their tags cleared; the four id-only views have
        // none to clear.
        this.heightRow.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerView = (app.core.HeaderBinding) bindings[1];
        this.headerView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[2];
        this.titleView.setTag(null);
        this.weightRow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwriting with 0x4 is enough, because both 0x5 and 0x6 contain that bit and so everything
     * is rebound.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
     * Unknown ids return false. A known id with a value of the wrong type throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable) {
        if (BR.handler == variableId) {
            setHandler((ProfileHandler) variable);
        } else if (BR.userName == variableId) {
            setUserName((java.lang.String) variable);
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
     * The bit is set under the lock so that it cannot race with executeBindings clearing the
     * flags.
     */
    @Override
    public void setHandler(@android.support.annotation.Nullable ProfileHandler handler) {
        this.mHandler = handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    /**
     * Uses bit 0x2, which only drives the title update.
     */
    @Override
    public void setUserName(@android.support.annotation.Nullable java.lang.String userName) {
        this.mUserName = userName;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.userName);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once, so the whole pass uses one consistent pair even if a
        // setter runs meanwhile.
        java.lang.String userName = this.mUserName;
        ProfileHandler handler = this.mHandler;
        app.core.ProfileHeaderBinding.DoneClickListener handlerOnDoneClickedAndroidViewViewOnClickListener = null;
        app.core.ProfileHeaderBinding.HeightClickListener handlerOnHeightClickedAndroidViewViewOnClickListener = null;
        java.lang.String titleViewAndroidStringAdditional_info_title_nameUserName = null;
        app.core.ProfileHeaderBinding.WeightClickListener handlerOnWeightClickedAndroidViewViewOnClickListener = null;
        app.core.ProfileHeaderBinding.ProfileAvatarClickListener handlerOnAvatarClickedAndroidViewViewOnClickListener = null;

        // For example, setHandler alone gives 0x1: 0x1 & 0x5 is non-zero, so the listeners are
        // rebuilt, and 0x1 & 0x6 is 0, so the title is left untouched.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null handler all four locals stay null, so each target's click listener
                // is removed below.
                if (handler != null) {
                    // read handler::onDoneClicked
                    handlerOnDoneClickedAndroidViewViewOnClickListener = (((doneListener == null) ? (doneListener = new DoneClickListener()) : doneListener).setHandler(handler));
                    // read handler::onHeightClicked
                    handlerOnHeightClickedAndroidViewViewOnClickListener = (((heightListener == null) ? (heightListener = new HeightClickListener()) : heightListener).setHandler(handler));
                    // read handler::onWeightClicked
                    handlerOnWeightClickedAndroidViewViewOnClickListener = (((weightListener == null) ? (weightListener = new WeightClickListener()) : weightListener).setHandler(handler));
                    // read handler::onAvatarClicked
                    handlerOnAvatarClickedAndroidViewViewOnClickListener = (((avatarListener == null) ? (avatarListener = new ProfileAvatarClickListener()) : avatarListener).setHandler(handler));
                }
        }
        // The title is rebuilt from the string resource, with userName as its only format
        // argument, whenever the name changes or everything is invalidated, even when userName is
        // null.
        if ((dirtyFlags & 0x6L) != 0) {
                titleViewAndroidStringAdditional_info_title_nameUserName = java.lang.String.format(titleView.getResources().getString(R.string.additional_info_title_name), userName);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.doneButton.setOnClickListener(handlerOnDoneClickedAndroidViewViewOnClickListener);
            this.heightRow.setOnClickListener(handlerOnHeightClickedAndroidViewViewOnClickListener);
            // The avatar click goes on headerView, slot 1, not on the avatar container or image,
            // which get no listener here.
            this.headerView.setOnClickListener(handlerOnAvatarClickedAndroidViewViewOnClickListener);
            this.weightRow.setOnClickListener(handlerOnWeightClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Applied only after the listeners are set, and only under the same 0x6 condition used
            // to compute the text.
            TextBindingAdapter.setText(this.titleView, titleViewAndroidStringAdditional_info_title_nameUserName);
        }
    }
    // Listener Stub Implementations
    public static class DoneClickListener implements android.view.View.OnClickListener{
        /**
         * Like the other three wrappers, it stores the current handler. setHandler returns null
         * for a null handler, so passing the result detaches the click.
         */
        private ProfileHandler value;
        public DoneClickListener setHandler(ProfileHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null, because the wrapper is installed only when setHandler returned
            // it.
            this.value.onDoneClicked(arg0); 
        }
    }
    /**
     * Forwards height row clicks to onHeightClicked, following the same pattern.
     */
    public static class HeightClickListener implements android.view.View.OnClickListener{
        private ProfileHandler value;
        public HeightClickListener setHandler(ProfileHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onHeightClicked(arg0); 
        }
    }
    /**
     * Forwards weight row clicks to onWeightClicked, following the same pattern.
     */
    public static class WeightClickListener implements android.view.View.OnClickListener{
        private ProfileHandler value;
        public WeightClickListener setHandler(ProfileHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onWeightClicked(arg0); 
        }
    }
    /**
     * Attached to the header view, and forwards to onAvatarClicked.
     */
    public static class ProfileAvatarClickListener implements android.view.View.OnClickListener{
        private ProfileHandler value;
        public ProfileAvatarClickListener setHandler(ProfileHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAvatarClicked(arg0); 
        }
    }
}
