/*
 * Builds an editing surface for one page of on-screen controls and lets the user move and resize
 * them by touch. The constructor fills an ordered list of WidgetItem objects from the page's saved
 * configuration, and each gets an icon looked up by its preference key. Touch events go to an
 * ObjectTouchHandler, which calls back into this view to find the item under a finger, select it,
 * read its size and scale into a Transform, and write the changed Transform back. That list order
 * is shared state: onDraw paints in list order, hit testing scans it in reverse, and selection
 * moves an item to the end. The last pointer snapshot is kept so onDraw can draw finger markers
 * over the items.
 */
package com.blogspot.talvetro.adjustable.ui.mainWidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.TextView;

import com.blogspot.talvetro.adjustable.R;
import com.blogspot.talvetro.adjustable.generator.Core;

import java.util.ArrayList;

import app.ui2.Screen;

import registry.AssetRegistry;

import app.promo.ObjectTouchHandler;
import app.promo.PointerInfo;
import app.promo.TouchHandler;
import app.promo.Transform;
import app.promo.WidgetUtils;

import util.AppUtils;

import app.mainwidget.WidgetItem;

/**
 * Editor surface that shows the widgets enabled for the current page and lets the user drag and
 * scale them. It is the TouchHandler for its own ObjectTouchHandler: getObjectAt picks the widget
 * under a touch, selectObject selects it, readTransform seeds a Transform from it, and
 * applyTransform applies the Transform back.
 */
public final class SurfaceWidget extends SurfaceView implements TouchHandler {

    /**
     * Raw list of WidgetItem objects in paint order, index 0 at the bottom. It is filled once in
     * the constructor and afterwards only reordered by selectObject. Every read casts elements to
     * WidgetItem, so nothing else may be stored here.
     */
    public final ArrayList items;
    /**
     * Created with this view as its TouchHandler, so the gesture code calls getObjectAt,
     * selectObject, readTransform and applyTransform below. onTouchEvent feeds it every
     * MotionEvent.
     */
    public final ObjectTouchHandler gestureHandler;
    /**
     * Copy of the latest pointer state, refreshed by selectObject and applyTransform and read by
     * onDraw to draw the finger markers. It is owned by this view and is never replaced, only
     * overwritten through copyFrom.
     */
    public final PointerInfo touchPoint;
    /**
     * Set to true in the constructor and never changed, so the touch overlay in onDraw depends
     * only on touchPoint.pressed.
     */
    public final boolean showTouchPoints;
    /**
     * flags is set once to 1 and never changes, so bit 2 is never set here; every (flags & 2) == 0
     * passed to Transform.configure in readTransform is therefore true.
     */
    public final int flags;
    /**
     * Stroke paint for the finger markers and the line between two fingers. It is configured at
     * the end of the constructor and shared by every onDraw call.
     */
    public final Paint paint;

    /**
     * Passes 0 as the default style attribute, so only attributes from the layout XML style this
     * view.
     */
    public SurfaceWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        String prefKey;
        // The list must exist before the page loops below call items.add.
        items = new ArrayList();
        // Passing this before the constructor finishes is allowed because the handler only calls
        // back into the view on later touch events.
        gestureHandler = new ObjectTouchHandler(this);
        touchPoint = new PointerInfo();
        showTouchPoints = true;
        flags = 1;
        paint = new Paint();

