/*
 * Binds TraceAttributes as the attribute type of the generic base resource.
 */
package at.dradatro.server.comm.resources.data.sample.trace;

import at.dradatro.server.comm.resources.data.sample.base.BaseResource;

public class TraceResource extends BaseResource<TraceAttributes> {

}
