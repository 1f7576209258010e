package app.connection;

import com.google.android.gms.common.api.Status;

/**
 * Statuses that pending calls are failed with.
 */
final class StatusConstants {

    /** Fails every pending call, when the connection is torn down. */
    static final Status forceCancelStatus = new Status(14, "The connection was closed while the call was pending");
}
