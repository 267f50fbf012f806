/*
 * A single process-wide LiveData of the export flag, reached through getInstance. The class also
 * gives static access to Core's preference stores and opens the app's documents root. The getters
 * hold no copy of their own: each returns Core's static field as it stands at the moment of the
 * call.
 */
package registry;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.DocumentsContract;

import androidx.lifecycle.MutableLiveData;

import com.blogspot.talvetro.adjustable.generator.Core;

/**
 * The stores Core opens, and the "export finished" flag: true once Adjustable.cfg is written and
 * any interstitial is closed, which Core observes to show where the file went; false when that
 * dialog is closed.
 */
public final class AssetRegistry extends MutableLiveData<Boolean> {
    private static final AssetRegistry INSTANCE = new AssetRegistry();

    private AssetRegistry() {
    }

    public static AssetRegistry getInstance() {
        return INSTANCE;
    }

    public void update(Boolean exported) {
        // LiveData.setValue runs only on the main thread, so update must be called there;
        // observers are notified of each value set.
        setValue(exported);
    }

    /** Shows the app's files, where the export lies, through the app's documents provider. */
    public static void open(Core core) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(DocumentsContract.buildRootUri("example.adjustable.documents", "root"), DocumentsContract.Root.MIME_TYPE_ITEM);
        // Lets the activity that opens the root URI read it from the provider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            core.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static SharedPreferences getConfigurationFoot() {
        return Core.ConfigurationFoot;
    }

    public static SharedPreferences getConfigurationVehicle() {
        return Core.ConfigurationVehicle;
    }

    public static SharedPreferences getConfigurationItb() {
        return Core.ConfigurationItb;
    }

    /** The WidgetPosition store: "KEY;x;y;sx;sy" for every placed widget. */
    public static SharedPreferences getPreferences() {
        return Core.WidgetPosition;
    }
}
