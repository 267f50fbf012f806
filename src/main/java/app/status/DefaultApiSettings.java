package app.status;

import android.os.Looper;

import com.google.android.gms.common.api.internal.StatusExceptionMapper;

import com.google.android.gms.common.api.GoogleApi;

/**
 * API settings for default arguments
 */
public final class DefaultApiSettings {
    /**
     * The builder's default exception mapper
     */
    public static final DefaultApiSettings DEFAULT;

    public final StatusExceptionMapper exceptionMapper;

    static {
        GoogleApi.Settings apiSettings = new GoogleApi.Settings.Builder().build();
        // The builder fills in the default exception mapper and the main looper
        DEFAULT = new DefaultApiSettings(apiSettings.zaa, apiSettings.zab);
    }

    /**
     * Api settings for default API arguments
     *
     * @param exceptionMapper the status exception mapper
     * @param looper   looper; not stored
     */
    public DefaultApiSettings(StatusExceptionMapper exceptionMapper, Looper looper) {
        // Only the mapper is kept. The looper, even the main looper filled in above, is dropped.
        this.exceptionMapper = exceptionMapper;
    }

}
