package app.measurement;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.v_2;
import com.google.android.gms.internal.measurement.y0_2;
import com.google.android.gms.measurement.internal.zzao;
import com.google.android.gms.measurement.internal.zzkq;
import com.google.android.gms.measurement.internal.zzn;
import com.google.android.gms.measurement.internal.zzw;

import java.util.List;

public abstract class MeasurementServiceStub extends y0_2 implements MeasurementService {

    public MeasurementServiceStub() {
        // The descriptor must match the client's interface token, or transactions are rejected.
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    protected final boolean n0(int code, Parcel parcel, Parcel parcel2, int flags) {

        switch (code) {

            case 1:
                // v_2.a reads each typed argument with the given CREATOR, in the same order as the
                // interface signature.
                logEvent(v_2.a(parcel, zzao.CREATOR),
                        v_2.a(parcel, zzn.CREATOR));

                // Every handled code writes the no-exception marker before any result, as the
                // client reads it first.
                parcel2.writeNoException();
                return true;

            case 2:
                setUserProperty(v_2.a(parcel, zzkq.CREATOR),
                        v_2.a(parcel, zzn.CREATOR));

                parcel2.writeNoException();
                return true;

            case 4:
                resetAppData(
                        v_2.a(parcel, zzn.CREATOR));

                parcel2.writeNoException();
                return true;

            case 5:
                // The event comes first, then the two strings.
                logEventWithOrigin(v_2.a(parcel, zzao.CREATOR),
                        parcel.readString(), parcel.readString());

                parcel2.writeNoException();
                return true;

            case 6:
                registerApp(
                        v_2.a(parcel, zzn.CREATOR));

                parcel2.writeNoException();
                return true;

            case 7:
                // v_2.e reads the boolean flag after the app parcel.
                List<zzkq> zzkqS = queryAllUserProperties(v_2.a(parcel, zzn.CREATOR),
                        v_2.e(parcel));

                parcel2.writeNoException();
                parcel2.writeTypedList(zzkqS);
                return true;

            case 9: {
                byte[] bytes = logEventForResult(v_2.a(parcel, zzao.CREATOR),
                        parcel.readString());

                parcel2.writeNoException();
                parcel2.writeByteArray(bytes);
                return true;
            }

            case 10:
                logTimedEvent(parcel.readLong(), parcel.readString(),
                        parcel.readString(), parcel.readString());

                parcel2.writeNoException();
                return true;

            case 11: {
                String instanceId = getAppInstanceId(
                        v_2.a(parcel, zzn.CREATOR));

                parcel2.writeNoException();
                parcel2.writeString(instanceId);

                return true;
            }

            case 12:
                setConditionalProperty(v_2.a(parcel, zzw.CREATOR),
                        v_2.a(parcel, zzn.CREATOR));

                parcel2.writeNoException();
                return true;

            case 13:
                clearConditionalProperty(v_2.a(parcel, zzw.CREATOR));

                parcel2.writeNoException();
                return true;

            case 14:

                // Here the flag comes before the app parcel, unlike code 7; swapping them would
                // misread the stream.
                List<zzkq> zzkqS1 = queryUserProperties(parcel.readString(), parcel.readString(),
                        v_2.e(parcel), v_2.a(parcel, zzn.CREATOR));

                parcel2.writeNoException();
                parcel2.writeTypedList(zzkqS1);
                return true;

            case 15:

                List<zzkq> zzkqS2 = queryUserPropertiesByOrigin(parcel.readString(),
                        parcel.readString(), parcel.readString(), v_2.e(parcel));

                parcel2.writeNoException();
                parcel2.writeTypedList(zzkqS2);
                return true;

            case 16:

                // Code 16 calls queryConditionalProperties; code 17 calls queryConditionalLogs.
                List<zzw> queryConditionalLogs = queryConditionalProperties(parcel.readString(),
                        parcel.readString(), v_2.a(parcel, zzn.CREATOR));

                parcel2.writeNoException();
                parcel2.writeTypedList(queryConditionalLogs);
                return true;

            case 17:

                List<zzw> queryConditionalLogs1 = queryConditionalLogs(parcel.readString(),
                        parcel.readString(), parcel.readString());

                parcel2.writeNoException();
                parcel2.writeTypedList(queryConditionalLogs1);
                return true;

            case 18:
                startUpload(v_2.a(parcel, zzn.CREATOR));

                parcel2.writeNoException();
                return true;

            case 19:
                setDefaultEventParameters(v_2.a(parcel, Bundle.CREATOR),
                        v_2.a(parcel, zzn.CREATOR));

                parcel2.writeNoException();
                return true;

            default:
                // Returning false lets the caller report an unknown transaction code.
                return false;

        }

    }

}
