/*
 * Carries one video album (bucket id and name, cover path, folder, count, date and its MediaObject
 * list) between screens as a Parcelable. Setters fill it. The Parcel constructor and writeToParcel
 * must keep the same field order, and the nested list is written and read through MediaObject's
 * own CREATOR.
 */
package dalbezo.videocompressor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GalleryPhotoAlbum implements Parcelable {
    private long albumId;

    /**
     * Starts empty so a default-built album has a non-null list; setMediaObjects stores the given
     * reference in its place without copying it.
     */
    private List<MediaObject> mediaObjects = new ArrayList<>();
    private String name;
    private String path,folder,dateTaken;

    public String getBucketName() {
        return this.name;
    }

    private int count;
    public void setVideoCount(int count) {
        this.count = count;
    }
    public void setBucketId(long albumId) {
        this.albumId = albumId;
    }

    public void setBucketName(String name) {
        this.name = name;
    }

    public void setMediaObjects(List<MediaObject> mediaObjects) {
        this.mediaObjects = mediaObjects;
    }

    public List<MediaObject> getMediaObjects() {
        return this.mediaObjects;
    }

    /**
     * Returns the same list object as getMediaObjects.
     */
    public List<MediaObject> getMediaList() {
        return this.mediaObjects;
    }

    /**
     * The cover path is kept in path, which is parceled third.
     */
    public void setCoverPath(String path) {
        this.path = path;
    }


    public void setFolder(String folderName) {
        folder=folderName;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in GalleryPhotoAlbum(Parcel): id, name, path,
     * folder, count, the list, then dateTaken. A new field needs the same position in both.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.albumId);
        parcel.writeString(this.name);
        parcel.writeString(this.path);
        parcel.writeString(this.folder);
        parcel.writeInt(this.count);
        parcel.writeTypedList(this.mediaObjects);
        parcel.writeString(this.dateTaken);
    }

    public GalleryPhotoAlbum() {
    }

    public GalleryPhotoAlbum(Parcel parcel) {
        this.albumId = parcel.readLong();
        this.name = parcel.readString();
        this.path = parcel.readString();
        this.folder = parcel.readString();
        this.count = parcel.readInt();
        // Each element is rebuilt by MediaObject.CREATOR, so MediaObject's read and write order
        // must also match.
        this.mediaObjects = parcel.createTypedArrayList(MediaObject.CREATOR);
        this.dateTaken = parcel.readString();
    }

    /**
     * Parcel uses this to rebuild albums, for example when getParcelableArrayListExtra reads a
     * list of them.
     */
    public static final Creator<GalleryPhotoAlbum> CREATOR = new Creator<GalleryPhotoAlbum>() {
        @Override
        public GalleryPhotoAlbum createFromParcel(Parcel parcel) {
            return new GalleryPhotoAlbum(parcel);
        }

        @Override
        public GalleryPhotoAlbum[] newArray(int i) {
            return new GalleryPhotoAlbum[i];
        }
    };
}
