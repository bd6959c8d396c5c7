/*
 * Resource whose attributes are ApplicationAttributes; it adds no members of its own.
 */
package at.dradatro.server.comm.resources.data.sample.applicationsample;

import at.dradatro.server.comm.resources.data.sample.base.BaseResource;

public class ApplicationResource extends BaseResource<ApplicationAttributes> {

}
