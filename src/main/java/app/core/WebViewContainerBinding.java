/*
 * Binds a layout whose root frame holds an included toolbar and the webview_container frame. There
 * are no variables, so setVariable and onFieldChange always return false. A pass only forwards to
 * the toolbar. The dirtyFlags word, guarded by this object's lock, records whether a pass is
 * pending.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.dradatro.android.sleepbetter.lite.R;

public class WebViewContainerBinding extends ToolbarContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDE_MAP;
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP;
    /**
     * Starts at -1, every bit set, so a pass counts as pending until the first executeBindings.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final FrameLayout webviewContainer;

    static {
        // Three slots: 0 is the root, which includes the toolbar layout at slot 1, and slot 2 is
        // the view with id webview_container.
        INCLUDE_MAP = new ViewDataBinding.IncludedLayouts(3);
        INCLUDE_MAP.setIncludes(0, new String[]{"include_toolbar_binding"}, new int[]{1}, new int[]{R.layout.include_toolbar_binding});
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.webview_container, 2);
    }

    public WebViewContainerBinding(@Nullable Marker bindingComponent, @NonNull View root) {
        // mapBindings fills a three-entry array from these maps; the private constructor casts
        // each slot to its type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDE_MAP, VIEW_ID_MAP));
    }

    private WebViewContainerBinding(Marker bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (AbstractToolbarBinding) bindings[1], (FrameLayout) bindings[2]);
        // Slot 0 is the root frame; its tag is cleared before setRootTag attaches this binding to
        // root.
        webviewContainer = (FrameLayout) bindings[0];
        webviewContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks work pending with the value 2, invalidates the toolbar as well, then requests
            // a rebind.
            dirtyFlags = 2;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending when this binding's flags are nonzero or the toolbar still has work.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under the lock keeps an invalidateAll from another thread from being
        // lost between the two steps.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
