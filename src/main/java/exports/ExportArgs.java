/*
 * Pairs the activity with a shared Ref holder of the last export path, so a path written through
 * the holder is seen by everyone holding it.
 */
package exports;

import com.blogspot.talvetro.adjustable.generator.Core;

import kotlin.jvm.internal.Ref;

/** What the drawer's actions work on: the activity, and the path of the last export. */
public final class ExportArgs {
    public final Core core;
    public final Ref.ObjectRef<String> exportedFilePath;

    public ExportArgs(Core core, Ref.ObjectRef<String> exportedFilePath) {
        this.core = core;
        this.exportedFilePath = exportedFilePath;
    }
}
