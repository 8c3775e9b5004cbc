package dalbezo.videocompressor.model.pojo;

import com.arthenica.mobileffmpeg.MediaInformation;

/** What a probe or an ffmpeg run gave: its return code, its output and the media information. */
public class CommandResult {
    private Integer returnCode;
    private String output;
    private MediaInformation mediaInformation;

    public Integer getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getOutput() {
        return output;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public MediaInformation getMediaInformation() {
        return mediaInformation;
    }

    public void setMediaInformation(MediaInformation mediaInformation) {
        this.mediaInformation = mediaInformation;
    }
}
