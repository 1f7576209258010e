/*
 * Tests the measurement service's binder dispatch, the event parcel reader and two small
 * utilities. RecordingService overrides the abstract methods of MeasurementServiceStub and logs
 * some of the calls with their arguments. The dispatch test builds request parcels that start with
 * the service's interface token, sends them through the stub's binder and compares the logged
 * calls with the expected order. The other tests build a safe-parcel object by hand for
 * zzao.CREATOR, and check ArrayUtils.findMapped and the BundleUtils put and get pair.
 */
package app.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzan;
import com.google.android.gms.measurement.internal.zzao;
import com.google.android.gms.measurement.internal.zzkq;
import com.google.android.gms.measurement.internal.zzn;
import com.google.android.gms.measurement.internal.zzw;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import safeparcel.SafeParcelWriter;

@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {

    /** A service that records each call with its arguments. */
    static class RecordingService extends MeasurementServiceStub {
        /**
         * Each entry is a method name followed by its arguments joined with spaces, in call order;
         * the dispatch test compares the whole list.
         */
        final List<String> calls = new ArrayList<>();

        @Override public List<zzw> queryConditionalLogs(String first, String second, String third) {
            calls.add("queryConditionalLogs " + first + " " + second + " " + third);
            return Collections.singletonList(new zzw("w"));
        }
        @Override public List<zzkq> queryUserPropertiesByOrigin(String first, String second, String third, boolean flag) { return null; }
        @Override public void clearConditionalProperty(zzw property) { }
        @Override public void setDefaultEventParameters(Bundle parameters, zzn app) { }
        @Override public void resetAppData(zzn app) { }
        @Override public void logEvent(zzao event, zzn app) {
            // Reads the string under key k from the Bundle inside zzan, so the entry shows whether
            // the bundle survived the trip through the parcel.
            calls.add("logEvent " + event.name + " " + event.params.params.getString("k") + " " + event.origin + " "
                    + event.timestampMillis + " " + app.appId);
        }
        @Override public void logTimedEvent(long time, String first, String second, String third) {
            calls.add("logTimedEvent " + time + " " + first + " " + second + " " + third);
        }
        @Override public String getAppInstanceId(zzn app) { return "instance-of-" + app.appId; }
        @Override public List<zzw> queryConditionalProperties(String first, String second, zzn app) { return null; }
        @Override public void setConditionalProperty(zzw property, zzn app) { }
        @Override public void startUpload(zzn app) { }
        @Override public void logEventWithOrigin(zzao event, String first, String second) { }
        @Override public void setUserProperty(zzkq property, zzn app) { }
        @Override public void registerApp(zzn app) { }
        @Override public List<zzkq> queryUserProperties(String first, String second, boolean flag, zzn app) {
            // Logs only whether app is null, not its id; the dispatch test sends a zero presence
            // flag for it, so it expects true here.
            calls.add("queryUserProperties " + first + " " + second + " " + flag + " " + (app == null));
            return Collections.emptyList();
        }
        @Override public List<zzkq> queryAllUserProperties(zzn app, boolean flag) { return null; }
        @Override public byte[] logEventForResult(zzao event, String first) { return new byte[]{1, 2}; }
    }

    /**
     * Starts a request parcel with the interface token at its head, then writes each given string
     * in order; callers append any further arguments after these.
     */
    private static Parcel call(String... strings) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.measurement.internal.IMeasurementService");
        for (String value : strings) {
            data.writeString(value);
        }
        return data;
    }

    @Test
    public void stubDispatchesEachCodeWithItsArgumentsInOrder() throws RemoteException {
        RecordingService service = new RecordingService();
        IBinder binder = service.asBinder();
        Bundle params = new Bundle();
        params.putString("k", "v");
        Parcel data = call();
        // In the AIDL convention, a 1 ahead of each parcelable marks it as present; code 1 carries
        // an event and then an app, each with this flag.
        data.writeInt(1);
        new zzao("purchase", new zzan(params), "app", 42L).writeToParcel(data, 0);
        data.writeInt(1);
        new zzn("app-1").writeToParcel(data, 0);
        Parcel reply = Parcel.obtain();
        // The logged entry checks the event name, the bundle value v, the origin, the timestamp 42
        // and the app id.
        assertTrue(binder.transact(1, data, reply, 0));

        data = call();
        // Code 10 takes a long and then three strings, the order of logTimedEvent's parameters.
        data.writeLong(7L);
        data.writeString("a");
        data.writeString("b");
        data.writeString("c");
        assertTrue(binder.transact(10, data, Parcel.obtain(), 0));

        data = call("x", "y");
        // Code 14 gets the two strings from call, then a boolean written as int 1, then a presence
        // flag of 0, so app arrives as null and the entry ends true true.
        data.writeInt(1);
        data.writeInt(0);
        assertTrue(binder.transact(14, data, Parcel.obtain(), 0));

        data = call();
        data.writeInt(1);
        new zzn("app-2").writeToParcel(data, 0);
        reply = Parcel.obtain();
        assertTrue(binder.transact(11, data, reply, 0));
        // readException consumes the reply's leading exception header before the returned string
        // can be read.
        reply.readException();
        assertEquals("instance-of-app-2", reply.readString());

        // The stub returns false for code 3 and logs nothing, which the final list of exactly
        // three entries confirms.
        assertFalse(binder.transact(3, call(), Parcel.obtain(), 0));
        assertEquals(List.of("logEvent purchase v app 42 app-1", "logTimedEvent 7 a b c", "queryUserProperties x y true true"),
                service.calls);
    }

    @Test
    public void eventCreatorReadsItsFieldsAndSkipsUnknownOnes() {
        Parcel parcel = Parcel.obtain();
        // The returned start position is handed to finishObjectHeader to close the object once its
        // fields are written.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 4, "origin");
        // Field id 9 is one the reader must skip, and the fields are written out of id order, so
        // the read shows that fields are matched by id rather than by position.
        SafeParcelWriter.writeString(parcel, 9, "ignored");
        SafeParcelWriter.writeLong(parcel, 5, 99L);
        SafeParcelWriter.writeString(parcel, 2, "name");
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        zzao event = zzao.CREATOR.createFromParcel(parcel);
        assertEquals("name", event.name);
        assertEquals("origin", event.origin);
        assertEquals(99L, event.timestampMillis);
        // No params field is written, so params keeps its null default.
        assertNull(event.params);
        assertEquals(3, new EventParcelCreator().newArray(3).length);
    }

    @Test
    public void utilitiesMapKeysAndTypeBundleValues() {
        // findMapped returns the value at the key's index: b sits at index 1 of the keys, giving
        // y.
        assertEquals("y", ArrayUtils.findMapped("b", new String[]{"a", "b"}, new String[]{"x", "y"}));
        // A null key matches a null entry, here at index 0, giving x.
        assertEquals("x", ArrayUtils.findMapped(null, new String[]{null, "b"}, new String[]{"x", "y"}));
        // b is at index 1, but the value array has only one entry, so the result is null rather
        // than an exception.
        assertNull(ArrayUtils.findMapped("b", new String[]{"a", "b"}, new String[]{"x"}));

        Bundle bundle = new Bundle();
        // Stores under the key value; the Integer 5 reads back as the String 5.
        BundleUtils.putBundleValue(bundle, 5);
        assertEquals("5", BundleUtils.getBundleValue(bundle, "value", String.class, null));
        // A Long is kept as a Long and replaces the earlier entry under value.
        BundleUtils.putBundleValue(bundle, 2L);
        assertEquals(Long.valueOf(2L), BundleUtils.getBundleValue(bundle, "value", Long.class, null));
        // A missing key yields the caller's default.
        assertEquals("none", BundleUtils.getBundleValue(bundle, "missing", String.class, "none"));
        // Asking for a String where a Long is stored throws IllegalStateException instead of
        // converting.
        assertThrows(IllegalStateException.class, () -> BundleUtils.getBundleValue(bundle, "value", String.class, null));
    }
}
