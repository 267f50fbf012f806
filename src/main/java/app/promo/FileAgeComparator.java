/*
 * Orders File objects by last-modified time, oldest first. It is a raw Comparator, so any element
 * that is not a File makes the cast throw.
 */
package app.promo;

import java.io.File;
import java.util.Comparator;

public final class FileAgeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        File first = (File) o1;
        File second = (File) o2;

        Long lastModified = first.lastModified();
        Long otherLastModified = second.lastModified();
        // Equal times give 0. Otherwise compareTo decides, so 1000 against 2000 gives a negative
        // result and the older file sorts first.
        int result = (lastModified == otherLastModified) ? 0 : ((lastModified == null) ? -1 : ((otherLastModified == null) ? 1 : lastModified.compareTo(otherLastModified)));
        return result;
    }
}
