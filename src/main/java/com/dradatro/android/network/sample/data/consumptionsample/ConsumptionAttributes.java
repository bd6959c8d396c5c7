package com.dradatro.android.network.sample.data.consumptionsample;

import com.dradatro.android.network.sample.data.base.SampleAttributes;

/**
 * Attributes of a "consumption_sample" (a food entry of the nutrition app). SampleType maps the
 * type to this class; the sleep app reads only the common sample attributes.
 */
public class ConsumptionAttributes extends SampleAttributes {

    public ConsumptionAttributes() {
        super();
    }
}
