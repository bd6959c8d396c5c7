package at.dradatro.server.comm.resources.users.data.assets;

import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;

/**
 * The assets resource
 * 
 */
public class AssetsResource<T extends AssetsAttributes> extends RelationshipResource<T> {
	/**
	 * The assets type
	 */
	public static final class Types {
		public static final String RESULTS_EXERCISE_VIDEO = "results_exercise_video";
	}

	/**
	 * Test if the given type is a asset type
	 * 
	 * @param type
	 *        type to test
	 * @return true if type is an assets type
	 */
	public static boolean isAssetsResource(String type) {
		if (TextUtils.isEmpty(type)) {
			return false;
		}

		if (type.equals(Types.RESULTS_EXERCISE_VIDEO)) {
			return true;
		}

		return false;
	}

	public AssetsResource(String type) {
		if (!AssetsResource.isAssetsResource(type)) {
			throw new IllegalArgumentException("type is not a assets type!");
		}

		setType(type);
	}

	public AssetsResource() {
		super();
	}
}
