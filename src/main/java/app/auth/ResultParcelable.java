package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultParcelable extends z2.a_2 {
    public static final Parcelable.Creator<ResultParcelable> CREATOR = new ResultParcelableCreator();
    public final IndexedValue result;

    public ResultParcelable(IndexedValue result) {
        this.result = result;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Field 1 must be written between the header opened by r and closed by w; keep this call
        // order.
        int beginObjectHeader = androidx.savedstate.d_2.r(dest, 20293);
        androidx.savedstate.d_2.m(dest, 1, result, flags);
        androidx.savedstate.d_2.w(dest, beginObjectHeader);
    }
}
