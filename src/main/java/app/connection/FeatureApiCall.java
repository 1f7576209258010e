/*
 * Base for calls that also report which Features they need from a client and whether they can run
 * on it.
 */
package app.connection;

import com.google.android.gms.common.Feature;

public abstract class FeatureApiCall
  extends ApiCallBase
{
  
  public FeatureApiCall(int statusCode)
  {
    super(statusCode);
  }
  
  public abstract Feature[] getRequiredFeatures(ApiManager.Client<?> client);
  
  public abstract boolean canRun(ApiManager.Client<?> client);
}
