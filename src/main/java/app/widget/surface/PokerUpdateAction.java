package app.widget.surface;

import kotlinx.coroutines.CoroutineScope;

import com.blogspot.talvetro.adjustable.ui.miscWidget.SurfaceWidgetPoker;

import app.promo.WidgetUtils;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Reloads the Poker widget's positions using the restoreDefaults flag as it stands when this runs.
 */
public final class PokerUpdateAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SurfaceWidgetPoker widget;

    public PokerUpdateAction(SurfaceWidgetPoker surfaceWidgetPoker, Continuation continuation) {
        super(2, continuation);
        widget = surfaceWidgetPoker;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PokerUpdateAction(widget, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Runs a fresh action bound to the same widget straight away. The result is always
        // Unit.
        PokerUpdateAction action = (PokerUpdateAction) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        this.widget.reloadPositions(WidgetUtils.restoreDefaults);
        return Unit.INSTANCE;
    }
}
