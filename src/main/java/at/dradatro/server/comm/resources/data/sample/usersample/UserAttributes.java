/*
 * Subclass of Attributes with no fields of its own, used as the attribute type of UserResource.
 */
package at.dradatro.server.comm.resources.data.sample.usersample;

import at.dradatro.server.comm.resources.data.sample.base.Attributes;

public class UserAttributes extends Attributes {

}
