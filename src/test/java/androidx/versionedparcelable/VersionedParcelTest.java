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
        b_2 out = new b_2(parcel);
        out.w(1);
        out.E(42);
        out.w(2);
        out.I("name");
        out.w(3);
        out.A(new byte[]{1, 2});
        out.w(4);
        out.y(true);
        out.w(5);
        out.A(null);
        out.a();
        parcel.setDataPosition(0);

        b_2 in = new b_2(parcel);
        assertTrue(in.m(1));
        assertEquals(42, in.o());
        assertTrue(in.m(3));
        assertArrayEquals(new byte[]{1, 2}, in.i());
        assertTrue(in.m(4));
        assertTrue(in.g());
        assertTrue(in.m(5));
        assertNull(in.i());
        assertFalse(in.m(6));
    }
}
