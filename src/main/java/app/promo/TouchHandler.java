/*
 * Lists what a touch-gesture consumer must supply: finding the object under a PointerInfo, reading
 * and applying its Transform, and selecting it.
 */
package app.promo;

public interface TouchHandler {
    Object getObjectAt(PointerInfo pointerInfo);
    void readTransform(Object object, Transform transform);
    boolean applyTransform(Object object, Transform transform, PointerInfo pointerInfo);
    void selectObject(Object object, PointerInfo pointerInfo);
}
