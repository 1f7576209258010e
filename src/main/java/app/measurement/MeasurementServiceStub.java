/*
 * Decodes Binder transactions for the measurement service interface and calls the matching
 * abstract method, leaving the work to a subclass. dispatchTransaction reads each argument from
 * the incoming parcel in the exact order the caller wrote it. It then writes a no-exception marker
 * and any result to the reply. Codes outside the switch return false.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.BaseStub;
import com.google.android.gms.internal.measurement.Codecs;
import com.google.android.gms.measurement.internal.zzao;
import com.google.android.gms.measurement.internal.zzkq;
import com.google.android.gms.measurement.internal.zzn;
import com.google.android.gms.measurement.internal.zzw;

import java.util.List;

public abstract class MeasurementServiceStub extends BaseStub implements MeasurementService {

    public MeasurementServiceStub() {
        // The descriptor string passed to BaseStub names the interface this stub answers for.
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) {

        // Each transaction code maps to one method; numbers not listed, such as 3 and 8, fall to
        // the default branch.
        switch (code) {

            case 1:
                // Codecs.createParcelable reads each typed argument with the given CREATOR, in the
                // same order as the interface signature.
                logEvent(Codecs.createParcelable(parcel, zzao.CREATOR),
                        Codecs.createParcelable(parcel, zzn.CREATOR));

                // The no-exception marker is written before any result, because callers read the
                // reply in that order; void calls write only the marker.
                reply.writeNoException();
                return true;

            case 2:
                setUserProperty(Codecs.createParcelable(parcel, zzkq.CREATOR),
                        Codecs.createParcelable(parcel, zzn.CREATOR));

                reply.writeNoException();
                return true;

            case 4:
                resetAppData(
                        Codecs.createParcelable(parcel, zzn.CREATOR));

                reply.writeNoException();
                return true;

            case 5:
                // The event parcel is read first, then two strings; reading them in another order
                // would hand the wrong bytes to each argument.
                logEventWithOrigin(Codecs.createParcelable(parcel, zzao.CREATOR),
                        parcel.readString(), parcel.readString());

                reply.writeNoException();
                return true;

            case 6:
                registerApp(
                        Codecs.createParcelable(parcel, zzn.CREATOR));

                reply.writeNoException();
                return true;

            case 7:
                // Codecs.createBoolean reads the boolean flag after the app parcel.
                List<zzkq> allUserProperties = queryAllUserProperties(Codecs.createParcelable(parcel, zzn.CREATOR),
                        Codecs.createBoolean(parcel));

                reply.writeNoException();
                // writeTypedList writes the list size and then each element, or a null marker when
                // the list is null.
                reply.writeTypedList(allUserProperties);
                return true;

            case 9: {
                byte[] bytes = logEventForResult(Codecs.createParcelable(parcel, zzao.CREATOR),
                        parcel.readString());

                reply.writeNoException();
                // The byte array is written length-prefixed after the marker.
                reply.writeByteArray(bytes);
                return true;
            }

            case 10:
                // The long comes before the three strings; this is the only case that starts with
                // a primitive rather than a parcelable or a string.
                logTimedEvent(parcel.readLong(), parcel.readString(),
                        parcel.readString(), parcel.readString());

                reply.writeNoException();
                return true;

            case 11: {
                String instanceId = getAppInstanceId(
                        Codecs.createParcelable(parcel, zzn.CREATOR));

                reply.writeNoException();
                reply.writeString(instanceId);

                return true;
            }

            case 12:
                setConditionalProperty(Codecs.createParcelable(parcel, zzw.CREATOR),
                        Codecs.createParcelable(parcel, zzn.CREATOR));

                reply.writeNoException();
                return true;

            case 13:
                clearConditionalProperty(Codecs.createParcelable(parcel, zzw.CREATOR));

                reply.writeNoException();
                return true;

            case 14:

                // Here the boolean flag precedes the app parcel, the reverse of case 7, so each
                // caller must match its own order.
                List<zzkq> userProperties = queryUserProperties(parcel.readString(), parcel.readString(),
                        Codecs.createBoolean(parcel), Codecs.createParcelable(parcel, zzn.CREATOR));

                reply.writeNoException();
                reply.writeTypedList(userProperties);
                return true;

            case 15:

                // This case reads three strings and then the boolean; no app parcel is read for
                // this query.
                List<zzkq> originUserProperties = queryUserPropertiesByOrigin(parcel.readString(),
                        parcel.readString(), parcel.readString(), Codecs.createBoolean(parcel));

                reply.writeNoException();
                reply.writeTypedList(originUserProperties);
                return true;

            case 16:

                List<zzw> conditionalProperties = queryConditionalProperties(parcel.readString(),
                        parcel.readString(), Codecs.createParcelable(parcel, zzn.CREATOR));

                reply.writeNoException();
                reply.writeTypedList(conditionalProperties);
                return true;

            case 17:

                // Like case 15, this takes three strings and no app parcel.
                List<zzw> conditionalLogs = queryConditionalLogs(parcel.readString(),
                        parcel.readString(), parcel.readString());

                reply.writeNoException();
                reply.writeTypedList(conditionalLogs);
                return true;

            case 18:
                startUpload(Codecs.createParcelable(parcel, zzn.CREATOR));

                reply.writeNoException();
                return true;

            case 19:
                // Bundle.CREATOR reads the default parameters before the app parcel.
                setDefaultEventParameters(Codecs.createParcelable(parcel, Bundle.CREATOR),
                        Codecs.createParcelable(parcel, zzn.CREATOR));

                reply.writeNoException();
                return true;

            default:
                // Returning false reports that this switch does not handle the code.
                return false;

        }

    }

}
