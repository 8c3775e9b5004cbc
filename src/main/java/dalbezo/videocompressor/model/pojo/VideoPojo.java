package dalbezo.videocompressor.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VideoPojo implements Parcelable {
    private String path;
    private boolean enabled;
    private int duration;
    private boolean locked;
    private String mediaJson;
    public static final Parcelable.Creator CREATOR = new VideoPojo.VideoPojoCreator();

    public final String getPath() {
        return this.path;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    /** The grid's duration in milliseconds. */
    public final int getDuration() {
        return this.duration;
    }

    public final String getMediaJson() {
        return this.mediaJson;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final void setMediaJson(String mediaJson) {
        this.mediaJson = mediaJson;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Field order is path, enabled, duration, locked, mediaJson, with each boolean written as 1 or
     * 0. VideoPojoCreator reads them back in this exact order and these types, so both must change
     * together.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.path);
        parcel.writeInt(this.enabled ? 1 : 0);
        parcel.writeInt(this.duration);
        parcel.writeInt(this.locked ? 1 : 0);
        parcel.writeString(this.mediaJson);
    }

    public VideoPojo() {
        // mask 31 sets all five bits, so every argument takes its default: null path and mediaJson,
        // false enabled and locked, and duration 0.
        this(null, false, 0, false, null, 31, null);
    }

    public VideoPojo(String path, boolean enabled, int duration, boolean locked, String mediaJson) {
        this.path = path;
        this.enabled = enabled;
        this.duration = duration;
        this.locked = locked;
        this.mediaJson = mediaJson;
    }

    // Uses the default of every argument whose bit is set in mask
    public VideoPojo(String path, boolean enabled, int duration, boolean locked, String mediaJson, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : path, (mask & 2) != 0 ? false : enabled, (mask & 4) != 0 ? 0 : duration, (mask & 8) != 0 ? false : locked, (mask & 16) != 0 ? null : mediaJson);
    }

    public static final class VideoPojoCreator implements Parcelable.Creator {
        public final Object createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow the write order. A
            // nonzero int reads as true for enabled and locked.
            return new VideoPojo(in.readString(), in.readInt() != 0, in.readInt(), in.readInt() != 0, in.readString());
        }

        public final Object[] newArray(int size) {
            return new VideoPojo[size];
        }
    }
}
