/*
 * Resource that, besides the typed attributes and sample type from BaseResource, carries a
 * Relationships holder mapping relationship types to their linked identifiers.
 */
package at.dradatro.server.comm.resources.data.sample.base;

public class RelationshipResource<T extends Attributes> extends BaseResource<T> {
    private Relationships relationships;

    public Relationships getRelationships() {
        return relationships;
    }

    public void setRelationships(Relationships relationships) {
        this.relationships = relationships;
    }
}
