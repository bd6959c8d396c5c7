package com.dradatro.android.network.sample.data.photo;

import com.dradatro.android.network.sample.data.base.SampleAttributes;

/**
 * Attributes of a "photo" sample. SampleType maps the type to this class; nothing in the app
 * reads photo fields beyond the common sample attributes.
 */
public class PhotoAttributes extends SampleAttributes {

    public PhotoAttributes() {
        super();
    }
}
