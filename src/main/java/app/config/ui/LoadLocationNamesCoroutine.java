package app.config.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine that runs {@link ConfigFragment#loadCfgList} on the fragment and returns its result.
 */
public final class LoadLocationNamesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ConfigFragment fragment;

    public LoadLocationNamesCoroutine(ConfigFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        return new LoadLocationNamesCoroutine(fragment, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // The copy from create does the work; the unit value stands in as the input.
        return ((LoadLocationNamesCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Despite the name, this runs loadCfgList, the same call as LoadConfigNamesCoroutine.
        return ConfigFragment.loadCfgList(fragment);
    }
}
