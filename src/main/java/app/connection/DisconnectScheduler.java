package app.connection;

/**
 * Posts the disconnect to the outer handler instead of disconnecting on the calling thread.
 */
final class DisconnectScheduler
  implements com.google.android.gms.common.internal.b_2.e_2
{
  DisconnectScheduler(ProvisionXmlCodec.Client client)
  {
    owner = client;
  }
  
  @Override
  public final void a()
  {
    owner.outer.handler.post(new DisconnectRunnable(this));
  }
  
  final ProvisionXmlCodec.Client owner;
}
