/*
 * Binds TrainingPlanAttributes as the attribute type of the generic base resource.
 */
package at.dradatro.server.comm.resources.data.sample.trainingplan;

import at.dradatro.server.comm.resources.data.sample.base.BaseResource;

public class TrainingPlanResource extends BaseResource<TrainingPlanAttributes> {
}
