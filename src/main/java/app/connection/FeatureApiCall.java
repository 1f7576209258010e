package app.connection;

import com.google.android.gms.common.Feature;

/**
 * Call that declares required features and whether it can run on a given client.
 */
public abstract class FeatureApiCall
  extends ApiCallBase
{
  
  public FeatureApiCall(int statusCode)
  {
    super(statusCode);
  }
  
  public abstract Feature[] getRequiredFeatures(ProvisionXmlCodec.Client<?> client);
  
  public abstract boolean canRun(ProvisionXmlCodec.Client<?> client);
}
