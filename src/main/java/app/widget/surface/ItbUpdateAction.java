package app.widget.surface;

import c6.x_2;

import com.blogspot.talvetro.adjustable.ui.miscWidget.SurfaceWidgetItb;

import app.promo.WidgetUtils;

import u5.p_2;

import w4.b0_2;

/**
 * Reloads the Itb widget's positions using the mirrored flag as it stands when this runs.
 */
public final class ItbUpdateAction extends p5.g_2 implements p_2 {
    public final SurfaceWidgetItb widget;

    public ItbUpdateAction(SurfaceWidgetItb surfaceWidgetItb, n5.e_2 continuation) {
        super(continuation);
        widget = surfaceWidgetItb;
    }

    @Override
    public final n5.e_2 a(Object value, n5.e_2 continuation) {
        return new ItbUpdateAction(widget, continuation);
    }

    @Override
    public final Object c(Object scope, Object continuation) {
        // Runs a fresh action bound to the same widget straight away. The result is always
        // l5.f_2.a.
        ItbUpdateAction action = (ItbUpdateAction) a((x_2) scope, (n5.e_2) continuation);
        l5.f_2 unit = l5.f_2.a;
        action.f(unit);
        return unit;
    }

    @Override
    public final Object f(Object result) {
        b0_2.J(result);
        boolean mirrored = WidgetUtils.mirrored;
        this.widget.loadPositions(mirrored);
        return l5.f_2.a;
    }
}
