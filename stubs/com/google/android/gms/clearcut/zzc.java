/*
 * Stand-in for Play services' minified clearcut parcel (Play services don't run here): a flag and
 * two times, written as safe-parcel fields 1 to 3 that ClearcutEventCreator reads back.
 */
package com.google.android.gms.clearcut;

import android.os.Parcel;
import android.os.Parcelable;

import app.logging.ClearcutEventCreator;
import safeparcel.SafeParcelWriter;

public final class zzc implements Parcelable {

    public final boolean flag;

    public final long field3;

    public final long field2;

    public zzc(boolean flag, long field3, long field2) {
        this.flag = flag;
        this.field3 = field3;
        this.field2 = field2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeBoolean(dest, 1, flag);
        SafeParcelWriter.writeLong(dest, 2, field2);
        SafeParcelWriter.writeLong(dest, 3, field3);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<zzc> CREATOR = new ClearcutEventCreator();
}
