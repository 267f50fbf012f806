/*
 * Shows one widget at a time and lets the user step through a fixed catalogue of numbered widgets,
 * writing each one's ID, linked IDs and position ID into a text view found through the root view.
 * The constructor asks drawableForWidget for a drawable for every name from "Widget 0" to "Widget
 * 188" and keeps a WidgetMarker only for names that map to one, so the widgets list is the shared
 * state that the other methods index with selectedIndex. A tap near either side reaches
 * moveSelection, which moves selectedIndex with wraparound, calls setWidgetInfo for the new name
 * and invalidates. onDraw then paints the watermark and the selected marker, and for widgets 69,
 * 70 and 73 it keeps redrawing to make the drawable pulse.
 */
package com.blogspot.talvetro.adjustable.ui.widgetInfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.TextView;

import com.blogspot.talvetro.adjustable.R;

import java.util.ArrayList;

import app.promo.WidgetUtils;
import util.AppUtils;
import ui.overlay.widget.WidgetMarker;

/**
 * Every redraw in this class is requested with invalidate(), either from moveSelection or from
 * onDraw's pulse branch, and is painted by onDraw.
 */
public final class WidgetIdOverlay extends SurfaceView {
    /**
     * Markers in ascending widget-number order, one per name that has a drawable, filled in the
     * constructor. List position and widget number stop matching after the first gap: index 11
     * holds "Widget 11" but index 12 holds "Widget 13", because "Widget 12" has no drawable.
     */
    public final ArrayList<WidgetMarker> widgets;

    /**
     * The same Paint object lasts for the life of the view; its colour, width and style are
     * applied once in the constructor.
     */
    public final Paint paint;

    /**
     * Index into widgets of the marker that is shown and described. It starts at 0, which is
     * "Widget 0". moveSelection keeps it within 0..size-1 by wrapping, and any other writer must
     * do the same, because onDraw calls widgets.get(selectedIndex) with no range check.
     */
    public int selectedIndex = 0;
    /**
     * Frame count for the pulse effect in onDraw, read and written through marker.overlay. It
     * climbs from 0 to 100 and drops back to 0 on the frame that enlarges the drawable.
     * moveSelection does not reset it, so switching among widgets 69, 70 and 73 continues the same
     * cycle.
     */
    public int frameCounter = 0;

