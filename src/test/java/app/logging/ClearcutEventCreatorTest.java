/*
 * Checks that ClearcutEventCreator reads back a zzc that was written to a Parcel, with the flag
 * and both long fields landing in the fields they were written from.
 */
package app.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.android.gms.clearcut.zzc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClearcutEventCreatorTest {

    @Test
    public void readsEachFieldIntoItsPlace() {
        Parcel parcel = Parcel.obtain();
        new zzc(true, 3L, 2L).writeToParcel(parcel, 0);
        // Rewinds the parcel so the creator reads from the first byte that writeToParcel wrote.
        parcel.setDataPosition(0);
        zzc read = (zzc) new ClearcutEventCreator().createFromParcel(parcel);
        assertTrue(read.flag);
        assertEquals(3L, read.field3);
        assertEquals(2L, read.field2);
    }
}
