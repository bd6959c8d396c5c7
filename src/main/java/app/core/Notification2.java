/*
 * Immutable value object for a received inbox notification, with value-based equality over all
 * eight fields. Strings, the custom data map and the primitive fields compare with equals or ==,
 * while the root params JSONObject compares by its serialized text, because JSONObject itself does
 * not define content equality. hashCode mixes the same fields with the usual multiply-by-31
 * scheme, and toString prints every field.
 */
package app.core;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.Map;

import org.json.JSONObject;

public class Notification2 {
    private final String id;
    private final String sid;
    private final String title;
    private final String body;
    private final Map<String, String> customData;
    /**
     * Arbitrary JSON kept alongside the flat customData map; equals compares it by its string
     * serialization.
     */
    private final JSONObject rootParams;
    private final int expirationTime;
    /**
     * NotificationParser fills this from System.currentTimeMillis() at parse time.
     */
    private final long receivedAt;

    /**
     * References are stored as given, so the caller's map and JSONObject are shared, and later
     * changes to them change what equals and hashCode see.
     */
    public Notification2(
            String id,
            String sid,
            String title,
            String body,
            Map<String, String> customData,
            JSONObject rootParams,
            int expirationTime,
            long receivedAt) {
        this.id = id;
        this.sid = sid;
        this.title = title;
        this.body = body;
        this.customData = customData;
        this.rootParams = rootParams;
        this.expirationTime = expirationTime;
        this.receivedAt = receivedAt;
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     *
     * @param o the reference object with which to compare.
     * @return {@code true} if this object is the same as the {@code o}
     * argument; {@code false} otherwise.
     * @see #hashCode()
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact-class comparison means a subclass instance never equals a Notification2, which
        // keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        Notification2 that = (Notification2) o;

        // Cheap primitive comparisons run first, so a mismatch exits before any string or map
        // work.
        if (expirationTime != that.expirationTime) return false;
        if (receivedAt != that.receivedAt) return false;
        // Each nullable field matches when both sides are null or both are equal; one null and one
        // non-null is a mismatch.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (sid != null ? !sid.equals(that.sid) : that.sid != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (body != null ? !body.equals(that.body) : that.body != null) return false;
        if (customData != null ? !customData.equals(that.customData) : that.customData != null)
            return false;
        // root params are compared by their string form
        if (rootParams != null) {
            if (that.rootParams == null) return false;
            // Both sides are serialized through JSONObjectInstrumentation.toString, so two objects
            // match only when their serialized text is identical.
            String rootParamsString1 = (rootParams instanceof JSONObject) ? JSONObjectInstrumentation.toString((JSONObject) rootParams) : rootParams.toString();
            String rootParamsString2 = (that.rootParams instanceof JSONObject) ? JSONObjectInstrumentation.toString((JSONObject) that.rootParams) : that.rootParams.toString();
            if (!rootParamsString1.equals(rootParamsString2)) return false;
        } else if (that.rootParams != null) return false;
        return receivedAt == that.receivedAt;
    }

    /**
     * Returns a hash code value for the object.
     *
     * @return a hash code value for this object.
     * @see #equals(Object)
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (sid != null ? sid.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (body != null ? body.hashCode() : 0);
        result = 31 * result + (customData != null ? customData.hashCode() : 0);
        result = 31 * result + (rootParams != null ? JSONObjectInstrumentation.toString(rootParams).hashCode() : 0);
        result = 31 * result + expirationTime;
        // Folds the 64-bit timestamp into 32 bits by XOR-ing its high and low halves: receivedAt
        // 0x100000001 gives 0x100000000, which casts to 0.
        result = 31 * result + (int) (receivedAt ^ (receivedAt >>> 32));
        return result;
    }

    /**
     * Returns a string representation of the object.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        return "Notification{" +
                "id='" + id + '\'' +
                ", sid='" + sid + '\'' +
                ", title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", customData=" + customData +
                ", rootParams=" + rootParams +
                ", expirationTime=" + expirationTime +
                ", receivedAt=" + receivedAt +
                '}';
    }
}
