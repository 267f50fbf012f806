package app.promo;

/**
 * Links a touched object, its Transform and the current PointerInfo.
 */
public interface TouchHandler {
    Object getValue(PointerInfo pointerInfo);
    void setValue(Object touchPoint, Transform transform);
    boolean isHit(Object touchPoint, Transform where, PointerInfo touchResult);
    void update(Object touchPoint, PointerInfo touchResult);
}
