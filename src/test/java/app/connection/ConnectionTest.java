/*
 * Exercises the connection layer through its observable results. One test queues calls on a client
 * before it connects, then checks that starting the client runs them and turns a thrown exception
 * into a failure status. The other tests cover the pending-operation registry's cancel rules,
 * sign-in outcomes delivered through a Handler, a barrier that waits for every API key, equality
 * of API and listener keys, and background tracking. Tests that post to the main looper idle it
 * with Robolectric before asserting.
 */
package app.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.TransactionTooLargeException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.signin.internal.zak;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ApiCallException;
import api.ApiConnection;
import api.Api;
import api.UnavailableApiException;
import common.ClientConfig;
import remote.SignInResponseHandler;
import signin.SignInApiClient;
import signin.SignInSettings;
import tasks.TaskSource;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    /** A client that counts its disconnects. */
    static class CountingClient implements Api.AnyClient {
        int disconnects;

        @Override
        public void disconnect() {
            disconnects++;
        }
    }

    /** A call whose work is given by the test; a failure's result is its status. */
    static class Call extends BaseImplementation.ApiMethodImpl<Status, Api.AnyClient> {
        final Runnable work;

        Call(Runnable work) {
            super(null);
            this.work = work;
        }

        @Override
        protected void doExecute(Api.AnyClient client) {
            // If work throws, setResult is never reached, and the test expects that exception to
            // end up as a failure status instead.
            work.run();
            setResult(new Status(0, "done"), new Status(0, "done"));
        }

        @Override
        protected Status createFailedResult(Status status) {
            // Returning the given status lets the test read the failure code and message straight
            // from getResult.
            return status;
        }
    }

    @Test
    public void callsWaitForTheClientThenRunOrFailWithAStatus() {
        ApiManager manager = new ApiManager(Looper.getMainLooper());
        ApiManager.Client<Api.ApiOptions> client = manager.new Client<>(new CountingClient());
        Call ok = new Call(() -> { });
        Call failing = new Call(() -> {
            throw new IllegalStateException("boom");
        });
        // Both calls are queued before the client has started, so neither has run yet, as the
        // isReady check shows.
        client.run(new ApiMethodCall<>(0, ok));
        client.run(new ApiMethodCall<>(0, failing));
        assertFalse(ok.isReady());
        // Running the start callback lets the client execute its queued calls, and the asserts
        // after it expect both calls to have results.
        new InvokeStartCallback(client).run();
        assertEquals("done", ok.getResult().getStatusMessage());
        // The thrown exception becomes status code 10, with a message made of the exception's
        // simple class name and its text.
        assertEquals(10, failing.getResult().getStatusCode());
        assertEquals("IllegalStateException: boom", failing.getResult().getStatusMessage());

        TaskSource<Boolean> source = new TaskSource<>();
        // A feature check on this started client completes its task with false.
        client.run(new FeatureCheckCall(new ListenerKey<>(this, "key"), source));
        assertEquals(Boolean.FALSE, source.getTask().getResult());
        TaskSource<Boolean> failed = new TaskSource<>();
        // Failing a feature check sets the task's exception to an ApiCallException that carries
        // the given status.
        new FeatureCheckCall(new ListenerKey<>(this, "key"), failed).setFailedResult(new Status(7, "network"));
        assertEquals(7, ((ApiCallException) failed.getTask().getException()).getStatus().getStatusCode());

        // TransactionTooLargeException maps to code 8 instead of 10, with the same
        // name-and-message format.
        Status tooLarge = ApiCallBase.statusFromException(new TransactionTooLargeException("big"));
        assertEquals(8, tooLarge.getStatusCode());
        assertEquals("TransactionTooLargeException: big", tooLarge.getStatusMessage());
    }

    @Test
    public void registryCancelsOnlyCancellableResultsUnlessForced() {
        PendingOperationsRegistry registry = new PendingOperationsRegistry();
        StatusPendingResult cancellable = new StatusPendingResult(null);
        StatusPendingResult kept = new StatusPendingResult(null);
        // The second argument decides whether a plain cancelAll may cancel this result.
        registry.addPending(cancellable, true);
        registry.addPending(kept, false);
        // cancelAll reaches only the cancellable result, which gets the manager's cancel status;
        // the other stays pending and keeps the registry non-empty.
        registry.cancelAll();
        assertSame(ApiManager.cancelStatus, cancellable.getResult());
        assertFalse(kept.isReady());
        assertTrue(registry.hasPending());
        // forceCancelAll also cancels the kept result, with a separate status, and empties the
        // registry.
        registry.forceCancelAll();
        assertSame(StatusConstants.forceCancelStatus, kept.getResult());
        assertFalse(registry.hasPending());
    }

    /** A sign-in client that connects at once and answers sign-in with the given response. */
    static class SignInBuilder extends Api.ClientBuilder<SignInApiClient, SignInSettings> {
        final zak response;

        SignInBuilder(zak response) {
            this.response = response;
        }

        @Override
        public SignInApiClient buildClient(Context context, Looper looper, ClientConfig config, SignInSettings options,
                ApiConnection.Callbacks callbacks, ApiConnection.FailureListener failureListener) {
            return new SignInApiClient() {
                @Override
                public void connect() {
                    // Reporting a connection at once lets sign-in go ahead without a real service.
                    callbacks.onConnected(null);
                }

                @Override
                public void signIn(SignInResponseHandler handler) {
                    // Answers at once with the prepared response, so each outcome depends only on
                    // what the test passes in.
                    handler.onSignInComplete(response);
                }

                @Override
                public void disconnect() {
                }
            };
        }
    }

    @Test
    public void signInReportsTheAccountOrTheFailureOnTheHandler() {
        // Collects resolved accounts and failure strings in the order the callbacks receive them.
        List<Object> reported = new ArrayList<>();
        SignInCallbacks callbacks = new SignInCallbacks() {
            @Override
            public void onAccountResolved(IAccountAccessor account, Set<Scope> scopes) {
                reported.add(account);
            }

            @Override
            public void onFailed(ConnectionResult connectionResult) {
                reported.add(connectionResult.toString());
            }
        };
        Handler handler = new Handler(Looper.getMainLooper());
        Set<Scope> scopes = Collections.singleton(new Scope("email"));
        IAccountAccessor account = new IAccountAccessor() { };
        ConnectionResult ok = new ConnectionResult(0);
        // First client: sign-in succeeds with a resolved account, so onAccountResolved receives
        // that same account object.
        new SignInClient(RuntimeEnvironment.getApplication(), handler, new ClientConfig(scopes, new SignInSettings()),
                new SignInBuilder(new zak(ok, new ResolveAccountResponse(ok, account)))).connect(callbacks);
        // Second client: sign-in fails with code 13, which is reported through onFailed.
        new SignInClient(RuntimeEnvironment.getApplication(), handler, new ClientConfig(scopes, new SignInSettings()),
                new SignInBuilder(new zak(new ConnectionResult(13), null))).connect(callbacks);
        // Third client has no builder and an empty scope set, and the test expects onFailed with
        // code 4 for it.
        new SignInClient(RuntimeEnvironment.getApplication(), handler, new ClientConfig(new HashSet<>(), new SignInSettings()))
                .connect(callbacks);
        // Nothing reaches the callbacks until the main looper runs the posted results.
        assertTrue(reported.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, reported.size());
        assertSame(account, reported.get(0));
        assertEquals("ConnectionResult{statusCode=13}", reported.get(1));
        assertEquals("ConnectionResult{statusCode=4}", reported.get(2));
    }

    @Test
    public void barrierCompletesOnceEveryKeyReported() {
        ApiKey<Api.ApiOptions> first = ApiKey.of(new Api<>("first"), null);
        ApiKey<Api.ApiOptions> second = ApiKey.of(new Api<>("second"), null);
        Set<ApiKey<?>> keys = new HashSet<>();
        keys.add(first);
        keys.add(second);
        TaskSource<Map<ApiKey<?>, String>> done = new TaskSource<>();
        AvailabilityBarrier barrier = new AvailabilityBarrier(keys, done);
        // With only one of the two keys reported, the task stays incomplete.
        barrier.recordResult(first, new ConnectionResult(0), "ready");
        assertFalse(done.getTask().isComplete());
        barrier.recordResult(second, new ConnectionResult(0), "ready too");
        // Once both keys report success, the result maps each key to the text it reported.
        assertEquals("ready too", done.getTask().getResult().get(second));

        TaskSource<Map<ApiKey<?>, String>> failed = new TaskSource<>();
        AvailabilityBarrier failing = new AvailabilityBarrier(Collections.singleton(first), failed);
        // Reporting code 2 fails the task with UnavailableApiException, and the failed key is
        // still listed as pending.
        failing.recordResult(first, new ConnectionResult(2), null);
        assertTrue(failed.getTask().getException() instanceof UnavailableApiException);
        assertEquals(Collections.singleton(first), failing.getPendingClients());
    }

    @Test
    public void keysCompareByApiOptionsAndListenerIdentity() {
        Api<Api.ApiOptions> api = new Api<>("api");
        Api.ApiOptions options = new Api.ApiOptions() { };
        // Keys built from the same Api and the same options instance are equal and hash alike,
        // while null options give a different key.
        assertEquals(ApiKey.of(api, options), ApiKey.of(api, options));
        assertEquals(ApiKey.of(api, options).hashCode(), ApiKey.of(api, options).hashCode());
        assertNotEquals(ApiKey.of(api, options), ApiKey.of(api, null));
        // apiName returns the name the Api was built with.
        assertEquals("api", ApiKey.of(api, options).apiName());
        Object listener = new Object();
        // Listener keys are equal only when they share the very same listener object and the same
        // key string.
        assertEquals(new ListenerKey<>(listener, "k"), new ListenerKey<>(listener, "k"));
        assertNotEquals(new ListenerKey<>(listener, "k"), new ListenerKey<>(new Object(), "k"));
        assertNotEquals(new ListenerKey<>(listener, "k"), new ListenerKey<>(listener, "other"));
    }

    @Test
    public void trackerReportsGoingToTheBackgroundAndBack() {
        ForegroundTracker tracker = ForegroundTracker.getInstance();
        ApiManager manager = new ApiManager(Looper.getMainLooper());
        // A resumed activity followed by TRIM_MEMORY_UI_HIDDEN marks the app as in the background.
        tracker.onActivityResumed(null);
        tracker.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tracker.isInBackground());
        // Once the looper has run, the manager reports background as well as the tracker.
        assertTrue(manager.isInBackground());
        // Resuming again brings both the tracker and the manager back to the foreground.
        tracker.onActivityResumed(null);
        shadowOf(Looper.getMainLooper()).idle();
        // After the return to the foreground, checkForeground(true) returns false.
        assertFalse(tracker.checkForeground(true));
        assertFalse(manager.isInBackground());
    }
}
