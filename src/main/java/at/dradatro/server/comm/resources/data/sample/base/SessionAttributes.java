/*
 * Extends SampleAttributes with an end time and the timezone offset at that end, both boxed so
 * either can be left null.
 */
package at.dradatro.server.comm.resources.data.sample.base;

public abstract class SessionAttributes extends SampleAttributes {

	private Long endTime;
	private Integer endTimeTimezoneOffset;

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public Integer getEndTimeTimezoneOffset() {
		return endTimeTimezoneOffset;
	}

	public void setEndTimeTimezoneOffset(Integer endTimeTimezoneOffset) {
		this.endTimeTimezoneOffset = endTimeTimezoneOffset;
	}

}
