package app.status;

import android.os.Looper;

import api.ApiOptions;

import util.ObjectPair;

/**
 * API settings for default arguments
 */
public final class DefaultApiSettings {
    /**
     * Default values for all default api options
     */
    public static final DefaultApiSettings DEFAULT;

    public final ApiOptions settings;

    static {
        ObjectPair builder = new ObjectPair(22);
        // Fill in defaults for any value that was not set
        if (builder.first == null) {
            builder.first = new ApiOptions(0);
        }
        if (builder.second == null) {
            builder.second = Looper.getMainLooper();
        }
        // The casts need first to hold an ApiOptions and second a Looper. Otherwise class
        // initialization fails and DEFAULT never exists.
        DEFAULT = new DefaultApiSettings((ApiOptions) builder.first, (Looper) builder.second);
    }

    /**
     * Api settings for default API arguments
     *
     * @param settings api options
     * @param looper   looper; not stored
     */
    public DefaultApiSettings(ApiOptions settings, Looper looper) {
        // Only the options are kept. The looper, even the main looper filled in above, is dropped.
        this.settings = settings;
    }

}
