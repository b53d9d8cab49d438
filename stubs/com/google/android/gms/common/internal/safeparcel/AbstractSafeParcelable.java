// Stand-in for Play services' safeparcel.AbstractSafeParcelable (play-services-basement is not served as a plain
// jar): a Parcelable written in the SafeParcel layout.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}
