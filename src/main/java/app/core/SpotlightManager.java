/*
 * Holds spotlight state in one lazily created shared instance: targets by id, steps kept in
 * ascending key order by the TreeMap, a set of shown ids, and a pending list. Spotlights start
 * enabled, and setEnabled switches that flag.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeMap;

public class SpotlightManager {
    private static SpotlightManager instance;
    private HashMap<Integer, TargetBounds> targets;
    private boolean enabled;
    private TreeMap<Integer, IndexedTarget> steps;
    private HashSet<Integer> shownIds;
    private ArrayList<Object> pending;

    private SpotlightManager() {
        targets = new HashMap<>();
        enabled = true;
        steps = new TreeMap<>();
        shownIds = new HashSet<>();
        pending = new ArrayList<>();
    }

    public static SpotlightManager getInstance() {
        // Created on the first call; the null check repeats inside a lock on the class.
        if (instance == null) {
            synchronized (SpotlightManager.class) {
                if (instance == null) {
                    instance = new SpotlightManager();
                }
            }
        }
        return instance;
    }

    // -------------------------------------------------------------------------
    // configuration
    // -------------------------------------------------------------------------

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
