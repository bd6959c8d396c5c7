/*
 * Wraps one map from RelationshipType to Relationship, so each type appears at most once per
 * resource; the map is stored and returned as passed in.
 */
package at.dradatro.server.comm.resources.data.sample.base;

import java.util.Map;

public class Relationships {
    private Map<Relationship.RelationshipType, Relationship> relationship;

    public Map<Relationship.RelationshipType, Relationship> getRelationship() {
        return relationship;
    }

    public void setRelationship(Map<Relationship.RelationshipType, Relationship> relationship) {
        this.relationship = relationship;
    }
}
