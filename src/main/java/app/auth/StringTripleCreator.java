/*
 * Rebuilds a StringTriple from a SafeParcel-encoded Parcel. It reads field headers up to the end
 * offset returned by validateHeader, stores fields 1 to 3 as strings and skips any other field.
 * ensureAtEnd then checks that reading stopped exactly at that end.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StringTripleCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateHeader(parcel);
        String str = null;
        String str2 = null;
        String str3 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting the header to char keeps its low 16 bits, the field id; a field missing from
            // the parcel leaves its string null.
            switch ((char) header) {
                case 1:
                    str = SafeParcelReader.readString(parcel, header);
                    break;
                case 2:
                    str2 = SafeParcelReader.readString(parcel, header);
                    break;
                case 3:
                    str3 = SafeParcelReader.readString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StringTriple(str, str2, str3);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StringTriple[size];
    }
}
