/*
 * Wraps Core.loadBackgroundList as a two-argument suspend lambda and returns whatever it gives as
 * the coroutine's result. invoke makes a fresh instance through create and runs the body on it.
 */
package app.config.ui;

import android.content.Context;

import com.blogspot.talvetro.adjustable.generator.Core;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Coroutine that returns the result of {@link Core#loadBackgroundList} for the fragment's context. */
public final class ReadDataPathCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ConfigFragment fragment;

    public ReadDataPathCoroutine(ConfigFragment fragment,
                                 Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public Continuation create(Object value,
                    Continuation continuation) {
        return new ReadDataPathCoroutine(fragment, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((ReadDataPathCoroutine) create(p1,
            (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // requireContext throws IllegalStateException if the fragment is not attached when the
        // body runs, so the load does not start without a context.
        Context ctx = fragment.requireContext();
        return Core.loadBackgroundList(ctx);
    }
}
