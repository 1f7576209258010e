/*
 * Stand-in for Play services' parcel helpers (Play services don't run here): a nullable
 * parcelable is an int flag followed by the value; a boolean is an int.
 */
package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

public final class Codecs {

    public static <T extends Parcelable> T createParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static boolean createBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
