/*
 * Stand-in for Play services' minified measurement parcel for a conditional user property (Play services don't
 * run here).
 */
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzw implements Parcelable {

    public final String name;

    public zzw(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    public static final Creator<zzw> CREATOR = new Creator<zzw>() {
        @Override
        public zzw createFromParcel(Parcel source) {
            return new zzw(source.readString());
        }

        @Override
        public zzw[] newArray(int size) {
            return new zzw[size];
        }
    };
}