    /**
     * A touch down left of 40% of the screen width steps the selection back, right of 60% forward,
     * and is consumed. Touches in the middle band are not consumed, so they go to whatever lies
     * beneath this view (the drawer's double tap).
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // Worked for a screenWidth of 1000: x < 400 or x > 600 is consumed, and 400 <= x <= 600
        // falls through. That includes exactly 400 and 600, because both comparisons are strict.
        // Only ACTION_DOWN is tested, so the later MOVE and UP events of a consumed gesture take
        // the false path.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && (x < AppUtils.screenWidth * 0.4f || x > AppUtils.screenWidth * 0.6f)) {
            // The two flags cannot both be true for a positive screenWidth, since x cannot be
            // below 0.4 and above 0.6 of it at once. So moveSelection gets exactly one true flag
            // from here: the left band steps back and the right band steps forward.
            moveSelection(x < AppUtils.screenWidth * 0.4f, x > AppUtils.screenWidth * 0.6f);
            // Because this ACTION_DOWN is accepted, the rest of that gesture is delivered to this
            // view.
            return true;
        }
        // Returning false on a middle-band ACTION_DOWN also means this view is not sent the later
        // events of that gesture.
        return false;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // super.onDraw runs first, then the watermark, then the widget, so the widget is painted
        // over the watermark.
        super.onDraw(canvas);
        WidgetUtils.drawWatermark(canvas, false);
        // These widgets are drawn with the alternate style
        switch (widgets.get(selectedIndex).name) {
            // Names in this group are drawn with draw(canvas, true), and every other name takes
            // the default branch. A name listed here never reaches the pulse branch, so adding 69,
            // 70 or 73 to this group would stop them pulsing.
            case "Widget 150":
            case "Widget 35":
            case "Widget 65":
            case "Widget 64":
            case "Widget 80":
            case "Widget 81":
            case "Widget 82":
            case "Widget 83":
            case "Widget 84":
            case "Widget 85":
            case "Widget 86":
            case "Widget 95":
            case "Widget 96":
            case "Widget 103":
            case "Widget 104":
            case "Widget 112":
            case "Widget 135":
            case "Widget 136":
            case "Widget 137":
            case "Widget 138":
            case "Widget 139":
            case "Widget 140":
            case "Widget 141":
            case "Widget 142":
            case "Widget 143":
            case "Widget 144":
            case "Widget 145":
            case "Widget 146":
            case "Widget 147":
            case "Widget 148":
            case "Widget 162":
            case "Widget 175":
            case "Widget 176":
            case "Widget 177":
            case "Widget 178":
            case "Widget 179":
            case "Widget 180":
            case "Widget 181":
            case "Widget 182":
            case "Widget 185":
            case "Widget 186":
                // The second argument true selects the alternate style. This branch does not
                // invalidate, so these widgets repaint only when something else requests a redraw.
                widgets.get(selectedIndex).draw(canvas, true);
                break;
            default:
                // AppUtils.areEqual is checked against three names. A match takes the pulse branch
                // below, and any other name gets a plain draw(canvas, false).
                if (!AppUtils.areEqual(widgets.get(selectedIndex).name, "Widget 69") &&
                        !AppUtils.areEqual(widgets.get(selectedIndex).name, "Widget 70") &&
                        !AppUtils.areEqual(widgets.get(selectedIndex).name, "Widget 73")) {
                    // Plain style: the marker draws itself once and nothing here schedules another
                    // frame.
                    widgets.get(selectedIndex).draw(canvas, false);
                } else {
                    // Pulse the widget: enlarge it briefly every 100 frames
                    WidgetMarker marker = widgets.get(selectedIndex);
                    // The counter is read from the marker's overlay; the constructor passes this
                    // view to every WidgetMarker it creates.
                    WidgetIdOverlay overlay = marker.overlay;
                    int count = overlay.frameCounter;
                    // Cycle traced from a frame where the counter is 100. That frame enlarges the
                    // bounds and resets the counter to 0. The next five frames enter with 0 to 4,
                    // raise it to 1 to 5 and leave the bounds enlarged. From an entry value of 5
                    // up to 99, each frame restores normal bounds, and an entry value of 100
                    // enlarges again. That makes 101 frames per cycle: 6 enlarged and 95 normal.
                    if (count < 100) {
                        // The increment happens inside the comparison, so the test uses the new
                        // value. Bounds are left alone when it becomes 1 to 5 and restored when it
                        // becomes 6 to 100. On the first frames after construction, the drawable
                        // keeps whatever bounds it already had.
                        if ((overlay.frameCounter = count + 1) > 5) {
                            // The marker's edges are cast to int, which truncates any fractional
                            // part.
                            marker.drawable.setBounds((int) marker.left, (int) marker.top, (int) marker.right, (int) marker.bottom);
                        }
                    } else {
                        // Grows the drawable 10 pixels on every side, so a 100 by 50 box becomes
                        // 120 by 70, then restarts the count.
                        marker.drawable.setBounds((int) marker.left - 10, (int) marker.top - 10, (int) marker.right + 10, (int) marker.bottom + 10);
                        overlay.frameCounter = 0;
                    }
                    // This branch paints the drawable directly at its current bounds, not through
                    // marker.draw.
                    marker.drawable.draw(canvas);
                    // Asking for another onDraw at the end of every draw is what advances
                    // frameCounter. While one of these three widgets is selected, the view redraws
                    // continuously. The loop stops once another widget is shown, because the other
                    // branches do not invalidate.
                    overlay.invalidate();
                }
                break;
        }
    }

    /**
     * Maps a widget name to a fixed description with lines for ID, LINKED ID and POSITION ID, and
     * writes it into the shared text view. Every entry is a literal; nothing is computed from the
     * markers.
     */
    private void setWidgetInfo(String widgetName) {
        // The view is looked up from the root on every call, before the name is checked, so this
        // view must be attached to a hierarchy that contains R.id.misc_text. A null result would
        // fail at setText for any listed name.
        TextView miscText = getRootView().findViewById(R.id.misc_text);
        String text;
        switch (widgetName) {
            // Each case hands its three lines to buildInfoText. A LINKED ID list names other IDs
            // with the same POSITION ID: 0 lists 14 and 73, while 14 and 73 each list 0 and the
            // other, all with WIDGET_POSITION_ENTER_CAR. The value "-" means no linked IDs.
            case "Widget 0":
                text = buildInfoText("ID: 0", "LINKED ID: 14, 73", "POSITION ID: WIDGET_POSITION_ENTER_CAR");
                break;
            case "Widget 1":
                text = buildInfoText("ID: 1", "LINKED ID: 15, 19, 20, 187", "POSITION ID: WIDGET_POSITION_TARGETING_AND_ATTACK");
                break;
            case "Widget 2":
                text = buildInfoText("ID: 2", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_ACCELERATE");
                break;
            case "Widget 3":
                text = buildInfoText("ID: 3", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_BRAKE");
                break;
            case "Widget 4":
                text = buildInfoText("ID: 4", "LINKED ID: 23, 45, 47, 67", "POSITION ID: WIDGET_POSITION_HANDBRAKE_AND_AIR_SHOOT");
                break;
            case "Widget 5":
                text = buildInfoText("ID: 5", "LINKED ID: 50", "POSITION ID: WIDGET_POSITION_VEHICLE_STEER_LEFT");
                break;
            case "Widget 6":
                text = buildInfoText("ID: 6", "LINKED ID: 51", "POSITION ID: WIDGET_POSITION_VEHICLE_STEER_RIGHT");
                break;
            case "Widget 7":
                text = buildInfoText("ID: 7", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_HORN");
                break;
            case "Widget 8":
                // 8, 9 and 10 form one group: each names the other two, and all three share
                // WIDGET_POSITION_PHONE. Changing one entry's group therefore needs the matching
                // change in its partners.
                text = buildInfoText("ID: 8", "LINKED ID: 9, 10", "POSITION ID: WIDGET_POSITION_PHONE");
                break;
            case "Widget 9":
                text = buildInfoText("ID: 9", "LINKED ID: 8, 10", "POSITION ID: WIDGET_POSITION_PHONE");
                break;
            case "Widget 10":
                text = buildInfoText("ID: 10", "LINKED ID: 8, 9", "POSITION ID: WIDGET_POSITION_PHONE");
                break;
            case "Widget 11":
                text = buildInfoText("ID: 11", "LINKED ID: 13, 24, 30, 44, 46", "POSITION ID: WIDGET_POSITION_CAR_SHOOT");
                break;
            // There is no case for "Widget 12", and drawableForWidget has none either, so no
            // marker carries that name.
            case "Widget 13":
                text = buildInfoText("ID: 13", "LINKED ID: 11, 24, 30, 44, 46", "POSITION ID: WIDGET_POSITION_CAR_SHOOT");
                break;
            case "Widget 14":
                text = buildInfoText("ID: 14", "LINKED ID: 0, 73", "POSITION ID: WIDGET_POSITION_ENTER_CAR");
                break;
            case "Widget 15":
                text = buildInfoText("ID: 15", "LINKED ID: 1, 19, 20, 187", "POSITION ID: WIDGET_POSITION_TARGETING_AND_ATTACK");
                break;
            case "Widget 16":
                text = buildInfoText("ID: 16", "LINKED ID: 26", "POSITION ID: WIDGET_POSITION_VEHICLE_SHOOT_LEFT");
                break;
            case "Widget 17":
                text = buildInfoText("ID: 17", "LINKED ID: 27", "POSITION ID: WIDGET_POSITION_VEHICLE_SHOOT_RIGHT");
                break;
            case "Widget 18":
                text = buildInfoText("ID: 18", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_CAM_TOGGLE");
                break;
            case "Widget 19":
                text = buildInfoText("ID: 19", "LINKED ID: 1, 15, 20, 187", "POSITION ID: WIDGET_POSITION_TARGETING_AND_ATTACK");
                break;
            case "Widget 20":
                text = buildInfoText("ID: 20", "LINKED ID: 1, 15, 19, 187", "POSITION ID: WIDGET_POSITION_TARGETING_AND_ATTACK");
                break;
            case "Widget 21":
                text = buildInfoText("ID: 21", "LINKED ID: 33", "POSITION ID: WIDGET_POSITION_VC_SHOOT");
                break;
            case "Widget 22":
                text = buildInfoText("ID: 22", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_VC_SHOOT_ALT");
                break;
            case "Widget 23":
                text = buildInfoText("ID: 23", "LINKED ID: 4, 45, 47, 67", "POSITION ID: WIDGET_POSITION_HANDBRAKE_AND_AIR_SHOOT");
                break;
            case "Widget 24":
                text = buildInfoText("ID: 24", "LINKED ID: 11, 13, 30, 44, 46", "POSITION ID: WIDGET_POSITION_CAR_SHOOT");
                break;
            case "Widget 25":
                // The mission group is the largest: nine IDs (25, 28, 42, 66, 68, 69, 70, 71, 72)
                // share one position, and each lists the other eight.
                text = buildInfoText("ID: 25", "LINKED ID: 28, 42, 66, 68, 69, 70, 71, 72", "POSITION ID: WIDGET_POSITION_MISSION_START_AND_MISSION_CANCEL");
                break;
            // These cases are not in numeric order (28 comes before 26); with string cases, order
            // has no effect on which entry matches.
            case "Widget 28":
                text = buildInfoText("ID: 28", "LINKED ID: 25, 42, 66, 68, 69, 70, 71, 72", "POSITION ID: WIDGET_POSITION_MISSION_START_AND_MISSION_CANCEL");
                break;
            case "Widget 26":
                text = buildInfoText("ID: 26", "LINKED ID: 16", "POSITION ID: WIDGET_POSITION_VEHICLE_SHOOT_LEFT");
                break;
            case "Widget 27":
                text = buildInfoText("ID: 27", "LINKED ID: 17", "POSITION ID: WIDGET_POSITION_VEHICLE_SHOOT_RIGHT");
                break;
            case "Widget 29":
                text = buildInfoText("ID: 29", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_SWAP_WEAPONS");
                break;
            case "Widget 30":
                text = buildInfoText("ID: 30", "LINKED ID: 11, 13, 24, 44, 46", "POSITION ID: WIDGET_POSITION_CAR_SHOOT");
                break;
            case "Widget 31":
                text = buildInfoText("ID: 31", "LINKED ID: 34", "POSITION ID: WIDGET_POSITION_BUTTON_SPRINT_AND_SWIM");
                break;
            case "Widget 33":
                text = buildInfoText("ID: 33", "LINKED ID: 21", "POSITION ID: WIDGET_POSITION_VC_SHOOT");
                break;
            case "Widget 34":
                text = buildInfoText("ID: 34", "LINKED ID: 31", "POSITION ID: WIDGET_POSITION_BUTTON_SPRINT_AND_SWIM");
                break;
            case "Widget 35":
                text = buildInfoText("ID: 35", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_POOL_ENGLISH");
                break;
            case "Widget 36":
                text = buildInfoText("ID: 36", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_RHYTHM_SELECT");
                break;
            case "Widget 37":
                text = buildInfoText("ID: 37", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_ARCADE_BUTTON");
                break;
            case "Widget 38":
                text = buildInfoText("ID: 38", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_ARCADE_POWER_OFF");
                break;
            case "Widget 39":
                text = buildInfoText("ID: 39", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_ARCADE_RESET");
                break;
            case "Widget 40":
                text = buildInfoText("ID: 40", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_ARCADE_JOYSTICK");
                break;
            case "Widget 41":
                text = buildInfoText("ID: 41", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_SKIP_CUTSCENE");
                break;
            case "Widget 42":
                text = buildInfoText("ID: 42", "LINKED ID: 25, 28, 66, 68, 69, 70, 71, 72", "POSITION ID: WIDGET_POSITION_MISSION_START_AND_MISSION_CANCEL");
                break;
            case "Widget 43":
                text = buildInfoText("ID: 43", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_TAP_METER_BUTTON");
                break;
            case "Widget 44":
                text = buildInfoText("ID: 44", "LINKED ID: 11, 13, 24, 30, 46", "POSITION ID: WIDGET_POSITION_CAR_SHOOT");
                break;
            case "Widget 45":
                text = buildInfoText("ID: 45", "LINKED ID: 4, 23, 47, 67", "POSITION ID: WIDGET_POSITION_HANDBRAKE_AND_AIR_SHOOT");
                break;
            case "Widget 46":
                text = buildInfoText("ID: 46", "LINKED ID: 11, 13, 24, 30, 44", "POSITION ID: WIDGET_POSITION_CAR_SHOOT");
                break;
            case "Widget 47":
                text = buildInfoText("ID: 47", "LINKED ID: 4, 23, 45, 67", "POSITION ID: WIDGET_POSITION_HANDBRAKE_AND_AIR_SHOOT");
                break;
            case "Widget 48":
                // 48 and 92 share WIDGET_POSITION_BLACK_JACK_DOUBLE, yet both show "-" for LINKED
                // ID. A shared position does not by itself produce a linked list here; the same
                // holds for 49 and 93.
                text = buildInfoText("ID: 48", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_BLACK_JACK_DOUBLE");
                break;
            case "Widget 49":
                text = buildInfoText("ID: 49", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_BLACK_JACK_HIT");
                break;
            case "Widget 50":
                text = buildInfoText("ID: 50", "LINKED ID: 5", "POSITION ID: WIDGET_POSITION_VEHICLE_STEER_LEFT");
                break;
            case "Widget 51":
                text = buildInfoText("ID: 51", "LINKED ID: 6", "POSITION ID: WIDGET_POSITION_VEHICLE_STEER_RIGHT");
                break;
            case "Widget 52":
                text = buildInfoText("ID: 52", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_RACE_LEFT");
                break;
            case "Widget 53":
                text = buildInfoText("ID: 53", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_RACE_RIGHT");
                break;
            case "Widget 54":
                text = buildInfoText("ID: 54", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_STORE_ACCEPT");
                break;
            case "Widget 55":
                text = buildInfoText("ID: 55", "LINKED ID: 56", "POSITION ID: WIDGET_POSITION_STORE_CANCEL");
                break;
            case "Widget 56":
                text = buildInfoText("ID: 56", "LINKED ID: 55", "POSITION ID: WIDGET_POSITION_STORE_CANCEL");
                break;
            case "Widget 57":
                text = buildInfoText("ID: 57", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_STORE_BUY");
                break;
            case "Widget 62":
                text = buildInfoText("ID: 62", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_PLACE_BET");
                break;
            case "Widget 63":
                text = buildInfoText("ID: 63", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_REMOVE_BET");
                break;
            case "Widget 64":
                text = buildInfoText("ID: 64", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_STEERING_SELECTION");
                break;
            case "Widget 65":
                text = buildInfoText("ID: 65", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_TOUCH_LAYOUT_SELECTION");
                break;
            case "Widget 66":
                text = buildInfoText("ID: 66", "LINKED ID: 25, 28, 42, 68, 69, 70, 71, 72", "POSITION ID: WIDGET_POSITION_MISSION_START_AND_MISSION_CANCEL");
                break;
            case "Widget 67":
                text = buildInfoText("ID: 67", "LINKED ID: 4, 23, 45, 47", "POSITION ID: WIDGET_POSITION_HANDBRAKE_AND_AIR_SHOOT");
                break;
            case "Widget 68":
                text = buildInfoText("ID: 68", "LINKED ID: 25, 28, 42, 66, 69, 70, 71, 72", "POSITION ID: WIDGET_POSITION_MISSION_START_AND_MISSION_CANCEL");
                break;
            case "Widget 69":
                text = buildInfoText("ID: 69", "LINKED ID: 25, 28, 42, 66, 68, 70, 71, 72", "POSITION ID: WIDGET_POSITION_MISSION_START_AND_MISSION_CANCEL");
                break;
            case "Widget 70":
                text = buildInfoText("ID: 70", "LINKED ID: 25, 28, 42, 66, 68, 69, 71, 72", "POSITION ID: WIDGET_POSITION_MISSION_START_AND_MISSION_CANCEL");
                break;
            case "Widget 71":
                text = buildInfoText("ID: 71", "LINKED ID: 25, 28, 42, 66, 68, 69, 70, 72", "POSITION ID: WIDGET_POSITION_MISSION_START_AND_MISSION_CANCEL");
                break;
            case "Widget 72":
                text = buildInfoText("ID: 72", "LINKED ID: 25, 28, 42, 66, 68, 69, 70, 71", "POSITION ID: WIDGET_POSITION_MISSION_START_AND_MISSION_CANCEL");
                break;
            case "Widget 73":
                text = buildInfoText("ID: 73", "LINKED ID: 0, 14", "POSITION ID: WIDGET_POSITION_ENTER_CAR");
                break;
            case "Widget 74":
                text = buildInfoText("ID: 74", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_MINIGAME_CANCEL");
                break;
            case "Widget 75":
                text = buildInfoText("ID: 75", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_SCHOOL_EXIT");
                break;
            case "Widget 76":
                text = buildInfoText("ID: 76", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_SCHOOL_LEFT");
                break;
            case "Widget 77":
                text = buildInfoText("ID: 77", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_SCHOOL_RIGHT");
                break;
            case "Widget 78":
                text = buildInfoText("ID: 78", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_SCHOOL_START");
                break;
            case "Widget 79":
                text = buildInfoText("ID: 79", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_SCHOOL_CONTINUE");
                break;
            case "Widget 80":
                text = buildInfoText("ID: 80", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_SCHOOL_TITLE_BACKGROUND");
                break;
            case "Widget 81":
                text = buildInfoText("ID: 81", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_SCHOOL_AWARD");
                break;
            case "Widget 82":
                text = buildInfoText("ID: 82", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_SCHOOL_RESULTS");
                break;
            case "Widget 83":
                text = buildInfoText("ID: 83", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_SCHOOL_FRAME_ONE");
                break;
            case "Widget 84":
                text = buildInfoText("ID: 84", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_SCHOOL_FRAME_TWO");
                break;
            case "Widget 85":
                text = buildInfoText("ID: 85", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_SCHOOL_FRAME_THREE");
                break;
            case "Widget 86":
                text = buildInfoText("ID: 86", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_SCHOOL_FRAME_FOUR");
                break;
            case "Widget 87":
                text = buildInfoText("ID: 87", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_BASKETBALL_TRICK");
                break;
            case "Widget 88":
                text = buildInfoText("ID: 88", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_BASKETBALL_SHOOT");
                break;
            case "Widget 89":
                text = buildInfoText("ID: 89", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_GAMBLING_QUIT");
                break;
            case "Widget 90":
                text = buildInfoText("ID: 90", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_GAMBLING_CONTINUE");
                break;
            case "Widget 91":
                text = buildInfoText("ID: 91", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_BLACK_JACK_SPLIT");
                break;
            case "Widget 92":
                text = buildInfoText("ID: 92", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_BLACK_JACK_DOUBLE");
                break;
            case "Widget 93":
                text = buildInfoText("ID: 93", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_BLACK_JACK_HIT");
                break;
            case "Widget 94":
                text = buildInfoText("ID: 94", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_BLACK_JACK_STAND");
                break;
            case "Widget 95":
                text = buildInfoText("ID: 95", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_BLACK_JACK_REGION");
                break;
            case "Widget 96":
                text = buildInfoText("ID: 96", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_BLACK_JACK_SLIDER");
                break;
            case "Widget 97":
                text = buildInfoText("ID: 97", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_RHYTHM_UP");
                break;
            case "Widget 98":
                text = buildInfoText("ID: 98", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_RHYTHM_DOWN");
                break;
            case "Widget 99":
                text = buildInfoText("ID: 99", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_RHYTHM_LEFT");
                break;
            case "Widget 100":
                text = buildInfoText("ID: 100", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_RHYTHM_RIGHT");
                break;
            case "Widget 102":
                text = buildInfoText("ID: 102", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_RHYTHM_EXIT");
                break;
            case "Widget 103":
                text = buildInfoText("ID: 103", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_PLAYER_SCORE");
                break;
            case "Widget 104":
                text = buildInfoText("ID: 104", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_OPPOSITION_SCORE");
                break;
            case "Widget 105":
                text = buildInfoText("ID: 105", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_GANG_REGION");
                break;
            case "Widget 106":
                // Widgets 106 to 111 have no position, and "-" fills their POSITION ID line.
                text = buildInfoText("ID: 106", "LINKED ID: -", "POSITION ID: -");
                break;
            case "Widget 107":
                text = buildInfoText("ID: 107", "LINKED ID: -", "POSITION ID: -");
                break;
            case "Widget 108":
                text = buildInfoText("ID: 108", "LINKED ID: -", "POSITION ID: -");
                break;
            case "Widget 109":
                text = buildInfoText("ID: 109", "LINKED ID: -", "POSITION ID: -");
                break;
            case "Widget 110":
                text = buildInfoText("ID: 110", "LINKED ID: -", "POSITION ID: -");
                break;
            case "Widget 111":
                text = buildInfoText("ID: 111", "LINKED ID: -", "POSITION ID: -");
                break;
            case "Widget 112":
                text = buildInfoText("ID: 112", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_COLOR_PICKER_PHONES");
                break;
            case "Widget 115":
                text = buildInfoText("ID: 115", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_WOF_FIRST_BET");
                break;
            case "Widget 116":
                text = buildInfoText("ID: 116", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_WOF_SECOND_BET");
                break;
            case "Widget 117":
                text = buildInfoText("ID: 117", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_WOF_THIRD_BET");
                break;
            case "Widget 118":
                text = buildInfoText("ID: 118", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_WOF_FOURTH_BET");
                break;
            case "Widget 119":
                text = buildInfoText("ID: 119", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_WOF_FIFTH_BET");
                break;
            case "Widget 120":
                text = buildInfoText("ID: 120", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_WOF_SIXTH_BET");
                break;
            case "Widget 121":
                text = buildInfoText("ID: 121", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_VIDEO_POKER_ADD_COIN");
                break;
            case "Widget 122":
                text = buildInfoText("ID: 122", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_VIDEO_POKER_REMOVE_COIN");
                break;
            case "Widget 123":
                text = buildInfoText("ID: 123", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_VIDEO_POKER_DEAL");
                break;
            case "Widget 124":
                text = buildInfoText("ID: 124", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_VIDEO_POKER_HOLD_FIRST_CARD");
                break;
            case "Widget 125":
                text = buildInfoText("ID: 125", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_VIDEO_POKER_HOLD_SECOND_CARD");
                break;
            case "Widget 126":
                text = buildInfoText("ID: 126", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_VIDEO_POKER_HOLD_THIRD_CARD");
                break;
            case "Widget 127":
                text = buildInfoText("ID: 127", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_VIDEO_POKER_HOLD_FOURTH_CARD");
                break;
            case "Widget 128":
                text = buildInfoText("ID: 128", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_VIDEO_POKER_HOLD_FIFTH_CARD");
                break;
            case "Widget 129":
                text = buildInfoText("ID: 129", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_VIDEO_POKER_HOLD_FIRST_CARD_REGION");
                break;
            case "Widget 130":
                text = buildInfoText("ID: 130", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_VIDEO_POKER_HOLD_SECOND_CARD_REGION");
                break;
            case "Widget 131":
                text = buildInfoText("ID: 131", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_VIDEO_POKER_HOLD_THIRD_CARD_REGION");
                break;
            case "Widget 132":
                text = buildInfoText("ID: 132", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_VIDEO_POKER_HOLD_FOURTH_CARD_REGION");
                break;
            case "Widget 133":
                text = buildInfoText("ID: 133", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_VIDEO_POKER_HOLD_FIFTH_CARD_REGION");
                break;
            case "Widget 134":
                text = buildInfoText("ID: 134", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_VIDEO_POKER_EXIT");
                break;
            case "Widget 135":
                text = buildInfoText("ID: 135", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_ITB_FIRST_HORSE");
                break;
            case "Widget 136":
                text = buildInfoText("ID: 136", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_ITB_SECOND_HORSE");
                break;
            case "Widget 137":
                text = buildInfoText("ID: 137", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_ITB_THIRD_HORSE");
                break;
            case "Widget 138":
                text = buildInfoText("ID: 138", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_ITB_FOURTH_HORSE");
                break;
            case "Widget 139":
                text = buildInfoText("ID: 139", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_ITB_FIFTH_HORSE");
                break;
            case "Widget 140":
                text = buildInfoText("ID: 140", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_ITB_FIRST_BET");
                break;
            case "Widget 141":
                text = buildInfoText("ID: 141", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_ITB_SECOND_BET");
                break;
            case "Widget 142":
                text = buildInfoText("ID: 142", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_ITB_THIRD_BET");
                break;
            case "Widget 143":
                text = buildInfoText("ID: 143", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_ITB_FOURTH_BET");
                break;
            case "Widget 144":
                text = buildInfoText("ID: 144", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_ITB_FIFTH_BET");
                break;
            case "Widget 145":
                text = buildInfoText("ID: 145", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_ITB_SIXTH_BET");
                break;
            case "Widget 146":
                text = buildInfoText("ID: 146", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_ITB_SEVENTH_BET");
                break;
            case "Widget 147":
                text = buildInfoText("ID: 147", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_ITB_EIGHTH_BET");
                break;
            case "Widget 148":
                text = buildInfoText("ID: 148", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_ITB_PLACE_BET");
                break;
            case "Widget 149":
                text = buildInfoText("ID: 149", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_ITB_EXIT");
                break;
            case "Widget 150":
                text = buildInfoText("ID: 150", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_MAP");
                break;
            case "Widget 160":
                text = buildInfoText("ID: 160", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_PLAYER_INFO");
                break;
            case "Widget 161":
                text = buildInfoText("ID: 161", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_RADAR");
                break;
            case "Widget 162":
                text = buildInfoText("ID: 162", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_HELP_TEXT_ALT");
                break;
            case "Widget 163":
                text = buildInfoText("ID: 163", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_TAP_METER");
                break;
            case "Widget 175":
                text = buildInfoText("ID: 175", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_LOOK");
                break;
            case "Widget 176":
                text = buildInfoText("ID: 176", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_MISSION_TIMERS");
                break;
            case "Widget 177":
                text = buildInfoText("ID: 177", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_RACING");
                break;
            case "Widget 178":
                text = buildInfoText("ID: 178", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_RACE_RESULTS");
                break;
            case "Widget 179":
                text = buildInfoText("ID: 179", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_HORSE_RESULTS");
                break;
            case "Widget 180":
                // The only entry with a fourth NOTE line. It builds its string inline instead of
                // through buildInfoText, using the same leading newline and indent before each
                // line, so AppUtils.trimIndent gets input of the same shape.
                text = AppUtils.trimIndent("\n            ID: 180\n            LINKED ID: -\n            POSITION ID: WIDGET_POSITION_WAGER\n            NOTE: TURN WIDGET 160 WITHOUT ICON & BAR\n            ");
                break;
            case "Widget 181":
                text = buildInfoText("ID: 181", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_POOL");
                break;
            case "Widget 182":
                text = buildInfoText("ID: 182", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_POKER_PAYOUT");
                break;
            case "Widget 183":
                text = buildInfoText("ID: 183", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_VITAL_STATS");
                break;
            case "Widget 185":
                text = buildInfoText("ID: 185", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_AIRPORT_LEFT");
                break;
            case "Widget 186":
                text = buildInfoText("ID: 186", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_AIRPORT_RIGHT");
                break;
            case "Widget 187":
                // 187 completes the targeting group with 1, 15, 19 and 20, each of which also
                // lists 187.
                text = buildInfoText("ID: 187", "LINKED ID: 1, 15, 19, 20", "POSITION ID: WIDGET_POSITION_TARGETING_AND_ATTACK");
                break;
            case "Widget 188":
                text = buildInfoText("ID: 188", "LINKED ID: -", "POSITION ID: WIDGET_POSITION_TATTOO_PREVIEW");
                break;
            // An unlisted name returns before setText and leaves the text view as it was. The
            // names handled here are the same ones drawableForWidget maps to a drawable, so every
            // marker name has a case and moveSelection never reaches this branch.
            default:
                return;
        }
        // Reached only after one of the cases has assigned text, because the default branch
        // returns first.
        miscText.setText(text);
    }

    /**
     * Puts a newline and the same indent before each of the three lines, appends a final newline
     * and indent, and passes the result to AppUtils.trimIndent. It reads no fields, which is why
     * it can be static.
     */
    public static String buildInfoText(String idLine, String linkedLine, String positionLine) {
        return AppUtils.trimIndent("\n            " + idLine +
                "\n            " + linkedLine +
                "\n            " + positionLine +
                "\n            ");
    }

    /**
     * Applies next before previous, so with both flags true the index steps forward and then back,
     * ending where it started even across the wrap (last goes to 0, then to -1, then back to
     * last). With both flags false the index is unchanged, but the text is still rewritten and a
     * redraw requested.
     */
    public final void moveSelection(boolean previous, boolean next) {
        if (next) {
            selectedIndex++;
            // Wraps forward: with 10 markers, index 9 becomes 0.
            if (selectedIndex > widgets.size() - 1) {
                selectedIndex = 0;
            }
        }
        if (previous) {
            selectedIndex--;
            // Wraps back: index 0 becomes size - 1. On an empty list that is -1 and the get below
            // throws, so widgets must hold at least one marker.
            if (selectedIndex < 0) {
                selectedIndex = widgets.size() - 1;
            }
        }
        // The info text is set before the redraw is requested, so both reflect the same selection.
        setWidgetInfo(widgets.get(selectedIndex).name);
        // Schedules onDraw for the new index. If the new widget is 69, 70 or 73, that draw starts
        // the continuous pulse redraw.
        invalidate();
    }

    /**
     * Builds the marker list and sets up the paint and background. selectedIndex starts at 0, but
     * setWidgetInfo is not called here, so the info text is first written by the first
     * moveSelection.
     */
    public WidgetIdOverlay(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so no default style attribute is applied.
        super(context, attrs, 0);
        widgets = new ArrayList<>();
        paint = new Paint();

        int w = (AppUtils.screenWidth - AppUtils.screenHeight) / 2;

        // The bound 189 covers "Widget 0" through "Widget 188", the highest name drawableForWidget
        // handles. A higher-numbered widget would need this bound raised as well as new cases in
        // both switches.
        for (int i = 0; i < 189; i++) {
            String name = "Widget ".concat(String.valueOf(i));
            // A result of 0 skips the name, which is how gaps such as 12, 32 and 58 to 61 are left
            // out. The lookup runs a second time to get the id passed to the marker.
            if (WidgetIdOverlay.drawableForWidget(name) != 0) {
                // Each marker receives this view, its drawable id and its name. Adding in loop
                // order keeps the list in ascending widget-number order.
                widgets.add(new WidgetMarker(this, WidgetIdOverlay.drawableForWidget(name), name));
            }
        }

        // Yellow, 5 pixels wide, anti-aliased and stroke-only, so anything drawn with this paint
        // is outlined rather than filled.
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(5f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Returns the drawable resource for a widget name, or 0 for any name without a case, including
     * numbers outside 0 to 188 and strings in any other format. The constructor treats 0 as "no
     * such widget". Many names share a drawable (gang_box alone serves 35, 80 to 86 and others),
     * so the drawable does not identify the widget.
     */
    public static int drawableForWidget(String widgetName) {
        switch (widgetName) {
            case "Widget 0":
                return R.drawable.hud_car;
            case "Widget 1":
                return R.drawable.punch;
            case "Widget 2":
                return R.drawable.accelerate;
            case "Widget 3":
                return R.drawable.brake;
            case "Widget 4":
                return R.drawable.handbrake;
            case "Widget 5":
                return R.drawable.hud_left;
            case "Widget 6":
                return R.drawable.hud_right;
            case "Widget 7":
                return R.drawable.horn;
            case "Widget 8":
                return R.drawable.hud_cellphone;
            case "Widget 9":
                return R.drawable.gift;
            case "Widget 10":
                return R.drawable.kiss;
            case "Widget 11":
                return R.drawable.shoot;
            case "Widget 13":
                return R.drawable.hud_up;
            case "Widget 14":
                return R.drawable.crane_release;
            case "Widget 15":
                return R.drawable.hud_down;
            case "Widget 16":
                return R.drawable.leftshoot;
            case "Widget 17":
                return R.drawable.shoot;
            case "Widget 18":
                return R.drawable.cam_toggle;
            // Stacked labels fall through to one return: 19 and 20 both get hud_lockon.
            case "Widget 19":
            case "Widget 20":
                return R.drawable.hud_lockon;
            case "Widget 21":
            case "Widget 22":
            case "Widget 23":
                return R.drawable.shoot;
            case "Widget 24":
                return R.drawable.hud_rockets;
            case "Widget 25":
                return R.drawable.hud_detonator;
            case "Widget 26":
                return R.drawable.hud_tank_left;
            case "Widget 27":
                return R.drawable.hud_tank_right;
            case "Widget 28":
                return R.drawable.store_buy;
            case "Widget 29":
                return R.drawable.hud_swapgun;
            case "Widget 30":
                return R.drawable.hud_nitro;
            case "Widget 31":
                return R.drawable.sprint;
            case "Widget 33":
                return R.drawable.hud_dive;
            case "Widget 34":
                return R.drawable.swim;
            case "Widget 35":
                return R.drawable.gang_box;
            case "Widget 36":
                return R.drawable.hud_ticks;
            case "Widget 37":
                return R.drawable.arcade_green;
            case "Widget 38":
                return R.drawable.arcade_button_exit;
            case "Widget 39":
                return R.drawable.arcade_button_reset;
            case "Widget 40":
                return R.drawable.arcade_joystick;
            case "Widget 41":
            case "Widget 42":
                return R.drawable.hud_right;
            case "Widget 43":
            case "Widget 44":
                return R.drawable.hud_up;
            case "Widget 45":
                return R.drawable.hud_down;
            case "Widget 46":
                return R.drawable.hud_up;
            case "Widget 47":
                return R.drawable.hud_down;
            case "Widget 48":
                return R.drawable.hud_left;
            case "Widget 49":
                return R.drawable.hud_right;
            case "Widget 50":
                return R.drawable.hud_plus;
            case "Widget 51":
                return R.drawable.hud_minus;
            case "Widget 52":
                return R.drawable.hud_left;
            case "Widget 53":
                return R.drawable.hud_right;
            case "Widget 54":
                return R.drawable.hud_check;
            case "Widget 55":
                return R.drawable.hud_drop_jetpack;
            case "Widget 56":
                return R.drawable.hud_tank_left;
            case "Widget 57":
                return R.drawable.store_buy;
            case "Widget 62":
                return R.drawable.hud_plus;
            case "Widget 63":
                return R.drawable.hud_minus;
            case "Widget 64":
                return R.drawable.steering;
            case "Widget 65":
                return R.drawable.touch;
            case "Widget 66":
                return R.drawable.bj_stand;
            case "Widget 67":
                return R.drawable.hud_magnet;
            case "Widget 68":
                return R.drawable.hud_stinger;
            // 69, 70 and 73, the three widgets onDraw pulses, all map to hud_check, as do 54 and
            // 90.
            case "Widget 69":
            case "Widget 70":
                return R.drawable.hud_check;
            case "Widget 71":
            case "Widget 72":
                return R.drawable.hud_x;
            case "Widget 73":
                return R.drawable.hud_check;
            case "Widget 74":
                return R.drawable.hud_drop_jetpack;
            case "Widget 75":
                return R.drawable.exit_text;
            case "Widget 76":
                return R.drawable.tv_arrow_left;
            case "Widget 77":
                return R.drawable.tv_arrow_right;
            case "Widget 78":
                return R.drawable.start_text;
            case "Widget 79":
                return R.drawable.hud_right;
            case "Widget 80":
            case "Widget 81":
            case "Widget 82":
            case "Widget 83":
            case "Widget 84":
            case "Widget 85":
            case "Widget 86":
                return R.drawable.gang_box;
            case "Widget 87":
                return R.drawable.basketball_trick;
            case "Widget 88":
                return R.drawable.basketball_shoot;
            case "Widget 89":
                return R.drawable.hud_x;
            case "Widget 90":
                return R.drawable.hud_check;
            case "Widget 91":
                return R.drawable.bj_split;
            case "Widget 92":
                return R.drawable.bj_double;
            case "Widget 93":
                return R.drawable.bj_hit;
            case "Widget 94":
                return R.drawable.bj_stand;
            case "Widget 95":
            case "Widget 96":
                return R.drawable.gang_box;
            case "Widget 97":
                return R.drawable.rhytm_arrow_up;
            case "Widget 98":
                return R.drawable.rhytm_arrow_down;
            case "Widget 99":
                return R.drawable.rhytm_arrow_left;
            case "Widget 100":
                return R.drawable.rhytm_arrow_right;
            case "Widget 102":
                return R.drawable.hud_drop_jetpack;
            case "Widget 103":
            case "Widget 104":
            case "Widget 105":
                return R.drawable.gang_box;
            case "Widget 106":
                return R.drawable.gang_recruit;
            case "Widget 107":
                return R.drawable.gang_remove;
            case "Widget 108":
                return R.drawable.gang_follow;
            case "Widget 109":
                return R.drawable.gang_stop;
            case "Widget 110":
                return R.drawable.gang_yes;
            case "Widget 111":
                return R.drawable.gang_no;
            case "Widget 112":
                return R.drawable.gang_box;
            case "Widget 115":
            case "Widget 116":
            case "Widget 117":
            case "Widget 118":
            case "Widget 119":
            case "Widget 120":
                return R.drawable.hud_ticks;
            case "Widget 121":
                return R.drawable.poker_arrow_right;
            case "Widget 122":
                return R.drawable.poker_arrow_left;
            case "Widget 123":
                return R.drawable.poker_deal;
            case "Widget 124":
            case "Widget 125":
            case "Widget 126":
            case "Widget 127":
            case "Widget 128":
                // The five hold buttons, 124 to 128, share poker_button_hold, and the five card
                // regions, 129 to 133, share poker_card; only the info text tells them apart.
                return R.drawable.poker_button_hold;
            case "Widget 129":
            case "Widget 130":
            case "Widget 131":
            case "Widget 132":
            case "Widget 133":
                return R.drawable.poker_card;
            case "Widget 134":
                return R.drawable.exit_text;
            case "Widget 135":
            case "Widget 136":
            case "Widget 137":
            case "Widget 138":
            case "Widget 139":
            case "Widget 140":
            case "Widget 141":
            case "Widget 142":
            case "Widget 143":
            case "Widget 144":
            case "Widget 145":
            case "Widget 146":
            case "Widget 147":
                return R.drawable.itb_horse;
            case "Widget 148":
                return R.drawable.itb_bet;
            case "Widget 149":
                return R.drawable.exit_text;
            case "Widget 150":
                return R.drawable.gang_box;
            case "Widget 160":
                return R.drawable.player_info;
            case "Widget 161":
                return R.drawable.radar;
            case "Widget 162":
                return R.drawable.bg_help;
            case "Widget 163":
                return R.drawable.tap_meter;
            case "Widget 175":
            case "Widget 176":
            case "Widget 177":
            case "Widget 178":
            case "Widget 179":
            case "Widget 180":
            case "Widget 181":
            case "Widget 182":
                return R.drawable.gang_box;
            case "Widget 183":
                return R.drawable.stats;
            case "Widget 185":
            case "Widget 186":
                return R.drawable.gang_box;
            case "Widget 187":
                return R.drawable.hud_up;
            case "Widget 188":
                return R.drawable.tatoo_preview;
            // 0 is the no-drawable signal, and Android does not use 0 as a resource id, so it
            // cannot be mistaken for a real drawable.
            default:
                return 0;
        }
    }
}
