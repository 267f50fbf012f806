package app.promo;

import static java.lang.Math.abs;
import static java.lang.Math.max;
import static java.lang.Math.min;

import android.util.Log;
import android.view.MotionEvent;

import ads.AdState;
import app.ui2.Screen;
import util.AppUtils;
import com.blogspot.talvetro.adjustable.generator.Core;

/**
 * Turns touch samples into drag, pinch-scale and rotate updates for one selected object. The state
 * goes from TOUCH_NONE to TOUCH_DRAG on a press that hits an object, to TOUCH_ROTATE while two
 * fingers are down, and back to TOUCH_NONE on release.
 */
public final class ObjectTouchHandler
{
    private static final int MAX_TOUCHES = 2;

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_DRAG = 1;
    private static final int TOUCH_ROTATE = 2;

    public long             downTime;
    public float            grabOffsetX;
    public float            grabOffsetY;
    public float            scaleRatio;
    public float            scaleXRatio;
    public float            scaleYRatio;
    public boolean          nearZeroAngle;
    public boolean          nearHalfTurn;
    public boolean          nearThreeQuarterTurn;
    public boolean          nearQuarterTurn;
    public final TouchHandler    canvas;
    /**
     * The two PointerInfo instances are swapped on every sample, so previousTouch always holds the
     * sample before currentTouch and nothing is allocated per sample.
     */
    public PointerInfo      previousTouch;
    public PointerInfo      currentTouch;
    /**
     * Set on the first two-finger sample and cleared only on release from TOUCH_ROTATE, so
     * initialAngle survives a rotate, drag, rotate sequence within one gesture.
     */
    public boolean          rotating;
    public float            initialAngle;
    public float            angle;
    public final Transform  objectPosition = new Transform();

    public float            touchX;
    public float            touchY;
    public float            scale;
    public int              touchState;

    public long             nextCheckTime;

    public Object           selectedObject;
    public final boolean alwaysHandleTouch;

    public boolean resizeSuppressed;

    // Scratch buffers for the samples read from each MotionEvent
    public static final float[] pointerX        = new float[MAX_TOUCHES];
    /**
     * These buffers are static and so shared by every instance; handleMotionEvent fills them and
     * passes them straight to processSample.
     */
    public static final float[] pointerY        = new float[MAX_TOUCHES];
    public static final float[] pointerPressure = new float[MAX_TOUCHES];
    public static final int[]   pointerIds      = new int[MAX_TOUCHES];

    public boolean         active;


    public ObjectTouchHandler(TouchHandler objectCanvas)
    {
        this.alwaysHandleTouch = true;
        this.canvas = objectCanvas;
        this.currentTouch = new PointerInfo();
        this.previousTouch = new PointerInfo();
    }


    /**
     * Reads the selected object's transform and records the grab offset and
     * the scale ratios relative to the current touch.
     */
    public void updateBounds()
    {
        if (selectedObject == null) return;

        // readTransform fills objectPosition from the object, so every read below sees its current
        // transform.
        canvas.readTransform(selectedObject, objectPosition);
        // When scalable, the grab offset is stored divided by the object's own scale, and
        // clampToBoundary multiplies it back. A zero scale falls back to 1 to avoid dividing by
        // zero. Example: scale 0.5 and a touch 100 px right of x give grabOffsetX 200, later
        // turned back into 100.
        float realScale = (objectPosition.scalable && objectPosition.scale != 0)
                ? objectPosition.scale : 1;
        realScale = 1 / realScale;

        float left = objectPosition.x;
        float top = objectPosition.y;

        // Must run before the offsets, since it copies the current focus into touchX and touchY.
        updateScale();
        grabOffsetX = (touchX - left) * realScale;
        grabOffsetY = (touchY - top) * realScale;

        // Ratios of object scale to finger scale, so clampToBoundary can multiply them by the new
        // finger scale. Example: 0.2 at finger scale 40 gives 0.005, and a span grown to 60 then
        // yields 0.3. scale is at least 21.3, so the divisor is never zero.
        scaleRatio = objectPosition.scale / scale;
        scaleXRatio = objectPosition.scaleX / scale;
        scaleYRatio = objectPosition.scaleY / scale;
    }


