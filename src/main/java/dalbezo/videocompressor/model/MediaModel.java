/*
 * Describes one media file by its path, names, folder, thumbnail, MIME type and two selection
 * flags, and can be sent through a Parcel. The fields are public and callers set them directly.
 */
package dalbezo.videocompressor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaModel implements Parcelable {
    public String name = null;
    public boolean checked;
    public String tag = null;
    public String folder,fileName;
    public String path = null;
    public String thumbnailPath;
    public boolean selected = false;
    public String mimeType = null;
    public long length;



    public MediaModel() {
    }

    public MediaModel(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    /**
     * Fields are read in the order writeToParcel writes them: path, folder, fileName,
     * thumbnailPath, mimeType, name, then checked and selected.
     */
    protected MediaModel(Parcel parcel) {
        this.path = null;
        this.name = null;
        this.tag = null;
        this.selected = false;
        this.mimeType = null;
        this.path = parcel.readString();
        folder = parcel.readString();
        fileName = parcel.readString();
        thumbnailPath = parcel.readString();
        mimeType = parcel.readString();
        name = parcel.readString();
        // Each boolean travels as one byte, 1 for true; any non-zero byte reads back as true.
        checked = parcel.readByte() != 0;
        selected = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // tag and length are not written, so a copy read back from a Parcel has tag null and
        // length 0.
        dest.writeString(this.path);
        dest.writeString(this.folder);
        dest.writeString(this.fileName);
        dest.writeString(thumbnailPath);
        dest.writeString(this.mimeType);
        dest.writeString(this.name);
        dest.writeByte((byte) (this.checked ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        public MediaModel createFromParcel(Parcel parcel) {
            return new MediaModel(parcel);
        }

        public MediaModel[] newArray(int i) {
            return new MediaModel[i];
        }
    };
}
