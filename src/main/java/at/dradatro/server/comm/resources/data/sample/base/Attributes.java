/*
 * Empty abstract root that BaseResource's type parameter must extend.
 */
package at.dradatro.server.comm.resources.data.sample.base;

public abstract class Attributes {

}
