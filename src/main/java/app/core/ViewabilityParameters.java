/*
 * Holds a Viewability value, a threshold and string extras; the shorter constructors set the
 * threshold to 0 and the extras to an empty map, so getExtras never returns null.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class ViewabilityParameters {
    private Map<String, String> extras;
    private float threshold;
    private Viewability viewability;

    public ViewabilityParameters(Viewability viewability) {
        this(viewability, 0.0f);
    }

    public ViewabilityParameters(Viewability viewability, float threshold) {
        this(viewability, threshold, null);
    }

    public ViewabilityParameters(Viewability viewability, float threshold, Map<String, String> extras) {
        this.viewability = viewability;
        this.threshold = threshold;
        if (extras != null) {
            // The caller's map is kept as it is, so later changes to it show through getExtras.
            this.extras = extras;
        } else {
            this.extras = new HashMap<>();
        }
    }

    public float getThreshold() {
        return this.threshold;
    }

    public int getViewabilityValue() {
        return this.viewability.getValue();
    }

    public Map<String, String> getExtras() {
        return this.extras;
    }

    /**
     * Every Viewability other than IS_VIEWABLE counts as not viewable.
     */
    public boolean isViewable() {
        return this.viewability == Viewability.IS_VIEWABLE;
    }
}
