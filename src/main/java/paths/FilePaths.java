/*
 * Two static path helpers: one splits a File into its root and segments, the other drops a file's
 * extension.
 */
package paths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.io.FilesKt;

/** The path helpers of DocumentProvider's document ids and unique names. */
public final class FilePaths {
    private FilePaths() {
    }

    /**
     * Splits file's path into its root and segments, as kotlin.io's internal File.toComponents
     * does on a system whose paths start at one separator.
     */
    public static FilePathComponents toComponents(File file) {
        String path = file.getPath();
        // Only one leading separator counts as the root: "/a/b" gives root "/" with segments a and
        // b, and "a/b" gives root "" with the same segments.
        int rootLength = path.startsWith(File.separator) ? 1 : 0;
        List<File> segments = new ArrayList<>();
        String subPath = path.substring(rootLength);
        if (!subPath.isEmpty()) {
            // The separator is quoted so it is never read as a regex, and the limit -1 keeps empty
            // parts: "a//b/" gives a, "", b, "". A bare "/" leaves an empty subPath and no
            // segments.
            for (String segment : subPath.split(java.util.regex.Pattern.quote(File.separator), -1)) {
                segments.add(new File(segment));
            }
        }
        return new FilePathComponents(new File(path.substring(0, rootLength)), segments);
    }

    /** The file's path without its extension: its parent, then its name up to the last dot. */
    public static String pathWithoutExtension(File file) {
        // With no parent, the File(File, String) constructor takes the name alone, so "y.tar.gz"
        // gives "y.tar".
        return new File(file.getParentFile(), FilesKt.getNameWithoutExtension(file)).getPath();
    }
}
