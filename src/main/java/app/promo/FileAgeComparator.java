package app.promo;

import com.blogspot.talvetro.adjustable.util.DocumentProvider;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by last-modified time, oldest first. A missing file reports 0 and so sorts before
 * the others.
 */
public final class FileAgeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        String[] strings = DocumentProvider.DEFAULT_ROOT_PROJECTION;

        File first = (File) o1;
        File second = (File) o2;

        Long lastModified = first.lastModified();
        Long otherLastModified = second.lastModified();
        int result = Integer.valueOf(((lastModified == otherLastModified) ? 0 : ((lastModified == null) ? -1 : ((otherLastModified == null) ? 1 : lastModified.compareTo(otherLastModified))))).intValue();
        return result;
    }
}
