/*
 * Fixes CommunicationStructure's type parameters to TraceAttributes, Attributes, Meta and
 * CommunicationError, giving trace responses one concrete type. Both constructors just defer to
 * the base class, one passing a loaded flag.
 */
package com.dradatro.android.network.sample.data.communication;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.sample.data.trace.TraceAttributes;

public final class TraceStructure extends CommunicationStructure<TraceAttributes, Attributes, Meta, CommunicationError> {
    public TraceStructure() {
    }

    public TraceStructure(final boolean loaded) {
        super(loaded);
    }
}
