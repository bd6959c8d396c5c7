/*
 * Builds an acquisition-source string from UTM and attribution parameters that arrive as sticky
 * EventBus events. Each sticky event is read once and then removed, and its parameters are
 * appended to a static string that persists across calls.
 */
package app.core;

import org.greenrobot.eventbus.EventBus;

public final class AcquisitionSource {
    public static final AcquisitionSource INSTANCE = new AcquisitionSource();
    private static String source = "";

    private AcquisitionSource() {
    }

    public final String consumeStickyParams() {
        UtmParametersEvent utmParamsEvent = EventBus.getDefault().getStickyEvent(UtmParametersEvent.class);
        if (utmParamsEvent != null) {
            source = source + (source.length() == 0 ? "" : "&") + utmParamsEvent.getParametersData();
            EventBus.getDefault().removeStickyEvent(utmParamsEvent);
        }
        AttributionChangedEvent attributionEvent = EventBus.getDefault().getStickyEvent(AttributionChangedEvent.class);
        if (attributionEvent != null) {
            // A separator is added only when text is already present, so UTM parameters "u=1"
            // followed by attribution "a=2" give "u=1&a=2".
            if (!(((CharSequence) source).length() == 0)) {
                source = source + "&";
            }
            source = source + attributionEvent.getAttributionData();
            EventBus.getDefault().removeStickyEvent(attributionEvent);
        }
        return source;
    }
}
