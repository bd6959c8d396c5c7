/*
 * Carries the content of a marketing-consent screen (background resource id, texts, bullet list
 * and two call-to-action labels) and lets it travel between Android components as a Parcelable.
 * Fields are final and set once in the constructor; equals, hashCode and toString all cover the
 * same seven fields. writeToParcel and Creator.createFromParcel must agree on field order, since
 * the parcel stores values positionally.
 */
package com.dradatro.android.marketingconsent;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.core.Preconditions2;

public final class MarketingConsentModel implements Parcelable {
    /**
     * Raw Parcelable.Creator; Android finds it through this public static field named CREATOR when
     * rebuilding the object from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new Creator();

    private final int backgroundResId;

    private final String title;

    private final String description;

    private final List<String> bullets;

    private final String primaryCtaLabel;

    private final String secondaryCtaLabel;

    private final String finePrint;

    public MarketingConsentModel(int backgroundResId, String title, String description, List<String> bullets,
            String primaryCtaLabel, String secondaryCtaLabel, String finePrint) {
        this.backgroundResId = backgroundResId;
        this.title = title;
        this.description = description;
        this.bullets = bullets;
        this.primaryCtaLabel = primaryCtaLabel;
        this.secondaryCtaLabel = secondaryCtaLabel;
        this.finePrint = finePrint;
    }

    public final int getBackgroundResId() {
        return backgroundResId;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDescription() {
        return description;
    }

    public final List<String> getBullets() {
        return bullets;
    }

    public final String getPrimaryCtaLabel() {
        return primaryCtaLabel;
    }

    public final String getSecondaryCtaLabel() {
        return secondaryCtaLabel;
    }

    public final String getFinePrint() {
        return finePrint;
    }

    @Override
    public final int describeContents() {
        // Zero signals no special contents such as file descriptors in the flattened form.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // Same reference returns true at once; otherwise the other object must be a
        // MarketingConsentModel whose id and six other fields all match.
        if (this != other) {
            if (other instanceof MarketingConsentModel) {
                MarketingConsentModel model = (MarketingConsentModel) other;
                if (backgroundResId == model.backgroundResId
                        && Preconditions2.areEqual(title, model.title)
                        && Preconditions2.areEqual(description, model.description)
                        && Preconditions2.areEqual(bullets, model.bullets)
                        && Preconditions2.areEqual(primaryCtaLabel, model.primaryCtaLabel)
                        && Preconditions2.areEqual(secondaryCtaLabel, model.secondaryCtaLabel)
                        && Preconditions2.areEqual(finePrint, model.finePrint)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds fields in declaration order, multiplying by 31 after each and counting null as 0;
        // with backgroundResId 1 and all else null the steps give 31, 961, 29791, 923521,
        // 28629151, then 887503681. Larger values wrap around in int arithmetic.
        int result = backgroundResId * 31;
        result = (result + (title != null ? title.hashCode() : 0)) * 31;
        result = (result + (description != null ? description.hashCode() : 0)) * 31;
        result = (result + (bullets != null ? bullets.hashCode() : 0)) * 31;
        result = (result + (primaryCtaLabel != null ? primaryCtaLabel.hashCode() : 0)) * 31;
        result = (result + (secondaryCtaLabel != null ? secondaryCtaLabel.hashCode() : 0)) * 31;
        return result + (finePrint != null ? finePrint.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "MarketingConsentModel(backgroundResId=" + backgroundResId + ", title=" + title + ", description="
                + description + ", bullets=" + bullets + ", primaryCtaLabel=" + primaryCtaLabel
                + ", secondaryCtaLabel=" + secondaryCtaLabel + ", finePrint=" + finePrint + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Writes int, title, description, bullets, primary label, secondary label, fine print in
        // this order; createFromParcel must read them back in the same order.
        parcel.writeInt(backgroundResId);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeStringList(bullets);
        parcel.writeString(primaryCtaLabel);
        parcel.writeString(secondaryCtaLabel);
        parcel.writeString(finePrint);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow the write order in
            // writeToParcel; createStringArrayList matches writeStringList for the bullets.
            return new MarketingConsentModel(in.readInt(), in.readString(), in.readString(),
                    in.createStringArrayList(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as Parcelable array
            // creation expects.
            return new MarketingConsentModel[size];
        }
    }
}
