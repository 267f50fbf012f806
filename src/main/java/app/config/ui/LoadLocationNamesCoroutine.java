package app.config.ui;

/**
 * Coroutine that runs {@link ConfigFragment#loadCfgList} on the fragment and returns its result.
 */
public final class LoadLocationNamesCoroutine extends p5.g_2 implements u5.p_2 {

    public final ConfigFragment fragment;

    public LoadLocationNamesCoroutine(ConfigFragment fragment, n5.e_2 continuation) {
        super(continuation);
        this.fragment = fragment;
    }

    @Override
    public n5.e_2 a(Object value, n5.e_2 continuation) {
        return new LoadLocationNamesCoroutine(fragment, continuation);
    }

    @Override
    public Object c(Object p1, Object p2) {
        // The copy from a does the work; the unit value stands in as the input.
        return ((LoadLocationNamesCoroutine) a(p1, (n5.e_2) p2)).f(l5.f_2.a);
    }

    @Override
    public Object f(Object result) {
        w4.b0_2.J(result);
        // Despite the name, this runs loadCfgList, the same call as LoadConfigNamesCoroutine.
        return ConfigFragment.loadCfgList(fragment);
    }
}
