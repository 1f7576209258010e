/*
 * Stand-in for Play services' Api, under the renamed package of minified code (Play services don't
 * run here): a named API with its options, client and client builder types.
 */
package api;

import android.content.Context;
import android.os.Looper;

import common.ClientConfig;

public final class Api<O extends Api.ApiOptions> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Options an API is used with. */
    public interface ApiOptions {
    }

    /** A client of an API. */
    public interface AnyClient {
        void disconnect();
    }

    /** Builds an API's client. */
    public abstract static class ClientBuilder<T extends AnyClient, O> {
        public abstract T buildClient(Context context, Looper looper, ClientConfig config, O options,
                ApiConnection.Callbacks callbacks, ApiConnection.FailureListener failureListener);
    }
}
