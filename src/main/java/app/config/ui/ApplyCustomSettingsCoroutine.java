/*
 * Wraps one call to Core.initStoragePaths as a two-argument Kotlin suspend lambda. invoke builds a
 * fresh copy through create, and that copy's invokeSuspend reads the fragment's context and passes
 * it along with saveCustom. The fragment must be attached when the body runs, because
 * requireContext is called there.
 */
package app.config.ui;

import android.content.Context;

import com.blogspot.talvetro.adjustable.generator.Core;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine that passes the fragment's context and the flag to {@link Core#initStoragePaths}.
 */
public final class ApplyCustomSettingsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Passed to Core.initStoragePaths unchanged and carried into every copy built by create.
     */
    public final boolean saveCustom;

    public final ConfigFragment fragment;

    public ApplyCustomSettingsCoroutine(ConfigFragment fragment, boolean saveCustom, Continuation continuation) {
        // The 2 is the lambda's arity, matching the Function2 it implements.
        super(2, continuation);
        this.fragment = fragment;
        this.saveCustom = saveCustom;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        return new ApplyCustomSettingsCoroutine(
            fragment, saveCustom, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((ApplyCustomSettingsCoroutine) create(
            p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Rethrows if the incoming result holds a failure; invoke passes the unit value, so on
        // that path this returns normally.
        ResultKt.throwOnFailure(result);
        Context ctx = fragment.requireContext();
        Core.initStoragePaths(ctx, saveCustom);
        return Unit.INSTANCE;
    }
}
