/*
 * Holds the result of FilePaths.toComponents: root is a File of "/" or of an empty path, and
 * segments keeps the name parts in order, empty ones included.
 */
package paths;

import java.io.File;
import java.util.List;

/**
 * A path split into its root ("/" for an absolute path, "" for a relative one) and its name
 * segments, as kotlin.io's FilePathComponents, which the standard library keeps internal.
 */
public final class FilePathComponents {
    public final File root;
    public final List<File> segments;

    public FilePathComponents(File root, List<File> segments) {
        this.root = root;
        this.segments = segments;
    }
}
