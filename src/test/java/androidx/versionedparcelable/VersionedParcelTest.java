/*
 * Checks that ParcelVersionedParcel writes values into numbered fields and that a reader can seek
 * fields by id, skipping any it does not ask for.
 */
package androidx.versionedparcelable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionedParcelTest {

    @Test
    public void fieldsWrittenInSubParcelsReadBackByIdAndSkipTheOthers() {
        Parcel parcel = Parcel.obtain();
        ParcelVersionedParcel out = new ParcelVersionedParcel(parcel);
        out.setOutputField(1);
        out.writeInt(42);
        out.setOutputField(2);
        out.writeString("name");
        out.setOutputField(3);
        out.writeByteArray(new byte[]{1, 2});
        out.setOutputField(4);
        out.writeBoolean(true);
        out.setOutputField(5);
        out.writeByteArray(null);
        // closeField ends the last open field before the parcel is rewound for reading.
        out.closeField();
        parcel.setDataPosition(0);

        ParcelVersionedParcel in = new ParcelVersionedParcel(parcel);
        // Field 2 is never requested, so the reader must skip its string to reach field 3.
        assertTrue(in.readField(1));
        assertEquals(42, in.readInt());
        assertTrue(in.readField(3));
        assertArrayEquals(new byte[]{1, 2}, in.readByteArray());
        assertTrue(in.readField(4));
        assertTrue(in.readBoolean());
        assertTrue(in.readField(5));
        // Field 5 held a null array, which must read back as null rather than as an empty array.
        assertNull(in.readByteArray());
        // Field 6 was never written, so readField reports false.
        assertFalse(in.readField(6));
    }
}
