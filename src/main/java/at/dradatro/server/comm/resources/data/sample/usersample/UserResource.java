/*
 * Binds BaseResource to UserAttributes and adds no members of its own.
 */
package at.dradatro.server.comm.resources.data.sample.usersample;

import at.dradatro.server.comm.resources.data.sample.base.BaseResource;

public class UserResource extends BaseResource<UserAttributes> {

}