    /**
     * Processes a single touch sample and advances the drag or rotate state
     * machine that drives the selected object.
     */
    public void processSample(int pointerCount, float[] pointerX,
                               float[] pointerY, float[] pointerPressure, int[] pointerIds,
                               int action, boolean pressed, long eventTime)
    {
        // Counted once per event, since historical samples arrive as ACTION_MOVE.
        if (action == MotionEvent.ACTION_UP)
        {
            AdState.touchUpCount++;
        }

        // Swap current and previous touches
        PointerInfo previous = previousTouch;
        previousTouch = currentTouch;
        currentTouch = previous;

        // Stores current time, touch count and pressed information
        currentTouch.eventTime = eventTime;
        // Copies pointerCount entries, so the arrays passed in and PointerInfo's arrays must hold
        // at least that many.
        currentTouch.pointerCount = pointerCount;
        for (int i = 0; i < pointerCount; i++)
        {
            currentTouch.xs[i] = pointerX[i];
            currentTouch.ys[i] = pointerY[i];
            currentTouch.pressures[i] = pointerPressure[i];
            currentTouch.ids[i] = pointerIds[i];
        }
        currentTouch.pressed = pressed;

        // Two or more fingers are treated as rotate.
        currentTouch.rotating = (pointerCount >= 2);
        // In this branch spanX and spanY hold the absolute finger span on each
        // axis, not an earlier focus. Index 1 exists only because rotating requires two pointers.
        if (currentTouch.rotating)
        {
            float x0 = pointerX[0];
            float x1 = pointerX[1];
            float y0 = pointerY[0];
            float y1 = pointerY[1];

            // The center point between both fingers is used as focus.
            currentTouch.focusX = (x0 + x1) * 0.5f;
            currentTouch.focusY = (y0 + y1) * 0.5f;

            // Also keep X and Y difference for rotation/scaling
            currentTouch.spanX = abs(x1 - x0);
            currentTouch.spanY = abs(y1 - y0);
        }
        else
        {
            currentTouch.focusX = pointerX[0];
            currentTouch.focusY = pointerY[0];

            // Clear X and Y difference
            currentTouch.spanY = 0;
            currentTouch.spanX = 0;
        }

        // Reset judgement for touch move
        currentTouch.spanComputed = false;
        // Reset per sample so updateScale computes the span once for this sample.
        currentTouch.spanSquaredComputed = false;
        angle = currentTouch.getAngle();

        // Each flag marks a window of 10 degrees either side of a right angle of initialAngle; 85
        // degrees, for example, sets nearQuarterTurn. nearZeroAngle also turns on when the current
        // angle lies in 350..360. The flags are computed before the switch, so the sample that
        // first sets initialAngle still sees the old value.
        int ANG = 10;
        nearZeroAngle = (AppUtils.roundToInt(initialAngle) >= 0 && AppUtils.roundToInt(
                initialAngle) <= ANG || (350 <= AppUtils.roundToInt(angle) && AppUtils.roundToInt(angle) <= 360));
        nearHalfTurn = (180 - ANG <= AppUtils.roundToInt(initialAngle) && AppUtils.roundToInt(
                initialAngle) <= 180 + ANG);
        nearThreeQuarterTurn = (270 - ANG <= AppUtils.roundToInt(
                initialAngle) && AppUtils.roundToInt(initialAngle) <= 270 + ANG);
        nearQuarterTurn = (90 - ANG <= AppUtils.roundToInt(initialAngle) && AppUtils.roundToInt(initialAngle) <= 90 + ANG);

        // Touch is handled a bit different in each state
        switch (touchState)
        {
            case TOUCH_NONE:
                if (currentTouch.pressed)
                {
                    // Only a press that getObjectAt resolves to an object starts a drag; other
                    // presses leave the state at TOUCH_NONE.
                    selectedObject = canvas.getObjectAt(currentTouch);
                    if (selectedObject != null)
                    {
                        touchState = TOUCH_DRAG;
                        canvas.selectObject(selectedObject, currentTouch);
                        updateBounds();
                        // nextCheckTime equals downTime, so the move branch is checked from the
                        // next sample, but it waits for 99 ms of hold.
                        downTime = currentTouch.eventTime;
                        nextCheckTime = currentTouch.eventTime;
                    }
                }
                break;
            case TOUCH_DRAG:
                if (!currentTouch.pressed)
                {
                    // A short tap steps the object through the preset sizes
                    touchState = TOUCH_NONE;
                    // A release under 100 ms after downTime that never moved the object cycles the
                    // size 0.09, 0.11, 0.14, 0.20, 0.24, 0.27, 0.30 and back to 0.09.
                    boolean acceptTap = (currentTouch.eventTime - downTime) < 100;
                    if (resizeSuppressed || !acceptTap)
                    {
                        // Cleared here so the next gesture starts without the flag.
                        resizeSuppressed = false;
                    }
                    else
                    {
                        if (selectedObject != null)
                        {
                            float realScale = (objectPosition.scalable && objectPosition.scale != 0)
                                    ? objectPosition.scale : 1;
                            final float newX = (touchX - grabOffsetX * realScale);
                            final float newY = (touchY - grabOffsetY
                                    * realScale);

                            // Only uniformly scaled objects are cycled. A scale between steps
                            // jumps past the next bound, so 0.12 becomes 0.20. A scale above 0.30
                            // matches no step and stays unchanged.
                            if (objectPosition.getScaleX() == objectPosition.getScaleY())
                            {
                                if (objectPosition.getScaleX() <= 0.09f)
                                    objectPosition.setTransform(newX, newY, 0.11f, 0.11f, 0.11f);
                                else if (objectPosition.getScaleX() <= 0.11f)
                                    objectPosition.setTransform(newX, newY, 0.14f, 0.14f, 0.14f);
                                else if (objectPosition.getScaleX() <= 0.14f)
                                    objectPosition.setTransform(newX, newY, 0.20f, 0.20f, 0.20f);
                                else if (objectPosition.getScaleX() <= 0.20f)
                                    objectPosition.setTransform(newX, newY, 0.24f, 0.24f, 0.24f);
                                else if (objectPosition.getScaleX() <= 0.24f)
                                    objectPosition.setTransform(newX, newY, 0.27f, 0.27f, 0.27f);
                                else if (objectPosition.getScaleX() <= 0.27f)
                                    objectPosition.setTransform(newX, newY, 0.30f, 0.30f, 0.30f);
                                else if (objectPosition.getScaleX() <= 0.30f)
                                    objectPosition.setTransform(newX, newY, 0.09f, 0.09f, 0.09f);

                                // The hit test result is only logged; the new transform is kept
                                // either way.
                                if (!canvas.applyTransform(selectedObject, objectPosition, currentTouch))
                                {
                                    Log.d("DEBUG", "Cannot auto Resize");
                                }
                            }
                        }
                    }
                    selectedObject = null;
                    canvas.selectObject(selectedObject, currentTouch);
                }
                else if (currentTouch.rotating)
                {
                    // The initial angle is recorded only once per rotation
                    touchState = TOUCH_ROTATE;
                    if (!rotating)
                    {
                        rotating = true;
                        initialAngle = currentTouch.getAngle();
                    }
                    updateBounds();
                    downTime = currentTouch.eventTime;
                    // The 20 ms window makes the next samples refresh the anchor through
                    // updateBounds before movement resumes.
                    nextCheckTime = downTime + 20;
                }
                else if (currentTouch.eventTime >= nextCheckTime)
                {
                    // Once the check time has passed and the press has lasted
                    // long enough, move the object to the new position
                    long duration = currentTouch.eventTime - downTime;
                    // Holds under 99 ms never move the object, so a quick tap can still count as a
                    // resize. downTime is reset on each switch from rotate, so the wait starts
                    // over then.
                    if (duration >= 99)
                    {
                        clampToBoundary();
                        // Marks that the object moved, which stops the release from counting as a
                        // resize tap.
                        resizeSuppressed = true;
                    }
                }
                else
                {
                    // Reached only while eventTime is before nextCheckTime, that is in the 20 ms
                    // after a switch from rotate.
                    updateBounds();
                }
                break;
            case TOUCH_ROTATE:
                if (!currentTouch.pressed)
                {
                    touchState = TOUCH_NONE;
                    // rotating is cleared only here, so the next rotation records a fresh
                    // initialAngle.
                    rotating = false;
                    selectedObject = null;
                    canvas.selectObject(null, currentTouch);
                }
                else if (!currentTouch.rotating || !currentTouch.pressed)
                {
                    // Falls back to dragging when fewer than two fingers remain on a pressed
                    // sample.
                    touchState = TOUCH_DRAG;
                    updateBounds();
                    downTime = currentTouch.eventTime;
                    nextCheckTime = downTime + 20;
                }
                else if (abs(currentTouch.focusX - previousTouch.focusX) > 30
                        || abs(currentTouch.focusY - previousTouch.focusY) > 30)
                {
                    // A focus jump of over 30 pixels re-anchors the gesture
                    updateBounds();
                    // Resetting downTime and moving nextCheckTime 20 ms ahead makes the following
                    // samples refresh the anchor instead of moving the object.
                    downTime = currentTouch.eventTime;
                    nextCheckTime = downTime + 20;
                }
                else if (0.5f * abs((currentTouch.rotating ? currentTouch.spanX : 0) - (previousTouch.rotating ? previousTouch.spanX
                        : 0)) > 40)
                {
                    // A change of the finger span along X over 40 pixels
                    // re-anchors the gesture
                    updateBounds();
                    // Because of the 0.5 factor the span must change by more than 80 pixels
                    // between two samples, for example from 200 to 290; the Y check below works
                    // the same way.
                    downTime = currentTouch.eventTime;
                    nextCheckTime = downTime + 20;
                }
                else if (0.5f * abs((currentTouch.rotating ? currentTouch.spanY : 0) - (previousTouch.rotating ? previousTouch.spanY
                        : 0)) > 40)
                {
                    // A change of the finger span along Y over 40 pixels
                    // re-anchors the gesture
                    updateBounds();
                    downTime = currentTouch.eventTime;
                    nextCheckTime = downTime + 20;
                }
                else if (currentTouch.eventTime >= nextCheckTime)
                {
                    // Unlike dragging, no minimum hold is needed here once the 20 ms window has
                    // passed.
                    clampToBoundary();
                }
                else
                {
                    updateBounds();
                }
        }
    }


