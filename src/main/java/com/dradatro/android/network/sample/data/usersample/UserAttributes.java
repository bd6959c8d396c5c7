/*
 * Adds nothing to Attributes; it only gives user samples their own attributes type.
 */
package com.dradatro.android.network.sample.data.usersample;

import com.dradatro.android.network.base.data.Attributes;

public class UserAttributes extends Attributes {


    public UserAttributes() {
        super();
    }
}
