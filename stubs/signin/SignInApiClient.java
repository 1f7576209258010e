/*
 * Stand-in for Play services' sign-in client type, under the renamed package of minified code
 * (Play services don't run here).
 */
package signin;

import api.Api;
import remote.SignInResponseHandler;

public interface SignInApiClient extends Api.AnyClient {

    void connect();

    void signIn(SignInResponseHandler handler);
}
