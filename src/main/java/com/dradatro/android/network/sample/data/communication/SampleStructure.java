/*
 * Fixes CommunicationStructure's type parameters to SampleAttributes, Attributes, Meta and
 * CommunicationError, giving sample responses one concrete type. Both constructors just defer to
 * the base class, one passing a loaded flag.
 */
package com.dradatro.android.network.sample.data.communication;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.sample.data.base.SampleAttributes;

public final class SampleStructure extends CommunicationStructure<SampleAttributes, Attributes, Meta, CommunicationError> {
    public SampleStructure() {
    }

    public SampleStructure(final boolean loaded) {
        super(loaded);
    }
}
