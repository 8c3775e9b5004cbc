/*
 * Holds a count and an active flag and carries them across a Parcel. The count is written first,
 * then the flag as 1 or 0, and KingPojoCreator reads them back in the same order.
 */
package dalbezo.videocompressor.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class KingPojo implements Parcelable {
    private boolean active;
    private int count;
    public static final Parcelable.Creator CREATOR = new KingPojo.KingPojoCreator();

    public final int getCount() {
        return this.count;
    }

    public final boolean getActive() {
        return this.active;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    // The purchase flag is the active flag (column isKing) under the name HomeActivity uses.
    public final boolean isPurchased() {
        return this.active;
    }

    public final void setPurchased(boolean purchased) {
        this.active = purchased;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.count);
        // active goes out as 1 or 0 and is read back as readInt() != 0.
        parcel.writeInt(this.active ? 1 : 0);
    }

    public KingPojo() {
        // mask 3 sets both bits, so the object starts with count 0 and active false regardless of
        // the values passed.
        this(0, false, 3, null);
    }

    public KingPojo(int count, boolean active) {
        this.count = count;
        this.active = active;
    }

    // Uses the default of every argument whose bit is set in mask
    public KingPojo(int count, boolean active, int mask, DefaultConstructorMarker marker) {
        // Bit 1 resets count to 0 and bit 2 resets active to false. The marker argument is never
        // read.
        this((mask & 1) != 0 ? 0 : count, (mask & 2) != 0 ? false : active);
    }

    public static final class KingPojoCreator implements Parcelable.Creator {
        public final Object createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so count is read before the flag, matching
            // the write order.
            return new KingPojo(in.readInt(), in.readInt() != 0);
        }

        public final Object[] newArray(int size) {
            return new KingPojo[size];
        }
    }
}
