/*
 * Holds one video's type, path, date added, duration, name and subtitle, and orders items newest
 * first. It is Parcelable so lists of it can travel through intents and inside GalleryPhotoAlbum.
 * GridviewSpann reads getDateAdded, getDisplayName and getSubtitle to build its date headers.
 */
package dalbezo.videocompressor.model;

import android.os.Parcel;
import android.os.Parcelable;

import dalbezo.videocompressor.utils.MediaSource;

public class MediaObject implements Parcelable, Comparable {

    String displayName, subtitle;
    private int mediaType;
    private String path ;
    /**
     * Boxed so compareByDate can call compareTo on it; the public constructor boxes a primitive
     * long, and writeToParcel unboxes it.
     */
    private Long dateAdded;
    private long duration;


    public MediaObject(int mediaType, String path, MediaSource mediaSource, long dateAdded, String name, String subtitle, long duration) {

        this.mediaType = mediaType;
        this.path = path;
        this.displayName = name;
        this.subtitle = subtitle;
        this.dateAdded = dateAdded;
        this.duration = duration;
    }

    /**
     * The read order must match writeToParcel (mediaType, path, duration, dateAdded, displayName,
     * subtitle), which differs from the public constructor's argument order.
     */
    protected MediaObject(Parcel in) {
        mediaType = in.readInt();
        path = in.readString();
        duration = in.readLong();
        dateAdded = in.readLong();
        displayName = in.readString();
        subtitle = in.readString();
    }

    // Newest first
    public int compareByDate(MediaObject mediaObject) {
        // The argument is compared with this, which reverses natural order. With this at 200 and
        // the other at 100, the result is 100.compareTo(200), a negative number, so this sorts
        // first.
        return mediaObject.dateAdded.compareTo(this.dateAdded);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediaType);
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeLong(dateAdded);
        dest.writeString(displayName);
        dest.writeString(subtitle);
    }

    public static final Creator<MediaObject> CREATOR = new Creator<MediaObject>() {
        @Override
        public MediaObject createFromParcel(Parcel in) {
            return new MediaObject(in);
        }

        @Override
        public MediaObject[] newArray(int size) {
            return new MediaObject[size];
        }
    };

    public long getDuration() {
        return this.duration;
    }

    public Long getDateAdded() {
        return this.dateAdded;
    }

    public String getPath() {
        return this.path;
    }

    @Override
    public int compareTo(Object o) {
        // Any argument that is not a MediaObject throws ClassCastException.
        return compareByDate((MediaObject) o);
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getSubtitle() {
        return this.subtitle;
    }
}
