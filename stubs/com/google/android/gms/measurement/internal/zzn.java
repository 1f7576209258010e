/*
 * Stand-in for Play services' minified measurement parcel for an app registered with measurement (Play services don't
 * run here).
 */
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzn implements Parcelable {

    public final String appId;

    public zzn(String appId) {
        this.appId = appId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
    }

    public static final Creator<zzn> CREATOR = new Creator<zzn>() {
        @Override
        public zzn createFromParcel(Parcel source) {
            return new zzn(source.readString());
        }

        @Override
        public zzn[] newArray(int size) {
            return new zzn[size];
        }
    };
}
