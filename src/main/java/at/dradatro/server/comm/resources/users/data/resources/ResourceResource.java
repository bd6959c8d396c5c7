/*
 * Describes a resource whose type must be one of six fixed type names, and lists the relationship
 * names such a resource may carry. The typed constructor uses isResourceResource as its gate and
 * rejects any other type with an IllegalArgumentException. Relationships.hasMany tells, by name,
 * whether a relationship holds a list or a single item.
 */
package at.dradatro.server.comm.resources.users.data.resources;

import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;

/**
 * the resource resource
 * 
 */
public class ResourceResource<T extends ResourceAttributes> extends RelationshipResource<T> {
	/**
	 * Constants holding all relationships of the resources type
	 * 
	 */
	public static final class Relationships {
		/**
		 * Relationship names differ from type names: training_weeks and assessment_tests are
		 * plural here, while Types uses the singular, so the two sets cannot be swapped.
		 */
		public static final String USER                      = "user";
		public static final String TRAINING_PLAN_STATUS      = "training_plan_status";
		public static final String PREV_TRAINING_PLAN_STATUS = "previous_training_plan_status";
		public static final String TRAINING_PLAN             = "training_plan";
		public static final String TRAINING_WEEK             = "training_weeks";
		public static final String ASSESSMENT_TEST           = "assessment_tests";
		/**
		 * Same string as the assets resource type for result videos.
		 */
		public static final String RESULTS_VIDEO             = "results_exercise_video";
		public static final String ENTITY                    = "entity";

		/**
		 * Only training_weeks and assessment_tests give true. Null, every other listed name and
		 * any unknown name give false, so an unrecognised relationship is treated as single.
		 */
		public static boolean hasMany(String relationship) {
			if (relationship == null) {
				return false;
			}

			if (relationship.equals(USER)) {
				return false;
			}
			if (relationship.equals(RESULTS_VIDEO)) {
				return false;
			}

			if (relationship.equals(ENTITY)) {
				return false;
			}

			if (relationship.equals(TRAINING_PLAN_STATUS)) {
				return false;
			}
			if (relationship.equals(TRAINING_PLAN)) {
				return false;
			}
			if (relationship.equals(TRAINING_WEEK)) {
				return true;
			}
			if (relationship.equals(ASSESSMENT_TEST)) {
				return true;
			}
			if (relationship.equals(PREV_TRAINING_PLAN_STATUS)) {
				return false;
			}

			return false;
		}
	}

	/**
	 * Constants holding all types of the resources type
	 * 
	 */
	public static final class Types {
		public static final String ASSESSMENT_TEST      = "assessment_test";
		public static final String TRAINING_PLAN_STATUS = "training_plan_status";
		public static final String TRAINING_PLAN        = "training_plan";
		public static final String TRAINING_WEEK        = "training_week";
		public static final String PHOTO                = "photo";
		public static final String SHARING_PHOTO        = "sharing_photo";
	}

	/**
	 * Test if the given type is a resource type
	 * 
	 * @param type
	 *        type to test
	 * @return true if type is a resource type
	 */
	public static boolean isResourceResource(String type) {
		// TextUtils.isEmpty covers both null and the empty string, so neither reaches the equals
		// calls.
		if (TextUtils.isEmpty(type)) {
			return false;
		}

		if (type.equals(Types.ASSESSMENT_TEST)) {
			return true;
		}
		if (type.equals(Types.PHOTO)) {
			return true;
		}
		if (type.equals(Types.SHARING_PHOTO)) {
			return true;
		}

		if (type.equals(Types.TRAINING_PLAN_STATUS)) {
			return true;
		}
		if (type.equals(Types.TRAINING_PLAN)) {
			return true;
		}
		if (type.equals(Types.TRAINING_WEEK)) {
			return true;
		}

		// Any other value ends here and is rejected, for example user or results_exercise_video.
		return false;
	}

	/**
	 * Validation comes first, so a rejected type never reaches setType.
	 */
	public ResourceResource(String type) {
		if (!ResourceResource.isResourceResource(type)) {
			throw new IllegalArgumentException("type is not a resource type!");
		}

		setType(type);
	}

	/**
	 * Sets no type here, so none of the checks above run.
	 */
	public ResourceResource() {
		super();
	}
}
