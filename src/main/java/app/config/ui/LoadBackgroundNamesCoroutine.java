package app.config.ui;

/**
 * Coroutine that runs {@link ConfigFragment#listNonDefaultNames} on the fragment and returns its result.
 */
public final class LoadBackgroundNamesCoroutine extends p5.g_2 implements u5.p_2 {

    public final ConfigFragment fragment;

    public LoadBackgroundNamesCoroutine(ConfigFragment fragment, n5.e_2 continuation) {
        super(continuation);
        this.fragment = fragment;
    }

    @Override
    public n5.e_2 a(Object value, n5.e_2 continuation) {
        return new LoadBackgroundNamesCoroutine(fragment, continuation);
    }

    @Override
    public Object c(Object p1, Object p2) {
        // The copy from a does the work; the unit value stands in as the input.
        return ((LoadBackgroundNamesCoroutine) a(p1, (n5.e_2) p2)).f(l5.f_2.a);
    }

    @Override
    public Object f(Object result) {
        w4.b0_2.J(result);
        // LoadBackgroundPathsCoroutine makes this same call; the result is returned as-is.
        return ConfigFragment.listNonDefaultNames(fragment);
    }
}
