/*
 * Tracks Labeled objects by getName() in one static HashSet, so objects with equal names count as
 * one registration.
 */
package app.core;

import java.util.HashSet;
import java.util.Set;

public class UniqueKeyRegistry {
	
	static Set<String> keys = new HashSet<>();

	public static void register(Labeled labeled) {
		keys.add(labeled.getName());
	
	}
	
	public static boolean isRegistered(Labeled labeled) {
		return keys.contains(labeled.getName());
	}

}
