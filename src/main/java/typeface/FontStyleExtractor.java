package typeface;

/** Reads the style of a font entry: italic or not, and its weight. */
public interface FontStyleExtractor {
    boolean isEnabled(Object entry);

    int getOffset(Object entry);
}
