/*
 * Declares the measurement operations a client offers: app and GMP ids, current screen and time,
 * user and conditional properties, event recording and logging, ad units and consent settings.
 * getUserProperties returns a name-to-value map, while getConditionalLogs returns one Bundle per
 * entry.
 */
package app.measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementClient {

    String getGmpAppId();

    String getAppId();

    void clearUserProperties(String name);

    long getCurrentTimeMillis();

    List<Bundle> getConditionalLogs(String origin, String prefix);

    Map<String, Object> getUserProperties(String admob, String measurement, boolean logs);

    String getAppName();

    void beginAdUnit(String adUnitId);

    void recordEvent(String appId, String eventName, Bundle bundle);

    String getCurrentScreenName();

    int getMaxUserProperties(String appId);

    void logEventInternal(String origin, String name, Bundle params);

    void setConsentBundle(Bundle bundle);

}
