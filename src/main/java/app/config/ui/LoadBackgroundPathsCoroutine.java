package app.config.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine that runs {@link ConfigFragment#listNonDefaultNames} on the fragment and returns its result.
 */
public final class LoadBackgroundPathsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ConfigFragment fragment;

    public LoadBackgroundPathsCoroutine(ConfigFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        return new LoadBackgroundPathsCoroutine(fragment, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // The copy from create does the work; the unit value stands in as the input.
        return ((LoadBackgroundPathsCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // This is the same call LoadBackgroundNamesCoroutine makes.
        return ConfigFragment.listNonDefaultNames(fragment);
    }
}
