package app.connection;

import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.api.Status;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import api.Api;

/**
 * Runs API calls for its clients on its handler's thread. Message 1 carries whether the app went
 * to the background, as ForegroundTracker reports it through ForegroundListenerBridge.
 */
public class ApiManager implements Handler.Callback {

    /** Fails the calls registered as cancellable, when the user signs out. */
    static final Status cancelStatus = new Status(4, "The user signed out while the call was pending");

    final Handler handler;

    private boolean inBackground;

    public ApiManager(Looper looper) {
        handler = new Handler(looper, this);
        ForegroundTracker.getInstance().addListener(new ForegroundListenerBridge(this));
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1) {
            // The obj of message 1 must be a Boolean; a null obj fails on unboxing.
            inBackground = (Boolean) message.obj;
            return true;
        }
        // Returning false lets the Handler fall back to its own handleMessage for other messages.
        return false;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    /**
     * One API's client: calls wait in a queue until the client starts, then run against it; a
     * lost connection stops it.
     */
    public class Client<O extends Api.ApiOptions> {

        final ApiManager outer = ApiManager.this;

        final Api.AnyClient apiClient;

        private final Map<ListenerKey<?>, ListenerRecord> listenerRecords = new HashMap<>();

        private final Queue<ApiCallBase> pending = new ArrayDeque<>();

        private boolean started;

        public Client(Api.AnyClient apiClient) {
            this.apiClient = apiClient;
        }

        public Api.AnyClient getApiClient() {
            return apiClient;
        }

        public Map<ListenerKey<?>, ListenerRecord> getListenerRecords() {
            return listenerRecords;
        }

        /** Runs the call now when started, else when the client starts. */
        public void run(ApiCallBase call) {
            if (started) {
                execute(call);
            } else {
                pending.add(call);
            }
        }

        void handleStart() {
            started = true;
            // started is checked again each pass, because a dead connection during execute stops
            // the client and leaves the remaining calls queued.
            while (started && !pending.isEmpty()) {
                execute(pending.poll());
            }
        }

        void handleStop() {
            started = false;
        }

        private void execute(ApiCallBase call) {
            try {
                call.execute(this);
            } catch (DeadObjectException e) {
                // Stop first, so calls made after the connection dies are queued instead of
                // executed.
                handleStop();
                apiClient.disconnect();
            }
        }
    }
}
