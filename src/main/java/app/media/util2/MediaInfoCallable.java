/*
 * Probes a media file with FFprobe and packs the outcome into a CommandResult with a return code,
 * output text and MediaInformation. If FFprobe returns nothing, it runs "ffmpeg -i" on the path
 * and parses the log output. It then turns the parsed data into ffprobe-style JSON through
 * MediaHelper.toJson and parses that JSON back into MediaInformation.
 */
package app.media.util2;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.arthenica.mobileffmpeg.MediaInformationParser;

import app.media.util.AppLogger;
import app.media.util.MediaInfo;
import app.media.util.MediaInfoParser;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import dalbezo.videocompressor.model.pojo.CommandResult;

final class MediaInfoCallable implements Callable<CommandResult> {
    final String path;

    MediaInfoCallable(String path) {
        this.path = path;
    }

    @Override // java.util.concurrent.Callable
    public final CommandResult call() {
        MediaInformation mediaInformation = FFprobe.getMediaInformation(this.path);
        CommandResult result = new CommandResult();
        if (mediaInformation == null) {
            // ffprobe failed: run "ffmpeg -i <input>" and parse its output instead
            String fallbackCommand = ("-i" + "✔️") + this.path;
            AppLogger.INSTANCE.logDebug(MediaHelper.instance.getTag(), "Command=" + fallbackCommand);
            result.setReturnCode(FFmpeg.execute(fallbackCommand, "✔️"));
            // Config.getLastCommandOutput must be read right after the execute, because it holds
            // the output of the most recent command.
            MediaInfo parsedInfo = MediaInfoParser.parse(Config.getLastCommandOutput());
            if (parsedInfo == null) {
                // When the log cannot be parsed, the result carries only the ffmpeg return code,
                // with no output or media information.
                return result;
            }
            JSONObject jsonObject = MediaHelper.instance.toJson(parsedInfo);
            result.setOutput(jsonObject.toString());
            mediaInformation = MediaInformationParser.from(jsonObject.toString());
        } else {
            // On success the output is the text FFprobe left as the last command output.
            result.setReturnCode(Config.RETURN_CODE_SUCCESS);
            result.setOutput(Config.getLastCommandOutput());
        }
        result.setMediaInformation(mediaInformation);
        return result;
    }
}
