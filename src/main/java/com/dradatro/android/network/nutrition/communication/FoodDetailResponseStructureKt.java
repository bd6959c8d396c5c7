package com.dradatro.android.network.nutrition.communication;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class FoodDetailResponseStructureKt {

  /**
   * Returns the first element, or the given default value when there is none.
   */
  static final <T> T firstOrDefault(Iterable<? extends T> iterable, T defaultValue) {
    if (iterable instanceof List) {
      List<? extends T> list = (List<? extends T>) iterable;
      if (list.isEmpty()) {
        return defaultValue;
      } else {
        return list.get(0);
      }
    } else {
      Iterator<? extends T> iterator = iterable.iterator();

      if (!iterator.hasNext()) {
        return defaultValue;
      } else {
        return iterator.next();
      }
    }
  }

  /**
   * Adds all non-null elements of the second set to the first one.
   */
  static final <E> void addAll(LinkedHashSet<E> set, LinkedHashSet<E> elements) {
    for (E element : elements) {
      if (element != null) {
        set.add(element);
      }
    }
  }

  /**
   * Returns a copy of the map without the entries whose value is null.
   */
  static final <K, V> Map<K, V> filterNotNullValues(Map<K, ? extends V> map) {
    Map<K, V> result = new LinkedHashMap<>();

    for (Map.Entry<K, ? extends V> entry : map.entrySet()) {
      if (entry.getValue() != null) {
        result.put(entry.getKey(), entry.getValue());
      }
    }

    return result;
  }
}