    /**
     * Refreshes the touch focus and the scale derived from the two-finger
     * span.
     */
    public void updateScale()
    {
        touchX = currentTouch.focusX;
        touchY = currentTouch.focusY;

        // Only a scalable object scales with the finger span; otherwise currentScale stays 0 and
        // scale falls to its 21.3 floor.
        float currentScale = 0;
        if (objectPosition.scalable)
        {
            if (!currentTouch.spanComputed)
            {
                if (!currentTouch.rotating)
                {
                    // One finger gives no span.
                    currentTouch.span = 0;
                }
                else
                {
                    if (!currentTouch.spanSquaredComputed)
                    {
                        // Squared span, dx * dx + dy * dy, computed once per sample through the
                        // spanSquaredComputed flag.
                        currentTouch.spanSquared = currentTouch.rotating ? (currentTouch.spanX
                                * currentTouch.spanX
                                + currentTouch.spanY
                                * currentTouch.spanY) : 0;
                        currentTouch.spanSquaredComputed = true;
                    }

                    if (currentTouch.spanSquared != 0)
                    {
                        // Bitwise integer square root of the squared span
                        int remainder = (int) (256 * currentTouch.spanSquared);

                        // The loop leaves result as the integer root of remainder, at most
                        // 32767. Example: a 30 by 40 span gives spanSquared 2500, remainder 640000,
                        // result 800 and span 50, the span's length. The
                        // float-to-int cast saturates at Integer.MAX_VALUE for very large spans.
                        int result = 0;
                        int b = 32768;
                        int shift = 14;

                        while (true)
                        {
                            int bit = b >> 1;
                            if (b <= 0)
                            {
                                break;
                            }
                            int trial = ((result << 1) + bit) << shift;
                            if (remainder >= trial)
                            {
                                result += bit;
                                remainder -= trial;
                            }
                            b = bit;
                            shift--;
                        }

                        currentTouch.span = result / 16.0f;
                    }
                    else
                    {
                        currentTouch.span = 0;
                    }
                    // span is never less than the larger axis of the span.
                    if (currentTouch.span < currentTouch.spanX)
                    {
                        currentTouch.span = currentTouch.spanX;
                    }
                    if (currentTouch.span < currentTouch.spanY)
                    {
                        currentTouch.span = currentTouch.spanY;
                    }
                }
                currentTouch.spanComputed = true;

            }
            currentScale = currentTouch.span;
        }

        // The 21.3 floor keeps the divisions in updateBounds away from zero and is the scale used
        // for one finger or an object that is not scalable.
        scale = max(21.3f, currentScale);

        float currentX = objectPosition.scalable && currentTouch.rotating ? currentTouch.spanX : 0;
        currentX = max(currentX, 30);

        float currentY = objectPosition.scalable && currentTouch.rotating ? currentTouch.spanY : 0;
        currentY = max(currentY, 30);
    }