        // Only the two page values below fill the list; for any other value of Core.currentPage
        // the surface starts empty and shows only guides and the watermark.
        if (Core.currentPage == Screen.ON_FOOT) {
            // Walks the first 140 entries of WidgetUtils.allWidgets in order, so the order of that
            // array becomes the initial paint order and the initial hit-test priority.
            for (int i = 0; i < 140; i++) {
                prefKey = WidgetUtils.getWidgetPrefKey(WidgetUtils.allWidgets[i]);
                // A key with no saved value counts as enabled because the default passed to
                // getBoolean is true. Only keys explicitly stored as false are left out.
                if (AssetRegistry.getConfigurationFoot().getBoolean(prefKey, true) && prefKey != null) {
                    items.add(new WidgetItem(this, context, getWidgetIcon(prefKey), prefKey));
                }
            }
        }
        // Same loop as the on-foot branch, but enabled flags come from the vehicle configuration,
        // so the two pages can show different subsets of the same 140 widgets.
        if (Core.currentPage == Screen.ON_VEHICLE) {
            for (int i = 0; i < 140; i++) {
                prefKey = WidgetUtils.getWidgetPrefKey(WidgetUtils.allWidgets[i]);
                if (AssetRegistry.getConfigurationVehicle().getBoolean(prefKey, true) && prefKey != null) {
                    items.add(new WidgetItem(this, context, getWidgetIcon(prefKey), prefKey));
                }
            }
        }
        // Yellow anti-aliased 5 px stroke; the circles drawn with it in onDraw are outlines, not
        // filled discs.
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(5.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // The white background is what the watermark, guides and items are drawn over.
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Maps a preference key to a drawable resource id for the widget's icon. Many keys share one
     * drawable; for example every ITB bet and horse key, both airport keys and the school title
     * background return itb_horse. Keys not listed return 0.
     */
    public static int getWidgetIcon(String prefKey) {
        int iconId;
        // A Java switch on a String throws NullPointerException for a null key, so callers must
        // pass a non-null key.
        switch (prefKey) {
            case "WIDGET_POSITION_ITB_THIRD_HORSE":
            case "WIDGET_POSITION_ITB_FIRST_BET":
            case "WIDGET_POSITION_ITB_SECOND_BET":
            case "WIDGET_POSITION_ITB_EIGHTH_BET":
            case "WIDGET_POSITION_ITB_FIFTH_BET":
            case "WIDGET_POSITION_ITB_FOURTH_HORSE":
            case "WIDGET_POSITION_ITB_FOURTH_BET":
            case "WIDGET_POSITION_AIRPORT_LEFT":
            case "WIDGET_POSITION_AIRPORT_RIGHT":
            case "WIDGET_POSITION_ITB_FIFTH_HORSE":
            case "WIDGET_POSITION_ITB_FIRST_HORSE":
            case "WIDGET_POSITION_ITB_SIXTH_BET":
            case "WIDGET_POSITION_ITB_SEVENTH_BET":
            case "WIDGET_POSITION_ITB_THIRD_BET":
            case "WIDGET_POSITION_ITB_SECOND_HORSE":
            case "WIDGET_POSITION_SCHOOL_TITLE_BACKGROUND":
                iconId = R.drawable.itb_horse;
                break;
            case "WIDGET_POSITION_WOF_SIXTH_BET":
            case "WIDGET_POSITION_WOF_SECOND_BET":
            case "WIDGET_POSITION_WOF_THIRD_BET":
            case "WIDGET_POSITION_WOF_FIRST_BET":
            case "WIDGET_POSITION_WOF_FIFTH_BET":
            case "WIDGET_POSITION_WOF_FOURTH_BET":
                iconId = R.drawable.hud_ticks;
                break;
            case "WIDGET_POSITION_ARCADE_JOYSTICK":
                iconId = R.drawable.arcade_joystick;
                break;
            case "WIDGET_POSITION_THUMB_CIRCLE":
            case "WIDGET_POSITION_STEERING_SELECTION":
            case "WIDGET_POSITION_SHOOT_LOOK":
            case "WIDGET_POSITION_HORSE_RESULTS":
            case "WIDGET_POSITION_VEHICLE_FLICK":
            case "WIDGET_POSITION_SCHOOL_FRAME_THREE":
            case "WIDGET_POSITION_MISSION_TIMERS":
            case "WIDGET_POSITION_POOL_ENGLISH":
            case "WIDGET_POSITION_RACE_RESULTS":
            case "WIDGET_POSITION_SPRINT_AND_BASKETBALL_JUMP":
            case "WIDGET_POSITION_BLACK_JACK_REGION":
            case "WIDGET_POSITION_SCHOOL_RESULTS":
            case "WIDGET_POSITION_BLACK_JACK_SLIDER":
            case "WIDGET_POSITION_HELP_TEXT_ALT_SHOPS":
            case "WIDGET_POSITION_TOUCH_LAYOUT_SELECTION":
            case "WIDGET_POSITION_SCHOOL_AWARD":
            case "WIDGET_POSITION_POKER_PAYOUT":
            case "WIDGET_POSITION_HELP_TEXT_ALT":
            case "WIDGET_POSITION_DRIVE":
            case "WIDGET_POSITION_WAGER":
            case "WIDGET_POSITION_LOOK":
            case "WIDGET_POSITION_POOL":
            case "WIDGET_POSITION_SCHOOL_FRAME_ONE":
            case "WIDGET_POSITION_SCHOOL_FRAME_TWO":
            case "WIDGET_POSITION_VEHICLE_STEER_ANALOG":
            case "WIDGET_POSITION_HELP_TEXT":
            case "WIDGET_POSITION_SCHOOL_FRAME_FOUR":
            case "WIDGET_POSITION_RESPONSE":
            case "WIDGET_POSITION_COLOR_PICKER":
            case "WIDGET_POSITION_SWIPE_RADIO":
            case "WIDGET_POSITION_PED_MOVE":
            case "WIDGET_POSITION_PLAYER_SCORE":
            case "WIDGET_POSITION_MAP":
            case "WIDGET_POSITION_OPPOSITION_SCORE":
            case "WIDGET_POSITION_RACING":
            case "WIDGET_POSITION_COLOR_PICKER_PHONES":
            case "WIDGET_POSITION_SAVE_NOTIFICATION":
                // The keys in this group are all region or area keys, and nearly all of them are
                // drawn by onDraw as labelled boxes rather than with this icon.
                iconId = R.drawable.bg_frame;
                break;
            case "WIDGET_POSITION_ARCADE_POWER_OFF":
                iconId = R.drawable.arcade_button_exit;
                break;
            case "WIDGET_POSITION_VIDEO_POKER_HOLD_FIRST_CARD":
            case "WIDGET_POSITION_VIDEO_POKER_HOLD_FOURTH_CARD":
            case "WIDGET_POSITION_VIDEO_POKER_HOLD_FIFTH_CARD":
            case "WIDGET_POSITION_VIDEO_POKER_HOLD_SECOND_CARD":
            case "WIDGET_POSITION_VIDEO_POKER_HOLD_THIRD_CARD":
                iconId = R.drawable.poker_button_hold;
                break;
            case "WIDGET_POSITION_RACE_RIGHT":
                iconId = R.drawable.hud_right;
                break;
            case "WIDGET_POSITION_VIDEO_POKER_HOLD_FIRST_CARD_REGION":
            case "WIDGET_POSITION_VIDEO_POKER_HOLD_SECOND_CARD_REGION":
            case "WIDGET_POSITION_VIDEO_POKER_HOLD_FOURTH_CARD_REGION":
            case "WIDGET_POSITION_VIDEO_POKER_HOLD_FIFTH_CARD_REGION":
            case "WIDGET_POSITION_VIDEO_POKER_HOLD_THIRD_CARD_REGION":
                iconId = R.drawable.poker_card;
                break;
            case "WIDGET_POSITION_RHYTHM_DOWN":
                iconId = R.drawable.rhytm_arrow_down;
                break;
            case "WIDGET_POSITION_RHYTHM_LEFT":
                iconId = R.drawable.rhytm_arrow_left;
                break;
            case "WIDGET_POSITION_VC_SHOOT_ALT":
            case "WIDGET_POSITION_VEHICLE_SHOOT_RIGHT_ALT":
            case "WIDGET_POSITION_VEHICLE_SHOOT_RIGHT":
                iconId = R.drawable.shoot;
                break;
            case "WIDGET_POSITION_CAM_TOGGLE":
                iconId = R.drawable.cam_toggle;
                break;
            case "WIDGET_POSITION_BUTTON_SPRINT_AND_SWIM":
                iconId = R.drawable.sprint;
                break;
            case "WIDGET_POSITION_ARCADE_BUTTON":
                iconId = R.drawable.arcade_green;
                break;
            case "WIDGET_POSITION_GANG_REGION":
                iconId = R.drawable.gang_response;
                break;
            case "WIDGET_POSITION_PLAYER_INFO":
                iconId = R.drawable.player_info;
                break;
            case "WIDGET_POSITION_VIDEO_POKER_DEAL":
                iconId = R.drawable.poker_deal;
                break;
            case "WIDGET_POSITION_VIDEO_POKER_EXIT":
                iconId = R.drawable.poker_exit;
                break;
            case "WIDGET_POSITION_ITB_PLACE_BET":
                iconId = R.drawable.itb_bet;
                break;
            case "WIDGET_POSITION_VIDEO_POKER_REMOVE_COIN":
                iconId = R.drawable.poker_arrow_left;
                break;
            case "WIDGET_POSITION_VEHICLE_SHOOT_LEFT_ALT":
            case "WIDGET_POSITION_VEHICLE_SHOOT_LEFT":
                iconId = R.drawable.leftshoot;
                break;
            case "WIDGET_POSITION_BLACK_JACK_DOUBLE":
                iconId = R.drawable.bj_double;
                break;
            case "WIDGET_POSITION_BLACK_JACK_SPLIT":
                iconId = R.drawable.bj_split;
                break;
            case "WIDGET_POSITION_BLACK_JACK_STAND":
                iconId = R.drawable.bj_stand;
                break;
            case "WIDGET_POSITION_BRAKE":
                iconId = R.drawable.brake;
                break;
            case "WIDGET_POSITION_SWAP_WEAPONS":
                iconId = R.drawable.hud_swapgun;
                break;
            case "WIDGET_POSITION_PHONE":
                iconId = R.drawable.hud_cellphone;
                break;
            case "WIDGET_POSITION_SKIP_CUTSCENE":
                iconId = R.drawable.hud_right;
                break;
            case "WIDGET_POSITION_VIDEO_POKER_ADD_COIN":
                iconId = R.drawable.poker_arrow_right;
                break;
            case "WIDGET_POSITION_HORN":
                iconId = R.drawable.horn;
                break;
            case "WIDGET_POSITION_REMOVE_BET":
                iconId = R.drawable.hud_minus;
                break;
            case "WIDGET_POSITION_BLACK_JACK_HIT":
                iconId = R.drawable.bj_hit;
                break;
            case "WIDGET_POSITION_BASKETBALL_SHOOT":
                iconId = R.drawable.basketball_shoot;
                break;
            case "WIDGET_POSITION_BASKETBALL_TRICK":
                iconId = R.drawable.basketball_trick;
                break;
            case "WIDGET_POSITION_SCHOOL_EXIT":
            case "WIDGET_POSITION_ITB_EXIT":
                iconId = R.drawable.exit_text;
                break;
            case "WIDGET_POSITION_VC_SHOOT":
                iconId = R.drawable.shoot;
                break;
            case "WIDGET_POSITION_GAMBLING_QUIT":
                iconId = R.drawable.hud_x;
                break;
            case "WIDGET_POSITION_RACE_LEFT":
            case "WIDGET_POSITION_VEHICLE_STEER_LEFT":
                iconId = R.drawable.hud_left;
                break;
            case "WIDGET_POSITION_SCHOOL_LEFT":
                iconId = R.drawable.tv_arrow_left;
                break;
            case "WIDGET_POSITION_SCHOOL_RIGHT":
                iconId = R.drawable.tv_arrow_right;
                break;
            case "WIDGET_POSITION_RADAR":
                iconId = R.drawable.radar;
                break;
            case "WIDGET_POSITION_SCHOOL_CONTINUE":
            case "WIDGET_POSITION_RHYTHM_SELECT":
                iconId = R.drawable.hud_right;
                break;
            case "WIDGET_POSITION_VEHICLE_STEER_RIGHT":
                iconId = R.drawable.hud_right;
                break;
            case "WIDGET_POSITION_RHYTHM_RIGHT":
                iconId = R.drawable.rhytm_arrow_right;
                break;
            case "WIDGET_POSITION_ENTER_CAR":
                iconId = R.drawable.hud_car;
                break;
            case "WIDGET_POSITION_CAR_SHOOT":
                iconId = R.drawable.hud_nitro;
                break;
            case "WIDGET_POSITION_GAMBLING_CONTINUE":
            case "WIDGET_POSITION_MISSION_START_AND_MISSION_CANCEL":
            case "WIDGET_POSITION_MISSION_CANCEL_ALT":
            case "WIDGET_POSITION_STORE_ACCEPT":
                iconId = R.drawable.hud_check;
                break;
            case "WIDGET_POSITION_PLACE_BET":
            case "WIDGET_POSITION_POSITIVE":
                iconId = R.drawable.hud_plus;
                break;
            case "WIDGET_POSITION_TAP_METER":
                iconId = R.drawable.tap_meter;
                break;
            case "WIDGET_POSITION_SCHOOL_START":
                iconId = R.drawable.start_text;
                break;
            case "WIDGET_POSITION_HANDBRAKE_AND_AIR_SHOOT":
                iconId = R.drawable.handbrake;
                break;
            case "WIDGET_POSITION_REPLAY":
                iconId = R.drawable.hud_tank_right;
                break;
            case "WIDGET_POSITION_MINIGAME_CANCEL":
            case "WIDGET_POSITION_STORE_CANCEL":
            case "WIDGET_POSITION_RHYTHM_EXIT":
                iconId = R.drawable.hud_drop_jetpack;
                break;
            case "WIDGET_POSITION_HORN_ALT":
                iconId = R.drawable.horn;
                break;
            case "WIDGET_POSITION_VITAL_STATS":
                iconId = R.drawable.stats;
                break;
            case "WIDGET_POSITION_RHYTHM_UP":
                iconId = R.drawable.rhytm_arrow_up;
                break;
            case "WIDGET_POSITION_TAP_METER_BUTTON":
                iconId = R.drawable.hud_up;
                break;
            case "WIDGET_POSITION_STORE_BUY":
                iconId = R.drawable.store_buy;
                break;
            case "WIDGET_POSITION_TARGETING_AND_ATTACK":
                iconId = R.drawable.hud_lockon;
                break;
            case "WIDGET_POSITION_ARCADE_RESET":
                iconId = R.drawable.arcade_button_reset;
                break;
            case "WIDGET_POSITION_TATTOO_PREVIEW":
                iconId = R.drawable.tatoo_preview;
                break;
            case "WIDGET_POSITION_NEGATIVE":
                iconId = R.drawable.hud_minus;
                break;
            case "WIDGET_POSITION_HYDRAULICS":
                iconId = R.drawable.hydraulic;
                break;
            case "WIDGET_POSITION_ACCELERATE":
                iconId = R.drawable.accelerate;
                break;
            default:
                // 0 is never a valid resource id, so any key missing from this table has no icon.
                // Adding a new widget key means adding a case here as well.
                iconId = 0;
                break;
        }
        return iconId;
    }

    /**
     * Hit test used by the gesture handler. It returns the first item, scanning from the end of
     * the list, whose left/top/right/bottom box contains the pointer focus point. For example, if
     * A at index 0 and B at index 1 both cover the point, B is returned because it is checked
     * first and is drawn over A.
     */
    @Override
    public final Object getObjectAt(PointerInfo pointerInfo) {
        float focusX = pointerInfo.focusX;
        float focusY = pointerInfo.focusY;
        Object hit = null;
        // search from the last drawn (topmost) widget down
        for (int index = items.size() - 1; -1 < index; index--) {
            Object element = items.get(index);
            WidgetItem widgetItem = (WidgetItem) element;
            float itemLeft = widgetItem.left;
            // Every edge test is inclusive, so a focus point exactly on an item's border counts as
            // a hit.
            if (focusX <= widgetItem.right && itemLeft <= focusX && focusY >= widgetItem.top && focusY <= widgetItem.bottom) {
                hit = widgetItem;
                break;
            }
        }
        // null when no item contains the point; selectObject treats a null object as clearing the
        // selection.
        return hit;
    }

    /**
     * Loads a Transform from an item before a gesture changes it. Every branch passes the same
     * key, position, flag and scales, and they differ only in the width and height given. The
     * uniform scale is the mean of the two axis scales, so scaleX 1.2 and scaleY 0.8 give 1.0.
     */
    @Override
    public final void readTransform(Object t, Transform transform) {
        WidgetItem widgetItem = (WidgetItem) t;
        // The exact float comparison sends only items with equal width and height to the else
        // branch, which uses the item's own size.
        if (widgetItem.width != widgetItem.height) {
            String prefKey = widgetItem.prefKey;
            switch (prefKey) {
                case "WIDGET_POSITION_ARCADE_JOYSTICK":
                case "WIDGET_POSITION_ARCADE_POWER_OFF":
                case "WIDGET_POSITION_ARCADE_BUTTON":
                case "WIDGET_POSITION_ARCADE_RESET":
                    // The four arcade keys keep their own, possibly non-square, width and height
                    // instead of the fixed 100-unit box used by the other branches.
                    transform.configure(widgetItem.prefKey, widgetItem.width, widgetItem.height, widgetItem.x, widgetItem.y,
                            (this.flags & 2) == 0, (widgetItem.scaleX + widgetItem.scaleY) / 2.0f, widgetItem.scaleX, widgetItem.scaleY);
                    break;
                case "WIDGET_POSITION_ITB_THIRD_HORSE":
                case "WIDGET_POSITION_ITB_FIRST_BET":
                case "WIDGET_POSITION_ITB_EXIT":
                case "WIDGET_POSITION_ITB_SECOND_BET":
                case "WIDGET_POSITION_ITB_EIGHTH_BET":
                case "WIDGET_POSITION_ITB_PLACE_BET":
                case "WIDGET_POSITION_ITB_FIFTH_BET":
                case "WIDGET_POSITION_ITB_FOURTH_HORSE":
                case "WIDGET_POSITION_ITB_FOURTH_BET":
                case "WIDGET_POSITION_AIRPORT_LEFT":
                case "WIDGET_POSITION_AIRPORT_RIGHT":
                case "WIDGET_POSITION_ITB_FIFTH_HORSE":
                case "WIDGET_POSITION_ITB_FIRST_HORSE":
                case "WIDGET_POSITION_ITB_SIXTH_BET":
                case "WIDGET_POSITION_ITB_SEVENTH_BET":
                case "WIDGET_POSITION_ITB_THIRD_BET":
                case "WIDGET_POSITION_ITB_SECOND_HORSE":
                case "WIDGET_POSITION_SCHOOL_TITLE_BACKGROUND":
                    // Non-square ITB and school-title widgets get a fixed box of 100 units each
                    // side of their centre, measured in a 640 x 448 reference space and scaled to
                    // landscapeWidth by screenHeight. For example, with getScaleX() 1 and
                    // landscapeWidth 1280, the half-width is 100 * 1280 / 640 = 200, so the box is
                    // about 400 px wide. The widget's own width and height are not used.
                    float itbHalfWidth = 100 * getScaleX() * AppUtils.landscapeWidth / 640;
                    float itbHalfHeight = 100 * getScaleY() * AppUtils.screenHeight / 448;
                    // The box is built around the item's centre (x, y), and each edge is rounded
                    // separately, so the rounded width can differ by one pixel from twice the
                    // half-width.
                    Rect itbRect = new Rect(AppUtils.roundToInt(widgetItem.x - itbHalfWidth), AppUtils.roundToInt(widgetItem.y - itbHalfHeight), AppUtils.roundToInt(widgetItem.x + itbHalfWidth), AppUtils.roundToInt(widgetItem.y + itbHalfHeight));
                    int itbWidth = itbRect.width();
                    int itbHeight = itbRect.height();
                    transform.configure(widgetItem.prefKey, itbWidth, itbHeight, widgetItem.x, widgetItem.y,
                            (this.flags & 2) == 0, (widgetItem.scaleX + widgetItem.scaleY) / 2.0f, widgetItem.scaleX, widgetItem.scaleY);
                    break;
                default:
                    // Same 100-unit box as the ITB case, but the horizontal size comes from
                    // screenWidth rather than landscapeWidth. The two branches can give different
                    // widths when the two values differ.
                    float halfWidth = 100 * getScaleX() * AppUtils.screenWidth / 640;
                    float halfHeight = 100 * getScaleY() * AppUtils.screenHeight / 448;
                    // For example, with getScaleX() 1 and screenWidth 1280, the half-width is 100
                    // * 1280 / 640 = 200, giving a box about 400 px wide around x.
                    Rect rect = new Rect(AppUtils.roundToInt(widgetItem.x - halfWidth), AppUtils.roundToInt(widgetItem.y - halfHeight), AppUtils.roundToInt(widgetItem.x + halfWidth), AppUtils.roundToInt(widgetItem.y + halfHeight));
                    int width = rect.width();
                    int height = rect.height();
                    transform.configure(widgetItem.prefKey, width, height, widgetItem.x, widgetItem.y,
                            (this.flags & 2) == 0, (widgetItem.scaleX + widgetItem.scaleY) / 2.0f, widgetItem.scaleX, widgetItem.scaleY);
                    break;
            }
        } else {
            // Items with equal width and height are configured from their own size, whatever their
            // key.
            transform.configure(widgetItem.prefKey, widgetItem.width, widgetItem.height, widgetItem.x, widgetItem.y,
                    (this.flags & 2) == 0, (widgetItem.scaleX + widgetItem.scaleY) / 2.0f, widgetItem.scaleX, widgetItem.scaleY);
        }
    }

    /**
     * Writes the gesture result back to the item through setPlacement, using the Transform's
     * position and per-axis scales. Whatever setPlacement returns is passed back as the result.
     */
    @Override
    public final boolean applyTransform(Object t, Transform transform, PointerInfo pointerInfo) {
        WidgetItem widgetItem = (WidgetItem) t;
        // The pointer is copied before the placement check so the finger markers follow the
        // fingers even when the new placement is refused.
        touchPoint.copyFrom(pointerInfo);
        boolean accepted = widgetItem.setPlacement(transform.x, transform.y, transform.getScaleX(), transform.getScaleY());
        // The view is only redrawn when the item accepted the new placement; a refused change
        // leaves the item and the screen as they were.
        if (accepted) {
            invalidate();
        }
        return accepted;
    }

    /**
     * Called with the hit-test result when a gesture starts. It records the pointer, shows the
     * selected item's preference key in the misc_text view of the root layout, or clears that text
     * when nothing was hit, and redraws.
     */
    @Override
    public final void selectObject(Object t, PointerInfo pointerInfo) {
        WidgetItem widgetItem = (WidgetItem) t;
        this.touchPoint.copyFrom(pointerInfo);
        // The label view is looked up through the root view on every call, so it must exist in the
        // same window's layout as this surface.
        TextView textView = (TextView) getRootView().findViewById(R.id.misc_text);
        String label;
        if (widgetItem != null) {
            // move the selected widget to the end so it is drawn on top
            items.remove(widgetItem);
            items.add(widgetItem);
            label = widgetItem.prefKey;
        } else {
            label = "";
        }
        textView.setText(label);
        invalidate();
    }

    /**
     * Paints in a fixed order: optional guide lines, the watermark, each item in list order, and
     * last the finger markers, so markers are always on top.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The guides are four dashed lines: verticals at leftOffset, at the horizontal centre and
        // at screenWidth minus leftOffset, plus a horizontal line at the vertical centre. Each is
        // shifted 2 px left or up from its nominal position.
        if (AppUtils.showBound) {
            float leftInset = AppUtils.leftOffset;
            canvas.drawLine(leftInset - 2, 0.0f, leftInset - 2, AppUtils.screenHeight, WidgetUtils.createDashedPaint());
            canvas.drawLine((AppUtils.screenWidth / 2) - 2, 0.0f, (AppUtils.screenWidth / 2) - 2, AppUtils.screenHeight, WidgetUtils.createDashedPaint());
            canvas.drawLine(0.0f, (AppUtils.screenHeight / 2) - 2, AppUtils.screenWidth, (AppUtils.screenHeight / 2) - 2, WidgetUtils.createDashedPaint());
            // This mirrors leftOffset from the right edge. For example, with screenWidth 1280 and
            // leftOffset 100 the right guide is at 1180, drawn at 1178.
            float rightInset = AppUtils.screenWidth - AppUtils.leftOffset;
            canvas.drawLine(rightInset - 2, 0.0f, rightInset - 2, AppUtils.screenHeight, WidgetUtils.createDashedPaint());
        }
        // Guides and watermark come first, then items in list order, so later items paint over
        // earlier ones. getObjectAt and selectObject rely on this order.
        WidgetUtils.drawWatermark(canvas, false);
        // The size is read once; no code path in this loop changes the list.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            String prefKey = ((WidgetItem) items.get(i)).prefKey;
            Object element = items.get(i);
            WidgetItem widgetItem = (WidgetItem) element;
            // Items with a null key skip the switch and are drawn with their drawable below.
            if (prefKey != null) {
                // Each key with a case here is drawn as a labelled box by the WidgetItem helper
                // named in that case, and continue skips the drawable path. Keys without a case
                // fall through to plain drawable drawing.
                switch (prefKey) {
                    case "WIDGET_POSITION_THUMB_CIRCLE":
                        widgetItem.drawScaledRight(canvas, "Area Thumb");
                        continue;
                    case "WIDGET_POSITION_ITB_THIRD_HORSE":
                        widgetItem.drawScaledLeft(canvas, "Touch Area Horse 3");
                        continue;
                    case "WIDGET_POSITION_WOF_SIXTH_BET":
                        widgetItem.drawCenteredLabel(canvas, "WOF Bet 6");
                        continue;
                    case "WIDGET_POSITION_WOF_SECOND_BET":
                        widgetItem.drawCenteredLabel(canvas, "WOF Bet 2");
                        continue;
                    case "WIDGET_POSITION_ITB_FIRST_BET":
                        widgetItem.drawScaledLeft(canvas, "Bet 1");
                        continue;
                    case "WIDGET_POSITION_STEERING_SELECTION":
                        widgetItem.drawScaledRight(canvas, "Region Steering Selection");
                        continue;
                    case "WIDGET_POSITION_SHOOT_LOOK":
                        widgetItem.drawScaledRight(canvas, "Area Shoot Look");
                        continue;
                    case "WIDGET_POSITION_HORSE_RESULTS":
                        widgetItem.drawScaledRight(canvas, "Region Track Bet Result");
                        continue;
                    case "WIDGET_POSITION_VEHICLE_FLICK":
                        widgetItem.drawScaledRight(canvas, "Area Flick");
                        continue;
                    case "WIDGET_POSITION_SCHOOL_FRAME_THREE":
                        widgetItem.drawScaledRight(canvas, "Region School Frame 3");
                        continue;
                    case "WIDGET_POSITION_WOF_THIRD_BET":
                        widgetItem.drawCenteredLabel(canvas, "WOF Bet 3");
                        continue;
                    case "WIDGET_POSITION_MISSION_TIMERS":
                        widgetItem.drawScaledRight(canvas, "Region Mission Timers");
                        continue;
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_SECOND_CARD_REGION":
                        widgetItem.drawScaledLeft(canvas, "Touch Region  2");
                        continue;
                    case "WIDGET_POSITION_POOL_ENGLISH":
                        widgetItem.drawScaledRight(canvas, "Region Pool Cue Ball");
                        continue;
                    case "WIDGET_POSITION_RACE_RESULTS":
                        widgetItem.drawScaledRight(canvas, "Region Race Result");
                        continue;
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_FIRST_CARD_REGION":
                        widgetItem.drawScaledLeft(canvas, "Touch Region 1");
                        continue;
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_FOURTH_CARD_REGION":
                        widgetItem.drawScaledLeft(canvas, "Touch Region 4");
                        continue;
                    case "WIDGET_POSITION_ITB_SECOND_BET":
                        widgetItem.drawScaledLeft(canvas, "Bet 2");
                        continue;
                    case "WIDGET_POSITION_SPRINT_AND_BASKETBALL_JUMP":
                        widgetItem.drawScaledRight(canvas, "Area Sprint & Basketball Jump");
                        continue;
                    case "WIDGET_POSITION_BLACK_JACK_REGION":
                        widgetItem.drawScaledRight(canvas, "Region Blackjack Card");
                        continue;
                    case "WIDGET_POSITION_SCHOOL_RESULTS":
                        widgetItem.drawScaledRight(canvas, "Region School Result");
                        continue;
                    case "WIDGET_POSITION_BLACK_JACK_SLIDER":
                        widgetItem.drawScaledRight(canvas, "Region Blackjack Slider");
                        continue;
                    case "WIDGET_POSITION_WOF_FIRST_BET":
                        widgetItem.drawCenteredLabel(canvas, "WOF Bet 1");
                        continue;
                    case "WIDGET_POSITION_HELP_TEXT_ALT_SHOPS":
                        widgetItem.drawScaledRight(canvas, "Region Help Text Alt Shops");
                        continue;
                    case "WIDGET_POSITION_TOUCH_LAYOUT_SELECTION":
                        widgetItem.drawScaledRight(canvas, "Region Touch Layout Selection");
                        continue;
                    case "WIDGET_POSITION_SCHOOL_AWARD":
                        widgetItem.drawScaledRight(canvas, "Region School Award");
                        continue;
                    case "WIDGET_POSITION_POKER_PAYOUT":
                        widgetItem.drawScaledRight(canvas, "Region Poker Payout");
                        continue;
                    case "WIDGET_POSITION_WOF_FOURTH_BET":
                        widgetItem.drawCenteredLabel(canvas, "WOF Bet 4");
                        continue;
                    case "WIDGET_POSITION_ITB_EIGHTH_BET":
                        widgetItem.drawScaledLeft(canvas, "Bet 8");
                        continue;
                    case "WIDGET_POSITION_ITB_PLACE_BET":
                        widgetItem.drawScaledLeft(canvas, "Touch Area Place Bet");
                        continue;
                    case "WIDGET_POSITION_HELP_TEXT_ALT":
                        widgetItem.drawScaledRight(canvas, "Region Help Text Alt");
                        continue;
                    case "WIDGET_POSITION_DRIVE":
                        widgetItem.drawScaledRight(canvas, "Touch Area Drive");
                        continue;
                    case "WIDGET_POSITION_WAGER":
                        widgetItem.drawScaledRight(canvas, "Region Gable Wager");
                        continue;
                    case "WIDGET_POSITION_LOOK":
                        widgetItem.drawScaledRight(canvas, "Area Look");
                        continue;
                    case "WIDGET_POSITION_POOL":
                        widgetItem.drawScaledRight(canvas, "Region Pool Info");
                        continue;
                    case "WIDGET_POSITION_SCHOOL_FRAME_ONE":
                        widgetItem.drawScaledRight(canvas, "Region School Frame 1");
                        continue;
                    case "WIDGET_POSITION_SCHOOL_FRAME_TWO":
                        widgetItem.drawScaledRight(canvas, "Region School Frame 2");
                        continue;
                    case "WIDGET_POSITION_ITB_FIFTH_BET":
                        widgetItem.drawScaledLeft(canvas, "Bet 5");
                        continue;
                    case "WIDGET_POSITION_VEHICLE_STEER_ANALOG":
                        widgetItem.drawScaledRight(canvas, "Area Analog Steer");
                        continue;
                    case "WIDGET_POSITION_ITB_FOURTH_HORSE":
                        widgetItem.drawScaledLeft(canvas, "Touch Area Horse 4");
                        continue;
                    case "WIDGET_POSITION_ITB_FOURTH_BET":
                        widgetItem.drawScaledLeft(canvas, "Bet 4");
                        continue;
                    case "WIDGET_POSITION_HELP_TEXT":
                        widgetItem.drawScaledRight(canvas, "Region Top Help Text");
                        continue;
                    case "WIDGET_POSITION_AIRPORT_LEFT":
                        widgetItem.drawScaledLeft(canvas, "Touch Area Airport Left");
                        continue;
                    case "WIDGET_POSITION_AIRPORT_RIGHT":
                        widgetItem.drawScaledLeft(canvas, "Touch Area Airport Right");
                        continue;
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_FIFTH_CARD_REGION":
                        widgetItem.drawScaledLeft(canvas, "Touch Region 5");
                        continue;
                    case "WIDGET_POSITION_SCHOOL_FRAME_FOUR":
                        widgetItem.drawScaledRight(canvas, "Region School Frame 4");
                        continue;
                    case "WIDGET_POSITION_RESPONSE":
                        widgetItem.drawScaledRight(canvas, "Area Response");
                        continue;
                    case "WIDGET_POSITION_COLOR_PICKER":
                        widgetItem.drawScaledRight(canvas, "Region Color Picker");
                        continue;
                    case "WIDGET_POSITION_SWIPE_RADIO":
                        widgetItem.drawScaledRight(canvas, "Region Swipe Radio");
                        continue;
                    case "WIDGET_POSITION_ITB_FIFTH_HORSE":
                        widgetItem.drawScaledLeft(canvas, "Touch Area Horse 5");
                        continue;
                    case "WIDGET_POSITION_ITB_FIRST_HORSE":
                        widgetItem.drawScaledLeft(canvas, "Touch Area Horse 1");
                        continue;
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_THIRD_CARD_REGION":
                        widgetItem.drawScaledLeft(canvas, "Touch Region 3");
                        continue;
                    case "WIDGET_POSITION_WOF_FIFTH_BET":
                        widgetItem.drawCenteredLabel(canvas, "WOF Bet 5");
                        continue;
                    case "WIDGET_POSITION_PED_MOVE":
                        widgetItem.drawScaledRight(canvas, "Area Analog On Foot");
                        continue;
                    case "WIDGET_POSITION_PLAYER_SCORE":
                        widgetItem.drawScaledRight(canvas, "Region Player Score");
                        continue;
                    case "WIDGET_POSITION_ITB_SIXTH_BET":
                        widgetItem.drawScaledLeft(canvas, "Bet 6");
                        continue;
                    case "WIDGET_POSITION_ITB_SEVENTH_BET":
                        widgetItem.drawScaledLeft(canvas, "Bet 7");
                        continue;
                    case "WIDGET_POSITION_MAP":
                        widgetItem.drawScaledRight(canvas, "Area Race Map");
                        continue;
                    case "WIDGET_POSITION_VITAL_STATS":
                        // Vital stats is drawn through the same scaled-right helper but with an
                        // empty label.
                        widgetItem.drawScaledRight(canvas, "");
                        continue;
                    case "WIDGET_POSITION_OPPOSITION_SCORE":
                        widgetItem.drawScaledRight(canvas, "Region Opposition Score");
                        continue;
                    case "WIDGET_POSITION_ITB_THIRD_BET":
                        widgetItem.drawScaledLeft(canvas, "Bet 3");
                        continue;
                    case "WIDGET_POSITION_RACING":
                        widgetItem.drawScaledRight(canvas, "Region Racing Box");
                        continue;
                    case "WIDGET_POSITION_ITB_SECOND_HORSE":
                        widgetItem.drawScaledLeft(canvas, "Touch Area Horse 2");
                        continue;
                    case "WIDGET_POSITION_SCHOOL_TITLE_BACKGROUND":
                        widgetItem.drawScaledLeft(canvas, "Region School Title");
                        continue;
                    case "WIDGET_POSITION_COLOR_PICKER_PHONES":
                        widgetItem.drawScaledRight(canvas, "Region Color Picker Large");
                        continue;
                    case "WIDGET_POSITION_SAVE_NOTIFICATION":
                        widgetItem.drawScaledRight(canvas, "Area Notification");
                        continue;
                }
            }
            // The save and restore pair keeps any canvas state changed while drawing this drawable
            // from carrying into later items.
            canvas.save();
            Drawable drawable = widgetItem.drawable;
            // The float box is truncated to int bounds, so an item at left 10.9 starts its
            // drawable at x 10.
            drawable.setBounds((int) widgetItem.left, (int) widgetItem.top, (int) widgetItem.right, (int) widgetItem.bottom);
            drawable.draw(canvas);
            canvas.restore();
        }
        // Markers appear only while the stored pointer state says a finger is down.
        if (showTouchPoints && touchPoint.pressed) {
            // At most two pointers are drawn, even if more fingers are down; each gets a circle of
            // default button size at its stored position.
            int min = Math.min(touchPoint.pointerCount, 2);
            int i = 0;
            while (true) {
                if (i >= min) {
                    break;
                }
                canvas.drawCircle(touchPoint.xs[i], touchPoint.ys[i], WidgetUtils.getDefaultButtonSize(), paint);
                i++;
            }
            // With two fingers a line joins them, showing the pinch span used for scaling.
            if (min == 2) {
                canvas.drawLine(touchPoint.xs[0], touchPoint.ys[0], touchPoint.xs[1], touchPoint.ys[1], paint);
            }
        }
    }

    /**
     * Every motion event goes to the gesture handler, and its return value tells Android whether
     * this view consumed the event.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return gestureHandler.handleMotionEvent(motionEvent);
    }
}
