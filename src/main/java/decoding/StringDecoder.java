/*
 * Passes each string through unchanged: decode keeps no state and returns its argument, null
 * included.
 */
package decoding;

/**
 * Stand-in for the decoder of the strings the app hides from a reader (ad unit ids, the home page
 * address and host). It decodes nothing: each string is given back as it is.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String hidden) {
        return hidden;
    }
}
