/*
 * Stores the mood feeling as its string code and converts to and from FeelingType in the
 * accessors, with null passing through both ways.
 */
package com.dradatro.android.network.sample.data.moodsample;

import com.dradatro.android.network.sample.data.base.SampleAttributes;

public class MoodAttributes extends SampleAttributes {

    private String feeling;

    public FeelingType getFeeling() {
        if (this.feeling == null) {
            return null;
        }
        // A stored code that matches no constant also reads back as null.
        return FeelingType.parse(feeling);
    }

    public void setFeeling(FeelingType feeling) {
        if (feeling == null) {
            this.feeling = null;
        } else {
            this.feeling = feeling.getFeeling();
        }
    }

    @Override
    public String toString() {
        return "MoodAttributes [feeling=" + feeling + "]";
    }

}
