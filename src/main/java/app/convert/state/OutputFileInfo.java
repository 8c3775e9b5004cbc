/*
 * Mutable holder for one output file's title, subtitle, File, path, byte size and duration, filled
 * and read through plain setters and getters.
 */
package app.convert.state;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class OutputFileInfo {

    /**
     * Duration in milliseconds, stored as an int.
     */
    private int durationMs;
    /**
     * title and subtitle start empty, and their setters reject null, so their getters never return
     * null. outputFile and outputPath start as null and accept null.
     */
    private String title = "";

    private String subtitle = "";
    private File outputFile;

    /**
     * Stored as an int, so the largest size it can hold is Integer.MAX_VALUE bytes.
     */
    private int sizeBytes;
    private String outputPath;

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setSubtitle(String subtitle) {
        Intrinsics.checkParameterIsNotNull(subtitle, "<set-?>");
        this.subtitle = subtitle;
    }

    public final File getOutputFile() {
        return this.outputFile;
    }

    public final void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    public final int getSizeBytes() {
        return this.sizeBytes;
    }

    public final void setSizeBytes(int sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public final int getDurationMs() {
        return this.durationMs;
    }

    public final void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    public final String getOutputPath() {
        return this.outputPath;
    }

    public final void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public final void resetStatus(String message) {}
}
