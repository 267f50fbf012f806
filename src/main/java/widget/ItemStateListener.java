/*
 * Callbacks for a change at an item index and for a new visibility value.
 */
package widget;

/** Told when an item changes or its visibility does. */
public interface ItemStateListener {
    void onItemChanged(int itemIndex);

    void onVisibilityChanged(int visibility);
}
