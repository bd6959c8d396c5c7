/*
 * A final CommunicationStructure bound to MarketingConsentAttributes, Attributes, Meta and
 * CommunicationError that adds no state of its own.
 */
package com.dradatro.android.network.users.data.consent;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Meta;

public final class MarketingConsentStructure extends CommunicationStructure<MarketingConsentAttributes, Attributes, Meta, CommunicationError> {
    public MarketingConsentStructure() {
    }

    /**
     * Passes hasManyData straight to CommunicationStructure; the no-argument constructor relies on
     * the superclass default instead.
     */
    public MarketingConsentStructure(final boolean hasManyData) {
        super(hasManyData);
    }
}
