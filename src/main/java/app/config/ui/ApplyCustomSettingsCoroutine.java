package app.config.ui;

import android.content.Context;

import com.blogspot.talvetro.adjustable.generator.Core;

/**
 * Coroutine that passes the fragment's context and the flag to {@link Core#initStoragePaths}.
 */
public final class ApplyCustomSettingsCoroutine extends p5.g_2 implements u5.p_2 {

    /**
     * Passed to Core.initStoragePaths unchanged and carried into every copy built by a.
     */
    public final boolean saveCustom;

    public final ConfigFragment fragment;

    public ApplyCustomSettingsCoroutine(ConfigFragment fragment, boolean saveCustom, n5.e_2 continuation) {
        super(continuation);
        this.fragment = fragment;
        this.saveCustom = saveCustom;
    }

    @Override
    public n5.e_2 a(Object value, n5.e_2 continuation) {
        // The value argument is ignored; each start gets a fresh instance bound to the new
        // continuation.
        return new ApplyCustomSettingsCoroutine(
            fragment, saveCustom, continuation);
    }

    @Override
    public Object c(Object p1, Object p2) {
        return ((ApplyCustomSettingsCoroutine) a(
            p1, (n5.e_2) p2)).f(l5.f_2.a);
    }

    @Override
    public Object f(Object result) {
        w4.b0_2.J(result);
        // requireContext throws IllegalStateException if the fragment is detached by the time this
        // runs.
        Context ctx = fragment.requireContext();
        Core.initStoragePaths(ctx, saveCustom);
        return l5.f_2.a;
    }
}
