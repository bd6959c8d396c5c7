package at.dradatro.server.comm.resources.data.jsonapi;

import com.dradatro.android.network.base.d;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class QueryMap {

    /**
     * creates a map of the values of this class to be used for api-calls
     *
     * @return the map
     */
    public Map<String, String> toMap() {
        // Entries are keyed as getKey() + "[name]", so a key of "filter" and a field "type" give
        // "filter[type]".
        Map<String, String> params = new HashMap<>();

        try {

            Field[] fields = getFieldsForMap();
            // A subclass returning null fields yields null, not an empty map.
            if (fields == null) return null;

            for (Field field : fields) {
                // Static and final fields are never sent, which keeps constants and fixed state
                // out of the query.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    // skip all static and final fields
                    continue;
                }
                // Needed because fields are usually private; reading them otherwise throws and
                // ends the whole map.
                field.setAccessible(true);
                Object fieldValue = field.get(this);
                if (fieldValue != null) {

                    String value;
                    if (fieldValue instanceof List) {
                        // An empty list adds no entry at all rather than an empty value.
                        if (((List) fieldValue).isEmpty()) {
                            continue;
                        }
                        // List elements are joined with commas and no spaces, so [1, 2, 3] becomes
                        // "1,2,3"; a null element throws here.
                        StringBuilder sb = new StringBuilder();
                        boolean first = true;

                        for (Object e : (List) fieldValue) {
                            if (first) {
                                first = false;
                            } else {
                                sb.append(",");
                            }
                            sb.append(e.toString());

                        }

                        value = sb.toString();
                    } else {
                        value = fieldValue.toString();

                    }
                    String escapedFieldName = d.b(getFieldName(field));
                    params.put(getKey() + "[" + escapedFieldName + "]", value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers get null instead of an empty map when no field had a value.
        return params.isEmpty() ? null : params;
    }

    /**
     * A non-empty name from the annotation wins over the Java field name; an empty one falls back
     * to the field name.
     */
    private String getFieldName(Field field) {
        com.dradatro.android.network.base.a.d annotation = field.getAnnotation(com.dradatro.android.network.base.a.d.class);
        String name = null;
        if (annotation != null) {
            name = annotation.a();
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }

        return field.getName();
    }

    /**
     * this method returns all fields that are going to be added to the queryMap
     * Override this if you want to have specific fields added only.
     *
     * @return all declared fields of the class by default.
     */
    protected Field[] getFieldsForMap() {
        return getClass().getDeclaredFields();
    }

    /**
     * the prefix that get's added to each field of the Map.
     *
     * @return the prefix
     */
    protected abstract String getKey();
}
