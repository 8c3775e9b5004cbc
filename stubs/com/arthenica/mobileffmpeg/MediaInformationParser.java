// Stand-in for mobile-ffmpeg's MediaInformationParser: builds MediaInformation from ffprobe's JSON.
package com.arthenica.mobileffmpeg;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaInformationParser {

    // Null when the text is not a JSON object.
    public static MediaInformation from(String ffprobeJsonOutput) {
        try {
            return new MediaInformation(new JSONObject(ffprobeJsonOutput));
        } catch (JSONException e) {
            return null;
        }
    }
}
