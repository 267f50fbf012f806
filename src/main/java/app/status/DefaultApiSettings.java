package app.status;

import android.os.Looper;

import com.google.android.gms.common.api.internal.StatusExceptionMapper;

import com.google.android.gms.common.api.GoogleApi;

/**
 * API settings for default arguments
 */
public final class DefaultApiSettings {
    /**
     * Default values for all default api options
     */
    public static final DefaultApiSettings DEFAULT;

    public final StatusExceptionMapper settings;

    static {
        GoogleApi.Settings builder = new GoogleApi.Settings.Builder().build();
        // Fill in defaults for any value that was not set
        DEFAULT = new DefaultApiSettings(builder.zaa, builder.zab);
    }

    /**
     * Api settings for default API arguments
     *
     * @param settings api options
     * @param looper   looper; not stored
     */
    public DefaultApiSettings(StatusExceptionMapper settings, Looper looper) {
        // Only the options are kept. The looper, even the main looper filled in above, is dropped.
        this.settings = settings;
    }

}
