/*
 * A concrete CommunicationStructure for user search whose third type argument is
 * UserSearchMetaData instead of Meta. Its constructors only forward to the superclass.
 */
package com.dradatro.android.network.users.data.usersearch;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;

public final class UserSearchStructure extends CommunicationStructure<Attributes, Attributes, UserSearchMetaData, CommunicationError> {
    public UserSearchStructure() {
    }

    public UserSearchStructure(final boolean hasManyData) {
        super(hasManyData);
    }
}
