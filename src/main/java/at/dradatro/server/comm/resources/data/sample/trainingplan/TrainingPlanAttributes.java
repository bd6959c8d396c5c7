/*
 * Training plan attributes, with all their fields inherited from Attributes.
 */
package at.dradatro.server.comm.resources.data.sample.trainingplan;

import at.dradatro.server.comm.resources.data.sample.base.Attributes;

public class TrainingPlanAttributes extends Attributes {
}