    /**
     * Dispatches Android motion samples through {@link #processSample} and
     * then forwards the event to the gesture detector.
     */
    public boolean handleMotionEvent(MotionEvent motionEvent)
    {
        try
        {
            // Without Core.multiTouch every event is read as one pointer, so pinch and
            // rotate never start.
            int pointerCount = Core.multiTouch ? motionEvent.getPointerCount() : 1;

            // Do not manage anything if touch is disabled
            if (touchState == TOUCH_NONE && !alwaysHandleTouch
                    && pointerCount == 1) return false;

            int action = motionEvent.getAction();

            // getHistorySize counts the samples of one pointer.
            int historySize = motionEvent.getHistorySize();

            // Process the historical events one by one
            for (int historyIndex = 0; historyIndex <= historySize; historyIndex++)
            {
                // The loop runs historySize + 1 times; the last pass takes the current values from
                // getX, getY and getPressure.
                boolean historical = (historyIndex < historySize);

                // Update current touch
                if (Core.multiTouch && pointerCount != 1)
                {
                    // Pointers beyond MAX_TOUCHES are not read into the buffers.
                    int pointers = Math.min(pointerCount, MAX_TOUCHES);
                    for (int i = 0; i < pointers; i++)
                    {
                        pointerIds[i] = motionEvent.getPointerId(i);
                        pointerX[i] = historical ? motionEvent.getHistoricalX(i,
                                historyIndex) : motionEvent.getX(i);
                        pointerY[i] = historical ? motionEvent.getHistoricalY(i,
                                historyIndex) : motionEvent.getY(i);
                        pointerPressure[i] = historical ? motionEvent.getHistoricalPressure(
                                i, historyIndex) : motionEvent.getPressure(i);
                    }
                }
                else
                {
                    // Single pointer
                    pointerX[0] = historical ? motionEvent.getHistoricalX(
                            historyIndex) : motionEvent.getX();
                    pointerY[0] = historical ? motionEvent.getHistoricalY(
                            historyIndex) : motionEvent.getY();
                    pointerPressure[0] = historical ? motionEvent.getHistoricalPressure(
                            historyIndex) : motionEvent.getPressure();
                }

                // Historical samples are reported as moves
                int sampleAction = historical ? MotionEvent.ACTION_MOVE : action;

                // The touch counts as pressed for historical samples and for
                // any action other than up, pointer up or cancel
                boolean pressed = historical
                        || (action != MotionEvent.ACTION_UP
                                && (action & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_POINTER_UP && action != MotionEvent.ACTION_CANCEL);

                // Lifting any finger of a pinch gives ACTION_POINTER_UP, so pressed is false and
                // the whole gesture ends.
                processSample(Math.min(pointerCount, MAX_TOUCHES), pointerX, pointerY,
                        pointerPressure, pointerIds, sampleAction, pressed,
                        historical ? motionEvent.getHistoricalEventTime(historyIndex)
                                : motionEvent.getEventTime());
            }

            // The gesture detector sees each event once, after all its samples have been
            // processed.
            return Core.gestureDetector.onTouchEvent(motionEvent);
        } catch(Exception ignored) {
            // Any exception drops the event: the remaining samples are skipped and the gesture
            // detector is not called.
            return false;
        }

    }


    /**
     * Moves the selected object under the touch, keeping it inside the screen
     * when boundaries are enabled, and applies the new transform.
     */
    public void clampToBoundary()
    {
        if (selectedObject == null) return;

        float extraX = 0;
        float realScale = (objectPosition.scalable && objectPosition.scale != 0)
                ? objectPosition.scale : 1;
        // Refreshes touchX, touchY and scale before the new position and size are derived from
        // them.
        updateScale();
        int width = objectPosition.width;
        int height = objectPosition.height;
        float newX = (touchX - grabOffsetX * realScale);
        float newY = (touchY - grabOffsetY
                * realScale);

        // First adjust the scale to match the current scaling
        float newScale = scaleRatio * scale;
        float newScaleX = scaleXRatio * scale;
        float newScaleY = scaleYRatio * scale;

        // With two fingers near a right angle, the object's own scale is kept
        // on the matching axis
        if (currentTouch.rotating)
        {
            // These flags depend on initialAngle, which is recorded when the rotation began.
            if (nearHalfTurn || nearZeroAngle)
            {
                newScaleY = objectPosition.scaleY;
            }
            if (nearQuarterTurn || nearThreeQuarterTurn)
            {
                newScaleX = objectPosition.scaleX;
            }
        }

        if (AppUtils.useBound)
        {
            // newScaleX sizes the width and newScaleY the height; 2.0f keeps the halving in float.
            float halfWidth = width / 2.0f * newScaleX;
            float halfHeight = height / 2.0f * newScaleY;

            // When active, the right edge uses landscapeWidth instead of screenWidth.
            float maxRight = (this.active ? AppUtils.landscapeWidth : AppUtils.screenWidth) - halfWidth;
            float maxBottom = AppUtils.screenHeight - halfHeight;

            float hiddenWidth = (AppUtils.screenWidth - AppUtils.landscapeWidth) / 2;
            if (this.objectPosition.label != null)
            {
                switch (objectPosition.label)
                {
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_FIRST_CARD":
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_SECOND_CARD":
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_THIRD_CARD":
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_FOURTH_CARD":
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_FIFTH_CARD":
                    case "WIDGET_POSITION_VIDEO_POKER_DEAL":
                    case "WIDGET_POSITION_VIDEO_POKER_REMOVE_COIN":
                    case "WIDGET_POSITION_VIDEO_POKER_ADD_COIN":
                    case "WIDGET_POSITION_VIDEO_POKER_EXIT":
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_FIRST_CARD_REGION":
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_SECOND_CARD_REGION":
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_THIRD_CARD_REGION":
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_FOURTH_CARD_REGION":
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_FIFTH_CARD_REGION":
                    case "WIDGET_POSITION_ARCADE_BUTTON":
                    case "WIDGET_POSITION_ARCADE_JOYSTICK":
                    case "WIDGET_POSITION_ARCADE_RESET":
                    case "WIDGET_POSITION_ARCADE_POWER_OFF":
                    case "WIDGET_POSITION_ITB_PLACE_BET":
                    case "WIDGET_POSITION_ITB_EXIT":
                    case "WIDGET_POSITION_ITB_FIRST_BET":
                    case "WIDGET_POSITION_ITB_SECOND_BET":
                    case "WIDGET_POSITION_ITB_THIRD_BET":
                    case "WIDGET_POSITION_ITB_FOURTH_BET":
                    case "WIDGET_POSITION_ITB_FIFTH_BET":
                    case "WIDGET_POSITION_ITB_SIXTH_BET":
                    case "WIDGET_POSITION_ITB_SEVENTH_BET":
                    case "WIDGET_POSITION_ITB_EIGHTH_BET":
                    case "WIDGET_POSITION_ITB_FIRST_HORSE":
                    case "WIDGET_POSITION_ITB_SECOND_HORSE":
                    case "WIDGET_POSITION_ITB_THIRD_HORSE":
                    case "WIDGET_POSITION_ITB_FOURTH_HORSE":
                    case "WIDGET_POSITION_ITB_FIFTH_HORSE":
                    case "WIDGET_POSITION_SCHOOL_TITLE_BACKGROUND":
                    case "WIDGET_POSITION_SCHOOL_LEFT":
                    case "WIDGET_POSITION_SCHOOL_RIGHT":
                    case "WIDGET_POSITION_SCHOOL_START":
                    case "WIDGET_POSITION_SCHOOL_EXIT":
                    case "WIDGET_POSITION_AIRPORT_LEFT":
                    case "WIDGET_POSITION_AIRPORT_RIGHT":
                        // hiddenWidth is half the width difference, e.g. a 2400 px screen with a
                        // 2000 px narrow width gives 200.
                        extraX = hiddenWidth;
                        break;
                }
            }
            if (Core.currentPage == Screen.ON_FOOT || Core.currentPage == Screen.ON_VEHICLE)
            {
                // Applied only on ON_FOOT and ON_VEHICLE pages, where it narrows the x range by
                // extraX on both sides. Example: halfWidth 100, screenWidth 2400, hiddenWidth 200,
                // not active: x is limited to 300..2100.
                maxRight -= extraX;
                halfWidth += extraX;
            }
            newY = max(newY, halfHeight);
            // max comes before min, so maxRight wins when an object is wider than the allowed
            // range; likewise maxBottom on y.
            newX = min(max(newX, halfWidth), maxRight);
            newY = min(newY, maxBottom);
        }

        objectPosition.setTransform(newX, newY, newScale, newScaleX, newScaleY);

        // Only logged; the transform has already been applied.
        if (!canvas.applyTransform(selectedObject, objectPosition, currentTouch))
        {
            Log.d("DEBUG", "Cannot use Boundary");
        }
    }
}
