/*
 * Named group of candidate entries with a priority, used to find which candidate is selected or
 * installed. Installation is checked through PackageUtil with the application context.
 * getFirstInstalledName sorts the candidates by ascending priority before checking them, and
 * groups themselves sort by ascending priority through compareTo.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SourceGroup implements Comparable{
    public final ArrayList<Candidate> candidates;
    public final List<LocalizedEntry> items;
    public final String key;
    public final String title;
    public final int keyId;
    public final int priority;
    /**
     * Refreshed only by updateHasCandidates, so that method must be called after candidates
     * change.
     */
    public boolean hasCandidates;
    public boolean selected;

    private Context appContext;

    public static class Candidate {
        public final String name;
        public final int priority;
        public final boolean selected;

        public Candidate(String name, int priority, boolean selected) {
            this.name = name;
            this.priority = priority;
            this.selected = selected;
        }
    }

    public SourceGroup(String key, String title, int priority, Context context) {
        final ResourceIndex resourceIndex = ResourceIndex.getInstance();
        // Keeping the application context avoids holding on to an Activity that is passed in.
        this.appContext = context.getApplicationContext();
        this.key = key;
        this.priority = priority;
        this.candidates = new ArrayList<>();
        this.items = new ArrayList<>();
        this.title = title;
        this.keyId = resourceIndex.getIndex(NameUtils.normalize(key));
    }

    public boolean hasInstalledCandidate() {
        for (Candidate candidate : candidates) {
            if (PackageUtil.isPackageInstalled(appContext, candidate.name)) {
                return true;
            }
        }

        return false;
    }

    public void updateHasCandidates() {
        hasCandidates = !candidates.isEmpty();
    }

    public String getSelectedName() {
        // Returns the first selected candidate in list order, or null when none is selected.
        for (Candidate candidate : candidates) {
            if (candidate.selected) {
                return candidate.name;
            }
        }

        return null;
    }

    public String getFirstInstalledName() {

        // Sorts the shared list in place, so its order stays changed after the call; equal
        // priorities compare as 0.
        Collections.sort(candidates, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByPriority((Candidate)o1, (Candidate)o2);
            }

            public int compareByPriority(Candidate candidate1, Candidate candidate2) {
                return candidate1.priority == candidate2.priority ? 0
                        : candidate1.priority > candidate2.priority
                        ? 1 : -1;
            }
        });

        // Lower priority numbers are checked first; the result is null when no candidate is
        // installed.
        for (Candidate candidate : candidates) {
            if (PackageUtil.isPackageInstalled(appContext, candidate.name)) {
                return candidate.name;
            }
        }

        return null;
    }

    @Override
    public int compareTo(Object o) {
        return comparePriority((SourceGroup) o);
    }

    public int comparePriority(SourceGroup o) {
        // Subtraction gives a negative result when this group's priority is lower, so lower
        // numbers sort first.
        return priority - o.priority;
    }
}
