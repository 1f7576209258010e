/*
 * Rebuilds a zzao from a SafeParcel-encoded Parcel, reading field headers until the object's end
 * offset. Fields 2 and 4 are strings, field 3 is a nested zzan read with its own CREATOR, and
 * field 5 is a long. Field ids outside 2 to 5, including 1, are skipped.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.measurement.internal.zzan;
import com.google.android.gms.measurement.internal.zzao;

import safeparcel.SafeParcelReader;

public final class EventParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {

        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel stay null, or zero in the case of field 5.
        String field2 = null;
        zzan field3 = null;
        String field4 = null;

        long field5 = 0;

        while (parcel.dataPosition() < end) {

            int header = SafeParcelReader.readHeader(parcel);

            switch (SafeParcelReader.getFieldId(header)) {

                case 2:

                    field2 = SafeParcelReader.createString(parcel, header);

                    break;
                case 3:

                    field3 = SafeParcelReader.createParcelable(parcel, header, zzan.CREATOR);

                    break;
                case 4:

                    field4 = SafeParcelReader.createString(parcel, header);

                    break;
                case 5:

                    field5 = SafeParcelReader.readLong(parcel, header);

                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }

        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow field-id order: 2, 3, 4, 5.
        return new zzao(field2, field3, field4, field5);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzao[i];
    }
}
