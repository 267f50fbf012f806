/*
 * Copies the "data" and "background" asset folders, byte for byte, into same-named folders beside
 * the default data folder, skipping any file whose name already exists. It reads
 * Core.DIRECTORY_DEFAULT_DATA_LOCATION, so Core.initStoragePaths has to have set it first.
 */
package app.storage;

import android.content.res.AssetManager;

import androidx.fragment.app.FragmentActivity;

import com.blogspot.talvetro.adjustable.generator.Core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the bundled data in the app's files folder: the default configs in "data" and the
 * backgrounds in "background". A file already there is left as it is.
 */
public final class FilePermissionHelper {
    private FilePermissionHelper() {
    }

    public static void copyAssets(FragmentActivity activity) {
        AssetManager assets = activity.getAssets();
        // The data location is "<files>/data", so its parent is the files folder itself; with F as
        // that folder, assets go to F/data and F/background.
        File base = new File(Core.DIRECTORY_DEFAULT_DATA_LOCATION).getParentFile();
        for (String folder : new String[]{"data", "background"}) {
            File target = new File(base, folder);
            target.mkdirs();
            // An IOException from listing or copying ends the current folder's loop but is caught
            // per folder, so "background" is still tried after a failure in "data".
            try {
                String[] names = assets.list(folder);
                if (names == null) {
                    continue;
                }
                for (String name : names) {
                    File file = new File(target, name);
                    // An existing file, even an edited one, is never overwritten.
                    if (file.exists()) {
                        continue;
                    }
                    // try-with-resources closes both streams even when a read or write throws.
                    try (InputStream in = assets.open(folder + "/" + name); OutputStream out = new FileOutputStream(file)) {
                        // Copies in 8 KB chunks; read returns -1 only at the end of the asset, and
                        // a short read writes only the bytes it got.
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
