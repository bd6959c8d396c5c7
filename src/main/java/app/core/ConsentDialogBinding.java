/*
 * Base data binding for the consent screen that holds the layout's eight views, fixed at
 * construction, plus the ConsentHandler and MarketingConsentModel variables. Concrete subclasses
 * store those variables through the abstract setters. They then write the model's texts and image
 * into the views and wire the buttons to the handler.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.marketingconsent.MarketingConsentModel;

public abstract class ConsentDialogBinding extends ViewDataBinding {
    @NonNull
    public final BulletListView toolbar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final Guideline guidelineEnd;
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final RtButton primaryButton;
    @NonNull
    public final HeaderBinding image;
    @NonNull
    public final RtButton secondaryButton;

    /**
     * ConsentFragmentBinding reads both fields when it binds, not at the moment they are set, and
     * either may be null.
     */
    protected ConsentHandler listener;

    protected MarketingConsentModel consentModel;

    protected ConsentDialogBinding(Marker bindingComponent, View root, int localFieldCount,
                                   BulletListView toolbar, TextView titleText,
                                   TextView descriptionText, Guideline guidelineEnd,
                                   Guideline guidelineStart, RtButton primaryButton,
                                   HeaderBinding image, RtButton secondaryButton) {
        // localFieldCount is the number of observable fields the subclass watches;
        // ConsentFragmentBinding passes 0.
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.primaryButton = primaryButton;
        this.image = image;
        this.secondaryButton = secondaryButton;
    }

    public abstract void setListener(@Nullable ConsentHandler listener);

    public abstract void setConsentModel(@Nullable MarketingConsentModel consentModel);

}
