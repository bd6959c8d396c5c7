/*
 * Keeps an insertion-ordered set of strings whose contains, remove and size overrides route
 * through the public containsString, removeString and count methods, which call the LinkedHashSet
 * implementations directly. joinNonEmpty walks the set in insertion order and joins only the
 * entries that are neither null nor empty.
 */
package app.core;

import kotlin.collections.CollectionsKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

public final class StringSet extends LinkedHashSet<String> {
    @Override
    public final boolean contains(Object other) {
        // A null argument also passes this test, so contains(null) reaches containsString(null);
        // any object that is not a String returns false without touching the set.
        if (other != null ? other instanceof String : true) {
            return containsString((String) other);
        }
        return false;
    }

    @Override
    public final boolean remove(Object other) {
        if (other != null ? other instanceof String : true) {
            return removeString((String) other);
        }
        return false;
    }

    @Override
    public final int size() {
        return count();
    }

    public boolean containsString(String str) {
        return super.contains(str);
    }

    public boolean removeString(String str) {
        return super.remove(str);
    }

    /**
     * count reads the LinkedHashSet size directly, and size() delegates here.
     */
    public int count() {
        return super.size();
    }

    // Joins all non-empty entries with commas.
    public final String joinNonEmpty() throws IOException {
        Collection nonEmpty = new ArrayList<>();
        Iterator<String> iterator = iterator();
        while (iterator.hasNext()) {
            String element = iterator.next();
            // Skips null and zero-length entries, so a set holding "a", "", "b" yields "a,b".
            if (!(element == null || element.length() == 0)) {
                nonEmpty.add(element);
            }
        }
        return CollectionsKt.joinToString(nonEmpty, ",", "", "", -1, "...", null);
    }
}
