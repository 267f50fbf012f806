package app.status;

import com.google.android.gms.common.api.Status;

/**
 * Exception that includes a {@link Status}.
 */
public class StatusException extends Exception {
    /**
     * The {@link Status} associated with this exception.
     */
    public final Status status;

    /**
     * Creates the exception with a message built from the status code and message.
     *
     * @param status The Status representing the current failure condition.
     */
    public StatusException(Status status) {
        // A null status message becomes an empty string, so the text reads like "8: " rather than
        // "8: null". A null status throws before the field is set.
        super(status.getStatusCode() + ": " + (status.getStatusMessage() == null ? "" : status.getStatusMessage()));
        this.status = status;
    }
}
