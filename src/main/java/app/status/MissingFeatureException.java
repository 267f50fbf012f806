package app.status;

import com.google.android.gms.common.Feature;

/**
 * exception indicating a feature is missing
 */
public final class MissingFeatureException extends UnsupportedOperationException {
    /**
     * the missing feature
     */
    public final Feature feature;

    /**
     * exception indicating a feature is missing
     *
     * @param feature the missing feature
     */
    public MissingFeatureException(Feature feature) {
        // No message goes to the superclass; getMessage below builds it from the feature on each
        // call.
        this.feature = feature;
    }

    @Override
    public final String getMessage() {
        // A null feature gives "Missing null" rather than an exception.
        return "Missing " + feature;
    }
}
