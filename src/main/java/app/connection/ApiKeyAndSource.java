/*
 * Read-only pair of an ApiKey and a Boolean TaskSource, exposed only through getters.
 */
package app.connection;

import tasks.TaskSource;

final class ApiKeyAndSource
{
  
  public final TaskSource<Boolean> getCompletionSource()
  {
    return completionSource;
  }
  
  public final ApiKey<?> getApiKey()
  {
    return apiKey;
  }
  
  private ApiKey<?> apiKey;
  
  private TaskSource<Boolean> completionSource;
}
