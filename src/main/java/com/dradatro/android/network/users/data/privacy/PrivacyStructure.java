/*
 * A final CommunicationStructure typed with PrivacySettingsAttributes, plain Attributes, Meta and
 * CommunicationError. Its two constructors only delegate, and one of them forwards hasManyData to
 * the superclass.
 */
package com.dradatro.android.network.users.data.privacy;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Meta;

public final class PrivacyStructure extends CommunicationStructure<PrivacySettingsAttributes, Attributes, Meta, CommunicationError> {
    public PrivacyStructure() {
    }

    public PrivacyStructure(final boolean hasManyData) {
        super(hasManyData);
    }
}
