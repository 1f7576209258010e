/*
 * Stand-in for Play services' minified measurement event (Play services don't run here): name,
 * parameters, origin and time, written as safe-parcel fields 2 to 5 that EventParcelCreator
 * reads back.
 */
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.measurement.EventParcelCreator;
import safeparcel.SafeParcelWriter;

public final class zzao implements Parcelable {

    public final String name;

    public final zzan params;

    public final String origin;

    public final long timestampMillis;

    public zzao(String name, zzan params, String origin, long timestampMillis) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestampMillis = timestampMillis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, name);
        SafeParcelWriter.writeParcelable(dest, 3, params, flags);
        SafeParcelWriter.writeString(dest, 4, origin);
        SafeParcelWriter.writeLong(dest, 5, timestampMillis);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<zzao> CREATOR = new EventParcelCreator();
}
