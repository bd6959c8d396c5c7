/*
 * Request body for sample uploads. The data and included lists come from CommunicationStructure,
 * and this class adds only a SampleMetaInfo block, reached through getMeta and setMeta.
 */
package at.dradatro.server.comm.resources.data.sample.communication;

import at.dradatro.server.comm.resources.data.jsonapi.v1.AttributeResource;
import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationStructure;

public final class SampleRequest extends CommunicationStructure<AttributeResource<?>, AttributeResource<?>> {

	public static final String JSON_META = "meta";

	private SampleMetaInfo meta;

	public SampleRequest() {
		super();
	}

	/**
	 * Passes both flags straight to the base constructor; the no-argument form keeps the base
	 * defaults.
	 */
	public SampleRequest(boolean hasData, boolean hasIncluded) {
		super(hasData, hasIncluded);
	}

	public final SampleMetaInfo getMeta() {
		return meta;
	}

	public final void setMeta(SampleMetaInfo meta) {
		this.meta = meta;
	}

	@Override
	public final String toString() {
		// Labels the primary data as samples.
		return "SampleRequest [meta=" + meta + ", samples=" + getData() + ", included=" + getIncluded() + "]";
	}
}
