/*
 * Timezone sample attributes, with all their fields inherited from SampleAttributes.
 */
package at.dradatro.server.comm.resources.data.sample.timezonesample;

import at.dradatro.server.comm.resources.data.sample.base.SampleAttributes;

public class TimezoneAttributes extends SampleAttributes {
}
