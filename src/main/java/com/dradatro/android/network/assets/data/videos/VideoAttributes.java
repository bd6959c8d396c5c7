/*
 * Holds the attributes of one video as nullable boxed values, each with a plain getter and setter
 * and no checks, plus a toString that prints all ten fields. A video has two variants, full and
 * short, and each variant has its own URL, a validity limit and a size. The exercise, language,
 * topic and resolution values are shared by both variants.
 */
package com.dradatro.android.network.assets.data.videos;

import com.dradatro.android.network.base.data.Attributes;

public class VideoAttributes extends Attributes {
    /**
     * Boxed Long rather than long, so a missing value stays null instead of reading as zero; the
     * same holds for every field here.
     */
    private Long fullVideoSize;
    /**
     * Pairs with fullVideoUrl, but setting one does not change the other, so callers must keep the
     * two in step.
     */
    private Long fullVideoUrlValidUntil;
    private Integer numericExerciseId;
    private String language;
    private String topic;
    private String resolution;
    private String fullVideoUrl;
    private String shortVideoUrl;
    /**
     * Short-variant counterpart of fullVideoUrlValidUntil, which is set and read separately from
     * it.
     */
    private Long shortVideoUrlValidUntil;
    private Long shortVideoSize;

    public Integer getNumericExerciseId() {
        return this.numericExerciseId;
    }

    public void setNumericExerciseId(Integer numericExerciseId) {
        this.numericExerciseId = numericExerciseId;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTopic() {
        return this.topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getResolution() {
        return this.resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getFullVideoUrl() {
        return this.fullVideoUrl;
    }

    public void setFullVideoUrl(String fullVideoUrl) {
        this.fullVideoUrl = fullVideoUrl;
    }

    public String getShortVideoUrl() {
        return this.shortVideoUrl;
    }

    public void setShortVideoUrl(String shortVideoUrl) {
        this.shortVideoUrl = shortVideoUrl;
    }

    public Long getFullVideoUrlValidUntil() {
        return this.fullVideoUrlValidUntil;
    }

    public void setFullVideoUrlValidUntil(Long fullVideoUrlValidUntil) {
        this.fullVideoUrlValidUntil = fullVideoUrlValidUntil;
    }

    public Long getShortVideoUrlValidUntil() {
        return this.shortVideoUrlValidUntil;
    }

    public void setShortVideoUrlValidUntil(Long shortVideoUrlValidUntil) {
        this.shortVideoUrlValidUntil = shortVideoUrlValidUntil;
    }

    public Long getFullVideoSize() {
        return this.fullVideoSize;
    }

    public void setFullVideoSize(Long fullVideoSize) {
        this.fullVideoSize = fullVideoSize;
    }

    public Long getShortVideoSize() {
        return this.shortVideoSize;
    }

    public void setShortVideoSize(Long shortVideoSize) {
        this.shortVideoSize = shortVideoSize;
    }

    /**
     * Lists the fields in a different order than they are declared, starting with
     * numericExerciseId, and prints null for unset ones; both URLs appear in full in the output.
     */
    @Override
    public String toString() {
        return "VideoAttributes [numericExerciseId=" + this.numericExerciseId + ", language=" + this.language + ", topic=" + this.topic + ", resolution=" + this.resolution + ", fullVideoUrl=" + this.fullVideoUrl + ", fullVideoUrlValidUntil=" + this.fullVideoUrlValidUntil + ", shortVideoUrl=" + this.shortVideoUrl + ", shortVideoUrlValidUntil=" + this.shortVideoUrlValidUntil + ", fullVideoSize=" + this.fullVideoSize + ", shortVideoSize=" + this.shortVideoSize + "]";
    }
}
