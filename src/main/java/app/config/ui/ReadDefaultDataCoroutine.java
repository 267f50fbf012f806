package app.config.ui;

import android.content.Context;

import com.blogspot.talvetro.adjustable.generator.Core;

/**
 * Coroutine that returns the result of {@link Core#loadBackgroundList} for the fragment's context.
 */
public final class ReadDefaultDataCoroutine extends p5.g_2 implements u5.p_2 {

    public final ConfigFragment fragment;

    public ReadDefaultDataCoroutine(ConfigFragment fragment, n5.e_2 continuation) {
        super(continuation);
        this.fragment = fragment;
    }

    @Override
    public n5.e_2 a(Object value, n5.e_2 continuation) {
        return new ReadDefaultDataCoroutine(fragment, continuation);
    }

    @Override
    public Object c(Object p1, Object p2) {
        return ((ReadDefaultDataCoroutine) a(p1, (n5.e_2) p2)).f(l5.f_2.a);
    }

    @Override
    public Object f(Object result) {
        w4.b0_2.J(result);
        // Throws IllegalStateException if the fragment is no longer attached.
        Context ctx = fragment.requireContext();
        // This is the same call ReadDataPathCoroutine makes; both return the background list.
        return Core.loadBackgroundList(ctx);
    }
}
