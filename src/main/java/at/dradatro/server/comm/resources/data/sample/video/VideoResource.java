/*
 * Binds BaseResource to VideoAttributes and adds no members of its own.
 */
package at.dradatro.server.comm.resources.data.sample.video;

import at.dradatro.server.comm.resources.data.sample.base.BaseResource;

public class VideoResource extends BaseResource<VideoAttributes> {

}
