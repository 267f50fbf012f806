/*
 * Accessors mirroring API 31's ContentInfo (the clip, flags and source) plus the ContentInfo
 * itself.
 */
package viewcompat;

import android.content.ClipData;
import android.view.ContentInfo;

/** The parts of a piece of content received by a view (API 31's ContentInfo). */
public interface ContentPayload {
    ContentInfo getContentInfo();

    ClipData getClip();

    int getFlags();

    int getSource();
}
