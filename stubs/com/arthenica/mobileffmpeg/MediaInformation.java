// Stand-in for mobile-ffmpeg's MediaInformation: the "format" and "streams" of ffprobe's JSON.
package com.arthenica.mobileffmpeg;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MediaInformation {
    private final JSONObject format;
    private final List<StreamInformation> streams = new ArrayList<>();

    MediaInformation(JSONObject json) {
        JSONObject format = json.optJSONObject("format");
        this.format = format != null ? format : new JSONObject();
        JSONArray array = json.optJSONArray("streams");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject stream = array.optJSONObject(i);
            if (stream != null) {
                streams.add(new StreamInformation(stream));
            }
        }
    }

    public List<StreamInformation> getStreams() {
        return streams;
    }

    // Seconds, as ffprobe prints them ("1.000000"); null when absent.
    public String getDuration() {
        return format.has("duration") ? format.optString("duration") : null;
    }

    public JSONObject getTags() {
        return format.optJSONObject("tags");
    }
}
