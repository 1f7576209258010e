/*
 * Binder interface for the measurement service, whose calls MeasurementServiceStub decodes from
 * incoming transactions. Most methods identify the calling app with a zzn. Events travel as zzao,
 * user properties as zzkq and conditional properties as zzw. Query methods return lists that the
 * stub writes back as typed lists, and logEventForResult returns raw bytes.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.measurement.internal.zzao;
import com.google.android.gms.measurement.internal.zzkq;
import com.google.android.gms.measurement.internal.zzn;
import com.google.android.gms.measurement.internal.zzw;

import java.util.List;

public interface MeasurementService extends IInterface {

    List<zzw> queryConditionalLogs(String first, String second, String third);

    List<zzkq> queryUserPropertiesByOrigin(String first, String second, String third, boolean flag);

    void clearConditionalProperty(zzw property);

    void setDefaultEventParameters(Bundle parameters, zzn app);

    void resetAppData(zzn app);

    void logEvent(zzao event, zzn app);

    void logTimedEvent(long time, String first, String second, String third);

    String getAppInstanceId(zzn app);

    List<zzw> queryConditionalProperties(String first, String second, zzn app);

    void setConditionalProperty(zzw property, zzn app);

    void startUpload(zzn app);

    void logEventWithOrigin(zzao event, String first, String second);

    void setUserProperty(zzkq property, zzn app);

    void registerApp(zzn app);

    List<zzkq> queryUserProperties(String first, String second, boolean flag, zzn app);

    List<zzkq> queryAllUserProperties(zzn app, boolean flag);

    byte[] logEventForResult(zzao event, String first);

}
