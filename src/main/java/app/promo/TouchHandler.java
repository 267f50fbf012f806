package app.promo;

/**
 * Links a touched object, its Transform and the current PointerInfo.
 */
public interface TouchHandler {
    Object getValue(PointerInfo pointerInfo);
    void setValue(Object object, Transform transform);
    boolean isHit(Object object, Transform transform, PointerInfo pointerInfo);
    void update(Object object, PointerInfo pointerInfo);
}
