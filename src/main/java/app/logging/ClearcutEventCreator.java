/*
 * Rebuilds a zzc from a SafeParcel-encoded Parcel by reading field headers until the object's end
 * offset, keeping fields 1 to 3 and skipping any other id.
 */
package app.logging;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.clearcut.zzc;

import safeparcel.SafeParcelReader;

public final class ClearcutEventCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {

        int end = SafeParcelReader.validateObjectHeader(parcel);

        // These defaults apply to fields absent from the parcel: false for field 1 and zero for
        // fields 2 and 3.
        long field3 = 0;
        long field2 = 0;
        boolean field1 = false;

        while (parcel.dataPosition() < end) {

            int header = SafeParcelReader.readHeader(parcel);

            switch (SafeParcelReader.getFieldId(header)) {

                case 1:

                    field1 = SafeParcelReader.readBoolean(parcel, header);

                    break;
                case 2:

                    field2 = SafeParcelReader.readLong(parcel, header);

                    break;
                case 3:

                    field3 = SafeParcelReader.readLong(parcel, header);

                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;

            }

        }

        SafeParcelReader.ensureAtEnd(parcel, end);

        // Field 3 is passed before field 2, so the constructor argument order differs from the
        // field-id order.
        return new zzc(field1, field3, field2);

    }

    @Override
    public final Object[] newArray(int i) {
        return new zzc[i];
    }

}
