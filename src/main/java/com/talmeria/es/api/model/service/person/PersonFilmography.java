/*
 * Holds one filmography entry for a person: job and media type codes, a known flag, the media id
 * and a release date kept as an integer. Values go in through the full constructor or the setters
 * and come out through the getters, with no checks or conversion in between.
 */
package com.talmeria.es.api.model.service.person;

import com.talmeria.es.api.model.service.base.AbstractPrintable;

public class PersonFilmography extends AbstractPrintable {

    private Integer job;
    private Integer mediaType;
    private Integer isKnown;

    private Long mediaId;

    private Integer releaseDateInt;

    /**
     * Leaves every field null, so callers must fill it through the setters afterwards.
     */
    public PersonFilmography() {

    }

    public PersonFilmography(Integer job, Integer mediaType, Integer isKnown, Long mediaId, Integer releaseDateInt) {
        this.job = job;
        this.mediaType = mediaType;
        this.isKnown = isKnown;
        this.mediaId = mediaId;
        this.releaseDateInt = releaseDateInt;
    }

    public Integer getJob() {
        return job;
    }

    public void setJob(Integer job) {
        this.job = job;
    }

    public Integer getMediaType() {
        return mediaType;
    }

    public void setMediaType(Integer mediaType) {
        this.mediaType = mediaType;
    }

    public Long getMediaId() {
        return mediaId;
    }

    public void setMediaId(Long mediaId) {
        this.mediaId = mediaId;
    }

    public Integer getReleaseDateInt() {
        return releaseDateInt;
    }

    public void setReleaseDateInt(Integer releaseDateInt) {
        this.releaseDateInt = releaseDateInt;
    }

    public Integer getIsKnown() {
        return isKnown;
    }

    public void setIsKnown(Integer isKnown) {
        this.isKnown = isKnown;
    }
}
