/*
 * Gathers, from a response's included list, the resources that the relationships of its data
 * resources point to. The static collect forwards to a single shared Collector. It flattens every
 * data resource's relationship map into one list of references, then looks each reference up in
 * included by id and type. A LinkedHashSet keeps the order in which matches are first found and
 * drops repeats. References with no included match are skipped.
 */
package app.core;

import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ResourceCollector {
   /**
    * The only instance, since the private constructor keeps callers on this object or the static
    * collect.
    */
   public static final Collector collector = new Collector();

   public static final List<Resource<?>> collect(CommunicationStructure<?, ?, ?, ?> response) {
      return collector.collect(response);
   }

   public static final class Collector {
      private Collector() {
      }

      /** Returns the included resources referenced by the relationships of the response's data. */
      public final List<Resource<?>> collect(CommunicationStructure<?, ?, ?, ?> response) {
         // A resource referenced by several relationships appears once, at the position where it
         // was first matched.
         Set<Resource<?>> resources = new LinkedHashSet<>();
         List data = response.getData();
         Collection<Map<String, Relationship>> relationshipMaps = new ArrayList<>();

         for (Resource resource : (Iterable<Resource>) data) {
            Relationships relationships = resource.getRelationships();
            Map<String, Relationship> relationshipMap;
            // Resources without relationships, or with a null relationship map, contribute no
            // references.
            if (relationships != null) {
               relationshipMap = relationships.getRelationship();
            } else {
               relationshipMap = null;
            }

            if (relationshipMap != null) {
               relationshipMaps.add(relationshipMap);
            }
         }

         Collection<Relationship> relationshipList = new ArrayList<>();
         for (Map<String, Relationship> map : relationshipMaps) {
            CollectionsKt.addAll(relationshipList, map.values());
         }

         Collection<Data> dataList = new ArrayList<>();
         for (Relationship relationship : relationshipList) {
            CollectionsKt.addAll(dataList, (Iterable) relationship.getData());
         }

         for (Data item : dataList) {
            // Included is scanned in full for each reference, and the first resource with equal id
            // and type wins. Example: references (a,1), (b,2), (a,1) against included [a1, b2]
            // yield [a1, b2].
            List included = response.getIncluded();
            Resource match = null;
            for (Resource resource : (Iterable<Resource>) included) {
               if (Intrinsics.areEqual(resource.getId(), item.getId()) && Intrinsics.areEqual(resource.getType(), item.getType())) {
                  match = resource;
                  break;
               }
            }

            if (match != null) {
               resources.add(match);
            }
         }

         return CollectionsKt.toList(resources);
      }
   }
}
