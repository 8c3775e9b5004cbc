/*
 * A plain holder of one stream's properties, with one getter per field and setters for the fields
 * that MediaInfoParser fills. Rates, ratios and the time base are kept as the text ffmpeg printed,
 * not as numbers.
 */
package app.media.util;

/**
 * One stream of a media file as read from ffmpeg's console output; the getters mirror the keys of
 * ffprobe's JSON. Values stay null when the output does not show them.
 */
public class StreamInformation {
    /**
     * The number after the colon in "Stream #0:1", so 1 for that stream.
     */
    private Long index;
    private String codecName;
    private String codecLongName;
    /**
     * Lowercased by MediaInfoParser, for example "video" or "audio".
     */
    private String codecType;
    /**
     * The "tbr" figure as printed, which may end in "k".
     */
    private String rFrameRate;
    /**
     * The "fps" figure as printed, for example "29.97".
     */
    private String avgFrameRate;
    /**
     * "1/" followed by the printed "tbn" figure, for example "1/90k". It is not reduced to a plain
     * fraction.
     */
    private String timeBase;
    /**
     * Width and height are in pixels, read from a ", WxH" pair.
     */
    private Long width;
    private Long height;
    /**
     * Both aspect ratios are "W:H" text, for example "16:9" and "1:1".
     */
    private String displayAspectRatio;
    private String sampleAspectRatio;
    private String sampleFmt;
    /**
     * In Hz, for example 44100.
     */
    private Long sampleRate;
    private String channelLayout;
    /**
     * In bits per second, that is the printed kb/s figure times 1000.
     */
    private Long bitrate;

    public Long getIndex() {
        return index;
    }

    public void setIndex(Long index) {
        this.index = index;
    }

    public String getCodecName() {
        return codecName;
    }

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public String getCodecLongName() {
        return codecLongName;
    }

    public String getCodecType() {
        return codecType;
    }

    public void setCodecType(String codecType) {
        this.codecType = codecType;
    }

    public String getRFrameRate() {
        return rFrameRate;
    }

    public void setRFrameRate(String rFrameRate) {
        this.rFrameRate = rFrameRate;
    }

    public String getAvgFrameRate() {
        return avgFrameRate;
    }

    public void setAvgFrameRate(String avgFrameRate) {
        this.avgFrameRate = avgFrameRate;
    }

    public String getTimeBase() {
        return timeBase;
    }

    public void setTimeBase(String timeBase) {
        this.timeBase = timeBase;
    }

    public Long getWidth() {
        return width;
    }

    public void setWidth(Long width) {
        this.width = width;
    }

    public Long getHeight() {
        return height;
    }

    public void setHeight(Long height) {
        this.height = height;
    }

    public String getDisplayAspectRatio() {
        return displayAspectRatio;
    }

    public void setDisplayAspectRatio(String displayAspectRatio) {
        this.displayAspectRatio = displayAspectRatio;
    }

    public String getSampleAspectRatio() {
        return sampleAspectRatio;
    }

    public void setSampleAspectRatio(String sampleAspectRatio) {
        this.sampleAspectRatio = sampleAspectRatio;
    }

    public String getSampleFmt() {
        return sampleFmt;
    }

    public void setSampleFmt(String sampleFmt) {
        this.sampleFmt = sampleFmt;
    }

    public Long getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(Long sampleRate) {
        this.sampleRate = sampleRate;
    }

    public String getChannelLayout() {
        return channelLayout;
    }

    public void setChannelLayout(String channelLayout) {
        this.channelLayout = channelLayout;
    }

    public Long getBitrate() {
        return bitrate;
    }

    public void setBitrate(Long bitrate) {
        this.bitrate = bitrate;
    }
}
