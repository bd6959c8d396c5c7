/*
 * Turns the instance fields of a concrete subclass into string query parameters, each keyed as
 * getKey() followed by a bracketed field name. toMap reads fields by reflection through
 * getFieldsForMap and skips static, final and null ones. Each entry is named by its FieldAlias
 * name, or the field name when the alias is missing or empty, passed through ApiUtils.toSnakeCase.
 */
package com.dradatro.android.network.base.data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.ApiUtils;
import app.core.FieldAlias;
import app.core.Logger;

public abstract class QueryMap {

	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<>();
		try {
			Field[] fields = getFieldsForMap();
			if (fields == null) {
				return Collections.emptyMap();
			}
			for (Field field : fields) {
				if (!Modifier.isStatic(field.getModifiers())
						&& !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					Object value = field.get(this);
					if (value != null) {
						String stringValue;
						// An empty list adds no entry at all, while a list holding 3 and 7 becomes
						// the value "3,7".
						if (value instanceof List && ((List) value).isEmpty()) {
							continue;
						} else if (value instanceof List && !((List) value).isEmpty()) {
							StringBuilder builder = new StringBuilder();
							boolean first = true;
							for (Object o : (List) value) {
								if (first) {
									first = false;
								} else {
									builder.append(",");
								}
								builder.append(o.toString());
							}
							stringValue = builder.toString();
						} else {
							stringValue = value.toString();
						}

						String fieldName = ApiUtils.toSnakeCase(getFieldName(field));
						map.put(getKey() + "[" + fieldName + "]", stringValue);
					}
				}
			}
		} catch (Exception e) {
			// Entries added before the failure stay in the map that is returned.
			Logger.error("QueryMap", "Unable to build query map for " + getKey(), e);
		}
		// With no entries the immutable Collections.emptyMap() is returned, so callers must not
		// add to the result.
		if (map.isEmpty()) {
			return Collections.emptyMap();
		}
		return map;
	}

	/**
	 * Returns only the fields declared on the runtime class itself, not inherited ones; a subclass
	 * may override this to choose others.
	 */
	protected Field[] getFieldsForMap() {
		return getClass().getDeclaredFields();
	}


	private final String getFieldName(Field field) {
		String name = null;
		FieldAlias annotation = field.getAnnotation(FieldAlias.class);
		if (annotation != null) {
			name = annotation.name();
		}
		if (name == null || name.isEmpty()) {
			name = field.getName();
		}
		return name;
	}

	protected abstract String getKey();
}
