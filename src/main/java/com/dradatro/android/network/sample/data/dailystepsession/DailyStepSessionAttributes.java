package com.dradatro.android.network.sample.data.dailystepsession;

import com.dradatro.android.network.sample.data.base.SessionAttributes;

/**
 * Attributes of a "daily_step_session" sample. SampleType maps the type to this class; nothing in
 * the app reads fields beyond the common session attributes.
 */
public class DailyStepSessionAttributes extends SessionAttributes {

    public DailyStepSessionAttributes() {
        super();
    }
}
