/*
 * ApiConnection subclass that keeps the message given at construction in a private field.
 */
package app.connection;

import api.ApiConnection;

public class UnsupportedOperationClient
  extends ApiConnection
{
  
  public UnsupportedOperationClient(String message)
  {
    this.message = message;
  }
  
  private final String message;
}
