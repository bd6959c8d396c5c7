/*
 * Base data binding for a scrolling variant of the consent screen that holds ten views, including
 * the ScrollView, a divider and a bottom spacer. It also holds the ConsentHandler and
 * MarketingConsentModel variables. Unlike ConsentDialogBinding it takes a DataBindingComponent,
 * and concrete subclasses supply its views and implement the two setters.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradatro.android.marketingconsent.MarketingConsentModel;

public abstract class ConsentScrollBinding extends ViewDataBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final Guideline guidelineEnd;
    @NonNull
    public final HeaderBinding image;
    @NonNull
    public final RtButton primaryButton;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final RtButton secondaryButton;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final View bottomSpacer;

    /**
     * Kept protected so a subclass can read the handler and model when it binds; both may be null.
     */
    protected ConsentHandler listener;

    protected MarketingConsentModel consentModel;

    protected ConsentScrollBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                   View divider, TextView titleText, Guideline guidelineStart,
                                   Guideline guidelineEnd, HeaderBinding image,
                                   RtButton primaryButton, ScrollView scrollView,
                                   RtButton secondaryButton, TextView descriptionText,
                                   View bottomSpacer) {
        // The view references are assigned once here and stay final, so a subclass must resolve
        // every view before calling this constructor.
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.titleText = titleText;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.image = image;
        this.primaryButton = primaryButton;
        this.scrollView = scrollView;
        this.secondaryButton = secondaryButton;
        this.descriptionText = descriptionText;
        this.bottomSpacer = bottomSpacer;
    }

    public abstract void setListener(@Nullable ConsentHandler listener);

    public abstract void setConsentModel(@Nullable MarketingConsentModel consentModel);

}
