/*
 * Wraps one IndexedValue for parceling. writeToParcel emits it as safe-parcel field 1 between an
 * object header start and finish, and CREATOR supplies ResultParcelableCreator for reading.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ResultParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResultParcelable> CREATOR = new ResultParcelableCreator();
    public final IndexedValue result;

    public ResultParcelable(IndexedValue result) {
        this.result = result;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest);
        // The false argument leaves a null result out of the parcel rather than writing it as
        // null.
        SafeParcelWriter.writeParcelable(dest, 1, result, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }
}
