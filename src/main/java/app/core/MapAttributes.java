/*
 * Attribute set built from a map; setAttributes passes the same map as both constructor arguments.
 */
package app.core;

import java.util.Map;

public final class MapAttributes extends CrmAttributes {
    final Map $attributeMap;

    MapAttributes(Map map, Map map2) {
        super(map2);
        this.$attributeMap = map;
    }
}
