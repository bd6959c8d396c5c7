/*
 * plain holder for one exercise entry: a type and id as text, a start time as a Long, and counts
 * and durations as Integers, each paired with a target value. all fields are boxed and start null,
 * and the setters store values as given without checking one against another.
 */
package at.dradatro.server.comm.resources.data.sample.runsession;

public class Exercise {

	private String exerciseType;

	private String exerciseId;

	private Long startedAt;

	private Integer repetitions;

	/**
	 * target values are kept apart from the reached ones; nothing here compares repetitions with
	 * targetRepetitions or duration with targetDuration.
	 */
	private Integer targetRepetitions;

	private Integer duration;

	private Integer targetDuration;

	/**
	 * currentRound and indexInRound are two separate numbers with no range check.
	 */
	private Integer currentRound;

	private Integer indexInRound;

	public String getExerciseType() {
		return exerciseType;
	}

	public void setExerciseType(String exerciseType) {
		this.exerciseType = exerciseType;
	}

	public String getExerciseId() {
		return exerciseId;
	}

	public void setExerciseId(String exerciseId) {
		this.exerciseId = exerciseId;
	}

	public Long getStartedAt() {
		return startedAt;
	}

	public void setStartedAt(Long startedAt) {
		this.startedAt = startedAt;
	}

	public Integer getRepetitions() {
		return repetitions;
	}

	public void setRepetitions(Integer repetitions) {
		this.repetitions = repetitions;
	}

	public Integer getTargetRepetitions() {
		return targetRepetitions;
	}

	public void setTargetRepetitions(Integer targetRepetitions) {
		this.targetRepetitions = targetRepetitions;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public Integer getTargetDuration() {
		return targetDuration;
	}

	public void setTargetDuration(Integer targetDuration) {
		this.targetDuration = targetDuration;
	}

	public Integer getCurrentRound() {
		return currentRound;
	}

	public void setCurrentRound(Integer currentRound) {
		this.currentRound = currentRound;
	}

	public Integer getIndexInRound() {
		return indexInRound;
	}

	public void setIndexInRound(Integer indexInRound) {
		this.indexInRound = indexInRound;
	}

}
