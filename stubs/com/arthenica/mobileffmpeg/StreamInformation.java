// Stand-in for mobile-ffmpeg's StreamInformation: one entry of "streams" in ffprobe's JSON.
package com.arthenica.mobileffmpeg;

import org.json.JSONObject;

public class StreamInformation {
    private final JSONObject json;

    StreamInformation(JSONObject json) {
        this.json = json;
    }

    public String getType() {
        return text("codec_type");
    }

    public String getCodec() {
        return text("codec_name");
    }

    public Long getWidth() {
        return number("width");
    }

    public Long getHeight() {
        return number("height");
    }

    public String getBitrate() {
        return text("bit_rate");
    }

    public String getSampleRate() {
        return text("sample_rate");
    }

    public String getChannelLayout() {
        return text("channel_layout");
    }

    private String text(String key) {
        return json.has(key) ? json.optString(key) : null;
    }

    private Long number(String key) {
        return json.has(key) ? json.optLong(key) : null;
    }
}
