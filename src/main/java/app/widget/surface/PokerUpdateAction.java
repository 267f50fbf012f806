package app.widget.surface;

import c6.x_2;

import com.blogspot.talvetro.adjustable.ui.miscWidget.SurfaceWidgetPoker;

import app.promo.WidgetUtils;

import u5.p_2;

import w4.b0_2;

/**
 * Reloads the Poker widget's positions using the mirrored flag as it stands when this runs.
 */
public final class PokerUpdateAction extends p5.g_2 implements p_2 {
    public final SurfaceWidgetPoker widget;

    public PokerUpdateAction(SurfaceWidgetPoker surfaceWidgetPoker, n5.e_2 continuation) {
        super(continuation);
        widget = surfaceWidgetPoker;
    }

    @Override
    public final n5.e_2 a(Object value, n5.e_2 continuation) {
        return new PokerUpdateAction(widget, continuation);
    }

    @Override
    public final Object c(Object scope, Object continuation) {
        // Runs a fresh action bound to the same widget straight away. The result is always
        // l5.f_2.a.
        PokerUpdateAction action = (PokerUpdateAction) a((x_2) scope, (n5.e_2) continuation);
        l5.f_2 unit = l5.f_2.a;
        action.f(unit);
        return unit;
    }

    @Override
    public final Object f(Object result) {
        b0_2.J(result);
        boolean mirrored = WidgetUtils.mirrored;
        this.widget.reloadPositions(mirrored);
        return l5.f_2.a;
    }
}
