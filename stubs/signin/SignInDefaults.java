/*
 * Stand-in for Play services' default sign-in client, under the renamed package of minified code.
 * Play services' sign-in service doesn't run here, so the default client's connection always
 * fails with code 1 (service missing).
 */
package signin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import api.ApiConnection;
import api.Api;
import common.ClientConfig;
import remote.SignInResponseHandler;

public final class SignInDefaults {

    public static final Api.ClientBuilder<SignInApiClient, SignInSettings> defaultBuilder =
            new Api.ClientBuilder<SignInApiClient, SignInSettings>() {
                @Override
                public SignInApiClient buildClient(Context context, final Looper looper, ClientConfig config, SignInSettings options,
                        ApiConnection.Callbacks callbacks, final ApiConnection.FailureListener failureListener) {
                    return new SignInApiClient() {
                        @Override
                        public void connect() {
                            new Handler(looper).post(() -> failureListener.onConnectionFailed(new ConnectionResult(1)));
                        }

                        @Override
                        public void signIn(SignInResponseHandler handler) {
                            throw new IllegalStateException("Not connected");
                        }

                        @Override
                        public void disconnect() {
                        }
                    };
                }
            };
}
