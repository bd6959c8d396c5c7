/*
 * Index of the app's drawable resources by name, built once from the fields of R.drawable, so that
 * premium overview entries can turn resource names from the bundled metadata into ids without a
 * Context. A name with no drawable gives 0.
 */
package app.core;

import com.dradatro.android.sleepbetter.lite.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class ResourceIndex {
    private static ResourceIndex instance;

    private final Map<String, Integer> drawables = new HashMap<>();

    private ResourceIndex() {
        for (Field field : R.drawable.class.getFields()) {
            try {
                drawables.put(field.getName(), field.getInt(null));
            } catch (IllegalAccessException | IllegalArgumentException e) {
                Logger.warning("ResourceIndex", "Skipping drawable " + field.getName() + ": " + e.getMessage());
            }
        }
    }

    public static synchronized ResourceIndex getInstance() {
        if (instance == null) {
            instance = new ResourceIndex();
        }
        return instance;
    }

    public int getIndex(String name) {
        Integer id = drawables.get(name);
        return id != null ? id : 0;
    }
}
