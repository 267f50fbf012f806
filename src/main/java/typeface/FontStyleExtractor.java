/*
 * Lets callers read italic and weight from an entry of any type.
 */
package typeface;

/** Reads the style of a font entry: italic or not, and its weight. */
public interface FontStyleExtractor {
    boolean isItalic(Object entry);

    int getWeight(Object entry);
}
