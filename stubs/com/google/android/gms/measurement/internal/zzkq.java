/*
 * Stand-in for Play services' minified measurement parcel for a user property (Play services don't
 * run here).
 */
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzkq implements Parcelable {

    public final String name;

    public zzkq(String name) {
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

    public static final Creator<zzkq> CREATOR = new Creator<zzkq>() {
        @Override
        public zzkq createFromParcel(Parcel source) {
            return new zzkq(source.readString());
        }

        @Override
        public zzkq[] newArray(int size) {
            return new zzkq[size];
        }
    };
}
