// Stand-in for the creator of app.auth.ResultParcelable (Firebase Auth internal code; this is the name the code uses):
// reads field 1, the result, back in the SafeParcel layout.
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultParcelableCreator implements Parcelable.Creator<ResultParcelable> {
    @Override
    public ResultParcelable createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateHeader(parcel);
        IndexedValue result = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((header & 0xFFFF) == 1) {
                result = SafeParcelReader.readParcelable(parcel, header, IndexedValue.CREATOR);
            } else {
                SafeParcelReader.skipField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ResultParcelable(result);
    }

    @Override
    public ResultParcelable[] newArray(int size) {
        return new ResultParcelable[size];
    }
}
