/*
 * Holds a privacy category that travels as an integer code and is exposed as the PrivacyCategory
 * enum, with the enum value cached in a second field annotated with SkipFieldOptions.
 */
package com.dradatro.android.network.users.data.privacy;

import com.dradatro.android.network.base.data.Attributes;

import java.util.EnumSet;
import java.util.HashMap;

import app.core.SkipFieldOptions;

public class PrivacySettingsAttributes extends Attributes {

	private Integer privacyCategory;
	@SkipFieldOptions(deserialize = false,serialize = false)
	private PrivacyCategory privacy;


	public PrivacySettingsAttributes() {
		super();
	}

	public PrivacyCategory getPrivacyCategory() {
		// Parses lazily and caches the result: a code of 20 gives FRIENDS, while an unlisted code
		// such as 10 gives null and is parsed again on the next call.
		if (privacy == null && privacyCategory != null) {
			privacy = PrivacyCategory.parse(privacyCategory);
		}
		return privacy;
	}

	public void setPrivacyCategory(PrivacyCategory category) {
		this.privacy = category;
		// Sets the cache and the code together so that the two agree.
		privacyCategory = category.category;
	}

	public enum PrivacyCategory {
		ALL(5),
		FRIENDS_OF_FIRENDS(15),
		FRIENDS(20),
		NOBODY(30);

		PrivacyCategory(int category) {
			this.category = category;
		}

		final int category;

		private static final HashMap<Integer, PrivacyCategory> lookup = new HashMap<>();

		static {
			for(PrivacyCategory s : EnumSet.allOf(PrivacyCategory.class)) {
				lookup.put(s.category, s);
			}
		}

		private static PrivacyCategory parse(int category) {
			return lookup.get(category);
		}
	}


	@Override
	public String toString() {
		return "PrivacyAttributes [privacyCategory=" + privacyCategory + "]";
	}

}
