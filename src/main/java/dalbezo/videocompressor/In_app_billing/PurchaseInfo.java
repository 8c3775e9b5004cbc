/*
 * Holds two purchase strings and makes them Parcelable so they can travel in an Intent or Bundle.
 * writeToParcel and the Parcel constructor must keep the same field order: purchaseData first,
 * then dataSignature.
 */
package dalbezo.videocompressor.In_app_billing;

import android.os.Parcel;
import android.os.Parcelable;

public class PurchaseInfo implements Parcelable {
    /**
     * Raw Creator whose createFromParcel and newArray forward to the typed helpers fromParcel and
     * createArray.
     */
    public static final Parcelable.Creator<PurchaseInfo> CREATOR = new Parcelable.Creator() {

        /**
         * Creates a PurchaseInfo from the given Parcel, whose data was previously written by writeToParcel().
         */
        public PurchaseInfo fromParcel(Parcel in) {
            return new PurchaseInfo(in);
        }

        /**
         * Creates a new array of PurchaseInfo.
         */
        public PurchaseInfo[] createArray(int size) {
            return new PurchaseInfo[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return createArray(i);
        }
    };
    public final String dataSignature;
    public final String purchaseData;

    protected PurchaseInfo(Parcel in) {
        // Reads in the exact order writeToParcel writes; swapping either side silently exchanges
        // the two fields.
        this.purchaseData = in.readString();
        this.dataSignature = in.readString();
    }

    public PurchaseInfo(String purchaseData, String dataJson) {
        this.purchaseData = purchaseData;
        // The second argument is stored as dataSignature.
        this.dataSignature = dataJson;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.purchaseData);
        dest.writeString(this.dataSignature);
    }
}
