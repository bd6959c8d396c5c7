/*
 * A final CommunicationStructure that uses plain Attributes in both of its first two type slots,
 * with Meta and CommunicationError. It adds no members beyond two constructors that delegate to
 * the superclass.
 */
package com.dradatro.android.network.users.data.link;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Meta;

public final class UserLinkStructure extends CommunicationStructure<Attributes, Attributes, Meta, CommunicationError> {
    public UserLinkStructure() {
    }

    public UserLinkStructure(final boolean hasManyData) {
        super(hasManyData);
    }
}
