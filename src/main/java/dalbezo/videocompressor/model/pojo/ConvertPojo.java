/*
 * Carries the settings and status of one conversion job as 36 mutable fields with plain getters
 * and setters. These cover source and output paths, codecs, filters, size, timing, retry counters
 * and progress. writeToParcel sends the fields in the exact order of the full constructor's
 * parameters, and ConvertPojoCreator reads them back into that constructor in the same order. The
 * no-argument constructor goes through a masked constructor that replaces each argument with a
 * default. Some defaults are computed at call time: the current time, a random width, and a
 * generated audioFilter value.
 */
package dalbezo.videocompressor.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.media.util.MediaUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ConvertPojo implements Parcelable {
    private int sourceId;
    private String audioCodec;
    private String preset;
    private int quality;
    /**
     * When built through the no-argument constructor, audioFilter holds the value of
     * MediaUtils.INSTANCE.randomUuid() rather than the empty string most text fields get.
     */
    private String audioFilter;
    private String metadata;
    private String sourcePath;
    private String timeRange;
    private String title;
    private String scale;
    /**
     * timestamp defaults to -1L through the masked constructor, while startMillis gets the clock
     * reading at construction.
     */
    private long timestamp;
    private int priority;
    private String filter;
    private String thumbnailPath;
    /**
     * Set to System.currentTimeMillis() when the masked constructor fills it, so it records
     * milliseconds since the epoch at construction time.
     */
    private long startMillis;
    private String note;
    private int progress;
    private String outputPath;
    private long sizeBytes;
    private String resolution;
    /**
     * threads, retries and progress default to -1 rather than 0 when the masked constructor fills
     * them. Code that reads these fields should treat -1 as "not set".
     */
    private int threads;
    private int attempts;
    private String outputName;
    private String errorMessage;
    /**
     * width defaults to a random value from 1000 to 9999, not 0, while height defaults to 0.
     */
    private int width;
    /**
     * videoCodec is the one text field whose default is a non-empty string, "copy".
     */
    private String videoCodec;
    private String profile;
    private int height;
    private long durationMs;
    private boolean enabled;
    private String tag;
    private String logPath;
    private String rotation;
    /**
     * speed defaults to -1.0F through the masked constructor. It is the only float field and the
     * only one sent with writeFloat.
     */
    private float speed;
    private int retries;
    private String bitrate;
    /**
     * Declared with the raw Creator type, so its methods return Object and Object[] instead of
     * ConvertPojo.
     */
    public static final Parcelable.Creator CREATOR = new ConvertPojo.ConvertPojoCreator();

    public int getHeight() {
        return this.height;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getProfile() {
        return this.profile;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public long getDurationMs() {
        return this.durationMs;
    }

    public long getStartMillis() {
        return this.startMillis;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public String getTimeRange() {
        return this.timeRange;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }

    public String getRotation() {
        return this.rotation;
    }

    public void setRotation(String rotation) {
        this.rotation = rotation;
    }

    public float getSpeed() {
        return this.speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getFilter() {
        return this.filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public int getQuality() {
        return this.quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getScale() {
        return this.scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getSourcePath() {
        return this.sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getOutputPath() {
        return this.outputPath;
    }

    public String getOutputName() {
        return this.outputName;
    }

    public void setOutputName(String outputName) {
        this.outputName = outputName;
    }

    public String getAudioCodec() {
        return this.audioCodec;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public String getVideoCodec() {
        return this.videoCodec;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public String getResolution() {
        return this.resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getBitrate() {
        return this.bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public String getPreset() {
        return this.preset;
    }

    public void setPreset(String preset) {
        this.preset = preset;
    }

    public String getAudioFilter() {
        return this.audioFilter;
    }

    public void setAudioFilter(String audioFilter) {
        this.audioFilter = audioFilter;
    }

    public String getMetadata() {
        return this.metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getThreads() {
        return this.threads;
    }

    public void setThreads(int threads) {
        this.threads = threads;
    }

    public int getRetries() {
        return this.retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public int getAttempts() {
        return this.attempts;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public long getSizeBytes() {
        return this.sizeBytes;
    }

    public void setSizeBytes(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSourceId() {
        return this.sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the fields in the same order as the full constructor's parameters.
        // ConvertPojoCreator reads them in that order with matching types. Adding, removing or
        // reordering a field therefore needs the same change here, in the reads and in the
        // constructor, or every later value shifts.
        parcel.writeInt(sourceId);
        parcel.writeInt(quality);
        parcel.writeString(sourcePath);
        parcel.writeString(outputPath);
        parcel.writeString(title);
        parcel.writeString(outputName);
        parcel.writeString(audioCodec);
        parcel.writeString(videoCodec);
        parcel.writeString(resolution);
        parcel.writeString(bitrate);
        parcel.writeString(preset);
        parcel.writeString(profile);
        parcel.writeString(filter);
        parcel.writeString(rotation);
        parcel.writeString(scale);
        // A writeFloat must meet a readFloat at the same position. Reading this slot with readInt
        // would misalign every field after it.
        parcel.writeFloat(speed);
        parcel.writeString(audioFilter);
        parcel.writeLong(startMillis);
        parcel.writeString(metadata);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeString(timeRange);
        parcel.writeLong(durationMs);
        parcel.writeLong(sizeBytes);
        parcel.writeString(tag);
        parcel.writeInt(attempts);
        // enabled goes out as 1 or 0 and is read back as in.readInt() != 0, so any non-zero int
        // would also restore as true.
        parcel.writeInt(enabled ? 1 : 0);
        parcel.writeString(note);
        // errorMessage, logPath and thumbnailPath may be null; writeString and readString carry a
        // null string through the Parcel.
        parcel.writeString(errorMessage);
        parcel.writeString(logPath);
        parcel.writeString(thumbnailPath);
        parcel.writeInt(priority);
        parcel.writeInt(threads);
        parcel.writeInt(retries);
        parcel.writeInt(progress);
        // timestamp is the last value written, so it is the last value read, by in.readLong().
        parcel.writeLong(timestamp);
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final void setLogPath(String logPath) {
        this.logPath = logPath;
    }
    public final String getLogPath() {
        return logPath;
    }

    public final int getWidth() {
        return width;
    }

    public static final class ConvertPojoCreator implements Parcelable.Creator {
        public final Object createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the 36 reads happen in source order and
            // each lands in the parameter at the same position. The types must follow the writes:
            // int, int, thirteen strings, a float, a string, a long, a string, two ints, a string,
            // two longs, a string, two ints (the second as enabled), four strings, four ints and a
            // long.
            return new ConvertPojo(
                    in.readInt(),
                    in.readInt(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readFloat(),
                    in.readString(),
                    in.readLong(),
                    in.readString(),
                    in.readInt(),
                    in.readInt(),
                    in.readString(),
                    in.readLong(),
                    in.readLong(),
                    in.readString(),
                    in.readInt(),
                    in.readInt() != 0,
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readInt(),
                    in.readInt(),
                    in.readInt(),
                    in.readInt(),
                    in.readLong()
            );
        }

        public final Object[] newArray(int size) {
            // Returns a typed ConvertPojo array, though the raw signature declares Object[].
            return new ConvertPojo[size];
        }
    }

    public ConvertPojo() {
        // mask -1 has all 32 bits set and mask2 15 sets its low 4, so the masked constructor
        // replaces all 36 arguments and the values passed here are never used. The result has
        // sourceId, height, attempts and priority 0, and quality 1. Most strings are empty, but
        // videoCodec is "copy" and errorMessage, logPath and thumbnailPath are null. speed is
        // -1.0F, enabled is false, and threads, retries, progress and timestamp are -1.
        this(0, 0, null, null, null, null, null, null, null, null, null, null, null, null, null, 0.0F, null, 0L, null, 0, 0, null,
                0L, 0L, null, 0, false, null, null, null, null, 0, 0, 0, 0, 0L, -1, 15, null);
    }

    /**
     * Stores each argument as given with no checks, so nulls, empty strings and negative counts
     * are kept as they are.
     */
    public ConvertPojo(int sourceId, int quality, String sourcePath, String outputPath, String title, String outputName, String audioCodec,
            String videoCodec, String resolution, String bitrate, String preset, String profile, String filter, String rotation,
            String scale, float speed, String audioFilter, long startMillis, String metadata, int width, int height, String timeRange,
            long durationMs, long sizeBytes, String tag, int attempts, boolean enabled, String note, String errorMessage, String logPath,
            String thumbnailPath, int priority, int threads, int retries, int progress, long timestamp) {

        super();
        // Assignments follow the parameter order, which is also the Parcel order used by
        // writeToParcel and ConvertPojoCreator.
        this.sourceId = sourceId;
        this.quality = quality;
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
        this.title = title;
        this.outputName = outputName;
        this.audioCodec = audioCodec;
        this.videoCodec = videoCodec;
        this.resolution = resolution;
        this.bitrate = bitrate;
        this.preset = preset;
        this.profile = profile;
        this.filter = filter;
        this.rotation = rotation;
        this.scale = scale;
        this.speed = speed;
        this.audioFilter = audioFilter;
        this.startMillis = startMillis;
        this.metadata = metadata;
        this.width = width;
        this.height = height;
        this.timeRange = timeRange;
        this.durationMs = durationMs;
        this.sizeBytes = sizeBytes;
        this.tag = tag;
        this.attempts = attempts;
        this.enabled = enabled;
        this.note = note;
        this.errorMessage = errorMessage;
        this.logPath = logPath;
        this.thumbnailPath = thumbnailPath;
        this.priority = priority;
        this.threads = threads;
        this.retries = retries;
        this.progress = progress;
        this.timestamp = timestamp;
    }

    // Uses the default of every argument whose bit is set in mask (first 32 arguments) or mask2 (the rest)
    public ConvertPojo(int sourceId, int quality, String sourcePath, String outputPath, String title, String outputName,
                       String audioCodec, String videoCodec, String resolution, String bitrate, String preset, String profile,
                       String filter, String rotation, String scale, float speed, String audioFilter, long startMillis,
                       String metadata, int width, int height, String timeRange, long durationMs, long sizeBytes, String tag,
                       int attempts, boolean enabled, String note, String errorMessage, String logPath, String thumbnailPath,
                       int priority, int threads, int retries, int progress, long timestamp, int mask, int mask2,
                       DefaultConstructorMarker marker) {
        // For example, a mask of 129 sets bits 0 and 7: sourceId becomes 0 and videoCodec becomes
        // "copy", while every other argument passes through. For width, Math.random() is in [0,
        // 1), so 9000.0F times it truncates to 0 through 8999, and adding 1000 gives 1000 through
        // 9999. Integer.MIN_VALUE is bit 31, which controls priority. The marker argument is never
        // read and only gives this constructor a distinct signature.
        this((mask & 1) != 0 ? 0 : sourceId,
                (mask & 2) != 0 ? 1 : quality,
                (mask & 4) != 0 ? "" : sourcePath,
                (mask & 8) != 0 ? "" : outputPath,
                (mask & 16) != 0 ? "" : title,
                (mask & 32) != 0 ? "" : outputName,
                (mask & 64) != 0 ? "" : audioCodec,
                (mask & 128) != 0 ? "copy" : videoCodec,
                (mask & 256) != 0 ? "" : resolution,
                (mask & 512) != 0 ? "" : bitrate,
                (mask & 1024) != 0 ? "" : preset,
                (mask & 2048) != 0 ? "" : profile,
                (mask & 4096) != 0 ? "" : filter,
                (mask & 8192) != 0 ? "" : rotation,
                (mask & 16384) != 0 ? "" : scale,
                (mask & 32768) != 0 ? -1.0F : speed,
                (mask & 65536) != 0 ? MediaUtils.INSTANCE.randomUuid() : audioFilter,
                (mask & 131072) != 0 ? System.currentTimeMillis() : startMillis,
                (mask & 262144) != 0 ? "" : metadata,
                (mask & 524288) != 0 ? (int)(9000.0F * Math.random()) + 1000 : width,
                (mask & 1048576) != 0 ? 0 : height,
                (mask & 2097152) != 0 ? "" : timeRange,
                (mask & 4194304) != 0 ? 0L : durationMs,
                (mask & 8388608) != 0 ? 0L : sizeBytes,
                (mask & 16777216) != 0 ? "" : tag,
                (mask & 33554432) != 0 ? 0 : attempts,
                (mask & 67108864) != 0 ? false : enabled,
                (mask & 134217728) != 0 ? "" : note,
                (mask & 268435456) != 0 ? null : errorMessage,
                (mask & 536870912) != 0 ? null : logPath,
                (mask & 1073741824) != 0 ? null : thumbnailPath,
                (mask & Integer.MIN_VALUE) != 0 ? 0 : priority,
                (mask2 & 1) != 0 ? -1 : threads,
                (mask2 & 2) != 0 ? -1 : retries,
                (mask2 & 4) != 0 ? -1 : progress,
                (mask2 & 8) != 0 ? -1L : timestamp);
    }
}
