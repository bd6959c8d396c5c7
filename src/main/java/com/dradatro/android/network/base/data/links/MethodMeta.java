/*
 * Meta block carrying an HTTP method name, read from and written to JSON as "method", with the
 * matching enum value cached beside it and excluded from serialization.
 */
package com.dradatro.android.network.base.data.links;

import com.google.gson.annotations.SerializedName;
import com.dradatro.android.network.base.data.Meta;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import app.core.SkipFieldOptions;

public class MethodMeta extends Meta {

    @SerializedName("method")
    private String methodString;

    @SkipFieldOptions(serialize = false, deserialize = false)
    private Method method;

	public Method getMethod() {
		// Parsed lazily on first call; an unknown or missing string leaves the cache null, so
		// later calls parse again.
		if (method == null) {
			 method = Method.parse(methodString);
		}
		return method;
	}

	public void setMethod(Method method) {
		this.method = method;
		// Keeps the JSON string in step with the enum; a null argument fails here on asString.
		methodString = method.asString();
	}

	public enum Method {
		GET("GET"),
		POST("POST"),
		PATCH("PATCH"),
		PUT("PUT"),
		HEAD("HEAD"),
		OPTIONS("OPTIONS"),
		DELETE("DELETE"),
		TRACE("TRACE"),
		CONNECT("CONNECT");

		private static final Map<String, Method> lookup = new HashMap<>();

		static {
			for (final Method method : EnumSet.allOf(Method.class)) {
				lookup.put(method.methodName, method);
			}
		}

		private final String methodName;

		Method(String methodName) {
			this.methodName = methodName;
		}

		public static Method parse(String methodName) {
			if (methodName == null) {
				return null;
			}
			// Exact, case-sensitive match: "get" yields null.
			return lookup.get(methodName);
		}

		public String asString() {
			return methodName;
		}
	}
}
