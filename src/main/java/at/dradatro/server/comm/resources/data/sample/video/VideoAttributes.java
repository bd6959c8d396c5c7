/*
 * Carries a video's attributes as plain mutable properties on top of Attributes: exercise id,
 * language, topic, resolution, and a full and a short video variant, each with a URL, its validity
 * and a size. Setters store the value as given with no checks, getters return it unchanged, and
 * toString renders all ten fields.
 */
package at.dradatro.server.comm.resources.data.sample.video;

import at.dradatro.server.comm.resources.data.sample.base.Attributes;

public class VideoAttributes extends Attributes {

	/**
	 * Boxed Integer, so it stays null until set, and a caller unboxing it into an int would then
	 * throw NullPointerException.
	 */
	private Integer numericExerciseId;
	private String language;
	private String topic;
	private String resolution;
	private String fullVideoUrl;
	/**
	 * Validity is held as a raw String; nothing here parses or checks its format, so callers must
	 * interpret it.
	 */
	private String fullVideoUrlValidUntil;
	private String shortVideoUrl;
	private String shortVideoUrlValidUntil;
	/**
	 * Sizes are also kept as Strings rather than numbers and are stored without parsing.
	 */
	private String fullVideoSize;
	private String shortVideoSize;

	public Integer getNumericExerciseId() {
		return numericExerciseId;
	}

	public void setNumericExerciseId(Integer numericExerciseId) {
		this.numericExerciseId = numericExerciseId;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getFullVideoUrl() {
		return fullVideoUrl;
	}

	public void setFullVideoUrl(String fullVideoUrl) {
		this.fullVideoUrl = fullVideoUrl;
	}

	public String getFullVideoUrlValidUntil() {
		return fullVideoUrlValidUntil;
	}

	public void setFullVideoUrlValidUntil(String fullVideoUrlValidUntil) {
		this.fullVideoUrlValidUntil = fullVideoUrlValidUntil;
	}

	public String getShortVideoUrl() {
		return shortVideoUrl;
	}

	public void setShortVideoUrl(String shortVideoUrl) {
		this.shortVideoUrl = shortVideoUrl;
	}

	public String getShortVideoUrlValidUntil() {
		return shortVideoUrlValidUntil;
	}

	public void setShortVideoUrlValidUntil(String shortVideoUrlValidUntil) {
		this.shortVideoUrlValidUntil = shortVideoUrlValidUntil;
	}

	public String getFullVideoSize() {
		return fullVideoSize;
	}

	public void setFullVideoSize(String fullVideoSize) {
		this.fullVideoSize = fullVideoSize;
	}

	public String getShortVideoSize() {
		return shortVideoSize;
	}

	public void setShortVideoSize(String shortVideoSize) {
		this.shortVideoSize = shortVideoSize;
	}

	@Override
	public String toString() {
		// String concatenation prints unset fields as "null", and only this class's fields appear
		// because super.toString is not called.
		return "VideoAttributes [numericExerciseId=" + numericExerciseId + ", language=" + language + ", topic=" + topic + ", resolution=" + resolution
				+ ", fullVideoUrl=" + fullVideoUrl + ", fullVideoUrlValidUntil=" + fullVideoUrlValidUntil + ", shortVideoUrl=" + shortVideoUrl
				+ ", shortVideoUrlValidUntil=" + shortVideoUrlValidUntil + ", fullVideoSize=" + fullVideoSize + ", shortVideoSize=" + shortVideoSize + "]";
	}

}
