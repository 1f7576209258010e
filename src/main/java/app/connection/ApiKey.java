/*
 * Immutable key pairing an Api with its options, created only through of(). The hash is computed
 * once from both values, and equality compares both with Objects.equals, so null options are
 * tolerated. This keeps equal keys hashing alike in maps.
 */
package app.connection;

import java.util.Objects;

import api.Api;

 public final class ApiKey<O extends Api.ApiOptions>
  {
  
   private final boolean inactive = false;
  
 public static <O extends Api.ApiOptions> ApiKey<O> of(Api<O> api, O options)
  {
    return new ApiKey<O>(api, options);
  }
  
  private ApiKey(Api<O> api, O options)
  {
    this.api = api;
    this.options = options;
    // The fields are final, so the hash is computed once here instead of on every hashCode call.
    hash = Objects.hash(api, options);
  }
  
  public final String apiName()
  {
    return api.getName();
  }
  
  @Override
  public final boolean equals(Object object)
  {
    if (object == this) {
      return true;
    }
    if (!(object instanceof ApiKey)) {
      return false;
    }
    ApiKey<?> other = (ApiKey<?>)object;
    return  (!inactive) && (!other.inactive) && (Objects.equals(api, other.api)) && (Objects.equals(options, other.options)) ;
  }
  
  @Override
  public final int hashCode()
  {
    return hash;
  }
  
  private final Api<O> api;
  
  private final O options;
  
  private final int hash;
}
