/*
 * RelationshipResource narrowed to attributes that extend SampleAttributes; it adds no members.
 */
package at.dradatro.server.comm.resources.data.sample.base;

public class SampleResource<T extends SampleAttributes> extends RelationshipResource<T> {

}
