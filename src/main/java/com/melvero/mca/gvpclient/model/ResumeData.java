/*
 * Carries the playback resume point of one movie, mapped from JSON through the @Key names and
 * exposed through the ResumeItem interface.
 */
package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.model.interfaces.ResumeItem;

import java.io.Serializable;

public class ResumeData implements ResumeItem, Serializable {

    @Key("MovieId")
    public long movieId;

    @Key("Time")
    public int time;

    /**
     * Starts at -1 and keeps that value when the response has no SubtitleId key.
     */
    @Key("SubtitleId")
    public int subtitleId = -1;

    @Key("AudioCode")
    public String audioCode;

    @Key("DateIns")
    public int dateIns;

    @Override
    public int getTime() {
        return time;
    }

    @Override
    public long getId() {
        return movieId;
    }

    @Override
    public int getDateIns() {
        return dateIns;
    }

    /**
     * Always null: this type carries only a subtitle id, not a code.
     */
    @Override
    public String getSubtitleCode() {
        return null;
    }

    @Override
    public int getSubtitleId() {
        return subtitleId;
    }

    @Override
    public String getAudioCode() {
        return audioCode;
    }

}
