/*
 * Mutable holder for one media item's metadata: size, duration, title, artist, bitrate, file name,
 * container format and start time, plus a list of per-stream details and a string-to-string extras
 * map. Scalar values are boxed, so any field never set stays null, which keeps unknown apart from
 * zero.
 */
package app.media.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaInfo {
    /**
     * The getters return these as Long, and unboxing an unset one into a long throws
     * NullPointerException.
     */
    private Long size;
    private Long duration;
    private String title;
    private String artist;
    private Long bitrate;
    /**
     * Created empty so addStream needs no null check; getStreams hands out this same list, so
     * changes made by callers alter it.
     */
    private List<StreamInformation> streams = new ArrayList<>();
    /**
     * putExtra with an existing key replaces the earlier value.
     */
    private Map<String, String> extras = new HashMap<>();
    private String filename;
    private String format;
    private Long startTime;

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public void addStream(StreamInformation stream) {
        streams.add(stream);
    }

    public Long getSize() {
        return size;
    }

    public Long getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public Long getBitrate() {
        return bitrate;
    }

    public List<StreamInformation> getStreams() {
        return streams;
    }

    public void setComment(String comment) {
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setBitrate(Long bitrate) {
        this.bitrate = bitrate;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
}
