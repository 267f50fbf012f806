/*
 * Static wrappers over Kotlin's string functions with fixed defaults: matching is case-sensitive
 * wherever no flag is passed, and split has no limit.
 */
package text;

import java.util.List;

import kotlin.text.StringsKt;

/** The Kotlin string functions the decompiled code calls, handed on to the standard library. */
public final class StringUtils {
    private StringUtils() {
    }

    public static List<String> split(CharSequence text, String[] delimiters) {
        // A limit of 0 means no limit. Each delimiter is matched literally and case-sensitively,
        // and empty parts are kept.
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static boolean startsWith(String text, String prefix) {
        return StringsKt.startsWith(text, prefix, false);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static String replace(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    /** The part after the last dot, or missing when there is none (Kotlin substringAfterLast). */
    public static String substringAfterLastDot(String text, String missing) {
        // For "a.b.c" the result is "c"; for "abc" it is missing.
        return StringsKt.substringAfterLast(text, '.', missing);
    }

    /** The index of the last dot, or -1 (Kotlin lastIndexOf('.')). */
    public static int lastDotIndex(String text) {
        // Searches back from the last index, so "a.b.c" gives 3. An empty string has a last index
        // of -1 and gives -1.
        return StringsKt.lastIndexOf(text, '.', StringsKt.getLastIndex(text), false);
    }

    /** The index of the last character, length - 1 (Kotlin lastIndex). */
    public static int endIndex(String text) {
        // An empty string gives -1.
        return StringsKt.getLastIndex(text);
    }
}
