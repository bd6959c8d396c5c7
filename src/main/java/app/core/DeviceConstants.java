/*
 * Maps device product models and device types to their string keys and integer codes. Each enum
 * fills a static lookup map once when it initialises, so fromKey and fromCode are plain map
 * lookups that return null for unknown input, and product keys match without regard to case
 * because both sides are lowercased.
 */
package app.core;

import android.text.TextUtils;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public interface DeviceConstants
{
	enum ProductModel
	{
		ORBIT("orbit"), LIBRA("libra"), MOMENT("moment");
		private static final Map <String, ProductModel> modelsByKey = new HashMap<>();

		static
		{
			final EnumSet<ProductModel> models = EnumSet.allOf(ProductModel.class);
			for (ProductModel model : models)
			{
				modelsByKey.put(StringUtil.toLowerCase(model.key), model);
			}
		}

		private final String key;

		ProductModel(String key)
		{
			this.key = key;
		}

		/**
		 * Null or empty keys return null before lowercasing; any other key is lowercased so
		 * "LIBRA" and "libra" both find LIBRA.
		 */
		public static ProductModel fromKey(String key)
		{
			if (TextUtils.isEmpty(key))
			{
				return null;
			}
			return modelsByKey.get(StringUtil.toLowerCase(key));
		}

		public String getKey()
		{
			return key;
		}
	}

	enum DeviceType
	{
		SCALE(1), WEARABLE(2);
		private static final Map <Integer, DeviceType> typesByCode = new HashMap<>();

		static
		{
			final EnumSet<DeviceType> types = EnumSet.allOf(DeviceType.class);
			for (DeviceType type : types)
			{
				typesByCode.put(type.code, type);
			}
		}

		/**
		 * LIBRA maps to SCALE, ORBIT and MOMENT to WEARABLE, and null gives null.
		 */
		public static DeviceType fromModel(ProductModel product)
		{
			if(product == null)
			{
				return null;
			}

			switch (product)
			{
				case LIBRA:
					return SCALE;
				case ORBIT:
				case MOMENT:
					return WEARABLE;
				default:
					return null;
			}
		}

		private final int code;

		DeviceType(int code)
		{
			this.code = code;
		}

		/**
		 * Unknown codes, such as 0 or 3, return null.
		 */
		public static DeviceType fromCode(int code)
		{
			return typesByCode.get(code);
		}

		public int getCode()
		{
			return code;
		}
	}

	public static final float[] sensorCoefficientsA = { 66.473F, 13.751F, 5.0033F, 6.755F };
	public static final float[] sensorCoefficientsB = { 655.0955F, 9.463F, 1.8496F, 4.6756F };

}
