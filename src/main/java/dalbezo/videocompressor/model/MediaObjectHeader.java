/*
 * Labels one day in a date-grouped media list with the formatted day text and the first item's
 * timestamp, name and subtitle. Headers sort newest first and can be parceled.
 */
package dalbezo.videocompressor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaObjectHeader implements Parcelable, Comparable {
   private Long timestamp;
    /**
     * summary is set only by the Parcel constructor, and getLocation returns it.
     */
    String summary,displayName,subtitle;

    private String dateLabel;
    public MediaObjectHeader(long timestamp, String dateLabel, String displayName, String subtitle) {
        this.displayName=displayName;
        this.subtitle=subtitle;
        this.timestamp = timestamp;
        this.dateLabel = dateLabel;
    }

    /**
     * Fields are read in writeToParcel's order: timestamp, dateLabel, displayName, subtitle,
     * summary.
     */
    protected MediaObjectHeader(Parcel in) {
        timestamp = in.readLong();
        dateLabel = in.readString();
        displayName = in.readString();
        subtitle = in.readString();
        summary=in.readString();
    }

    // Newest first
    public int compareByTimestamp(MediaObjectHeader mediaObjectHeader) {
        // Reversed like MediaObject.compareByDate: a later timestamp on this gives a negative
        // result, so newer headers come first.
        return mediaObjectHeader.timestamp.compareTo(this.timestamp);
    }


    public String getDateText() {
        return dateLabel;
    }

    public String getLocation() {
        return summary;
    }

    @Override
    public int compareTo(Object o) {
        return compareByTimestamp((MediaObjectHeader) o);
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // timestamp is unboxed here; it is never null, since both constructors assign it from a
        // primitive long.
        dest.writeLong(timestamp);
        dest.writeString(dateLabel);
        dest.writeString(displayName);
        dest.writeString(subtitle);
        dest.writeString(summary);

    }

    public static final Creator<MediaObjectHeader> CREATOR = new Creator<MediaObjectHeader>() {
        @Override
        public MediaObjectHeader createFromParcel(Parcel in) {
            return new MediaObjectHeader(in);
        }

        @Override
        public MediaObjectHeader[] newArray(int size) {
            return new MediaObjectHeader[size];
        }
    };
}
