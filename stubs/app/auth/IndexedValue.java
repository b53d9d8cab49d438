// Stand-in for the parcelable result that app.auth.ResultParcelable carries (a Firebase Auth internal; its name is
// obfuscated in the library, this is the name the code uses): a value and its index.
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

public final class IndexedValue implements Parcelable {
    public static final Parcelable.Creator<IndexedValue> CREATOR = new Parcelable.Creator<IndexedValue>() {
        @Override
        public IndexedValue createFromParcel(Parcel parcel) {
            return new IndexedValue(parcel.readString(), parcel.readInt());
        }

        @Override
        public IndexedValue[] newArray(int size) {
            return new IndexedValue[size];
        }
    };

    public final String value;
    public final int index;

    public IndexedValue(String value, int index) {
        this.value = value;
        this.index = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeInt(index);
    }
}
