/*
 * ties BaseResource to PhotoAttributes as its attribute type and adds no members.
 */
package at.dradatro.server.comm.resources.data.sample.photo;

import at.dradatro.server.comm.resources.data.sample.base.BaseResource;

public class PhotoResource extends BaseResource<PhotoAttributes> {

}
