/*
 * Adds no fields of its own; a timezone sample's attributes are exactly those of SampleAttributes.
 */
package com.dradatro.android.network.sample.data.timezonesample;

import com.dradatro.android.network.sample.data.base.SampleAttributes;

public class TimezoneAttributes extends SampleAttributes {

    public TimezoneAttributes() {
        super();
    }
}
