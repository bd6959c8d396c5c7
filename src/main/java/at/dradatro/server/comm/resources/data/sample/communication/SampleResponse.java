/*
 * Response body for sample calls. It adds a SampleMetaInfo block to a base structure whose data is
 * typed by T, whose included items are any AttributeResource, and whose errors are SampleError
 * objects.
 */
package at.dradatro.server.comm.resources.data.sample.communication;

import at.dradatro.server.comm.resources.data.jsonapi.v1.AttributeResource;
import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationStructureWithErrors;
import at.dradatro.server.comm.resources.data.sample.errors.SampleError;

public final class SampleResponse<T extends AttributeResource<?>> extends CommunicationStructureWithErrors<T, AttributeResource<?>, SampleError> {

	public static final String JSON_META = "meta";

	/**
	 * Stays null until setMeta is called.
	 */
	private SampleMetaInfo meta;

	public final SampleMetaInfo getMeta() {
		return meta;
	}

	public final void setMeta(SampleMetaInfo meta) {
		this.meta = meta;
	}

	@Override
	public final String toString() {
		// Prints all four parts, errors included.
		return "SampleResponse [meta=" + meta + ", data=" + getData() + ", included=" + getIncluded() + ", errors=" + getErrors() + "]";
	}
}
