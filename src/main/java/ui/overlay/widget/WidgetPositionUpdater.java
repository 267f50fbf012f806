/*
 * Loads each overlay marker's drawable, looks up a stored position and scale for it by its name,
 * and writes that placement onto the marker when the resulting box overlaps the screen. The work
 * runs as a Kotlin coroutine body. invoke builds a fresh instance through create and then runs
 * invokeSuspend. invokeSuspend walks overlay.widgets in list order and changes the WidgetMarker
 * objects it holds in place, which is the state shared with the rest of the overlay. After the
 * loop, the progress bar inside container is hidden and content is made visible, so the content
 * appears only after every marker has been visited.
 */
package ui.overlay.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.blogspot.talvetro.adjustable.R;
import com.blogspot.talvetro.adjustable.ui.widgetInfo.WidgetIdOverlay;

import app.promo.WidgetUtils;

import java.util.ArrayList;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function2;

import util.AppUtils;

import kotlin.ResultKt;

/**
 * Keeps no per-run state beyond its three references. Each run is a fresh instance made by create,
 * and the body has no suspension point, so it finishes within a single invokeSuspend call.
 */
public final class WidgetPositionUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Owns the widgets list that invokeSuspend reads. The markers in it are updated in place; the
     * list itself is not replaced or resized here.
     */
    public final WidgetIdOverlay overlay;
    /**
     * Parent view searched for R.id.progress_bar at the end of each run. It must contain that
     * view, because the lookup result is cast and used without a null check.
     */
    public final View container;
    /**
     * Made visible only after every marker in the list has been processed.
     */
    public final View content;

    /**
     * Stores the three references as given and passes the continuation to SuspendLambda. create
     * copies the same three references into every new instance.
     */
    public WidgetPositionUpdater(WidgetIdOverlay overlay, View container, View content, Continuation continuation) {
        // The 2 is the lambda's arity and matches Function2, whose invoke takes the scope and the
        // continuation.
        super(2, continuation);
        this.overlay = overlay;
        this.container = container;
        this.content = content;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The incoming obj is ignored and only the continuation changes. Each started run gets its
        // own instance sharing the same overlay, container and content.
        return new WidgetPositionUpdater(this.overlay, this.container, this.content, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The second argument must be a Continuation, or this cast throws ClassCastException. The
        // scope is passed on to create, which does not use it.
        WidgetPositionUpdater updater = (WidgetPositionUpdater) create(scope, (Continuation) continuation);
        // Unit.INSTANCE also serves as the resume value for invokeSuspend, so its throwOnFailure
        // check sees a success and lets the body run.
        Unit unit = Unit.INSTANCE;
        // The value invokeSuspend returns is discarded. This method returns the same
        // Unit.INSTANCE instead, which is also what invokeSuspend returns.
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows the carried exception if result is a failure. Coming from invoke the value is
        // Unit, so the check passes.
        ResultKt.throwOnFailure(result);
        // An empty list skips the loop entirely but still hides the progress bar and shows the
        // content at the end.
        ArrayList widgets = this.overlay.widgets;
        // The size is read once, so the loop covers the elements present when the run starts.
        int size = widgets.size();
        for (int i = 0; i < size; i++) {
            // Every element must be a WidgetMarker. Any other type throws ClassCastException and
            // ends the run before the views at the end are updated.
            WidgetMarker marker = (WidgetMarker) widgets.get(i);
            // The drawable is loaded through the root view's context, so marker.overlay must already
            // be set.
            Drawable drawable = ContextCompat.getDrawable(marker.overlay.getRootView().getContext(), marker.drawableId);
            // The field is written even when getDrawable returns null. A marker whose resource
            // does not load therefore ends with a null drawable and keeps its previous size,
            // position and bounds.
            marker.drawable = drawable;
            // Only markers with a drawable get sizes and a placement; the others are skipped and
            // the loop moves to the next element.
            if (drawable != null) {
                // The intrinsic width and height feed the box arithmetic below, so they are stored
                // before the lookup result is applied.
                marker.intrinsicWidth = drawable.getIntrinsicWidth();
                Drawable loadedDrawable = marker.drawable;
                // The height is read through this second reference to the field, which is checked
                // first. On this thread the field was just set from a non-null drawable, so the
                // check passes.
                AppUtils.checkNotNull(loadedDrawable);
                marker.intrinsicHeight = loadedDrawable.getIntrinsicHeight();
                // Only the name selects the stored entry; drawableId plays no part in the lookup.
                String widgetName = marker.name;
                // Unknown widget names keep an all-zero position and scale.
                float[] widgetPosAndScale = new float[4];
                // A Java switch on a String matches exact, case-sensitive text, and a null name
                // throws NullPointerException here. Each case passes one key and one flag to
                // getWidgetPositionAndScale and takes the returned array in place of the zero
                // array. The flag is true only for certain groups, so check it case by case rather
                // than infer it from neighbouring labels.
                switch (widgetName) {
                    case "Widget 0":
                        // Several names share one key. "Widget 0", "Widget 14" and "Widget 73" all
                        // read WIDGET_POSITION_ENTER_CAR, so changing the stored entry for that
                        // key moves all three markers.
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ENTER_CAR", false);
                        break;
                    case "Widget 1":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_TARGETING_AND_ATTACK", false);
                        break;
                    case "Widget 2":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ACCELERATE", false);
                        break;
                    case "Widget 3":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_BRAKE", false);
                        break;
                    // This key is also used by "Widget 23", "Widget 45", "Widget 47" and "Widget
                    // 67", so five markers follow one stored entry.
                    case "Widget 4":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_HANDBRAKE_AND_AIR_SHOOT", false);
                        break;
                    case "Widget 5":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VEHICLE_STEER_LEFT", false);
                        break;
                    case "Widget 6":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VEHICLE_STEER_RIGHT", false);
                        break;
                    case "Widget 7":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_HORN", false);
                        break;
                    // Grouped labels fall through to one call, so "Widget 8", "Widget 9" and
                    // "Widget 10" receive identical position and scale values.
                    case "Widget 8":
                    case "Widget 9":
                    case "Widget 10":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_PHONE", false);
                        break;
                    case "Widget 11":
                    case "Widget 13":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_CAR_SHOOT", false);
                        break;
                    case "Widget 14":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ENTER_CAR", false);
                        break;
                    case "Widget 15":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_TARGETING_AND_ATTACK", false);
                        break;
                    case "Widget 16":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VEHICLE_SHOOT_LEFT", false);
                        break;
                    case "Widget 17":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VEHICLE_SHOOT_RIGHT", false);
                        break;
                    case "Widget 18":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_CAM_TOGGLE", false);
                        break;
                    case "Widget 19":
                    case "Widget 20":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_TARGETING_AND_ATTACK", false);
                        break;
                    case "Widget 21":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VC_SHOOT", false);
                        break;
                    case "Widget 22":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VC_SHOOT_ALT", false);
                        break;
                    case "Widget 23":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_HANDBRAKE_AND_AIR_SHOOT", false);
                        break;
                    case "Widget 24":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_CAR_SHOOT", false);
                        break;
                    case "Widget 25":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_MISSION_START_AND_MISSION_CANCEL", false);
                        break;
                    case "Widget 26":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VEHICLE_SHOOT_LEFT", false);
                        break;
                    case "Widget 27":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VEHICLE_SHOOT_RIGHT", false);
                        break;
                    case "Widget 28":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_MISSION_START_AND_MISSION_CANCEL", false);
                        break;
                    case "Widget 29":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_SWAP_WEAPONS", false);
                        break;
                    case "Widget 30":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_CAR_SHOOT", false);
                        break;
                    case "Widget 31":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_BUTTON_SPRINT_AND_SWIM", false);
                        break;
                    case "Widget 33":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VC_SHOOT", false);
                        break;
                    case "Widget 34":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_BUTTON_SPRINT_AND_SWIM", false);
                        break;
                    case "Widget 35":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_POOL_ENGLISH", false);
                        break;
                    case "Widget 36":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_RHYTHM_SELECT", false);
                        break;
                    case "Widget 37":
                        // The flag becomes true here and stays true through "Widget 40". "Widget
                        // 41" goes back to false.
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ARCADE_BUTTON", true);
                        break;
                    case "Widget 38":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ARCADE_POWER_OFF", true);
                        break;
                    case "Widget 39":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ARCADE_RESET", true);
                        break;
                    case "Widget 40":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ARCADE_JOYSTICK", true);
                        break;
                    case "Widget 41":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_SKIP_CUTSCENE", false);
                        break;
                    case "Widget 42":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_MISSION_START_AND_MISSION_CANCEL", false);
                        break;
                    case "Widget 43":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_TAP_METER_BUTTON", false);
                        break;
                    case "Widget 44":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_CAR_SHOOT", false);
                        break;
                    case "Widget 45":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_HANDBRAKE_AND_AIR_SHOOT", false);
                        break;
                    case "Widget 46":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_CAR_SHOOT", false);
                        break;
                    case "Widget 47":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_HANDBRAKE_AND_AIR_SHOOT", false);
                        break;
                    case "Widget 48":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_BLACK_JACK_DOUBLE", false);
                        break;
                    case "Widget 49":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_BLACK_JACK_HIT", false);
                        break;
                    case "Widget 50":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VEHICLE_STEER_LEFT", false);
                        break;
                    case "Widget 51":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VEHICLE_STEER_RIGHT", false);
                        break;
                    case "Widget 52":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_RACE_LEFT", false);
                        break;
                    case "Widget 53":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_RACE_RIGHT", false);
                        break;
                    case "Widget 54":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_STORE_ACCEPT", false);
                        break;
                    case "Widget 55":
                    case "Widget 56":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_STORE_CANCEL", false);
                        break;
                    case "Widget 57":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_STORE_BUY", false);
                        break;
                    case "Widget 62":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_PLACE_BET", false);
                        break;
                    case "Widget 63":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_REMOVE_BET", false);
                        break;
                    case "Widget 64":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_STEERING_SELECTION", false);
                        break;
                    case "Widget 65":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_TOUCH_LAYOUT_SELECTION", false);
                        break;
                    case "Widget 66":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_MISSION_START_AND_MISSION_CANCEL", false);
                        break;
                    case "Widget 67":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_HANDBRAKE_AND_AIR_SHOOT", false);
                        break;
                    // Together with "Widget 25", "Widget 28", "Widget 42" and "Widget 66", these
                    // five labels make nine names that resolve to
                    // WIDGET_POSITION_MISSION_START_AND_MISSION_CANCEL.
                    case "Widget 68":
                    case "Widget 69":
                    case "Widget 70":
                    case "Widget 71":
                    case "Widget 72":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_MISSION_START_AND_MISSION_CANCEL", false);
                        break;
                    case "Widget 73":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ENTER_CAR", false);
                        break;
                    case "Widget 74":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_MINIGAME_CANCEL", false);
                        break;
                    case "Widget 75":
                        // Within the school entries the flag is true for "Widget 75" to "Widget
                        // 78" and for "Widget 80". It is false for "Widget 79" and for "Widget 81"
                        // to "Widget 86".
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_SCHOOL_EXIT", true);
                        break;
                    case "Widget 76":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_SCHOOL_LEFT", true);
                        break;
                    case "Widget 77":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_SCHOOL_RIGHT", true);
                        break;
                    case "Widget 78":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_SCHOOL_START", true);
                        break;
                    case "Widget 79":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_SCHOOL_CONTINUE", false);
                        break;
                    case "Widget 80":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_SCHOOL_TITLE_BACKGROUND", true);
                        break;
                    case "Widget 81":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_SCHOOL_AWARD", false);
                        break;
                    case "Widget 82":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_SCHOOL_RESULTS", false);
                        break;
                    case "Widget 83":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_SCHOOL_FRAME_ONE", false);
                        break;
                    case "Widget 84":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_SCHOOL_FRAME_TWO", false);
                        break;
                    case "Widget 85":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_SCHOOL_FRAME_THREE", false);
                        break;
                    case "Widget 86":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_SCHOOL_FRAME_FOUR", false);
                        break;
                    case "Widget 87":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_BASKETBALL_TRICK", false);
                        break;
                    case "Widget 88":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_BASKETBALL_SHOOT", false);
                        break;
                    case "Widget 89":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_GAMBLING_QUIT", false);
                        break;
                    case "Widget 90":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_GAMBLING_CONTINUE", false);
                        break;
                    case "Widget 91":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_BLACK_JACK_SPLIT", false);
                        break;
                    case "Widget 92":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_BLACK_JACK_DOUBLE", false);
                        break;
                    case "Widget 93":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_BLACK_JACK_HIT", false);
                        break;
                    case "Widget 94":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_BLACK_JACK_STAND", false);
                        break;
                    case "Widget 95":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_BLACK_JACK_REGION", false);
                        break;
                    case "Widget 96":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_BLACK_JACK_SLIDER", false);
                        break;
                    case "Widget 97":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_RHYTHM_UP", false);
                        break;
                    case "Widget 98":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_RHYTHM_DOWN", false);
                        break;
                    case "Widget 99":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_RHYTHM_LEFT", false);
                        break;
                    case "Widget 100":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_RHYTHM_RIGHT", false);
                        break;
                    case "Widget 102":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_RHYTHM_EXIT", false);
                        break;
                    case "Widget 103":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_PLAYER_SCORE", false);
                        break;
                    case "Widget 104":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_OPPOSITION_SCORE", false);
                        break;
                    // The seven consecutive names "Widget 105" to "Widget 111" all share
                    // WIDGET_POSITION_GANG_REGION.
                    case "Widget 105":
                    case "Widget 106":
                    case "Widget 107":
                    case "Widget 108":
                    case "Widget 109":
                    case "Widget 110":
                    case "Widget 111":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_GANG_REGION", false);
                        break;
                    case "Widget 112":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_COLOR_PICKER_PHONES", false);
                        break;
                    case "Widget 115":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_WOF_FIRST_BET", false);
                        break;
                    case "Widget 116":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_WOF_SECOND_BET", false);
                        break;
                    case "Widget 117":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_WOF_THIRD_BET", false);
                        break;
                    case "Widget 118":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_WOF_FOURTH_BET", false);
                        break;
                    case "Widget 119":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_WOF_FIFTH_BET", false);
                        break;
                    case "Widget 120":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_WOF_SIXTH_BET", false);
                        break;
                    case "Widget 121":
                        // Every entry from "Widget 121" to "Widget 149" passes true.
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VIDEO_POKER_ADD_COIN", true);
                        break;
                    case "Widget 122":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VIDEO_POKER_REMOVE_COIN", true);
                        break;
                    case "Widget 123":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VIDEO_POKER_DEAL", true);
                        break;
                    case "Widget 124":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VIDEO_POKER_HOLD_FIRST_CARD", true);
                        break;
                    case "Widget 125":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VIDEO_POKER_HOLD_SECOND_CARD", true);
                        break;
                    case "Widget 126":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VIDEO_POKER_HOLD_THIRD_CARD", true);
                        break;
                    case "Widget 127":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VIDEO_POKER_HOLD_FOURTH_CARD", true);
                        break;
                    case "Widget 128":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VIDEO_POKER_HOLD_FIFTH_CARD", true);
                        break;
                    case "Widget 129":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VIDEO_POKER_HOLD_FIRST_CARD_REGION", true);
                        break;
                    case "Widget 130":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VIDEO_POKER_HOLD_SECOND_CARD_REGION", true);
                        break;
                    case "Widget 131":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VIDEO_POKER_HOLD_THIRD_CARD_REGION", true);
                        break;
                    case "Widget 132":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VIDEO_POKER_HOLD_FOURTH_CARD_REGION", true);
                        break;
                    case "Widget 133":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VIDEO_POKER_HOLD_FIFTH_CARD_REGION", true);
                        break;
                    case "Widget 134":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VIDEO_POKER_EXIT", true);
                        break;
                    case "Widget 135":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ITB_FIRST_HORSE", true);
                        break;
                    case "Widget 136":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ITB_SECOND_HORSE", true);
                        break;
                    case "Widget 137":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ITB_THIRD_HORSE", true);
                        break;
                    case "Widget 138":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ITB_FOURTH_HORSE", true);
                        break;
                    case "Widget 139":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ITB_FIFTH_HORSE", true);
                        break;
                    case "Widget 140":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ITB_FIRST_BET", true);
                        break;
                    case "Widget 141":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ITB_SECOND_BET", true);
                        break;
                    case "Widget 142":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ITB_THIRD_BET", true);
                        break;
                    case "Widget 143":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ITB_FOURTH_BET", true);
                        break;
                    case "Widget 144":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ITB_FIFTH_BET", true);
                        break;
                    case "Widget 145":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ITB_SIXTH_BET", true);
                        break;
                    case "Widget 146":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ITB_SEVENTH_BET", true);
                        break;
                    case "Widget 147":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ITB_EIGHTH_BET", true);
                        break;
                    case "Widget 148":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ITB_PLACE_BET", true);
                        break;
                    case "Widget 149":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_ITB_EXIT", true);
                        break;
                    case "Widget 150":
                        // From here on the flag is false except for "Widget 185", "Widget 186" and
                        // "Widget 188".
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_MAP", false);
                        break;
                    case "Widget 160":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_PLAYER_INFO", false);
                        break;
                    case "Widget 161":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_RADAR", false);
                        break;
                    case "Widget 162":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_HELP_TEXT_ALT", false);
                        break;
                    case "Widget 163":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_TAP_METER", false);
                        break;
                    case "Widget 175":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_LOOK", false);
                        break;
                    case "Widget 176":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_MISSION_TIMERS", false);
                        break;
                    case "Widget 177":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_RACING", false);
                        break;
                    case "Widget 178":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_RACE_RESULTS", false);
                        break;
                    case "Widget 179":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_HORSE_RESULTS", false);
                        break;
                    case "Widget 180":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_WAGER", false);
                        break;
                    case "Widget 181":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_POOL", false);
                        break;
                    case "Widget 182":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_POKER_PAYOUT", false);
                        break;
                    case "Widget 183":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_VITAL_STATS", false);
                        break;
                    case "Widget 185":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_AIRPORT_LEFT", true);
                        break;
                    case "Widget 186":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_AIRPORT_RIGHT", true);
                        break;
                    case "Widget 187":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_TARGETING_AND_ATTACK", false);
                        break;
                    case "Widget 188":
                        widgetPosAndScale = WidgetUtils.getWidgetPositionAndScale("WIDGET_POSITION_TATTOO_PREVIEW", true);
                        break;
                    // Names with no case land here and keep the zero array, for example "Widget
                    // 12", "Widget 32", "Widget 101" or "Widget 184". The box computed from that
                    // array is the single point (0, 0). It passes the screen test below as long as
                    // the screen size is not negative, so such markers get zero position, scale
                    // and bounds written onto them.
                    default:
                        break;
                }
                // The returned array must hold at least four elements, read as x, y, horizontal
                // scale and vertical scale; a shorter array throws ArrayIndexOutOfBoundsException.
                float posX = widgetPosAndScale[0];
                float posY = widgetPosAndScale[1];
                float scaleX = widgetPosAndScale[2];
                float scaleY = widgetPosAndScale[3];
                // The position is the box centre, and each margin is half the drawable's side
                // times its scale. For a 100 by 60 drawable at (500, 300) with scales 1.5 and 1.2,
                // marginX is 50 x 1.5 = 75 and marginY is 30 x 1.2 = 36. That gives left 425, top
                // 264, right 575 and bottom 336.
                float marginX = (marker.intrinsicWidth / 2.0f) * scaleX;
                float marginY = (marker.intrinsicHeight / 2.0f) * scaleY;
                float left = posX - marginX;
                float top = posY - marginY;
                // right and bottom add the same margins that left and top subtract, so the box is
                // 2 x marginX wide, which is 150 in the example above. A larger scale widens it
                // evenly around the same centre.
                float right = marginX + posX;
                float bottom = marginY + posY;
                // Only apply a position whose bounds at least partly overlap the screen.
                if (!(left > AppUtils.screenWidth - 0.0f) && !(right < 0.0f) && !(top > AppUtils.screenHeight - 0.0f) && !(bottom < 0.0f)) {
                    // All four comparisons are strict, so a box that only touches an edge still
                    // counts; with a screen 1080 wide, left equal to 1080 passes. The 0.0f
                    // subtracted from the screen size leaves it unchanged. When the test fails,
                    // the marker keeps its earlier placement and bounds, while its drawable and
                    // intrinsic size have already been updated.
                    marker.posX = posX;
                    marker.posY = posY;
                    marker.scaleX = scaleX;
                    marker.scaleY = scaleY;
                    marker.left = left;
                    marker.top = top;
                    marker.right = right;
                    marker.bottom = bottom;
                }
            }
        }
        ((ProgressBar) this.container.findViewById(R.id.progress_bar)).setVisibility(View.GONE);
        // Shown right after the progress bar is hidden, so the two views swap within the same run
        // of the body.
        this.content.setVisibility(View.VISIBLE);
        // This is the same shared value that invoke returns to its caller.
        return Unit.INSTANCE;
    }
}
