/*
 * Walks ffmpeg's console text one line at a time and builds a MediaInfo from it. Nothing counts
 * until an Input line is seen. Each later Input line starts a fresh MediaInfo, so only the last
 * input is returned. After that, every line is tested as Duration, then Stream, then a Metadata
 * header, then a metadata entry. The first test that matches decides the line, and parseStream
 * turns each Stream line into a StreamInformation.
 */
package app.media.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the media information out of the console text of "ffmpeg -i <file>": the Input line
 * (format, file name), the Duration line (duration, start, bitrate), the metadata lines under the
 * input, and one StreamInformation per Stream line.
 */
public final class MediaInfoParser {
    /**
     * For example, "Input #0, mov,mp4,m4a, from 'a.mp4':" gives the format "mov,mp4,m4a" and the
     * file name "a.mp4".
     */
    private static final Pattern INPUT = Pattern.compile("Input #\\d+, (.+), from '(.*)':");
    /**
     * Start and bitrate are optional. "Duration: 00:01:02.50, start: 0.000000, bitrate: 1200 kb/s"
     * gives a duration of (0*3600 + 1*60 + 2.5)*1000 = 62500 ms, a start of 0 and a bitrate of
     * 1200000. "Duration: N/A" does not match, so the duration is not set.
     */
    private static final Pattern DURATION = Pattern.compile(
            "Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)(?:, start: (-?\\d+(?:\\.\\d+)?))?(?:, bitrate: (\\d+) kb/s)?");
    /**
     * [^:]* skips a language or id tag such as "(und)". So "Stream #0:1(und): Audio: aac (LC),
     * ..." gives index 1, type "Audio", codec "aac", and the rest of the line from " (LC)".
     */
    private static final Pattern STREAM = Pattern.compile("Stream #\\d+:(\\d+)[^:]*: (\\w+): (\\w+)(.*)");
    /**
     * The leading whitespace is required, so only indented "key : value" lines count as entries.
     */
    private static final Pattern META = Pattern.compile("^\\s+(\\w+)\\s*: (.*)$");
    private static final Pattern SIZE = Pattern.compile(", (\\d+)x(\\d+)");
    private static final Pattern ASPECT = Pattern.compile("SAR (\\d+:\\d+) DAR (\\d+:\\d+)");
    private static final Pattern AUDIO = Pattern.compile("(\\d+) Hz, ([^,]+), ([^,\\s]+)");

    private MediaInfoParser() {
    }

    /** Null when the text holds no Input line. */
    public static MediaInfo parse(String output) {
        if (output == null) {
            return null;
        }
        MediaInfo info = null;
        boolean inMetadata = false;
        for (String line : output.split("\n")) {
            Matcher m = INPUT.matcher(line);
            if (m.find()) {
                info = new MediaInfo();
                info.setFormat(m.group(1));
                info.setFilename(m.group(2));
                continue;
            }
            if (info == null) {
                continue;
            }
            if ((m = DURATION.matcher(line)).find()) {
                // A Duration or Stream line ends any metadata block that is open.
                inMetadata = false;
                info.setDuration(Math.round((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                        + Double.parseDouble(m.group(3))) * 1000));
                if (m.group(4) != null) {
                    info.setStartTime(Math.round(Double.parseDouble(m.group(4)) * 1000));
                }
                if (m.group(5) != null) {
                    info.setBitrate(Long.parseLong(m.group(5)) * 1000);
                }
            } else if ((m = STREAM.matcher(line)).find()) {
                inMetadata = false;
                info.addStream(parseStream(m));
            } else if (line.trim().equals("Metadata:")) {
                // Only the metadata of the input itself, before its first stream, describes the file.
                inMetadata = info.getStreams().isEmpty();
            } else if (inMetadata && (m = META.matcher(line)).find()) {
                // Keys are lowercased, so "TITLE" and "title" both fill the title. Every entry is
                // also kept as an extra.
                String key = m.group(1).toLowerCase();
                info.putExtra(key, m.group(2).trim());
                if (key.equals("title")) {
                    info.setTitle(m.group(2).trim());
                } else if (key.equals("artist")) {
                    info.setArtist(m.group(2).trim());
                }
            }
        }
        return info;
    }

    /**
     * Each property is searched anywhere in the rest of the line, so their order does not matter.
     * A property that is not found leaves its field null.
     */
    private static StreamInformation parseStream(Matcher line) {
        StreamInformation stream = new StreamInformation();
        stream.setIndex(Long.parseLong(line.group(1)));
        stream.setCodecType(line.group(2).toLowerCase());
        stream.setCodecName(line.group(3));
        String rest = line.group(4);
        // For ", 1920x1080 [SAR 1:1 DAR 16:9], 2500 kb/s, 29.97 fps, 29.97 tbr, 90k tbn" the steps
        // below give 1920 by 1080, SAR "1:1", DAR "16:9", frame rates "29.97", time base "1/90k"
        // and a bitrate of 2500000.
        Matcher m = SIZE.matcher(rest);
        if (m.find()) {
            stream.setWidth(Long.parseLong(m.group(1)));
            stream.setHeight(Long.parseLong(m.group(2)));
        }
        if ((m = ASPECT.matcher(rest)).find()) {
            stream.setSampleAspectRatio(m.group(1));
            stream.setDisplayAspectRatio(m.group(2));
        }
        if ((m = Pattern.compile("([\\d.]+) fps").matcher(rest)).find()) {
            stream.setAvgFrameRate(m.group(1));
        }
        if ((m = Pattern.compile("([\\d.]+k?) tbr").matcher(rest)).find()) {
            stream.setRFrameRate(m.group(1));
        }
        if ((m = Pattern.compile("([\\d.]+k?) tbn").matcher(rest)).find()) {
            stream.setTimeBase("1/" + m.group(1));
        }
        // For "44100 Hz, stereo, fltp, 128 kb/s" this gives a sample rate of 44100, the layout
        // "stereo" and the format "fltp".
        if ((m = AUDIO.matcher(rest)).find()) {
            stream.setSampleRate(Long.parseLong(m.group(1)));
            stream.setChannelLayout(m.group(2).trim());
            stream.setSampleFmt(m.group(3));
        }
        // Only the first "N kb/s" in the rest counts. It is turned into bits per second.
        if ((m = Pattern.compile("(\\d+) kb/s").matcher(rest)).find()) {
            stream.setBitrate(Long.parseLong(m.group(1)) * 1000);
        }
        return stream;
    }
}
