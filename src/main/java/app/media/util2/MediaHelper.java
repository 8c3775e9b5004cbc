/*
 * Runs media work as RxJava Observables: ffmpeg commands, media-information probing and setting a
 * file as a default sound, each wrapped in a Callable that runs only when the Observable is
 * subscribed. The shared instance supplies the log tag and toJson to MediaInfoCallable. When
 * ffprobe fails, toJson turns ffmpeg's parsed log output into ffprobe-style JSON, which is then
 * parsed into MediaInformation. The work runs on whatever thread or scheduler the subscriber uses.
 */
package app.media.util2;

import android.content.Context;

import io.reactivex.Observable;

import app.media.util.MediaInfo;
import app.media.util.StreamInformation;

import java.io.File;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

import dalbezo.videocompressor.model.pojo.CommandResult;

public final class MediaHelper {
    /**
     * Read through getTag by MediaInfoCallable when it logs the fallback command.
     */
    private static String TAG = "RxFile";
    /**
     * Single shared instance, since the constructor is private; toJson, getTag and
     * setAsDefaultSound are reached through it.
     */
    public static final MediaHelper instance = new MediaHelper();

    private MediaHelper() {
    }

    /**
     * fromCallable defers the ffmpeg run until subscription and emits its return code once; each
     * new subscription runs the command again. Arguments must be separated by the check mark
     * delimiter that CommandCallable passes to FFmpeg.
     */
    public static Observable<Integer> runCommand(String command, Context context) {
        return Observable.fromCallable(new CommandCallable(command));
    }

    /**
     * The path is passed to FFprobe.getMediaInformation. If that returns null, it is
     * placed after "-i" for an ffmpeg fallback.
     */
    public static Observable<CommandResult> runCommandForResult(String path, Context context) {
        // Emits one CommandResult per subscription, and the probe runs again for each subscriber.
        return Observable.fromCallable(new MediaInfoCallable(path));
    }

    public final String getTag() {
        return TAG;
    }

    // Builds an ffprobe-style JSON object ("format" and "streams") from the parsed media information.
    public final JSONObject toJson(MediaInfo mediaInformation) {
        // If mediaInformation is null, the first getter throws inside the try, and the empty
        // object is still returned.
        JSONObject json = new JSONObject();
        try {
            JSONObject format = new JSONObject();
            // Each key is written only when its value is non-null, so missing fields are left out
            // of the JSON rather than written as null.
            if (mediaInformation.getFilename() != null) {
                format.put("filename", mediaInformation.getFilename());
            }
            if (mediaInformation.getStreams() != null) {
                format.put("nb_streams", mediaInformation.getStreams().size());
            }
            if (mediaInformation.getFormat() != null) {
                format.put("format_name", mediaInformation.getFormat());
            }
            if (mediaInformation.getStartTime() != null) {
                format.put("start_time", mediaInformation.getStartTime().longValue());
            }
            if (mediaInformation.getDuration() != null) {
                // Long integer division truncates, so a duration of 12345 becomes 12.
                format.put("duration", mediaInformation.getDuration().longValue() / 1000);
            }
            if (mediaInformation.getBitrate() != null) {
                format.put("bitrate", mediaInformation.getBitrate().longValue());
            }
            json.put("format", format);
            if (mediaInformation.getStreams() != null) {
                JSONArray streams = new JSONArray();
                Collection<StreamInformation> collection = mediaInformation.getStreams();
                // Streams keep their list order in the JSON array, one object per element.
                for (int i = 0; i < collection.size(); i++) {
                    StreamInformation streaminformation = mediaInformation.getStreams().get(i);
                    JSONObject stream = new JSONObject();
                    if (streaminformation.getIndex() != null) {
                        // Numeric values go through longValue, so any fractional part is dropped.
                        stream.put("index", streaminformation.getIndex().longValue());
                    }
                    if (streaminformation.getCodecName() != null) {
                        stream.put("codec_name", streaminformation.getCodecName());
                    }
                    if (streaminformation.getCodecLongName() != null) {
                        stream.put("codec_long_name", streaminformation.getCodecLongName());
                    }
                    if (streaminformation.getCodecType() != null) {
                        stream.put("codec_type", streaminformation.getCodecType());
                    }
                    if (streaminformation.getRFrameRate() != null) {
                        stream.put("r_frame_rate", streaminformation.getRFrameRate());
                    }
                    if (streaminformation.getAvgFrameRate() != null) {
                        stream.put("avg_frame_rate", streaminformation.getAvgFrameRate());
                    }
                    if (streaminformation.getTimeBase() != null) {
                        stream.put("time_base", streaminformation.getTimeBase());
                    }
                    if (streaminformation.getWidth() != null) {
                        stream.put("width", streaminformation.getWidth().longValue());
                    }
                    if (streaminformation.getHeight() != null) {
                        stream.put("height", streaminformation.getHeight().longValue());
                    }
                    if (streaminformation.getDisplayAspectRatio() != null) {
                        stream.put("display_aspect_ratio", streaminformation.getDisplayAspectRatio());
                    }
                    if (streaminformation.getSampleAspectRatio() != null) {
                        stream.put("sample_aspect_ratio", streaminformation.getSampleAspectRatio());
                    }
                    if (streaminformation.getSampleFmt() != null) {
                        stream.put("sample_fmt", streaminformation.getSampleFmt());
                    }
                    if (streaminformation.getSampleRate() != null) {
                        stream.put("sample_rate", streaminformation.getSampleRate().longValue());
                    }
                    if (streaminformation.getChannelLayout() != null) {
                        stream.put("channel_layout", streaminformation.getChannelLayout());
                    }
                    if (streaminformation.getBitrate() != null) {
                        stream.put("bit_rate", streaminformation.getBitrate().longValue());
                    }
                    streams.put(stream);
                }
                json.put("streams", streams);
            }
        } catch (Exception e) {
            // On failure the trace is printed and whatever was built before the exception is
            // returned.
            e.printStackTrace();
        }
        return json;
    }

    // type: 0 = ringtone, 1 = alarm, 2 = notification
    public final Observable<Boolean> setAsDefaultSound(final File file, final Context mContext, final int type) {
        // Emits true only when the file's media store row is found and the default sound is set;
        // any other type value updates the row without setting a default.
        return Observable.fromCallable(new RingtoneCallable(file, mContext, type));
    }
}
