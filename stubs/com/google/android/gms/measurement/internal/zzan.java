/*
 * Stand-in for Play services' minified measurement event parameters (Play services don't run
 * here): a Bundle of parameters.
 */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class zzan implements Parcelable {

    public final Bundle params;

    public zzan(Bundle params) {
        this.params = params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(params);
    }

    public static final Creator<zzan> CREATOR = new Creator<zzan>() {
        @Override
        public zzan createFromParcel(Parcel source) {
            return new zzan(source.readBundle(zzan.class.getClassLoader()));
        }

        @Override
        public zzan[] newArray(int size) {
            return new zzan[size];
        }
    };
}
