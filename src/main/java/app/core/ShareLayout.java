/*
 * The share panel of ShareActivity: a SlidingImagePanel whose content is a SharingFragment built
 * from the screen's share details, with a dim background, an image above the panel and a close
 * button that dismisses it. Its children come from activity_sharing.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShareLayout extends SlidingImagePanel {

    public ShareLayout(Context context) {
        super(context);
    }

    public ShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        dimView = findViewById(AppResources4.IdRes.share_layout_dim);
        panelView = findViewById(AppResources4.IdRes.share_layout_panel);
        imageView = (ImageView) findViewById(AppResources4.IdRes.share_layout_image);
        closeButton = (FloatingActionButton) findViewById(AppResources4.IdRes.share_layout_close);
    }

    /**
     * Puts a SharingFragment with the given details as arguments into the panel.
     */
    public void setShareDetails(FragmentManager fragmentManager, Bundle details) {
        SharingFragment fragment = new SharingFragment();
        fragment.setArguments(details);
        contentFragment = fragment;
        fragmentManager.beginTransaction()
                .replace(AppResources4.IdRes.share_layout_panel, fragment)
                .commitNow();
    }

    @Override
    protected OnClickListener getCloseClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        };
    }

    /**
     * The panel rests fully open: no part of it is held back below the open position.
     */
    @Override
    protected int computeCollapsedOffset(int measuredHeight) {
        return 0;
    }

    @Override
    protected boolean hasCloseButton() {
        return closeButton != null;
    }

    @Override
    protected boolean hasScrollableContent() {
        return false;
    }
}
